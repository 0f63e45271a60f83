/*
 * Stand-in for Firebase Auth (not served by any registry here): the signed-in user, as read from
 * the Google ID token's payload.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String mUid;
    private String mEmail;
    private final String mDisplayName;
    private final Uri mPhotoUrl;

    FirebaseUser(String uid, String email, String displayName, Uri photoUrl) {
        mUid = uid;
        mEmail = email;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl;
    }

    public String getUid() {
        return mUid;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public Task<Void> updateEmail(String email) {
        mEmail = email;
        return Tasks.forResult(null);
    }
}
