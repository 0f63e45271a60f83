package com.galrolix.chessboard;

import android.content.Context;
import android.util.Log;

/**
 * No analytics service is reachable, so each screen and action is written to the Android log.
 */
public class AnalyticsTrackers {
    private static final String TAG = "AnalyticsTrackers";
    private static AnalyticsTrackers sInstance;

    private AnalyticsTrackers() {
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsTrackers();
        }
    }

    /**
     * Null until initialize has run, as MainApp does at start.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        return sInstance;
    }

    public void trackScreen(Object screen) {
        Log.i(TAG, "screen: " + screen.getClass().getSimpleName());
    }

    public void trackAction(String action) {
        Log.i(TAG, "action: " + action);
    }
}
