/*
 * Stand-in for Firebase Realtime Database (not served by any registry here): the in-memory tree
 * never cancels a listener, so no error is ever made; the type is here for onCancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
