/*
 * Converts between objects and JSON with a fresh Gson on each call. toJSONObject serialises with
 * Gson, then parses the text into an org.json JSONObject.
 */
package com.galrolix.chessboard.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    public static String toString(Object object) {

        Gson gson = new Gson();
        return gson.toJson(object);

    }

    public static <T> T toObject(String jsonString, Class<T> classType) {

        final Gson gson = new Gson();
        return gson.fromJson(jsonString, classType);
    }

    public static JSONObject toJSONObject(Object object) {

        // A null input gives null without using Gson.
        if (object == null) {
            return null;
        }

        try {
            final Gson gson = new Gson();
            String json = gson.toJson(object);
            return new JSONObject(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return null;

    }
}
