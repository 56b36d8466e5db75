/*
 * Parses JSON into the given class with one shared Gson instance, which Gson allows across
 * threads.
 */
package com.jalvivik.utils.http;

import com.google.gson.Gson;

/**
 * JSON to model.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseJSON(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
