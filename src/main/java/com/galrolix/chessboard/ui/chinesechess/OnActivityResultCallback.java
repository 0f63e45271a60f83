/*
 * Lets an object receive an activity's request code, result code and result intent.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.content.Intent;

public interface OnActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
