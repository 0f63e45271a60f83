/*
 * Generic host activity that shows one fragment, named by class in its launch intent, and takes
 * transition and back-press options from the fragment arguments. The static showFragment overloads
 * build the intent and use -1 to mean no request code or no extra flag. onCreate reads the options
 * back, applies the start transition, inflates the layout and places the fragment into
 * R.id.fragment_container, tagged with its class name. onPause applies the stop transition.
 * onBackPressed either hands a blocked back press to the fragment or notifies every BaseFragment
 * before the default handling.
 */
package com.galrolix.chessboard.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.galrolix.chessboard.R;
import com.galrolix.chessboard.ui.chinesechess.BaseFragment;

import java.util.List;

public class ContainerActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS_NAME = "fragment_class_name";
    protected static final String EXTRA_FRAGMENT_BUNDLE_ARGS = "fragment_bundle_args";

    /**
     * Animation resource ids read from the arguments; any negative value, including the -1
     * default, selects the built-in animation in the matching getter.
     */
    private int mStartEnterAnimation = -1;
    private int mStartOutAnimation = -1;
    private int mStopEnterAnimation = -1;
    private int mStopOutAnimation = -1;

    /**
     * Read from EX_DISABLE_BACK and false when that key is absent; when true, back presses never
     * pop or finish here.
     */
    private boolean mIsDisableBackPress;

    public static void showFragment(Activity context, Class<? extends Fragment> clazz) {
        showFragment(context, clazz, null, -1, -1);
    }

    public static void showFragment(Activity context, Class<? extends Fragment> clazz, Bundle args) {
        showFragment(context, clazz, args, -1, -1);
    }

    public static void showFragment(Activity context, Class<? extends Fragment> clazz, Bundle args, int requestCode) {
        showFragment(context, clazz, args, requestCode, -1);
    }

    /**
     * Example: showFragment(a, F.class) passes null args, requestCode -1 and flag -1, so no bundle
     * is attached and startActivity is used without a result.
     */
    public static void showFragment(Activity context, Class<? extends Fragment> clazz, Bundle args, int requestCode, int flag) {
        // getActivityClass is static, so this call always resolves to ContainerActivity's own
        // version.
        Intent intent = new Intent(context, getActivityClass());
        if (flag!=-1){
            intent.addFlags(flag);
        }
        intent.putExtra(EXTRA_FRAGMENT_CLASS_NAME, clazz.getName());
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_BUNDLE_ARGS, args);
        }

        if (requestCode != -1) {
            // With a request code the result returns to the caller's onActivityResult, where
            // BaseActivity checks for REQUEST_CODE_FINISH.
            ActivityCompat.startActivityForResult(context, intent, requestCode, null);
        } else {
            ActivityCompat.startActivity(context, intent, null);
        }
    }

    public static Class<?> getActivityClass() {
        return ContainerActivity.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getBundleExtra(EXTRA_FRAGMENT_BUNDLE_ARGS) != null) {
            Bundle args = getIntent().getBundleExtra(EXTRA_FRAGMENT_BUNDLE_ARGS);
            // Keys are read exactly as spelled here; a missing key leaves the field at -1.
            mStartEnterAnimation = args.getInt("ex_animation_start_enter", -1);
            mStartOutAnimation = args.getInt("ex_animation_start_out", -1);
            mStopEnterAnimation = args.getInt("ex_animation_top_enter", -1);
            mStopOutAnimation = args.getInt("ex_animation_stop_out", -1);
            mIsDisableBackPress = args.getBoolean("EX_DISABLE_BACK");
        }
        // Runs before setContentView so the opening transition uses the ids just read.
        overridePendingTransition(getStartEnterAnimation(), getStartOutAnimation());

        setContentView(getLayoutActivity());

        if (getIntent() != null) {
            // The same bundle, animation and back-press keys included, becomes the fragment's
            // arguments.
            Bundle args = getIntent().getBundleExtra(EXTRA_FRAGMENT_BUNDLE_ARGS);
            String className = getOpenFragmentClass();
            if (getOpenFragmentClass() != null) {
                // No back-stack entry is added, so a back press on this first fragment finishes
                // the activity instead of leaving an empty container.
                replaceFragment(R.id.fragment_container, className, args, false);
            }
        }
    }

    protected String getOpenFragmentClass() {
        return (getIntent() != null)?getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS_NAME):null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applied on every pause, not only on finish, so it also sets the transition when another
        // activity opens over this one.
        overridePendingTransition(getStopEnterAnimation(), getStopOutAnimation());
    }

    protected int getStartEnterAnimation() {
        // Example: with no bundle all four fields stay -1, so opening uses activity_open_translate
        // for this screen and activity_close_scale for the one it covers.
        return (mStartEnterAnimation < 0) ? R.anim.activity_open_translate : mStartEnterAnimation;
    }

    protected int getStartOutAnimation() {
        return (mStartOutAnimation < 0) ? R.anim.activity_close_scale : mStartOutAnimation;
    }

    protected int getStopEnterAnimation() {
        return (mStopEnterAnimation < 0) ? R.anim.activity_open_scale : mStopEnterAnimation;
    }

    protected int getStopOutAnimation() {
        return (mStopOutAnimation < 0) ? R.anim.activity_close_translate : mStopOutAnimation;
    }

    @Override
    public void onBackPressed() {
        if (mIsDisableBackPress) {
            String className = getOpenFragmentClass();
            // Looked up by the class-name tag set in onCreate; only a BaseFragment is told, and
            // the press is then consumed.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(className);
            if (fragment != null && fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onBackDisable();
            }
            return;
        }
        //Get event pass to child fragment
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Each BaseFragment is notified, and the default handling below runs afterwards
            // anyway.
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onBackPressed();
                    }
                }
            }
        }
        try {
            // An IllegalStateException from the default handling is logged instead of crashing the
            // activity.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Log.e("ContainerActivity", e.getMessage());
        }
    }

    /**
     * Subclasses may supply another layout, but it must contain R.id.fragment_container because
     * onCreate replaces into it.
     */
    protected int getLayoutActivity(){
        return R.layout.activity_fragment_container;
    }
}
