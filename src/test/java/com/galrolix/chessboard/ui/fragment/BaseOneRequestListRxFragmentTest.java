/*
 * Robolectric test of the paging in BaseOneRequestListRxFragment, hosted in ContainerActivity by
 * class name. PagedList answers each load from the static pages queue and records every requested
 * index in asked. Its bound counter rises on each onDataBinded, and whenBound polls that counter.
 * The queue is consumed in request order, so the test's page list also fixes what each request
 * receives.
 */
package com.galrolix.chessboard.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrolix.chessboard.R;
import com.galrolix.chessboard.databinding.FragmentFirebaseListBinding;
import com.galrolix.chessboard.model.response.BaseResponse;
import com.galrolix.chessboard.ui.activity.ContainerActivity;
import com.galrolix.chessboard.ui.adapter.BaseAdapter;
import com.galrolix.chessboard.ui.adapter.EmptyAdapter;
import com.galrolix.chessboard.ui.widget.DividerItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class BaseOneRequestListRxFragmentTest {
    /** The pages that the list is served in turn (null: an unsuccessful response), and the indexes asked for. */
    static final List<List<Object>> pages = new ArrayList<>();
    /**
     * The two lists are static, so the fragment the activity builds reaches the same queue the
     * test fills.
     */
    static final List<Integer> asked = new ArrayList<>();

    public static class PagedList extends BaseOneRequestListRxFragment<Object, BaseResponse<List<Object>>, FragmentFirebaseListBinding> {
        /**
         * Counts data bindings; a recreated fragment starts again at 0.
         */
        int bound;

        @Override
        protected Observable<BaseResponse<List<Object>>> onCreateLoadingDataObservable(Integer index, boolean showProgress) {
            // The index is logged before the response is built, so failed requests are logged too.
            asked.add(index);
            BaseResponse<List<Object>> response = new BaseResponse<>();
            // remove(0) throws IndexOutOfBoundsException when the test queued too few pages.
            response.Data = pages.remove(0);
            // A null page yields Success false, which is how the test makes a request fail.
            response.Success = response.Data != null;
            return Observable.just(response);
        }

        /** What scrolling to the end does; the list is not scrolled here. */
        void loadMore() {
            loadData(false);
        }

        @Override
        protected void setRecyclerViewLayoutManager() {
        }

        @Override
        protected void onDataBinded() {
            bound++;
        }

        @Override
        protected boolean isPagingSupported() {
            // Paging is on, so a later loadData asks for the next page index rather than index 0.
            return true;
        }

        @Override
        protected List<Object> getNewItemsFromResponse(BaseResponse<List<Object>> response) {
            return response.Data;
        }

        @Override
        protected BaseAdapter<Object> createAdapter(List<Object> items) {
            return new EmptyAdapter(getActivity(), items);
        }

        @Override
        protected RecyclerView getRecyclerView() {
            return mViewDataBinding.recyclerView;
        }

        @Override
        protected RecyclerView.ItemDecoration getItemDivider() {
            return new DividerItemDecoration(null);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_firebase_list;
        }

        @Override
        protected SwipeRefreshLayout getSwipeToRefreshView() {
            return null;
        }

        @Override
        protected View getEmptyView() {
            return null;
        }

        @Override
        public View getProgressView() {
            return null;
        }

        @Override
        protected void onItemClicked(View view, int position, Object itemData) {
        }

        @Override
        protected void onItemLongClicked(View view, int position, Object itemData) {
        }

        @Override
        protected void onViewCreated(View view, Bundle savedInstanceState, FragmentFirebaseListBinding binding) {
        }
    }

    /**
     * The fragment is found by the tag equal to its class name. The method polls 500 times with 10
     * ms sleeps, about five seconds, and returns only on an exact count, so overshooting also ends
     * in the AssertionError.
     */
    private static PagedList whenBound(ActivityController<ContainerActivity> controller, int bound) throws InterruptedException {
        for (int n = 0; n < 500; n++) {
            ShadowLooper.idleMainLooper();
            PagedList list = (PagedList) controller.get().getSupportFragmentManager().findFragmentByTag(PagedList.class.getName());
            if (list.bound == bound) return list;
            Thread.sleep(10);
        }
        throw new AssertionError("no response bound");
    }

    @Test
    public void anUnsuccessfulPageAddsNothingAndARecreatedListPagesFromTheFirst() throws Exception {
        // In order: the first load gets a and b, the first loadMore gets a failure, the second
        // gets c, and the recreated list gets a.
        pages.addAll(Arrays.asList(Arrays.asList("a", "b"), null, Arrays.asList("c"), Arrays.asList("a")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME, PagedList.class.getName());
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        whenBound(controller, 1).loadMore();
        // Waiting for bound 2 means the failed response must still reach onDataBinded.
        whenBound(controller, 2).loadMore();
        PagedList list = whenBound(controller, 3);
        assertEquals(Arrays.asList("a", "b", "c"), list.getAllItems());
        // After a and b the next index is 1; the failed request leaves it at 1, so c is again
        // requested at index 1.
        assertEquals(Arrays.asList(0, 1, 1), asked);

        // Recreating builds a new fragment that requests page 0 again, logged as the fourth entry.
        controller.recreate();
        assertEquals(0, (int) asked.get(3));
        assertEquals(Arrays.asList("a"), whenBound(controller, 1).getAllItems());
        // An empty queue shows each queued page was used exactly once.
        assertTrue(pages.isEmpty());
        controller.pause().stop().destroy();
    }
}
