/*
 * Stand-in for Google+ sharing (PlusShare is not served by any registry): the builder makes a
 * plain share intent that carries the content URL as its text.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {
        private final Intent mIntent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
        }

        public Builder setContentUrl(Uri uri) {
            mIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
            return this;
        }

        public Builder setType(String mimeType) {
            mIntent.setType(mimeType);
            return this;
        }

        public Intent getIntent() {
            return mIntent;
        }
    }
}
