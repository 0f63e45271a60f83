/*
 * Stand-in for Firebase Realtime Database (not served by any registry here): told the value at a
 * reference or query on the main thread when added and after each change.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
