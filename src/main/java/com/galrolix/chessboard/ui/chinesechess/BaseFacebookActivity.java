/*
 * Base activity that initializes the Facebook SDK with the application context on every create and
 * offers a share action, which opens the Facebook share dialog with a link to the app's store
 * listing built from its package id.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public abstract class BaseFacebookActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public void shareAppViaFacebook(){
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", "com.galrolix.chessboard")))
                .build();

        ShareDialog.show(this, linkContent);
    }
}
