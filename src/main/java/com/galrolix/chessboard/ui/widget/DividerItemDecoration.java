/*
 * Draws a divider drawable between RecyclerView items laid out by a LinearLayoutManager,
 * vertically or horizontally. getItemOffsets reserves space at each item's leading edge, plus
 * optional extra space before the first item and after the last. onDrawOver then paints the
 * divider into that space, on top of the items. Both methods ask getOrientation for the direction,
 * and it throws for any other layout manager. The divider comes from the theme's listDivider
 * attribute or a drawable passed in, and a null divider turns off both spacing and drawing.
 */
package com.galrolix.chessboard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * When null, getItemOffsets adds nothing and onDrawOver only defers to the superclass.
     */
    private Drawable mDivider;
    /**
     * Decides whether the first adapter item gets a divider before it, both when drawing and when
     * adding mPaddingFirstItem.
     */
    private boolean mShowFirstDivider = false;
    /**
     * Decides whether space is reserved and a divider is drawn after the last item.
     */
    private boolean mShowLastDivider = false;
    /**
     * Extra pixels below the last item, applied only in vertical lists when mShowLastDivider is
     * set.
     */
    private int mPaddingLastItem;
    /**
     * Extra pixels above the first item, applied only in vertical lists when mShowFirstDivider is
     * set; only the five-argument constructor sets it.
     */
    private int mPaddingFirstItem;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Only one attribute is requested, so index 0 below refers to listDivider; the TypedArray
        // is recycled once the drawable has been read.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    public DividerItemDecoration(Context context, AttributeSet attrs, boolean showFirstDivider, boolean showLastDivider) {
        this(context, attrs);
        this.mShowFirstDivider = showFirstDivider;
        this.mShowLastDivider = showLastDivider;
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        // Delegates with a last-item padding of 0.
        this(divider, showFirstDivider, showLastDivider, 0);
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider, int paddingLastItem) {
        this(divider);
        this.mShowFirstDivider = showFirstDivider;
        this.mShowLastDivider = showLastDivider;
        this.mPaddingLastItem = paddingLastItem;
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider, int paddingLastItem, int paddingFirstItem) {
        this(divider);
        this.mShowFirstDivider = showFirstDivider;
        this.mShowLastDivider = showLastDivider;
        this.mPaddingLastItem = paddingLastItem;
        this.mPaddingFirstItem = paddingFirstItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (this.mDivider == null) {
            return;
        }
        // A negative position (no adapter position, for example while a view is being removed)
        // gets no offsets.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (childAdapterPosition < 0) {
            return;
        }
        // In vertical lists every item reserves the divider
        // height above itself; in horizontal lists it reserves the divider width on the left.
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = this.mDivider.getIntrinsicHeight();
            int childCount = state.getItemCount();
            // Only the final adapter item gets bottom space. Example: divider height 2 and
            // mPaddingLastItem 10 give top 2 and bottom 12.
            if ((this.mShowLastDivider) && (childCount > 0) && (childAdapterPosition == childCount - 1)) {
                Rect rect = new Rect();
                this.mDivider.getPadding(rect);
                int dividerHeight = this.mDivider.getIntrinsicHeight();
                outRect.set(0, outRect.top, 0, dividerHeight + mPaddingLastItem);
            }
            // This keeps the bottom already set, so a single-item list gets both adjustments.
            // Example: height 2 and mPaddingFirstItem 8 make the top 10.
            if ((this.mShowFirstDivider) && childCount > 0 && childAdapterPosition == 0) {
                outRect.set(0, outRect.top + mPaddingFirstItem, 0, outRect.bottom);
            }
        } else {
            // Horizontal lists reserve only the divider width; the first/last flags and paddings
            // do not change offsets here.
            outRect.left = this.mDivider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (this.mDivider == null) {
            super.onDrawOver(canvas, parent, state);
            return;
        }
        int orientation = getOrientation(parent);
        // This counts attached child views, not adapter items, so only what is laid out gets
        // dividers.
        int childCount = parent.getChildCount();
        int left = 0;
        int right;
        int dividerSize;
        int bottom;
        int top;
        // A vertical divider spans the parent's width inside its padding; a horizontal one spans
        // its height inside its padding. The per-child loop fills in the other axis.
        if (orientation == LinearLayoutManager.VERTICAL) {
            dividerSize = this.mDivider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            bottom = 0;
            top = 0;
        } else {
            dividerSize = this.mDivider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            right = 0;
        }
        Rect padding = new Rect();
        // The drawable's own left and right padding shrinks the drawn bounds in both orientations.
        this.mDivider.getPadding(padding);
        // The divider above the first adapter item is skipped unless requested
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The first adapter item is recognised only while its view is attached.
            if (!this.mShowFirstDivider && parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The band ends at the child's top margin, which matches the top offset reserved
                // in getItemOffsets.
                top = child.getTop() - layoutParams.topMargin;
                bottom = top + dividerSize;
            } else {
                left = child.getLeft() - layoutParams.leftMargin;
                right = left + dividerSize;
            }
            this.mDivider.setBounds(left + padding.left, top, right - padding.right, bottom);
            this.mDivider.draw(canvas);
        }
        // One more divider goes just past the far edge (after the margin) of the last attached
        // child.
        if ((this.mShowLastDivider) && (childCount > 0)) {
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + layoutParams.bottomMargin;
                bottom = top + dividerSize;
            } else {
                left = child.getRight() + layoutParams.rightMargin;
                right = left + dividerSize;
            }
            this.mDivider.setBounds(left + padding.left, top, right - padding.right, bottom);
            this.mDivider.draw(canvas);
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it is accepted too; anything else raises
     * IllegalStateException.
     */
    private int getOrientation(RecyclerView parent) {
        if ((parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        }
        throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
    }

}
