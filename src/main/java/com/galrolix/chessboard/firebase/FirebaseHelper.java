/*
 * Wraps Firebase Auth and Realtime Database behind one lazily created shared instance. init() must
 * run first: it creates the root database reference, the FirebaseAuth handle and a listener that
 * only logs sign-in state. onStart and onStop attach and detach that listener. authWithGoogle
 * turns a Google account's ID token into a Firebase sign-in and reports the outcome through
 * FirebaseHelperLoginListener. The write methods store users under users/<uid> and arranged
 * matches under arranged_matches/<current uid>/<matchId>.
 */
package com.galrolix.chessboard.firebase;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.galrolix.chessboard.dao.DBMatch;
import com.galrolix.chessboard.model.User;

public class FirebaseHelper {
    private static final String TAG = "FirebaseHelper";
    private DatabaseReference mDatabase;

    /**
     * INSTANCE is created only when getInstance first touches this holder, under the JVM's
     * class-initialization locking.
     */
    private static class FirebaseHelperHolder {
        static FirebaseHelper INSTANCE = new FirebaseHelper();
    }

    public static FirebaseHelper getInstance() {
        return FirebaseHelperHolder.INSTANCE;
    }

    public DatabaseReference getDatabase() {
        return mDatabase;
    }

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    public void init() {
        // A non-null mDatabase marks init as done, so repeated calls keep the first auth handle
        // and listener, which lets onStop remove the same listener object that onStart added.
        if (mDatabase != null) return;
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            // default check current user authStatus changed or not, if changed, display new state
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };
    }

    /**
     * Needs init first; until then mAuth is null.
     */
    public void onStart() {
        mAuth.addAuthStateListener(mAuthListener);
    }

    public void onStop() {
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    public void authWithGoogle(Activity activity, GoogleSignInAccount acct, final FirebaseHelperLoginListener callback) {
        Log.d(TAG, "authWithGoogle:" + acct.getId());
        // Only the ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "signInWithCredential", task.getException());
                            callback.onAuthFirebaseFail(task.getException());
                        } else {
                            callback.onAuthFirebaseSuccess(task.getResult().getUser());
                        }
                    }
                });
    }

    /**
     * Builds users/<uid> from a fresh root reference instead of mDatabase, so it does not depend
     * on init having run.
     */
    public DatabaseReference getUserReference(String uid) {
        return FirebaseDatabase.getInstance().getReference().child(Tables.users.name()).child(uid);
    }

    public interface FirebaseHelperLoginListener {
        void onAuthFirebaseSuccess(FirebaseUser user);

        void onAuthFirebaseFail(Exception exception);
    }

    public void writeNewUser(User user) {
        // setValue replaces whatever is at users/<uid> with the user's public fields.
        mDatabase.child(Tables.users.name()).child(user.uid).setValue(user);
    }


    public DatabaseReference getMyNewArrangedMatchesReference() {
        return mDatabase.child(Tables.arranged_matches.name()).child(mAuth.getUid());
    }

    /**
     * Stores match at arranged_matches/<signed-in uid>/<matchId>, replacing any earlier match with
     * that id.
     */
    public void writeNewArrangedMatch(String matchId, DBMatch match) {
        getMyNewArrangedMatchesReference().child(matchId).setValue(match);
    }
}
