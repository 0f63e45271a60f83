/*
 * Generic RecyclerView adapter that lays an optional header row, the backing list's rows and an
 * optional footer row out in one run of adapter positions. Each position is classified by
 * isPositionHeader and isPositionFooter, and that same test drives both getItemViewType and
 * onBindViewHolder, so the row a holder is created for matches the row it is bound to. Subclasses
 * inflate and bind the item rows; the header shows an empty-list message and the footer a progress
 * layout. Mutators change mItems and then send the matching notify call, shifting list indexes by
 * the header count.
 */
package com.galrolix.chessboard.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrolix.chessboard.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<DataItem> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    protected static final String TAG = BaseAdapter.class.getSimpleName();
    protected Context mContext;

    protected List<DataItem> mItems;
    protected LayoutInflater mInflater;

    /**
     * Adapter positions (header included) of the current and previous selection; -1 means none,
     * and setSelection rebinds both so a subclass can draw the highlight from them.
     */
    protected int mLastSelectedPosition = -1;
    protected int mPreviousSelection = -1;

    private String typeEmail;
    private Integer selectedTopic;

    private boolean mIsShowHeader = false;
    private boolean mIsShowFooter = false;


    /**
     * A null list is replaced by an empty ArrayList so later add and addAll calls work; a non-null
     * list is kept by reference, not copied.
     */
    public BaseAdapter(Context context, List<DataItem> items) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        if (items == null) {
            mItems = new ArrayList<DataItem>();
        } else {
            mItems = items;
        }
    }

    /**
     * Replaces the whole list and rebinds every row; a null array gives zero item rows through
     * getItemCountReal.
     */
    public void updated(List<DataItem> array) {
        mItems = array;
        notifyDataSetChanged();
    }

    public void append(List<DataItem> array) {
        // The new rows start where the footer, if shown, stood before the insert.
        int positionStart = getItemCountHeader() + getItemCountReal();
        mItems.addAll(array);
        notifyItemRangeInserted(positionStart, array.size());
    }

    /**
     * position is an adapter position and is turned into a list index, e.g. with the header shown,
     * position 3 inserts at index 2.
     */
    public void append(int position, List<DataItem> array) {
        mItems.addAll(getItemPositionWithoutHeader(position), array);
        notifyItemRangeInserted(position, array.size());
    }

    public void append(DataItem item) {
        mItems.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Needs a non-empty list, since index -1 makes set throw; the notified row adds the header
     * offset, e.g. header shown and 4 items gives row 4.
     */
    public void updateLatestItem(DataItem item) {
        mItems.set(mItems.size() - 1, item);
        notifyItemChanged(getItemCountHeader() + mItems.size() - 1);
    }

    /**
     * selectedPosition is an adapter position, and the header offset is subtracted before checking
     * and removing from the list, so the header row itself is never removed. The range-changed
     * call makes the rows below rebind with their shifted positions.
     */
    public void removeSelectedItem(int selectedPosition) {
        int index = getItemPositionWithoutHeader(selectedPosition);
        if (index >= 0 && mItems != null && mItems.size() > index) {
            mItems.remove(index);
            notifyItemRemoved(selectedPosition);
            notifyItemRangeChanged(selectedPosition, mItems.size());
        }
    }

    public void updateSelectedItem(int selectedPosition) {
        notifyItemChanged(selectedPosition);
    }

    /**
     * Any view type other than the three constants throws, so a subclass that adds types must also
     * override this method.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return inflaterViewItem(parent);
        } else if (viewType == TYPE_HEADER) {
            return inflaterViewHeader(parent);
        } else if (viewType == TYPE_FOOTER) {
            return inflaterViewFooter(parent);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    protected abstract ViewHolder inflaterViewItem(ViewGroup parent);

    /**
     * The header inflates with the parent's context, while the footer uses mInflater built from
     * the constructor's context.
     */
    protected ViewHolder inflaterViewHeader(ViewGroup parent) {
        final View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_list, parent, false);
        return new ViewHeaderBaseHolder(header);
    }


    protected ViewHolder inflaterViewFooter(ViewGroup parent) {
        final View footer = mInflater.inflate(R.layout.view_footer_progress_bar, parent, false);
        return new ViewFooter(footer);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        } else if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isPositionHeader(position)) {
            onBindViewHeader(holder, position);
        } else if (isPositionFooter(position)) {
            onBindViewFooter(holder);
        } else {
            onBindViewItem(holder, position);
        }
    }

    protected abstract void onBindViewItem(ViewHolder holder, int position);

    protected void onBindViewFooter(ViewHolder holder) {
    }

    /**
     * The message shows only when there are no items and it is non-empty; otherwise the text is
     * GONE and the header row stays but is blank.
     */
    protected void onBindViewHeader(ViewHolder holder, int position) {
        if (holder instanceof ViewHeaderBaseHolder) {
            ViewHeaderBaseHolder headerBaseHolder = (ViewHeaderBaseHolder) holder;
            String emptyMessage = getEmptyMessage();
            if (isShowEmptyResult() && !TextUtils.isEmpty(emptyMessage)) {
                headerBaseHolder.mTvContent.setText(emptyMessage);
                headerBaseHolder.mTvContent.setVisibility(View.VISIBLE);
            } else {
                headerBaseHolder.mTvContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike isPositionHeader, this ignores whether the header is shown and tests only for
     * position 0.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    protected boolean isPositionHeader(int position) {
        return isHasHeader() && position == 0;
    }

    /**
     * The footer sits right after the last item, e.g. header shown and 5 items puts the footer at
     * position 6.
     */
    public boolean isPositionFooter(int position) {
        int count = (getItemCountReal() + getItemCountHeader());
        return isHasFooter() && position == count;
    }

    @Override
    public int getItemCount() {
        return getItemCountReal() + getItemCountHeader() + getItemCountFooter();
    }

    public int getItemCountReal() {
        return mItems != null ? mItems.size() : 0;
    }

    private int getItemCountHeader() {
        return isHasHeader() ? 1 : 0;
    }

    private int getItemCountFooter() {
        return isHasFooter() ? 1 : 0;
    }

    /**
     * Header, footer and out-of-range positions return null instead of throwing.
     */
    public DataItem getItem(int position) {
        position = getItemPositionWithoutHeader(position);
        if (position >= 0 && mItems != null && mItems.size() > position) {
            return mItems.get(position);
        }
        return null;
    }

    /**
     * Out-of-range positions are ignored, and no notify is sent, so the caller must rebind the row
     * itself, e.g. with updateSelectedItem.
     */
    public void setItem(int position, DataItem item) {
        position = getItemPositionWithoutHeader(position);
        if (position >= 0 && mItems != null && mItems.size() > position) {
            mItems.set(position, item);
        }
    }

    /**
     * Example: with the header shown, adapter position 1 maps to list index 0; without it the
     * position is the index.
     */
    protected int getItemPositionWithoutHeader(int position) {
        return position - getItemCountHeader();
    }

    protected String getEmptyMessage() {
        return "";
    }

    protected boolean isShowEmptyResult() {
        return getItemCountReal() == 0;
    }

    /**
     * Every count and position test goes through these two methods, so a subclass may override
     * them to decide visibility on its own.
     */
    protected boolean isHasHeader() {
        return isShowHeader();
    }

    protected boolean isHasFooter() {
        return isShowFooter();
    }

    protected boolean isShowFooter() {
        return mIsShowFooter;
    }

    /**
     * Changes the flag without any notify call, unlike setShowFooter, so the view only catches up
     * on a later full refresh.
     */
    protected void setIsShowFooter(boolean isShowFooter) {
        this.mIsShowFooter = isShowFooter;
    }

    protected boolean isShowHeader() {
        return mIsShowHeader;
    }

    /**
     * After the flag turns on, getItemCount() - 1 is the new footer row; after it turns off,
     * getItemCount() has dropped by one and equals the old footer row. Example: 5 items, no
     * header, both cases notify position 5. The early return stops a notify for a row that did not
     * change.
     */
    public void setShowFooter(boolean isShowFooter) {
        if (isShowFooter == mIsShowFooter) {
            return;
        }

        mIsShowFooter = isShowFooter;
        if (mIsShowFooter) {
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemRemoved(getItemCount());
        }
    }

    public void setShowHeader(boolean isShowHeader) {
        if (isShowHeader == mIsShowHeader) {
            return;
        }

        mIsShowHeader = isShowHeader;
        if (mIsShowHeader) {
            notifyItemInserted(0);
        } else {
            notifyItemRemoved(0);
        }
    }

    /**
     * Example: selecting 3 and then 5 rebinds row 3 and then row 5; the first call rebinds only
     * the new row, since the previous value is -1.
     */
    public void setSelection(int selectedPosition) {
        mPreviousSelection = mLastSelectedPosition;
        mLastSelectedPosition = selectedPosition;
        if (mPreviousSelection >= 0) {
            notifyItemChanged(mPreviousSelection);
        }
        if (mLastSelectedPosition >= 0) {
            notifyItemChanged(mLastSelectedPosition);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int type;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHeaderBaseHolder extends ViewHolder {
        TextView mTvContent;

        public ViewHeaderBaseHolder(View itemView) {
            super(itemView);
            // The header layout must hold a TextView with id txt_empty.
            mTvContent = (TextView) itemView.findViewById(R.id.txt_empty);
        }
    }

    public static class ViewFooter extends ViewHolder {

        RelativeLayout mRlProgress;
        public ViewFooter(View itemView) {
            super(itemView);
        }
    }
}
