/*
 * Sets up the app-wide singletons once per process, before any screen runs, and closes the Chinese
 * chess database connections when the process ends. The companion object changes the resource
 * locale at runtime.
 */
package com.galrolix.chessboard

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import com.galrolix.chessboard.firebase.FirebaseHelper
import com.galrolix.chessboard.helper.PreferenceHelper
import com.galrolix.chessboard.helper.SharedDataHelper
import com.galrolix.chessboard.model.chinesechess.ChineseChessBoardDatabaseManager
import com.galrolix.chessboard.util.ImageHelper
import java.util.Locale

class MainApp : Application() {
    override fun onCreate() {
        super.onCreate()
        val context = this
        // These helpers get the context first because later calls on them need it, such as
        // SharedDataHelper reading the logged-in user.
        ImageHelper.getInstance().init(context)
        PreferenceHelper.getInstance().init(context)
        SharedDataHelper.instance().initData(context)

        ChineseChessBoardDatabaseManager.getInstance().init(applicationContext)

        AnalyticsTrackers.initialize(context)
        FirebaseHelper.getInstance().init()
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on real devices the
     * database connections are not closed here.
     */
    override fun onTerminate() {
        super.onTerminate()
        ChineseChessBoardDatabaseManager.getInstance().closeDbConnections()
    }


    companion object {
        private val TAG = MainApp::class.java.simpleName

        fun forceLocale(context: Context, localeCode: String) {
            // The code is lowercased first, so "EN" and "en" both produce Locale("en").
            val language = localeCode.toLowerCase()
            val resources = context.applicationContext.resources
            val config = resources.configuration
            config.setLocale(Locale(language))
            // This changes the application resources in place, so strings loaded afterwards use
            // the new locale.
            resources.updateConfiguration(config, resources.displayMetrics)
        }

        private fun updateLanguage(ctx: Context, lang: String) {
            val cfg = Configuration();
            // An empty or null language falls back to the device default locale instead of
            // building an empty Locale.
            if (!TextUtils.isEmpty(lang)) {
                cfg.locale = Locale(lang);
            }
            else {
                cfg.locale = Locale.getDefault();
            }

            ctx.getResources().updateConfiguration(cfg, null);
        }

    }
}
