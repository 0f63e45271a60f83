/*
 * Robolectric tests of the match store. Each test rebinds the shared manager to the current
 * application and saves rows through a helper that sets only a name, a saved time and a finished
 * flag. The tests check that updates keep a single row, how listings filter and order, and that
 * deletes and a full drop leave the store usable.
 */
package com.galrolix.chessboard.model.chinesechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrolix.chessboard.dao.DBMatch;
import com.galrolix.chessboard.util.JSONUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChineseChessBoardDatabaseManagerTest {
    private final ChineseChessBoardDatabaseManager db = ChineseChessBoardDatabaseManager.getInstance();

    @Before
    public void setUp() {
        // The singleton outlives each test's application, so it is bound to the new one here.
        db.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closes the connections this test opened, before the next test binds the manager to a new
        // application.
        db.closeDbConnections();
    }

    private DBMatch save(String name, long savedTime, boolean finished) {
        DBMatch match = new DBMatch();
        match.setPlayer_name2(name);
        match.setSaved_time(savedTime);
        match.setIs_finished(finished);
        // The returned match is the one the tests read the new id from.
        return db.insertOrUpdateMatch(match);
    }

    private static List<String> names(List<DBMatch> matches) {
        List<String> names = new ArrayList<>();
        for (DBMatch match : matches) names.add(match.getPlayer_name2());
        return names;
    }

    @Test
    public void insertOrUpdateThenGetAndUpdateTheSameRow() {
        DBMatch match = save("red", 5, false);
        Long id = match.getId();
        assertNotNull(id);
        match.setChess_type("CHINESE_CHESS_TYPE");
        match.setPlayer_id1("p1");
        match.setPlayer_name1("black");
        match.setPlayer_id2("p2");
        match.setWinner_id("p2");
        match.setStart_time(1L);
        match.setEnd_time(4L);
        match.setTotal_time(3L);
        match.setMatch_info("{}");
        // A second insertOrUpdate on a match that already has an id changes that row: the id stays
        // the same and the count stays at one.
        db.insertOrUpdateMatch(match);
        assertEquals(id, match.getId());
        assertEquals(1, db.listMatches().size());
        // Comparing the JSON forms checks that every field set above comes back from storage
        // unchanged.
        assertEquals(JSONUtil.toString(match), JSONUtil.toString(db.getMatchById(id)));

        match.setIs_finished(true);
        db.updateMatch(match);
        assertEquals(Boolean.TRUE, db.getMatchById(id).getIs_finished());
        // With one row stored, the next id finds nothing and gives null.
        assertNull(db.getMatchById(id + 1));
    }

    @Test
    public void listMatchesKeepsUnfinishedNewestFirstUpToTheLimit() {
        save("a", 1, false);
        save("b", 4, true);
        save("c", 3, false);
        save("d", 2, false);
        // Saved times are 1, 4, 3, 2 for a, b, c, d: the finished b is left out and the rest run
        // newest first, c (3), d (2), a (1), cut to the limit.
        assertEquals(Arrays.asList("c", "d"), names(db.listMatches(2)));
        assertEquals(Arrays.asList("c", "d", "a"), names(db.listMatches(10)));
        // Without a limit every row comes back, finished ones included.
        assertEquals(4, db.listMatches().size());
    }

    @Test
    public void deletesAndDrop() {
        DBMatch first = save("a", 1, false);
        save("b", 2, false);
        save("b", 3, false);
        save("c", 4, false);
        assertTrue(db.deleteMatchById(first.getId()));
        // Removes both rows named b.
        db.deleteMatchByPlayerName("b");
        assertEquals(Arrays.asList("c"), names(db.listMatches()));
        db.deleteMatches();
        assertTrue(db.listMatches().isEmpty());

        save("e", 5, false);
        // After a drop the store is empty yet still takes new rows.
        db.dropDatabase();
        assertTrue(db.listMatches().isEmpty());
        save("f", 6, false);
        assertEquals(Arrays.asList("f"), names(db.listMatches()));
    }
}
