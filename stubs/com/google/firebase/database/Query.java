/*
 * Stand-in for Firebase Realtime Database (not served by any registry here): a view of a
 * location's children, ordered and filtered with Firebase's documented ordering: by the named
 * child's value (children lacking it first, then false, true, numbers ascending, strings
 * lexicographic, objects), ties and plain references by key (integer keys first, numerically).
 * startAt and endAt bound that order; the limit keeps the first or the last children in range.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each builder returns a new Query with one setting replaced, and snapshot reads the location,
 * sorts children by ordered value then key, drops those outside the bounds, and keeps a limited
 * run from the front or back.
 */
public class Query {
    final FirebaseDatabase mDatabase;
    final List<String> mPath;
    private final String mOrderBy;
    private final int mLimit;
    private final boolean mLimitToLast;
    private final JsonElement mStartAt;
    private final JsonElement mEndAt;

    Query(FirebaseDatabase database, List<String> path, String orderBy, int limit, boolean limitToLast,
          JsonElement startAt, JsonElement endAt) {
        mDatabase = database;
        mPath = path;
        mOrderBy = orderBy;
        mLimit = limit;
        mLimitToLast = limitToLast;
        mStartAt = startAt;
        mEndAt = endAt;
    }

    public Query orderByChild(String path) {
        return new Query(mDatabase, mPath, path, mLimit, mLimitToLast, mStartAt, mEndAt);
    }

    /**
     * Unlike Firebase, which throws IllegalArgumentException, this stub accepts a non-positive
     * limit and replaces any earlier limit.
     */
    public Query limitToFirst(int limit) {
        return new Query(mDatabase, mPath, mOrderBy, limit, false, mStartAt, mEndAt);
    }

    public Query limitToLast(int limit) {
        return new Query(mDatabase, mPath, mOrderBy, limit, true, mStartAt, mEndAt);
    }

    /**
     * Only String bounds exist here, while Firebase also offers number, boolean and key-taking
     * overloads.
     */
    public Query startAt(String value) {
        return new Query(mDatabase, mPath, mOrderBy, mLimit, mLimitToLast, new JsonPrimitive(value), mEndAt);
    }

    public Query endAt(String value) {
        return new Query(mDatabase, mPath, mOrderBy, mLimit, mLimitToLast, mStartAt, new JsonPrimitive(value));
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(mDatabase, mPath);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.addListener(listener, this);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.removeListener(listener);
    }

    DataSnapshot snapshot() {
        JsonElement value = mDatabase.read(mPath);
        if (value != null && value.isJsonObject()) {
            List<Map.Entry<String, JsonElement>> children = new ArrayList<>(value.getAsJsonObject().entrySet());
            children.sort((a, b) -> {
                int order = compareValues(orderValue(a.getValue()), orderValue(b.getValue()));
                return order != 0 ? order : compareKeys(a.getKey(), b.getKey());
            });
            children.removeIf(child -> (mStartAt != null && compareValues(orderValue(child.getValue()), mStartAt) < 0)
                    || (mEndAt != null && compareValues(orderValue(child.getValue()), mEndAt) > 0));
            int from = mLimitToLast ? Math.max(0, children.size() - mLimit) : 0;
            JsonObject result = new JsonObject();
            for (Map.Entry<String, JsonElement> child : children.subList(from, Math.min(children.size(), from + mLimit))) {
                result.add(child.getKey(), child.getValue());
            }
            value = result;
        }
        return new DataSnapshot(getRef(), value);
    }

    private JsonElement orderValue(JsonElement node) {
        if (mOrderBy == null) return null;
        for (String key : mOrderBy.split("/")) {
            if (node == null || !node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) return 0;
        if (!value.isJsonPrimitive()) return 5;
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean() ? 2 : 1;
        return primitive.isNumber() ? 3 : 4;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        int rank = rank(a);
        if (rank != rank(b)) return Integer.compare(rank, rank(b));
        if (rank == 3) return Double.compare(a.getAsDouble(), b.getAsDouble());
        if (rank == 4) return a.getAsString().compareTo(b.getAsString());
        return 0;
    }

    private static int compareKeys(String a, String b) {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
