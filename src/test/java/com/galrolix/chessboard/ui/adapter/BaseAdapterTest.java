/*
 * Tests how an adapter with a header maps data rows to adapter positions. An observer records each
 * insert and remove notification, and the expectations count the header as position 0.
 */
package com.galrolix.chessboard.ui.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {
    private final List<String> told = new ArrayList<>();
    private EmptyAdapter adapter;

    /** An adapter with its header shown over rows a and b, telling each change to the list. */
    @Before
    public void setUp() {
        adapter = new EmptyAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("a", "b")));
        adapter.setShowHeader(true);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told.add("removed " + positionStart + " " + itemCount);
            }
        });
    }

    @Test
    public void appendedRowsAndTheFooterAreReportedWhereTheyStand() {
        // Rows a and b sit at positions 1 and 2, so c and d are reported from position 3.
        adapter.append(Arrays.asList("c", "d"));
        // The index given to append is an adapter position: 1 puts x before a, at data index 0.
        adapter.append(1, Arrays.asList("x"));
        assertEquals("x", adapter.getItem(1));
        assertEquals("a", adapter.getItem(2));
        adapter.setShowFooter(true);
        assertEquals(Arrays.asList("inserted 3 2", "inserted 1 1", "inserted 6 1"), told);
        // Header, five rows and footer: the footer was reported at 6 and the count is 7.
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void removingGoesByAdapterPositionAndSparesTheHeader() {
        // Position 0 is the header, which is left alone with no notification; position 2 is b.
        adapter.removeSelectedItem(0);
        adapter.removeSelectedItem(2);
        assertEquals(Arrays.asList("removed 2 1"), told);
        assertEquals(1, adapter.getItemCountReal());
        assertEquals("a", adapter.getItem(1));
    }
}
