package com.zalteno.ccoocity.ui.commutil.util.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson reading by TypeToken; a text that does not parse gives null.
 */
public class BaseJsonParser {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, TypeToken<T> token) {
        try {
            return gson.fromJson(json, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
