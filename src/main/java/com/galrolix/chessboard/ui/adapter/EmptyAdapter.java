/*
 * Concrete BaseAdapter over untyped items whose item rows are bare TextViews and bind nothing, so
 * any visible content comes from the base class's header and footer rows.
 */
package com.galrolix.chessboard.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class EmptyAdapter extends BaseAdapter<Object> {

    public EmptyAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    protected ViewHolder inflaterViewItem(ViewGroup parent) {
        return new ViewHolder(new TextView(mContext));
    }

    @Override
    protected void onBindViewItem(ViewHolder holder, int position) {

    }
}
