/*
 * Counts started activities through one Application's lifecycle callbacks and keeps a foreground
 * flag. The first resume while the flag is clear sets it and notifies listeners, and the stop that
 * brings the count to zero clears it and notifies them again. Each listener is added through a
 * returned Binding whose unbind removes exactly that listener.
 */
package com.galrolix.chessboard.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole comes to the foreground (its first activity resumes)
 * and goes to the background (its last started activity stops).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public interface Binding {
        void unbind();
    }

    private static Foreground sInstance;

    /**
     * A copy-on-write list lets a listener unbind itself during a notification without breaking
     * the loop.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private int mStarted;
    private boolean mForeground;

    /**
     * Only the first call registers with its application; later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized Foreground getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public Binding addListener(final Listener listener) {
        mListeners.add(listener);
        return new Binding() {
            @Override
            public void unbind() {
                mListeners.remove(listener);
            }
        };
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!mForeground) {
            mForeground = true;
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement makes the check see the count after this stop, so a count of 1 becomes
        // 0 and reports background.
        if (--mStarted == 0 && mForeground) {
            mForeground = false;
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
