/*
 * Turns JSON text into objects through one shared Gson. jsonToObject takes a class, and jsonToList
 * takes a full Type (such as a TypeToken's) for generic lists. A parse failure is printed and
 * gives null.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helpers; a text that does not parse gives null.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object jsonToList(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
