/*
 * Shows the player's arranged matches in the shared search-list screen, fed from a Firebase
 * database reference. getQuery returns either the newest 100 matches or a prefix search on the
 * first player's name. newAdapter binds each ArrangedMatch row, and a tap posts an
 * EventBusLoadOldMatch carrying that match, then calls dismiss. The base class calls getQuery and
 * newAdapter on first load and again on every search.
 */
package com.galrolix.chessboard.ui.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.databinding.FragmentFirebaseListBinding;
import com.galrolix.chessboard.event.EventBusLoadOldMatch;
import com.galrolix.chessboard.firebase.FirebaseHelper;
import com.galrolix.chessboard.model.ArrangedMatch;
import com.galrolix.chessboard.ui.activity.ContainerActivity;
import com.galrolix.chessboard.ui.viewholder.ArrangedMatchItemViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ArrangedMatchesFragment extends BaseFireBaseListFragment<ArrangedMatch, ArrangedMatchItemViewHolder, FragmentFirebaseListBinding> {

    /**
     * Opens this fragment by passing its class to ContainerActivity.showFragment.
     */
    public static void showMe(Activity activityParent) {
        ContainerActivity.showFragment(activityParent, ArrangedMatchesFragment.class);
    }

    @Override
    public Query getQuery(String queryString) {
        Query matchesQuery;
        DatabaseReference matchesRef = FirebaseHelper.getInstance()
                .getMyNewArrangedMatchesReference();
        // TextUtils.isEmpty covers null too, which is what the first load passes in. The result is
        // the last 100 children by saved_time, so the newest ones.
        if (TextUtils.isEmpty(queryString)) {
            matchesQuery = matchesRef
                    .orderByChild("saved_time")
                    .limitToLast(100);
        } else {
            // The search text is matched against the start of the first player's name, capped
            // at 100.
            matchesQuery = matchesRef
                    .orderByChild("player_name1")
                    .limitToFirst(100)
                    .startAt(queryString)
                    .endAt(queryString + "\uf8ff");
        }
        return matchesQuery;
    }

    @Override
    protected FirebaseRecyclerAdapter newAdapter(Query query) {
        // The adapter gets the model class, row layout, holder class and query, and calls
        // populateViewHolder once for each row it shows.
        return new FirebaseRecyclerAdapter<ArrangedMatch, ArrangedMatchItemViewHolder>(
                ArrangedMatch.class,
                R.layout.view_arranged_match_list_item,
                ArrangedMatchItemViewHolder.class,
                query) {
            @Override
            protected void populateViewHolder(ArrangedMatchItemViewHolder viewHolder,
                                              ArrangedMatch model,
                                              int position) {
                viewHolder.bindData(model);
                // The row's database key is read only for the debug log below.
                String matchKey = getRef(position).getKey();
                // Row taps are handled by this listener on itemView, not through onItemClicked.
                viewHolder.itemView.setOnClickListener(v-> {
                    Log.d(TAG, "userKey:" + matchKey);
                    // The event is posted before dismiss runs, so it is sent even though the list
                    // then closes.
                    EventBus.getDefault().post(new EventBusLoadOldMatch(model));
                    dismiss();
                });
            }
        };
    }

    @Override
    protected View getSearchButtonView(FragmentFirebaseListBinding viewBinding) {
        return viewBinding.searchButton;
    }

    @Override
    protected RecyclerView getRecyclerView(FragmentFirebaseListBinding viewBinding) {
        return viewBinding.recyclerView;
    }

    @Override
    protected EditText getSearchBoxView(FragmentFirebaseListBinding viewBinding) {
        return viewBinding.searchBoxView;
    }

    /**
     * The base class's touch listener still routes taps here, but the row listener set in
     * populateViewHolder does the work, so both item hooks stay empty.
     */
    @Override
    protected void onItemClicked(View view, int position, ArrangedMatch model) {

    }

    @Override
    protected void onItemLongClicked(View view, int position, ArrangedMatch model) {

    }
}
