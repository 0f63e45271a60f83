/*
 * Base activity that keeps app-wide state in step with its lifecycle and hosts fragments by class
 * name. onCreate registers with Foreground and onDestroy unbinds that same binding, while onStart
 * and onStop set AppManager's active flag. replaceFragment reuses a fragment already tagged with
 * the class name or instantiates one, merges any arguments and commits a replace. onActivityResult
 * passes a finish request back up the chain and forwards every result to the attached fragments.
 */
package com.galrolix.chessboard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galrolix.chessboard.helper.AppManager;
import com.galrolix.chessboard.util.Foreground;

import java.util.List;
import java.util.Objects;

public class BaseActivity extends FragmentActivity implements Foreground.Listener {
    /**
     * A child started with this request code that returns RESULT_FINISH makes this activity finish
     * with the same result, so a chain of activities can close together.
     */
    public static final int REQUEST_CODE_FINISH = 1000;
    public static final int RESULT_FINISH = 1001;
    private Foreground.Binding mListenerBinding;

    private View mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept so onDestroy can remove exactly this registration.
        mListenerBinding = Foreground.getInstance(getApplication()).addListener(this);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppManager.setAppActive(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppManager.setAppActive(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListenerBinding.unbind();

    }

    @Override
    public void onBecameForeground() {

    }

    @Override
    public void onBecameBackground() {
    }

    public void replaceFragment(int containerViewId, final String className, Bundle args, boolean addToBackStackIfHas) {
        Objects.requireNonNull(className, "Fragment cannot be null");

        // The class name doubles as the tag, so a repeat call with the same class reuses the
        // fragment the manager already knows instead of creating a second one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(className);

        if (fragment == null) {
            fragment = Fragment.instantiate(this, className);
        }
        if (args != null) {
            if (fragment.getArguments() != null) {
                // Merging keeps the existing arguments and overwrites any key that also appears in
                // args.
                fragment.getArguments().putAll(args);
            } else {
                fragment.setArguments(args);
            }
        }
        attachFragment(containerViewId, fragment, addToBackStackIfHas, className);
    }

    private void attachFragment(int containerViewId, Fragment fragment, boolean addToBackStackIfHas, final String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(containerViewId, fragment, tag);

        if (addToBackStackIfHas) {
            transaction.addToBackStack(null);
        }

        // Commits even after state is saved; the cost is that this transaction may be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The finish check does not return, so the result is still forwarded to the fragments
        // below.
        if (requestCode == REQUEST_CODE_FINISH && resultCode == RESULT_FINISH) {
            setResult(RESULT_FINISH);
            finish();
        }
        //Get pass to child fragment
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Every attached fragment receives every result whatever its request code, so each must
        // check for its own code.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
