/*
 * Wraps Google Sign-In for login, token fetch, sign-out and sharing, all driven through activity
 * results. login builds one GoogleApiClient on the application context if none exists and launches
 * the sign-in screen under request code 13. The host must forward its onActivityResult so
 * handleSignInResult can store the account and email and notify the listener. The client, email
 * and account are static, so every instance from createNewInstance shares one sign-in state while
 * each keeps its own listener. getToken builds its Account from the stored email, so it needs a
 * prior successful sign-in; it fetches the token off the main thread and reports back on it.
 */
package com.galrolix.chessboard.social;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.PlusShare;
import com.galrolix.chessboard.AppConstants;
import com.galrolix.chessboard.R;

import java.io.IOException;

public class GooglePLusManager {

    private static final String TAG = GooglePLusManager.class.getSimpleName();

    /**
     * Shared by all instances; null until the first login and again after logout, so the next
     * login rebuilds it.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * Taken from the signed-in account on success and set to AppConstants.EMPTY_STRING on failure;
     * getToken and wasLoggedIn read it.
     */
    private static String mEmail;

    /**
     * Per-instance callback set by login; if a result reaches an instance whose login was never
     * called, it is handled without notifying anyone.
     */
    private GooglePLusManagerListener mListener;

    /**
     * Last successfully signed-in account, shared across instances; neither logout nor a failed
     * sign-in clears it.
     */
    private static GoogleSignInAccount mGoogleSignInAccount;

    public GoogleSignInAccount getCurrentUser() {
        return mGoogleSignInAccount;
    }

    public void onCreate() {
    }

    public static class GOOGLE_API_SCOPES {

        /**
         * Scope in the oauth2:-prefixed form that GoogleAuthUtil.getToken accepts, meant to be
         * passed to getToken.
         */
        public static final String PLUS_LOGIN = "oauth2:https://www.googleapis.com/auth/plus.login";
    }

    public static GooglePLusManager createNewInstance() {
        return new GooglePLusManager();
    }

    /**
     * An existing static client is reused, so the sign-in options only take effect on the first
     * login after start or after logout.
     */
    public void login(Activity activity, GooglePLusManagerListener listener) {
        mListener = listener;
        if (mGoogleApiClient == null) {
            initGoogleAPI(activity.getApplicationContext());
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result comes back to the activity, which must pass it to onActivityResult before the
        // listener fires.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void logout() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            try {
                // The sign-out result is ignored and any exception is only printed, so the client
                // is cleared below either way.
                Auth.GoogleSignInApi
                        .signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            mGoogleApiClient = null;
        }
    }

    private void initGoogleAPI(Context context) {
        // Requests email, id, an id token for the web client id in resources, basic profile and
        // read-only contacts access.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"))
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // logout signs out and clears the client only while it is connected.
        mGoogleApiClient.connect();
    }

    /**
     * Ties the sign-in result back to this class; onActivityResult ignores every other request
     * code.
     */
    private static final int RC_SIGN_IN = 13;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    public interface GooglePLusManagerListener {
        void onGooglePlusSignedInSuccess(GoogleSignInAccount signInAccount);

        void onGooglePlusSignedInFail();
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleGooglePlusSignInResult:" + result.isSuccess());
        // A success status and a non-null account are both required; anything else takes the
        // failure branch.
        if (result.isSuccess() && result.getSignInAccount() != null) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            mGoogleSignInAccount = acct;
            mEmail = mGoogleSignInAccount.getEmail();
            if (mListener != null)
                mListener.onGooglePlusSignedInSuccess(acct);
        } else {
            // Sign-in failed
            mEmail = AppConstants.EMPTY_STRING;
            if (mListener != null)
                mListener.onGooglePlusSignedInFail();
        }
    }

    public interface GetTokenListener {
        void onGetTokenSuccess(String authToken);

        void onGetTokenFail();
    }

    public void getToken(Activity activity, String scope, GetTokenListener listener) {
        // Built from the email stored by the last successful sign-in.
        Account account = new Account(mEmail, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
        new GetTokenAsync(activity, account, scope, listener).execute();
    }

    /**
     * Non-static inner task; its own mListener field shadows the outer sign-in listener.
     */
    public class GetTokenAsync extends AsyncTask<Void, Void, String> {

        Activity mActivity;
        Account mAccount;
        String mScope;
        GetTokenListener mListener;

        GetTokenAsync(Activity activity, Account account, String scope, GetTokenListener listener) {
            mActivity = activity;
            mScope = scope;
            mAccount = account;
            mListener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread; an IOException is swallowed and leaves null, which
            // onPostExecute reports as a failure.
            String token = null;
            try {
                token = fetchToken(mAccount);
                if (token != null) {
                    return token;
                }
            } catch (IOException e) {
            }
            return token;
        }

        protected String fetchToken(Account account) throws IOException {
            String authToken = null;
            try {
                // A GoogleAuthException is only logged and leaves authToken null, so both kinds of
                // error end in onGetTokenFail.
                authToken = GoogleAuthUtil.getToken(mActivity, account, mScope);
            } catch (GoogleAuthException userAuthEx) {
                // This is likely unrecoverable unless the user can remedy something!
                Log.d("GD", "Error: " + userAuthEx.getMessage());
            }
            return authToken;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so listener callbacks can touch views.
            if (s != null) {
                mListener.onGetTokenSuccess(s);
            } else {
                mListener.onGetTokenFail();
            }
        }
    }

    public static boolean wasLoggedIn(Context context) {
        // True only while a client exists and a non-empty email is stored.
        return mGoogleApiClient!=null && mEmail!=null && !TextUtils.isEmpty(mEmail);
    }

    public static void share(Fragment fragment, String url) {
        // Shares the URL as content with a plain-text type; the fragment starts it with request
        // code 0.
        PlusShare.Builder builder = new PlusShare.Builder(fragment.getActivity());
        builder.setContentUrl(Uri.parse(url))
                .setType("text/plain");
        fragment.startActivityForResult(builder.getIntent(), 0);
    }
}
