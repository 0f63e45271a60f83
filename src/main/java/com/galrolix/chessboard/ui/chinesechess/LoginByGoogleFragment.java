/*
 * Abstract fragment that creates a GooglePLusManager in onCreate when none is set, forwards
 * onCreate and every activity result to it, and offers an inner click listener that starts login
 * with the host activity and this fragment as the listener. The sign-in callbacks are left to
 * subclasses.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrolix.chessboard.social.GooglePLusManager;

public abstract class LoginByGoogleFragment extends BaseFragment implements GooglePLusManager.GooglePLusManagerListener {
    protected GooglePLusManager mGooglePLusManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before mGooglePLusManager.onCreate(), because the field is null until it is set
        // here.
        initGoogle();

        mGooglePLusManager.onCreate();
    }

    private void initGoogle() {
        if (mGooglePLusManager == null) {
            mGooglePLusManager = GooglePLusManager.createNewInstance();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGooglePLusManager.onActivityResult(requestCode, resultCode, data);
    }

    private void onLoginByGoogle() {
        mGooglePLusManager.login(getLifecycleActivity(),this);
    }

    /**
     * The class is an inner, non-static class so that it can call the enclosing fragment's private
     * onLoginByGoogle.
     */
    public class  OnLoginByGoogleHandler implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            onLoginByGoogle();
        }
    }

}
