package com.galrolix.chessboard.ui.chinesechess;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.firebase.FirebaseHelper;
import com.galrolix.chessboard.helper.SharedDataHelper;
import com.galrolix.chessboard.model.User;

/**
 * Chains Google sign-in into Firebase authentication, then keeps the user record mirrored in
 * SharedDataHelper.
 */
public abstract class LoginGoolgeIntoFirebaseFragment extends LoginByGoogleFragment implements FirebaseHelper.FirebaseHelperLoginListener {

    @Override
    public void onGooglePlusSignedInSuccess(GoogleSignInAccount acct) {
        Log.d(TAG, "logged in by Google success. name:" + acct.getDisplayName() + " email:" + acct.getEmail());
        // The Google account is handed to Firebase. The outcome arrives in onAuthFirebaseSuccess
        // or onAuthFirebaseFail.
        FirebaseHelper.getInstance().authWithGoogle(getLifecycleActivity(), acct, this);
    }

    @Override
    public void onGooglePlusSignedInFail() {
        showToastMessage(R.string.could_not_login_by_google);
    }


    private ValueEventListener mUserListener;
    private DatabaseReference mUserReference;
    private ValueEventListener mExistUserListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a user is already saved, that user's record is observed without waiting for a
        // sign-in.
        User user = SharedDataHelper.Companion.instance().getCurrentUser(); // if user is exist
        if (user != null) {
            observerUser(user.uid);
        }
    }

    private void onAuthSuccess(final FirebaseUser fuser) {

        // This replaces any reference set in onCreate or by an earlier sign-in, so the listeners
        // on the old reference are detached first.
        removeObservingUser();
        mUserReference = FirebaseHelper.getInstance().getUserReference(fuser.getUid());

        // Listen for changes of the user record
        mUserListener = new ValueEventListener() {
            private boolean mLoggedIn;

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                User user = dataSnapshot.getValue(User.class);

                // A missing record is treated as a first login: a new user is built from the
                // Firebase account and written, and the write brings the record back here.
                if (user != null) {
                    SharedDataHelper.Companion.instance().saveCurrentUser(user);
                    onUserInfoUpdated();
                    // A value listener fires on every change to the record; login success is
                    // reported once, after the user is saved.
                    if (!mLoggedIn) {
                        mLoggedIn = true;
                        onLoggedInSuccess();
                    }
                } else {// create new user
                    user = new User();
                    user.uid = fuser.getUid();
                    user.email = fuser.getEmail();
                    if (TextUtils.isEmpty(user.email) && mGooglePLusManager != null && mGooglePLusManager.getCurrentUser() != null) {
                        // take the email from the Google account when Firebase has none
                        fuser.updateEmail(mGooglePLusManager.getCurrentUser().getEmail());
                        user.email = mGooglePLusManager.getCurrentUser().getEmail();
                    }
                    user.name = fuser.getDisplayName();
                    user.avatar = fuser.getPhotoUrl() != null ? fuser.getPhotoUrl().toString() : null;
                    user.canAddArrangedMatch = true;
                    FirebaseHelper.getInstance().writeNewUser(user);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showDialogServerError(R.string.msg_error_something_wrong);
            }
        };
        mUserReference.addValueEventListener(mUserListener);
    }

    /**
     * The listeners are detached here so record changes stop calling into this fragment once it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeObservingUser();
    }

    protected void removeObservingUser() {
        if (mUserListener != null && mUserReference != null) {
            // Remove user value event listener
            mUserReference.removeEventListener(mUserListener);
        }
        if (mExistUserListener != null && mUserReference != null) {
            // Remove user value event listener
            mUserReference.removeEventListener(mExistUserListener);
        }
    }

    private void observerUser(final String userId) {
        mUserReference = FirebaseHelper.getInstance().getUserReference(userId);
        // Listen for changes of the stored user
        mExistUserListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Save the updated user and notify
                User user = dataSnapshot.getValue(User.class);
                // An absent record is ignored here. Only the listener in onAuthSuccess creates
                // one.
                if (user != null) {
                    SharedDataHelper.Companion.instance().saveCurrentUser(user);
                    onUserInfoUpdated();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        mUserReference.addValueEventListener(mExistUserListener);
    }

    protected abstract void onLoggedInSuccess();

    protected abstract void onUserInfoUpdated();

    @Override
    public void onAuthFirebaseFail(Exception exception) {
        showDialogServerError(R.string.msg_error_something_wrong);
    }

    @Override
    public void onAuthFirebaseSuccess(FirebaseUser user) {
        onAuthSuccess(user);
    }
}
