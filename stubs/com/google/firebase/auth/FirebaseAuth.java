/*
 * Stand-in for Firebase Auth (not served by any registry here): a plain sign-in in this process.
 * signInWithCredential reads the Google ID token (a JWT: header.payload.signature, base64url) and
 * signs in the user its payload names (sub, email, name, picture); an unreadable token fails the
 * task. Auth-state listeners are told on the main thread when added and on each change.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static FirebaseAuth sInstance;
    private final List<AuthStateListener> mListeners = new ArrayList<>();
    private FirebaseUser mCurrentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public String getUid() {
        return mCurrentUser != null ? mCurrentUser.getUid() : null;
    }

    /**
     * The task is already complete when it is returned, and the token's middle part is decoded
     * without any signature check. Firebase Auth instead verifies the credential with its servers
     * and completes the task later.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        try {
            final FirebaseUser user = readUser(credential.idToken);
            mCurrentUser = user;
            notifyListeners();
            source.setResult(() -> user);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public void signOut() {
        mCurrentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        mListeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : mListeners) {
            post(listener);
        }
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    private static FirebaseUser readUser(String idToken) throws Exception {
        String[] parts = idToken.split("\\.", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("The ID token is not a JWT");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        JSONObject claims = new JSONObject(new String(payload, "UTF-8"));
        String uid = claims.getString("sub");
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("The ID token names no user");
        }
        String picture = claims.optString("picture", null);
        return new FirebaseUser(uid, claims.optString("email", null), claims.optString("name", null),
                picture != null ? Uri.parse(picture) : null);
    }
}
