/*
 * Supplies the one-request list fragment with its progress, empty, swipe-refresh and list views,
 * looked up by fixed ids in fragment_base_one_request. It also gives each row a drawable divider.
 */
package com.galrolix.chessboard.ui.fragment;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrolix.chessboard.R;
import com.galrolix.chessboard.model.response.BaseResponse;
import com.galrolix.chessboard.ui.widget.DividerItemDecoration;

public abstract class BaseOneRequestDefaultListFragment<ItemData, Response extends BaseResponse, ViewBinding extends ViewDataBinding> extends BaseOneRequestListRxFragment<ItemData, Response, ViewBinding> {
    @Override
    public View getProgressView() {
        // Each getter searches the binding root by id on every call and returns null if the layout
        // lacks that id.
        return mViewDataBinding.getRoot().findViewById(R.id.progress_loading_view);
    }

    @Override
    protected View getEmptyView() {
        return mViewDataBinding.getRoot().findViewById(R.id.empty_view);
    }

    @Override
    protected SwipeRefreshLayout getSwipeToRefreshView() {
        return mViewDataBinding.getRoot().findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mViewDataBinding.getRoot().findViewById(R.id.recyclerView);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDivider() {
        // A new DividerItemDecoration is built on each call, so calling it more than once yields
        // separate decorations.
        return new DividerItemDecoration(getResources().getDrawable(R.drawable.view_divider_style1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_one_request;
    }
}
