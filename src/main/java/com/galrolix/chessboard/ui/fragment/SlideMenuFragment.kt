/*
 * Slide-out menu for the Chinese chess board screen: it inflates the menu layout, wires its
 * buttons and shows the signed-in Google account. The match buttons close the menu through the
 * hosting ChineseChessBoardActivity and post an EventBus event for other subscribers to act on:
 * new match against a friend or the machine, save, or load an old match. Loading reads stored
 * matches from ChineseChessBoardDatabaseManager, but when signed in it first asks whether to use
 * the normal or the arranged list. Sign-in state comes from SharedDataHelper. The logout click and
 * the login callbacks all end in updateUIAfterChangeAccount, which swaps the positions and text
 * styles of the account block and the app-info block.
 */
package com.galrolix.chessboard.ui.fragment

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galrolix.chessboard.R
import com.galrolix.chessboard.dao.DBMatch
import com.galrolix.chessboard.event.EventBusLoadOldMatch
import com.galrolix.chessboard.event.EventBusNewMatchVsFriend
import com.galrolix.chessboard.event.EventBusNewMatchVsMachine
import com.galrolix.chessboard.event.EventBusSaveCurrentGame
import com.galrolix.chessboard.event.EventBusSignedInGoogle
import com.galrolix.chessboard.helper.SharedDataHelper
import com.galrolix.chessboard.model.chinesechess.ChineseChessBoardDatabaseManager
import com.galrolix.chessboard.ui.chinesechess.BaseActivity
import com.galrolix.chessboard.ui.chinesechess.ChineseChessBoardActivity
import com.galrolix.chessboard.ui.chinesechess.LoginGoolgeIntoFirebaseFragment
import com.galrolix.chessboard.ui.chinesechess.OnActivityResultCallback
import com.galrolix.chessboard.util.DateUtil
import com.galrolix.chessboard.util.DialogUtil
import com.galrolix.chessboard.util.EmailHelper
import com.galrolix.chessboard.util.ImageHelper

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SlideMenuFragment : LoginGoolgeIntoFirebaseFragment(), OnActivityResultCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = lifecycleActivity as BaseActivity?
        activity?.registerOnActivityResultObserver(this)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = lifecycleActivity as BaseActivity?
        activity?.unregisterOnActivityResultObserver(this)
        // The isRegistered check means unregister runs only when the fragment is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private var mAvatarImageView: ImageView? = null
    private var mAccountInfoTextView: TextView? = null
    private var mSignInByGooglePlusButton: TextView? = null
    private var mAppInfoView: View? = null
    private var mAppNameTextView: TextView? = null
    private var mAppVersionTextView: TextView? = null
    /**
     * Layout params as inflated, captured once in bindViews; changePositionOfViews hands each
     * block the other block's params when signed in and restores them when signed out.
     */
    private var mAccountNameParam: RelativeLayout.LayoutParams? = null
    private var mAppInfoParam: RelativeLayout.LayoutParams? = null
    /**
     * Typefaces as inflated, kept so the signed-in swap can be reversed.
     */
    private var mAccountNameTypeface: Typeface? = null
    private var mAppNameTypeface: Typeface? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mRootView is kept so updateUIAfterChangeAccount can later find signInTipView.
        mRootView = inflater.inflate(R.layout.fragment_slide_menu, container, false)
        return mRootView
    }

    private fun closeMenu() {
        // Does nothing when the fragment has no host activity.
        val activity = lifecycleActivity as ChineseChessBoardActivity? ?: return
        activity.closeMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        bindSaveButton(view)
        bindLoadOldMatchButton(view)
        bindNewMatchVsFriendButton(view)
        bindNewMatchVsMachineButton(view)
        bindGoogleButton(view)
        // Must run after bindViews, because the layout swap reads the params and typefaces
        // captured there.
        updateUIAfterChangeAccount()
    }

    private fun bindGoogleButton(view: View) {
        view.findViewById<View>(R.id.loginByGooglePlusButton).setOnClickListener { v ->
            if (SharedDataHelper.instance().isLoggedIn) {
                // Logout path: stop observing the user, clear the stored user, blank the account
                // views, then refresh, so the refresh reads the cleared login state.
                removeObservingUser()
                SharedDataHelper.instance().saveCurrentUser(null)
                clearAccountInfo()
                updateUIAfterChangeAccount()
            } else {
                // Signing in finishes asynchronously and comes back through onLoggedInSuccess.
                OnLoginByGoogleHandler().onClick(v)
            }
        }
    }

    private fun clearAccountInfo() {
        if (mAccountInfoTextView != null) {
            mAccountInfoTextView!!.text = null
        }
        if (mAvatarImageView != null) {
            // Resource id 0 clears the avatar image.
            mAvatarImageView!!.setImageResource(0)
        }
    }

    private fun bindViews(view: View) {
        mSignInByGooglePlusButton = view.findViewById<View>(R.id.loginByGooglePlusButton) as TextView
        mAccountInfoTextView = view.findViewById<View>(R.id.accountInfoTextView) as TextView
        mAvatarImageView = view.findViewById<View>(R.id.avatarImageView) as ImageView
        mAppInfoView = view.findViewById(R.id.appInfoView)
        mAppNameTextView = view.findViewById<View>(R.id.appNameTextView) as TextView
        mAppVersionTextView = view.findViewById<View>(R.id.appVersionTextView) as TextView?
        mAccountNameParam = mAccountInfoTextView!!.layoutParams as RelativeLayout.LayoutParams
        mAppInfoParam = mAppInfoView!!.layoutParams as RelativeLayout.LayoutParams
        mAccountNameTypeface = mAccountInfoTextView!!.typeface
        mAppNameTypeface = mAppNameTextView!!.typeface
        val appversion = "5.3"
        mAppVersionTextView?.text = appversion
    }

    private fun bindNewMatchVsMachineButton(view: View) {
        view.findViewById<View>(R.id.newGameVsMachineButton).setOnClickListener {
            closeMenu()
            EventBus.getDefault().post(EventBusNewMatchVsMachine())
        }
    }

    private fun bindNewMatchVsFriendButton(view: View) {
        view.findViewById<View>(R.id.newGameVsFriendButton).setOnClickListener {
            closeMenu()
            EventBus.getDefault().post(EventBusNewMatchVsFriend())
        }
    }

    private fun bindLoadOldMatchButton(view: View) {
        view.findViewById<View>(R.id.loadGameButton).setOnClickListener {
            if (SharedDataHelper.instance().isLoggedIn) {
                val loadNormal = getString(R.string.load_from_normal_list)
                val loadArranged = getString(R.string.load_from_arranged_list)
                val options = arrayOf(loadNormal, loadArranged)
                DialogUtil.showSingleChooseDialog(lifecycleActivity, R.string.load_game_dialog_title, options) { chosen, _ ->
                    if (loadNormal.equals(chosen, ignoreCase = true)) {
                        loadLocalMatches()
                    } else if (loadArranged.equals(chosen, ignoreCase = true)) {
                        ArrangedMatchesFragment.showMe(lifecycleActivity)
                    }
                }
            } else {
                // Signed-out users have no arranged list, so the chooser is skipped.
                loadLocalMatches()
            }
        }
    }

    private fun loadLocalMatches() {
        val matches = ChineseChessBoardDatabaseManager.getInstance().listMatches(10)
        // A null or empty result shows a "nothing to load" alert instead of an empty chooser.
        if (matches == null || matches.isEmpty()) {
            DialogUtil.showAlertDialog(lifecycleActivity, R.string.nothing_to_load)
            return
        }
        DialogUtil.showSingleChooseDialog(lifecycleActivity, R.string.choose_old_match, matches, object : DialogUtil.SingleChooseDialogWrapper<DBMatch?> {
            override fun getDisplayTitle(item: DBMatch?): String {
                // Title combines both player names with the saved time formatted by DateUtil; a
                // null item gets an empty title.
                return if (item != null) getString(R.string.old_match_info_text, item.player_name1, DateUtil.formatddMMyyyhhmmss(Date(item.saved_time)), item.player_name2) else ""
            }

            override fun onItemChosen(item: DBMatch?, position: Int) {
                // The menu is not closed here; the posted event also reaches this fragment's own
                // subscriber below, which closes it.
                EventBus.getDefault().post(EventBusLoadOldMatch(item))
            }
        })
    }

    private fun bindSaveButton(view: View) {
        view.findViewById<View>(R.id.saveGameButton).setOnClickListener {
            closeMenu()
            EventBus.getDefault().post(EventBusSaveCurrentGame())
        }
    }

    /**
     * Closes the menu whenever a load-old-match event is posted, including the one this fragment
     * posts.
     */
    @Subscribe
    fun onEventBus(event: EventBusLoadOldMatch?) {
        closeMenu()
    }

    private fun updateUIAfterChangeAccount() {
        if (SharedDataHelper.instance().isLoggedIn) {
            // The tip view is looked up again on each refresh rather than cached.
            mRootView?.findViewById<View>(R.id.signInTipView)?.visibility = View.GONE
            mSignInByGooglePlusButton?.setText(R.string.logout_google_plus)
            // displayMyAccountInfo only swaps the layout when a stored user exists, so a signed-in
            // state without a user keeps the current arrangement.
            displayMyAccountInfo()
        } else {
            // Signed-out path restores the default arrangement directly.
            changePositionOfViews()
            mSignInByGooglePlusButton?.setText(R.string.login_to_play_with_friend)
            mRootView?.findViewById<View>(R.id.signInTipView)?.visibility = View.VISIBLE
        }
    }

    private fun displayMyAccountInfo() {
        val user = SharedDataHelper.instance().currentUser
        if (user != null) {
            // Two lines: the user's name, then the username part of their email.
            mAccountInfoTextView?.text = String.format("%s\n%s",
                    user.name, EmailHelper.usernameFromEmail(user.email))
            ImageHelper.getInstance().displayImage(user.avatar, mAvatarImageView)
            changePositionOfViews()
        }
    }

    /**
     * Signed in, the app-info block takes the account block's original params and the account text
     * takes the app-info params, with fonts swapped to match. Signed out puts both back, so
     * repeated toggles always return to the inflated layout.
     */
    private fun changePositionOfViews() {
        if (SharedDataHelper.instance().isLoggedIn) {
            mAppInfoView?.layoutParams = mAccountNameParam
            mAccountInfoTextView?.layoutParams = mAppInfoParam
            // The setTextAppearance(int) overload needs API 23, so older devices get only the
            // typeface changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAppNameTextView?.setTextAppearance(android.R.style.TextAppearance_DeviceDefault)
                mAppVersionTextView?.setTextAppearance(android.R.style.TextAppearance_DeviceDefault)
                mAccountInfoTextView?.setTextAppearance(android.R.style.TextAppearance_Medium)
            }
            mAccountInfoTextView?.setTypeface(mAppNameTypeface)
            mAppNameTextView?.typeface = mAccountNameTypeface
            mAppVersionTextView?.typeface = mAccountNameTypeface
        } else {
            mAppInfoView?.layoutParams = mAppInfoParam
            mAccountInfoTextView?.layoutParams = mAccountNameParam
            // Resets the account text to a normal style before putting back the captured typeface.
            mAccountInfoTextView?.setTypeface(null, Typeface.NORMAL)
            mAccountInfoTextView?.typeface = mAccountNameTypeface
            mAppNameTextView?.typeface = mAppNameTypeface
            mAppVersionTextView?.typeface = mAppNameTypeface
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAppNameTextView?.setTextAppearance(android.R.style.TextAppearance_Medium)
                mAppVersionTextView?.setTextAppearance(android.R.style.TextAppearance_Medium)
                mAccountInfoTextView?.setTextAppearance(android.R.style.TextAppearance_DeviceDefault)
            }
        }
    }

    /**
     * Login and user-info callbacks from the base fragment both redo the full account refresh.
     */
    override fun onLoggedInSuccess() {
        updateUIAfterChangeAccount()
    }

    override fun onUserInfoUpdated() {
        updateUIAfterChangeAccount()
    }

    /**
     * Receives sign-in events without acting on them; the screen refresh comes through
     * onLoggedInSuccess.
     */
    @Subscribe
    fun onEventBus(event: EventBusSignedInGoogle?) {}
}
