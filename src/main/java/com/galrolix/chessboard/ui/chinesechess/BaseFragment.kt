/*
 * Common base for the Chinese chess screens. It logs and reports each screen view on resume, and
 * gives subclasses toast, error-dialog, ad and back-navigation shortcuts that all act through the
 * hosting activity.
 */
package com.galrolix.chessboard.ui.chinesechess

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galrolix.chessboard.AnalyticsTrackers
import com.galrolix.chessboard.R
import com.galrolix.chessboard.util.DialogUtil

open class BaseFragment : Fragment() {

    @JvmField
    protected var mRootView : View? = null
    @JvmField
    protected val TAG = this::class.java.simpleName

    val lifecycleActivity: FragmentActivity?
        get() = activity

    protected fun showFullscreenAd() {
        // The cast throws if the fragment has no activity or its host is not a BaseActivity.
        val activity = lifecycleActivity as BaseActivity
        activity.showFullscreenAd()
    }

    override fun onResume() {
        super.onResume()
        Log.d("screen", TAG)
        AnalyticsTrackers.getInstance().trackScreen(this)
    }

    fun showToastMessage(resIndex: Int) {
        Toast.makeText(lifecycleActivity, resIndex, Toast.LENGTH_LONG).show()
    }

    fun showToastMessage(message: String?) {
        // Null or empty messages are dropped and no toast is shown.
        if (TextUtils.isEmpty(message)) {
            return
        }

        Toast.makeText(lifecycleActivity, message, Toast.LENGTH_LONG).show()
    }

    fun showDialogServerError(content: Int) {
        showDialogServerError(getString(content))
    }

    fun showDialogServerError(content: String?) {
        var message = content
        // Null or empty content is replaced by the generic connection error text, so
        // showDialogServerError("") still shows a readable message.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.connection_error_message)
        }
        DialogUtil.showOneButtonDialog(lifecycleActivity, getString(R.string.dialog_error_title2), message, null)
    }

    protected fun isFragmentValid(): Boolean {
        // Subclasses call this before touching the activity, which is null once the fragment is
        // not attached.
        return !isDetached && lifecycleActivity != null
    }

    protected fun dismiss() {
        val activity = lifecycleActivity
        if (activity != null) {
            // Closing goes through the activity's back handling, so it follows whatever back
            // behavior the host defines.
            activity?.onBackPressed()
        }
    }

    fun onBackDisable() {

    }

    /**
     * Like onBackDisable, this does nothing when called.
     */
    fun onBackPressed() {

    }

}
