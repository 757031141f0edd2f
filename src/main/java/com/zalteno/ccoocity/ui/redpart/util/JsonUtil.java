/*
 * Parses JSON strings with one shared Gson instance. jsonToObject takes its return type from the
 * call site, while jsonToList parses into the given class and returns the result as an Object.
 */
package com.zalteno.ccoocity.ui.redpart.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson parsing of the server's replies.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T jsonToObject(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static Object jsonToList(String json, Class<?> cls) {
        return gson.fromJson(json, cls);
    }
}
