/*
 * Part of the stand-in for the company's server (see StubServer): its one in-memory store, named collections of
 * records (JSON objects), filled at start from stubs/server/data.json.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {
    private final Map<String, List<Map<String, Object>>> mCollections = new HashMap<>();

    Store(Map<String, List<Map<String, Object>>> data) {
        for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
            List<Map<String, Object>> rows = rows(e.getKey());
            for (Map<String, Object> row : e.getValue()) {
                rows.add(new LinkedHashMap<>(row));
            }
        }
    }

    /** The live list of a collection; an unknown name is an empty collection. */
    List<Map<String, Object>> rows(String name) {
        return mCollections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<Map<String, Object>> find(String name, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(name)) {
            if (filter.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first record whose field equals value (compared as text), or null. */
    Map<String, Object> first(String name, String field, Object value) {
        String text = str(value);
        for (Map<String, Object> row : rows(name)) {
            if (text != null && text.equals(str(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    /** Adds row, giving it the next free number in idField when it has none. */
    Map<String, Object> add(String name, String idField, Map<String, Object> row) {
        if (idField != null && (str(row.get(idField)) == null || str(row.get(idField)).isEmpty())) {
            long max = 0;
            for (Map<String, Object> other : rows(name)) {
                try {
                    max = Math.max(max, Long.parseLong(str(other.get(idField))));
                } catch (NumberFormatException ignored) {
                }
            }
            row.put(idField, max + 1);
        }
        rows(name).add(row);
        return row;
    }

    /** A value as the app sends it in text: 3.0 reads "3", null stays null. */
    static String str(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : String.valueOf(value);
    }
}
