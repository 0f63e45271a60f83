package com.galrolix.chessboard;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galrolix.chessboard.databinding.FragmentFirebaseListBinding;

/**
 * The app's binder mapper, written as the data-binding compiler would (no compiler runs in this
 * build); fragment_firebase_list is the only layout with a binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_FRAGMENT_FIREBASE_LIST = "layout/fragment_firebase_list_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_firebase_list) {
            return new FragmentFirebaseListBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_FRAGMENT_FIREBASE_LIST.equals(tag) ? R.layout.fragment_firebase_list : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
