/*
 * Converts JSON text to typed objects, lists or a string-keyed map, and objects back to JSON. Each
 * call builds its own Gson instance, so no state is shared between calls.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GsonUtils {

    /**
     * Empty text or a missing class returns null. A parse error is printed and also returns null,
     * so callers cannot tell bad JSON from empty input.
     */
    public static <T> T parseData(String result, Class<T> r) {
        if (TextUtils.isEmpty(result)) return null;
        if (r == null) return null;
        T t = null;
        try {
            t = new Gson().fromJson(result, r);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Unlike parseData, Gson errors are not caught here. A null array from Gson becomes an empty
     * ArrayList, and the result is always a mutable copy rather than the fixed-size Arrays.asList
     * view.
     */
    public static <T> List<T> parseByGson(String jsonString, Class<T[]> cls) {
        T[] returnData = new Gson().fromJson(jsonString, cls);
        if (returnData == null) return new ArrayList<T>();
        return new ArrayList<T>(Arrays.asList(returnData));
    }

    public static String toJsonStr(Object object) {
        // A null object is written as an empty JSON object, not the text null.
        if (object == null) return "{}";
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static HashMap<String, Object> json2HashMap(String origGsonObject) {
        HashMap<String, Object> returnStr = null;
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the HashMap generic types so Gson builds a HashMap. Malformed
            // text is printed and the method returns null.
            returnStr = gson.fromJson(origGsonObject, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return returnStr;
    }
}
