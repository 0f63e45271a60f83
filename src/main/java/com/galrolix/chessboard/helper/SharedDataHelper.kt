/*
 * Holds the signed-in user for the whole process. The user is cached in memory, loaded through
 * PreferenceHelper on first read, and saved by Java serialization to a private file. initData must
 * run first, or saving is skipped.
 */
package com.galrolix.chessboard.helper

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.galrolix.chessboard.model.User
import java.io.ObjectOutputStream

class SharedDataHelper {
    private var mContext: Context? = null

    private var mCurrentUser: User? = null

    /**
     * The nested holder object creates the single instance the first time instance() touches it.
     */
    private object SharedDataHelperHolder {
        @JvmField
        var helper = SharedDataHelper()
    }

    fun initData(context: Context) {
        mContext = context
    }

    val currentUser: User? get() {
        if (mCurrentUser == null) {
            // When nothing is stored, the cache stays null, so every later read tries the load
            // again.
            val user = PreferenceHelper.getInstance().readObject(mContext, "pref_logged_user") ?: return mCurrentUser

            // A stored object of any other type makes this cast throw.
            mCurrentUser = user as User
        }

        return mCurrentUser
    }

    val isLoggedIn: Boolean get() {
        val user = currentUser
        // A user whose uid is null or empty counts as logged out.
        return user != null && TextUtils.isEmpty(user.uid) == false
    }

    fun saveCurrentUser(user: User?) {
        saveObject(mContext, user, "pref_logged_user")
        // The cache is updated even when the write was skipped or failed, so reads in this process
        // still see the user.
        mCurrentUser = user
    }

    private fun saveObject(ct: Context?, obj: Any?, fileName: String) {
        if (ct == null) {
            return
        }

        try {
            val fOut = ct.openFileOutput(fileName, Context.MODE_PRIVATE)
            if (fOut != null) {
                val os = ObjectOutputStream(fOut)
                os.writeObject(obj)
                os.close()
                fOut.close()
            }
        } catch (e: Exception) {
            // Failures are only logged; the caller gets no signal.
            Log.d(TAG, "", e)
        }
    }



    companion object {
        private val TAG = SharedDataHelper::class.java.simpleName

        fun instance(): SharedDataHelper {
            return SharedDataHelperHolder.helper
        }
    }

}
