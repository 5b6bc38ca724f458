package com.ky.changli.utils.log;

import com.google.gson.Gson;

/**
 * Text of an object for log lines.
 */
public class ObjectUtil {

    /**
     * Uses the class's own toString where it has one (RequestParams does), else its JSON form.
     */
    public static String objectToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            if (obj.getClass().getMethod("toString").getDeclaringClass() != Object.class) {
                return obj.toString();
            }
            return new Gson().toJson(obj);
        } catch (Exception e) {
            return String.valueOf(obj);
        }
    }
}
