/*
 * Inflates the data-binding layout once and returns the same root view from every later
 * onCreateView call. Before the root is reused, it is removed from its old parent. After view
 * creation, the binding is passed to subclasses through a three-argument onViewCreated, so they
 * work on the stored binding instead of looking views up.
 */
package com.galrolix.chessboard.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galrolix.chessboard.ui.chinesechess.BaseFragment;

/**
 * Use this base Fragment to hold binding and
 * bind all views in Fragment together
 *
 * @param <T> generic of ViewDataBinding
 */
public abstract class BaseRootViewFragment<T extends ViewDataBinding> extends BaseFragment {
    protected T mViewDataBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the stored binding, and its root must
        // leave its old parent, because a View can have only one parent.
        if (mViewDataBinding == null) {
            mViewDataBinding = inflateView(inflater, container, savedInstanceState);
        } else {
            if (mViewDataBinding.getRoot().getParent() != null) {
                // Detach the reused root view from its previous parent
                ((ViewGroup) mViewDataBinding.getRoot().getParent()).removeView(mViewDataBinding.getRoot());
            }
        }

        return mViewDataBinding.getRoot();
    }

    protected abstract int getLayoutId();

    private T inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and without attaching; the fragment's container attaches the
        // returned root.
        return DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the framework's onViewCreated and gives subclasses the stored binding.
        onViewCreated(view, savedInstanceState, mViewDataBinding);
    }

    protected abstract void onViewCreated(View view, Bundle savedInstanceState, T bindingView);
}
