/*
 * Triggers loading of more items as a RecyclerView is scrolled to its end, with subclasses
 * supplying onLoadMore. onScrolled fires it once the last adapter item is attached and its bottom
 * comes within mDistance pixels of the list's bottom. mIsScrollable gates that check: callers can
 * set it directly, and isScrollable recomputes it.
 */
package com.galrolix.chessboard.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    
    private LinearLayoutManager mLayoutManager;
    /**
     * While false, onScrolled skips the end-of-list check.
     */
    private boolean mIsScrollable = true;
    private int mDistance = 0;

    private int mVisibleItemCount;
    private int mTotalItemCount;
    private int mFirstVisibleItem;

    public RecyclerOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        updateLayoutManager(layoutManager);
    }

    public void updateLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // A GridLayoutManager is itself a LinearLayoutManager; a null manager leaves
        // mLayoutManager null, so onScrolled does nothing.
        if (layoutManager instanceof LinearLayoutManager) {
            mLayoutManager = (LinearLayoutManager) layoutManager;
        } else {
            mLayoutManager = (GridLayoutManager) layoutManager;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mLayoutManager != null && mIsScrollable) {
            mVisibleItemCount = recyclerView.getChildCount();
            mTotalItemCount = mLayoutManager.getItemCount();
            mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            // Example: 5 attached children starting at position 15 of 20 gives 20, so the end is
            // reached; an empty adapter never triggers.
            if (mVisibleItemCount + mFirstVisibleItem == mTotalItemCount && mTotalItemCount != 0) {
                View view = recyclerView.getChildAt(mVisibleItemCount - 1);
                // Example: with mDistance 100, a last child whose bottom is 1050 passes against a
                // bottom of 1000. The check repeats on every scroll callback while it holds.
                if (view != null && view.getBottom() - this.mDistance <= recyclerView.getBottom()) {
                    onLoadMore();
                }
            }
        }
    }

    /**
     * This overwrites mIsScrollable: it becomes true only if some item after the last completely
     * visible one remains, and false with no manager.
     */
    public boolean isScrollable() {
        if (mLayoutManager != null && mLayoutManager.findLastCompletelyVisibleItemPosition() < mLayoutManager.getItemCount() - 1) {
            mIsScrollable = true;
        } else {
            mIsScrollable = false;
        }
        return mIsScrollable;
    }

    public void setIsScrollable(boolean isScrollable) {
        this.mIsScrollable = isScrollable;
    }

    /**
     * Calls onLoadMore without any position or flag checks.
     */
    public void forceLoadMore() {
        onLoadMore();
    }

    public void setDistanceExtraBottom(int distance) {
        this.mDistance = distance;
    }

    public abstract void onLoadMore();
}
