/*
 * Each public method re-parses the whole JSON text through get and picks one top-level field. A
 * shared Gson instance then maps that field to a string, a bean or a typed list, and any failure
 * gives null.
 */
package com.cyrevo.kybs.utility;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 从接口返回的json中取字段，取不到时返回null
 */
public class JsonUtility {

    private static final Gson gson = new Gson();

    public static String fromString(String json, String key) {
        JsonElement element = get(json, key);
        if (element == null) {
            return null;
        }
        // Primitives come back as their text, so 5 becomes "5"; objects and arrays come back as
        // JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static <T> T fromBean(String json, String key, Class<T> cls) {
        try {
            return gson.fromJson(get(json, key), cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> fromList(String json, String key, Class<T> cls) {
        try {
            // The parameterized type keeps cls as the element type; with a raw ArrayList, Gson
            // would build map objects instead.
            return gson.fromJson(get(json, key), TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonElement get(String json, String key) {
        try {
            JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
            // A missing key, an explicit JSON null, malformed text and a non-object root all give
            // null.
            return element == null || element.isJsonNull() ? null : element;
        } catch (Exception e) {
            return null;
        }
    }
}
