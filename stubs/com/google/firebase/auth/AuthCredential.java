/*
 * Stand-in for Firebase Auth (not served by any registry here): a credential that carries the
 * Google ID token it was made from.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
