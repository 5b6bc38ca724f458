package com.ky.changli.model.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The shape that every list answer shares: status, message, one page of rows and the total.
 */
public class ListResp<T> {

    public int code;
    public String msg;
    public int total;
    public List<T> rows;

    /**
     * A list answer whose rows are of rowClass; null when the text is empty or no such answer.
     */
    public static <T> ListResp<T> parse(String json, Class<T> rowClass) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(ListResp.class, rowClass).getType());
        } catch (Exception unused) {
            return null;
        }
    }
}
