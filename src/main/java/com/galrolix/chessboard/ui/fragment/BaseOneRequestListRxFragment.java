/*
 * Builds a paged or single-page RecyclerView list on top of the one-request Rx fragment. Each
 * response is bound by page: when mPageIndex is null or 0, setUpData replaces the whole list and
 * creates the adapter on first use; any other index goes to setupPagingData, which appends a page.
 * With paging on, mPageIndex is set to 0 before the parent's onCreate starts the first load, and
 * each non-empty page moves it forward. The scroll listener's onLoadMore asks for the next page
 * while mCanLoadMore is true, and pull-to-refresh resets both and reloads from the first page.
 * Subclasses supply the per-page observable, the adapter, item extraction and the views.
 */
package com.galrolix.chessboard.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrolix.chessboard.AppConstants;
import com.galrolix.chessboard.model.response.BaseResponse;
import com.galrolix.chessboard.ui.adapter.BaseAdapter;
import com.galrolix.chessboard.ui.adapter.EmptyAdapter;
import com.galrolix.chessboard.ui.widget.RecyclerItemClickListener;
import com.galrolix.chessboard.ui.widget.RecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class BaseOneRequestListRxFragment<Data, Response extends BaseResponse, ViewBinding extends ViewDataBinding> extends BaseOneRequestRootViewRxFragment<Response, ViewBinding> {
    /**
     * Holds null, so comparisons against it are null checks: a null mPageIndex means paging is
     * off.
     */
    private final Integer NOT_INDEX_VALUE = null;
    /**
     * Set true after a non-empty page and false on refresh or on an empty page; onLoadMore reads
     * it through isCanLoadMore.
     */
    protected boolean mCanLoadMore = false;
    /**
     * Index of the next page to request. Trace: onCreate sets 0, a non-empty first page makes it
     * 1, onLoadMore then requests 1, and that response binds through setupPagingData and makes it
     * 2.
     */
    protected Integer mPageIndex = null;
    protected BaseAdapter<Data> mAdapter;
    protected LinearLayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerOnScrollListener mScrollListener;
    /**
     * Items of the latest response, or null when the response was unsuccessful.
     */
    protected List<Data> mNewItems;
    /**
     * List handed to createAdapter; setUpData keeps this same instance, clearing and refilling it
     * before notifying the existing adapter.
     */
    protected List<Data> mAllItems;
    View mEmptyView;
    View mProgressView;

    /**
     * Runs the subclass hook first, then restarts loading from the first page.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onPullToRefresh();

            refreshData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isPagingSupported()) {
            // This is set before super.onCreate because that call may start the first load,
            // and the first load reads mPageIndex. A recreated fragment starts from the first
            // page too, since its items are loaded again.
            mPageIndex = 0;
        }
        super.onCreate(savedInstanceState);
    }

    // region Rx Binding

    @Override
    protected Observable<Response> onCreateLoadingDataObservable(boolean showProgressLoading) {
        // Binds the no-index request used by the parent's auto-load and loadData(boolean) to the
        // current page index.
        return onCreateLoadingDataObservable(mPageIndex, showProgressLoading);
    }

    protected abstract Observable<Response> onCreateLoadingDataObservable(Integer index, boolean showProgress);

    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return a cached root, so the RecyclerView is set up again on each view
        // creation.
        setupRecyclerView();
        mEmptyView = getEmptyView();
        mProgressView = getProgressView();
        return view;
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = getRecyclerView();
        // Placeholder adapter until the first successful bind, when setUpData installs the adapter
        // from createAdapter.
        recyclerView.setAdapter(new EmptyAdapter(getLifecycleActivity(), new ArrayList<>()));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getLifecycleActivity(),
                recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final Data itemData = mAdapter.getItem(position);
                // Clicks resolve the item through mAdapter and reach the subclass only when
                // getItem returns non-null.
                if (itemData != null) {
                    onItemClicked(view, position, itemData);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                final Data itemData = mAdapter.getItem(position);
                if (itemData != null) {
                    onItemLongClicked(view, position, itemData);
                }
            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Forwards to an overridable hook; paging is driven by the separate
                // mScrollListener.
                onRecylerViewScrolled(recyclerView, dx, dy);
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = getSwipeToRefreshView();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        }
        // Must run before setRecyclerViewLayoutManager, because the load-more listener is built
        // with mLayoutManager.
        resetDefaultLayoutManager();
        setRecyclerViewLayoutManager();
    }

    protected void scrollToPosition(int position) {
        getRecyclerView().smoothScrollToPosition(position);
    }

    protected void onRecylerViewScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    protected abstract void onItemClicked(View view, int position, Data itemData);

    protected abstract void onItemLongClicked(View view, int position, Data itemData);

    protected abstract RecyclerView getRecyclerView();

    protected abstract SwipeRefreshLayout getSwipeToRefreshView();

    protected abstract RecyclerView.ItemDecoration getItemDivider();

    protected int getColumnCount() {
        return 1;
    }

    protected void onPullToRefresh() {
    }

    /**
     * Resets to the first page when paging is on, blocks load-more and reloads with progress
     * shown; since the index becomes 0, the response replaces the list through setUpData.
     */
    public void refreshData() {
        if (mPageIndex != NOT_INDEX_VALUE) {
            mPageIndex = 0;
        }

        // Stops onLoadMore from requesting a later page while the refresh is pending.
        mCanLoadMore = false;

        loadData(mPageIndex, true);
    }

    protected void switchToDefaultAdapter() {
        // Restores mAdapter after setNewAdapter swapped in another adapter.
        if (mAdapter != getRecyclerView().getAdapter()) {
            getRecyclerView().setAdapter(mAdapter);
        }
    }

    protected void resetDefaultLayoutManager() {
        // Uses a grid only for more than one column; its span lookup sends every position through
        // getCustomSpanSize.
        if (getColumnCount() > 1) {
            getRecyclerView().setLayoutManager(
                    mLayoutManager = new GridLayoutManager(getLifecycleActivity(), getColumnCount()));
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getCustomSpanSize(position, getColumnCount());
                }
            });
        } else {
            getRecyclerView().setLayoutManager(
                    mLayoutManager = new LinearLayoutManager(getLifecycleActivity()));
        }
        // Replaces any earlier decoration, so repeated calls do not stack dividers.
        setItemDecoration(getItemDivider());
    }

    /**
     * @see #resetDefaultLayoutManager()
     * @see #getColumnCount()
     */
    protected void setRecyclerViewLayoutManager() {
        // Creates the load-more listener once; later calls detach it and rebind it to the current
        // mLayoutManager, so call this after replacing the layout manager. It is attached only
        // when paging is supported.
        if (mScrollListener == null) {
            mScrollListener = new RecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore() {
                    if (isCanLoadMore()) {
                        // Requests the page at the current index without the progress view, then
                        // shows the footer row.
                        loadPagingData(mPageIndex, false);

                        showFooter(true);
                    } else {
                        showFooter(false);
                    }
                }
            };
        } else {
            getRecyclerView().removeOnScrollListener(mScrollListener);
            mScrollListener.updateLayoutManager(mLayoutManager);
        }
        if (isPagingSupported()) {
            getRecyclerView().addOnScrollListener(mScrollListener);
        }
    }

    /**
     * Example with 3 columns: position 0 spans 3, a footer position spans 3 when paging is on, and
     * every other position spans 1.
     */
    protected int getCustomSpanSize(int position, int columns) {
        if (position == 0) {
            return columns;
        }
        if (isPagingSupported() && isPositionFooter(position)) {
            return columns;
        }
        return 1;
    }

    protected boolean isPositionFooter(int position) {
        return mAdapter != null && mAdapter.isPositionFooter(position);
    }

    /**
     * Replaces the layout manager only; the load-more listener keeps the previous one until
     * setRecyclerViewLayoutManager calls updateLayoutManager.
     */
    protected void setColumns(final int columns) {
        getRecyclerView().setLayoutManager(
                mLayoutManager = new GridLayoutManager(getLifecycleActivity(), columns));
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getCustomSpanSize(position, columns);
            }
        });
    }

    protected void showFooter(boolean isShowFooter) {
        if (mAdapter != null) {
            mAdapter.setShowFooter(isShowFooter);
            if (isShowFooter) {
                // Scrolls to the last adapter position so the footer row becomes visible.
                getRecyclerView().scrollToPosition(getItemCount() - 1);
            }
        }
    }

    /**
     * Including footer
     */
    protected int getItemCount() {
        if (mAdapter != null) {
            return mAdapter.getItemCount();
        }
        return 0;
    }

    // region Load data

    private void loadPagingData(Integer index, boolean showProgress) {
        // Loads a given page without changing mPageIndex; the index moves forward only when the
        // page binds.
        loadData(index, showProgress);
    }

    private void loadData(Integer index, boolean showProgress) {
        // Builds the request for the given index; the parent's loadData cancels any earlier
        // subscription first.
        super.loadData(onCreateLoadingDataObservable(index, showProgress));
    }

    // endregion

    // region Bind data

    @Override
    protected void onBindDataForViewHolder(Throwable error) {
        // On failure mPageIndex is left unchanged, so the next load asks for the same page again.
        showToastMessage(com.galrolix.chessboard.R.string.msg_error_something_wrong);

        // Preventing user from wait for pull to refresh
        SwipeRefreshLayout swipeRefreshLayout = getSwipeToRefreshView();
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        hideProgressBar();

        trackEventLoadList(false);
    }

    @Override
    protected void onBindDataForViewHolder(Response response) {
        // An unsuccessful response brings no items, so an earlier page is not bound again.
        mNewItems = response != null && response.Success ? getNewItemsFromResponse(response) : null;

        trackEventLoadList(true);

        SwipeRefreshLayout swipeRefreshLayout =
                getSwipeToRefreshView();
        // Null (paging off) or 0 (first page or refresh) means the response replaces the list
        // instead of appending.
        if (mPageIndex == NOT_INDEX_VALUE || mPageIndex == 0) {
            if (swipeRefreshLayout != null) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // The parent assigns mResponse just before calling this method, so it is the response
            // being bound.
            onDataRefreshed(mResponse);

            setUpData(mNewItems);
        } else {
            if (swipeRefreshLayout != null) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // A later page is appended to the adapter instead of replacing mAllItems.
            setupPagingData(mNewItems);
        }

        // Visibility follows the size of mAllItems, which setUpData fills.
        showOrHideEmptyView();
        hideProgressBar();
        onDataBinded();
    }

    protected void onDataRefreshed(Response response) {
    }

    protected void hideProgressBar() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the bind paths, this stops the spinner without checking whether it is refreshing.
     */
    protected void stopPullToRefresh() {
        SwipeRefreshLayout swipeRefreshLayout =
                getSwipeToRefreshView();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showOrHideEmptyView() {
        {
            if (mEmptyView != null) {
                if (mAllItems.size() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    protected abstract List<Data> getNewItemsFromResponse(Response response);

    protected abstract View getEmptyView();

    protected void onDataBinded() {
    }

    public abstract View getProgressView();

    @Override
    protected boolean isLoadDataAutoOnCreate() {
        return true;
    }

    /**
     * With the default false, mPageIndex stays null, no load-more listener is attached, and every
     * response replaces the list.
     */
    protected boolean isPagingSupported() {
        return false;
    }

    protected void setupPagingData(List<Data> newItems) {
        // Example: with mPageIndex 2 and five new items, they are appended, load-more is enabled
        // and the index becomes 3. An empty or null page ends paging and hides the footer.
        if (newItems != null && newItems.size() > 0) {
            mAdapter.append(newItems);

            onAppendData(newItems);

            mCanLoadMore = true;

            if (mPageIndex != NOT_INDEX_VALUE) {
                mPageIndex++;
            }
        } else {
            mCanLoadMore = false;

            if (isPagingSupported()) {
                showFooter(false);
            }
        }

        finishSetupPaging();
    }

    /**
     * Called after a page of new items was appended to the adapter
     */
    protected void onAppendData(List<Data> newItems) {
    }

    protected void finishSetupPaging() {
    }

    /**
     * Example: with mPageIndex 0 and ten items, mAllItems holds those ten, load-more follows
     * isPagingSupported and the index becomes 1. An empty or null result leaves the list empty and
     * disables load-more.
     */
    protected void setUpData(List<Data> newItems) {
        if (mAllItems == null) {
            mAllItems = new ArrayList<>();
        } else {
            mAllItems.clear();
        }

        if (newItems != null && newItems.size() > 0) {
            mCanLoadMore = isPagingSupported();

            mAllItems.addAll(newItems);
        } else {
            mCanLoadMore = false;

            mAllItems.clear();
        }

        if (mAdapter == null) {
            // First bind: creates the adapter from mAllItems and replaces the placeholder
            // EmptyAdapter.
            mAdapter = createAdapter(mAllItems);
            getRecyclerView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // The index moves forward only when items arrived, so an empty first page leaves it at 0.
        if (mAllItems.size() > 0) {
            if (mPageIndex != NOT_INDEX_VALUE) {
                mPageIndex++;
            }
        }

        finishSetupPaging();
    }

    protected void trackEventLoadList(boolean isSuccess) {
    }

    protected abstract BaseAdapter<Data> createAdapter(List<Data> items);

    // endregion

    // region Getter/Setter

    protected int getPageSize() {
        return AppConstants.PAGE_SIZE;
    }

    protected boolean isCanLoadMore() {
        return mCanLoadMore;
    }

    protected void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Removes the previous decoration so only one is attached at a time.
        if (mItemDecoration != null) {
            getRecyclerView().removeItemDecoration(mItemDecoration);
        }
        getRecyclerView().addItemDecoration(mItemDecoration = itemDecoration);
    }

    public List<Data> getAllItems() {
        return mAllItems;
    }

    public BaseAdapter<Data> getAdapter() {
        return mAdapter;
    }

    protected boolean hasData() {
        return mAllItems != null && mAllItems.size() > 0;
    }

    public void setNewAdapter(BaseAdapter<? extends Object> adapter) {
        // Leaves mAdapter unchanged, so click lookups still use it; switchToDefaultAdapter puts it
        // back.
        getRecyclerView().setAdapter(adapter);
    }

    protected void setDistanceExtraBottom(int extraBottom) {
        // Does nothing until setRecyclerViewLayoutManager has created the listener.
        if (mScrollListener != null) {
            mScrollListener.setDistanceExtraBottom(extraBottom);
        }
    }

    // endregion
}
