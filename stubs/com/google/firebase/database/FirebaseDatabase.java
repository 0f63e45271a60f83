/*
 * Stand-in for Firebase Realtime Database (not served by any registry here): an in-memory tree of
 * Gson JSON nodes in this process. setValue stores an object's fields as child values (null or
 * empty removes the node), and value listeners are told on the main thread when added and after
 * each change at, above or below their location.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final String ROOT = "root";
    private static FirebaseDatabase sInstance;

    // The whole tree hangs under one key, so writing the root works like writing any child.
    private final JsonObject mTree = new JsonObject();
    private final Map<ValueEventListener, Query> mListeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    JsonElement read(List<String> path) {
        JsonElement node = mTree.get(ROOT);
        for (String key : path) {
            if (node == null || !node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    void write(List<String> path, Object value) {
        List<String> fullPath = new ArrayList<>(path);
        fullPath.add(0, ROOT);
        put(mTree, fullPath, value == null ? null : GSON.toJsonTree(value));
        for (Map.Entry<ValueEventListener, Query> entry : new ArrayList<>(mListeners.entrySet())) {
            List<String> other = entry.getValue().mPath;
            if (startsWith(path, other) || startsWith(other, path)) {
                deliver(entry.getKey(), entry.getValue());
            }
        }
    }

    void addListener(ValueEventListener listener, Query query) {
        mListeners.put(listener, query);
        deliver(listener, query);
    }

    void removeListener(ValueEventListener listener) {
        mListeners.remove(listener);
    }

    private void deliver(ValueEventListener listener, Query query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListeners.get(listener) == query) listener.onDataChange(query.snapshot());
        });
    }

    private static void put(JsonObject node, List<String> path, JsonElement value) {
        String key = path.get(0);
        if (path.size() > 1) {
            JsonElement child = node.get(key);
            JsonObject object = child != null && child.isJsonObject() ? child.getAsJsonObject() : new JsonObject();
            put(object, path.subList(1, path.size()), value);
            value = object;
        }
        if (value == null || value.isJsonNull() || (value.isJsonObject() && value.getAsJsonObject().size() == 0)) {
            node.remove(key);
        } else {
            node.add(key, value);
        }
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }
}
