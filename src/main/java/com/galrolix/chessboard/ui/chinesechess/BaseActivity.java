/*
 * Abstract activity base that ties banner and interstitial ads to the lifecycle, passes activity
 * results on to registered observers, and runs a background load behind a blocking progress
 * dialog. onCreate starts the ads SDK and preloads an interstitial; onResume finds the banner view
 * again and loads or hides it, while onPause and onDestroy pause and destroy it. loadData runs
 * onBeginLoading on a worker thread and hands its result to onEnLoading after closing the dialog.
 * The progress dialog is shared by showProgressBar, closeProgressBar and the message handler, and
 * the click listener inner classes forward to overridable hooks.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galrolix.chessboard.AnalyticsTrackers;
import com.galrolix.chessboard.R;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseActivity extends BaseFacebookActivity {

    protected final int ERROR = 1;
    protected final int NO_ERROR = 0;

    private static final int NUMBER_CLICKED_TO_SHOW_FULL_SCREEN_AD = 0;
    /**
     * Static, so the count is shared by every instance of every subclass.
     */
    private static int numberShowFullscreenClicked = NUMBER_CLICKED_TO_SHOW_FULL_SCREEN_AD;
    
    private final String jsonContentAdsURL = "http://www.ads-host.example/android/app/ads/ads.jsdb";

    private String progressTitle;

    /**
     * True from onStop until the next onResume.
     */
    boolean stoped = false;

    private ProgressDialog dialog;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private List<OnActivityResultCallback> mOnActivityResultCallback;

    /**
     * Built while the activity is constructed, so it runs on that thread's looper; handleMessage
     * reads dialog, so messages must only be sent while a progress dialog exists.
     */
    Handler guiHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dialog.setMessage(msg.getData().getString("sms"));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAds();
        // The observer list is created here, after super.onCreate, so registering an observer
        // before onCreate fails.
        mOnActivityResultCallback = new ArrayList<>();
    }

    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The interstitial request does not wait for the initialization callback.
        loadAd();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result arrives asynchronously; mInterstitialAd stays null until then and is set back
        // to null on failure, which showFullscreenAd treats as nothing to show.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // pass result to registered observers;
        for (OnActivityResultCallback observer : mOnActivityResultCallback) {
            // Observers are called after the framework handling, in the order they were
            // registered.
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void registerOnActivityResultObserver(OnActivityResultCallback observer) {
        // Duplicates are detected with equals, so the same observer is never called twice for one
        // result.
        if (!mOnActivityResultCallback.contains(observer)) {
            mOnActivityResultCallback.add(observer);
        }
    }
    
    public void unregisterOnActivityResultObserver(OnActivityResultCallback observer) {
        mOnActivityResultCallback.remove(observer);
    }

    /**
     * With the threshold at 0 and the counter only ever set to 0, the early return never fires, so
     * every call tries to show a loaded ad.
     */
    protected void showFullscreenAd() {
        // count clicks until NUMBER_CLICKED_TO_SHOW_FULL_SCREEN_AD is reached before showing the ad
        if (numberShowFullscreenClicked < NUMBER_CLICKED_TO_SHOW_FULL_SCREEN_AD) {
            numberShowFullscreenClicked++;
            return;
        }
        numberShowFullscreenClicked = 0;

        // if ad has not been loaded just exit.
        if (mInterstitialAd == null) {
            return;
        }

        // Both dismissal and a failed show call loadAd, so the used ad is replaced before the next
        // call.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                loadAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                loadAd();
            }
        });
        mInterstitialAd.show(BaseActivity.this);

    }

    @Override
    protected void onResume() {
        stoped = false;

        // Looked up on every resume through the overridable getAdWhirlAyout; a layout without that
        // view yields null and all banner calls are skipped.
        mAdView = (AdView) getAdWhirlAyout();

        // When ads are on, a new banner request is sent on every resume.
        if (shouldTurnAd()) {
            turnOnAd();
        } else {
            turnOffAd();
        }
        
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }

        AnalyticsTrackers.getInstance().trackScreen(this);
    }

    @Override
    protected void onStop() {
        stoped = true;
        super.onStop();
    }

    protected void turnOnAd() {
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    protected void turnOffAd() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
    }

    protected boolean shouldTurnAd() {
        return true;
    }

    protected View getAdWhirlAyout() {
        return findViewById(R.id.adView);
    }


    /**
     * The text goes under the "sms" key that handleMessage reads, and front-of-queue sending puts
     * it ahead of other pending messages.
     */
    protected void changeMessageOfProgressBar(final String strMsg) {
        Message msg = new Message();
        msg.what = 0;
        final Bundle bundle = new Bundle();
        bundle.putString("sms", strMsg);
        msg.setData(bundle);
        guiHander.sendMessageAtFrontOfQueue(msg);
    }

    protected void showProgressBar(String title, String message) {
        // A dialog still shown by an earlier load is closed, so its reference is not lost.
        closeProgressBar();
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays until closeProgressBar runs.
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * The reference is cleared only when the dialog is showing.
     */
    synchronized protected void closeProgressBar() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The title is stored in a field that onPreExecute reads later, so a second call before the
     * first task starts overwrites it.
     */
    protected void loadData(String progressTitle) {
        this.progressTitle = progressTitle;
        LoadingFormAsyncTask task = new LoadingFormAsyncTask();
        task.execute();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    };

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The dialog is closed before super.onDestroy so it is not left on a destroyed activity.
        closeProgressBar();
        super.onDestroy();
    }

    /**
     * Non-static inner class, so each click reaches this activity's onClicked override.
     */
    protected class OnViewClickedListener implements View.OnClickListener {

        public OnViewClickedListener() {
            super();

        }

        @Override
        public void onClick(View v) {
            onClicked(v);
        }

    }

    protected class OnListItemClickListener implements AdapterView.OnItemClickListener{

        public OnListItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
            onListViewClicked(convertView, position);
        }
    }

    /**
     * Default hooks that do nothing; subclasses override the ones they need.
     */
    public void onListViewClicked(View convertView, int position){

    }
    protected void onEnLoading(Object data) {
    };
    protected void onClicked(View v) {

    };
    protected String getMyTitle() {
        return "";
    }
    protected Object onBeginLoading(){
        return null;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so the
     * dialog opens before loading and closes before onEnLoading sees the result.
     */
    private class LoadingFormAsyncTask extends AsyncTask<Void, Void, Object> {

        public LoadingFormAsyncTask() {
            super();

        }

        @Override
        protected Object doInBackground(Void... params) {

            // Runs off the main thread, so an onBeginLoading override must not touch views.
            return onBeginLoading();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected void onPostExecute(Object data) {
            closeProgressBar();
            onEnLoading(data);
            super.onPostExecute(data);

        }

        @Override
        protected void onPreExecute() {
            // progressTitle is passed as the dialog message, with no title.
            showProgressBar(null, progressTitle);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

    }

}
