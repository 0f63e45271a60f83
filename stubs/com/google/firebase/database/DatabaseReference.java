/*
 * Stand-in for Firebase Realtime Database (not served by any registry here): a location in the
 * in-memory tree; child paths may hold slashes.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, Integer.MAX_VALUE, false, null, null);
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(mPath);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(mDatabase, childPath);
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    public void setValue(Object value) {
        mDatabase.write(mPath, value);
    }
}
