/*
 * Stand-in for Firebase Realtime Database (not served by any registry here): a copy of the value
 * at a location (or of a query's children, in query order), read into objects with Gson.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference mRef;
    private final JsonElement mValue;

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        mRef = ref;
        mValue = value;
    }

    public String getKey() {
        return mRef.getKey();
    }

    public DatabaseReference getRef() {
        return mRef;
    }

    public <T> T getValue(Class<T> valueType) {
        return mValue == null ? null : FirebaseDatabase.GSON.fromJson(mValue, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue != null && mValue.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : mValue.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(mRef.child(child.getKey()), child.getValue()));
            }
        }
        return children;
    }
}
