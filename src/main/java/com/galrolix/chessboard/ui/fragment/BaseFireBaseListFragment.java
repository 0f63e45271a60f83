/*
 * Generic base for screens that show a Firebase query in a RecyclerView with a search box.
 * Subclasses supply the query, adapter, views and item handlers. onViewCreated wires item touches
 * and the search controls. onActivityCreated sets a reversed layout and builds the first adapter
 * from getQuery(null). Each search cleans up the current adapter and swaps in one built from the
 * new query, and onDestroy cleans up whichever adapter is current.
 */
package com.galrolix.chessboard.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.Query;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.ui.widget.RecyclerItemClickListener;

public abstract class BaseFireBaseListFragment<Model, ItemViewHolder extends RecyclerView.ViewHolder, ViewBinding extends ViewDataBinding> extends BaseRootViewFragment<ViewBinding> {
    /**
     * mAdapter stays null until onActivityCreated runs, and the item callbacks read it without a
     * null check, so they depend on that order.
     */
    protected FirebaseRecyclerAdapter<Model, ItemViewHolder> mAdapter;
    private LinearLayoutManager mManager;

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState, ViewBinding viewBinding) {
        // Tells RecyclerView that adapter changes do not resize it, so it can skip a full
        // relayout.
        getRecyclerView(viewBinding).setHasFixedSize(true);

        getRecyclerView(viewBinding).addOnItemTouchListener(
                new RecyclerItemClickListener(getLifecycleActivity(), getRecyclerView(viewBinding),
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                // Items that resolve to null are skipped, so subclasses never get
                                // a null model.
                                Model model = mAdapter.getItem(position);
                                if (model != null) {
                                    onItemClicked(view, position, model);
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                                Model model = mAdapter.getItem(position);
                                if (model != null) {
                                    onItemLongClicked(view, position, model);
                                }
                            }
                        })
        );
        // The search button and the keyboard's search action both lead to search().
        getSearchButtonView(viewBinding)
                .setOnClickListener(new OnSearchButtonClick());
        getSearchBoxView(viewBinding)
                .setOnEditorActionListener(new OnSearchEditorActionListener());
    }

    /**
     * Invoked when the activity may be created for the first time.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set up Layout Manager, reverse layout
        mManager = new LinearLayoutManager(getLifecycleActivity());
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        getRecyclerView(mViewDataBinding).setLayoutManager(mManager);

        // Set up FirebaseRecyclerAdapter with the Query
        mAdapter = newAdapter(getQuery(null));
        getRecyclerView(mViewDataBinding).setAdapter(mAdapter);

    }

    protected abstract FirebaseRecyclerAdapter<Model, ItemViewHolder> newAdapter(Query query);

    public String getUid() {
        // Requires a signed-in user, because getCurrentUser() returns null when nobody is signed
        // in.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    protected abstract View getSearchButtonView(ViewBinding viewBinding);

    protected abstract EditText getSearchBoxView(ViewBinding viewBinding);

    protected abstract void onItemClicked(View view, int position, Model model);

    protected abstract void onItemLongClicked(View view, int position, Model model);

    private class OnSearchButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            search(getSearchBoxView(mViewDataBinding).getText().toString());
        }
    }

    private class OnSearchEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed; returning false leaves other actions to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            } else {
                return false;
            }
        }
    }

    protected abstract RecyclerView getRecyclerView(ViewBinding viewBinding);

    protected void search(String queryString) {
        // Cleanup detaches the old adapter's database listeners before it is replaced, so only the
        // newest query keeps updating the list.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        mAdapter = newAdapter(getQuery(queryString));
        getRecyclerView(mViewDataBinding).setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current adapter needs cleanup here, because search has already cleaned up every
        // one it replaced.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firebase_list;
    }

    public abstract Query getQuery(String queryString);
}
