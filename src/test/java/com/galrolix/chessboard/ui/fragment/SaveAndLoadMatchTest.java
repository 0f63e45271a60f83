/*
 * Robolectric tests of the save and load menu actions of ChineseChessBoardActivity, checked
 * against the rows in the ChineseChessBoardDatabaseManager singleton. Set-up signs out the current
 * user and starts the activity; tear-down destroys it and closes the database connections. saved()
 * inserts rows directly, load() drives the load dialog, and alert() reads the message of the
 * latest alert. Each tap and dialog action idles the main looper so queued work is done before the
 * asserts.
 */
package com.galrolix.chessboard.ui.fragment;

import static com.galrolix.chessboard.AppConstants.CHESS_TYPE.*;
import static com.galrolix.chessboard.ui.chinesechess.ChineseChessBoardModelFactory.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.galrolix.chessboard.AppConstants.CHESS_TYPE;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.dao.DBMatch;
import com.galrolix.chessboard.helper.SharedDataHelper;
import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;
import com.galrolix.chessboard.model.chinesechess.ChineseChessBoardDatabaseManager;
import com.galrolix.chessboard.ui.chinesechess.*;
import com.galrolix.chessboard.util.JSONUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SaveAndLoadMatchTest {
    /**
     * The same singleton serves the activity, so rows inserted here appear in its load list.
     */
    private final ChineseChessBoardDatabaseManager db = ChineseChessBoardDatabaseManager.getInstance();
    private ActivityController<ChineseChessBoardActivity> app;

    @Before
    public void setUp() {
        SharedDataHelper.Companion.instance().saveCurrentUser(null); // no one signed in
        app = Robolectric.buildActivity(ChineseChessBoardActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        app.destroy();
        db.closeDbConnections();
    }

    private static void idle() {
        // Idling runs the work queued on the main looper within one second of its clock, such as
        // dialogs posted by a click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void tap(int id) {
        app.get().findViewById(id).performClick();
        idle();
    }

    /** Load from the menu, pick a row of the list and press OK. */
    private void load(int position) {
        tap(R.id.loadGameButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the row stands for the user's choice in the dialog list, and OK then loads it.
        dialog.getListView().setItemChecked(position, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private ChineseChessBaseBoardView board() {
        return (ChineseChessBaseBoardView) ((ViewGroup) app.get().findViewById(R.id.boardContainer)).getChildAt(0);
    }

    /**
     * A null model leaves match_info null, a row the load tests expect to fail. The returned match
     * is used for its id.
     */
    private DBMatch saved(String name, long time, boolean finished, CHESS_TYPE type, ChessBoardModel model) {
        DBMatch match = new DBMatch();
        match.setPlayer_name1(name);
        match.setPlayer_name2("Red Player");
        match.setSaved_time(time);
        match.setIs_finished(finished);
        match.setChess_type(type.toString());
        match.setMatch_info(model == null ? null : JSONUtil.toString(model));
        return db.insertOrUpdateMatch(match);
    }

    @Test
    public void saveAddsTheMatchAndSavingALoadedMatchUpdatesItsRow() {
        // A fresh activity plays against the machine, so the saved row has the machine type.
        tap(R.id.saveGameButton);
        assertEquals(app.get().getString(R.string.saved_game_success), alert());
        List<DBMatch> rows = db.listMatches(10);
        assertEquals(1, rows.size());
        assertEquals(CHINESE_CHESS_VS_MACHINE_TYPE.name(), rows.get(0).getChess_type());
        assertArrayEquals(board().getCurrentChessBoardModel().chesspoint,
                JSONUtil.toObject(rows.get(0).getMatch_info(), ChessBoardModel.class).chesspoint);

        DBMatch friend = saved("friend", 1, false, CHINESE_CHESS_TYPE, createNewOneVsFriend(true));
        // The screen's own save is the newer row and the friend row has time 1, so the friend
        // match is at position 1.
        load(1);
        tap(R.id.saveGameButton);
        assertEquals(2, db.listMatches(10).size());
        // The row count stays 2 and the time grows past 1, so saving a loaded match updates its
        // row in place.
        assertTrue(db.getMatchById(friend.getId()).getSaved_time() > 1);
        assertEquals(CHINESE_CHESS_TYPE.name(), db.getMatchById(friend.getId()).getChess_type());
    }

    @Test
    public void savingIsRefusedWhileTheMachineThinks() throws Exception {
        // The machine match is loaded with black to move, so the machine starts thinking at once.
        DBMatch blackToMove = saved("machine", 1, false, CHINESE_CHESS_VS_MACHINE_TYPE, createNewOneVsMachine(false));
        load(0);
        tap(R.id.saveGameButton);
        assertEquals(app.get().getString(R.string.saved_game_fail_due_to_machine_thinking), alert());
        assertEquals(1, db.listMatches(10).size());
        assertEquals(Long.valueOf(1), db.getMatchById(blackToMove.getId()).getSaved_time());
        // Let the ThinkingThread finish its search before the activity goes.
        View thinking = app.get().findViewById(R.id.statusInfoContainerView);
        // Polls up to 300 times at 50 ms while the status view shows the machine is busy.
        for (int i = 0; i < 300 && thinking.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void loadListsTheTenNewestUnfinishedMatchesAndRestoresTheChosenOne() {
        ChessBoardModel friend = createNewOneVsFriend(false);
        friend.chesspoint[0][0] = 0;
        // Twelve unfinished rows get times 100 to 111: m11 is the newest and a machine match, and
        // m9 holds the changed friend board with black to move.
        for (int i = 0; i < 12; i++) {
            saved("m" + i, 100 + i, false, i == 11 ? CHINESE_CHESS_VS_MACHINE_TYPE : CHINESE_CHESS_TYPE,
                    i == 11 ? createNewOneVsMachine(true) : i == 9 ? friend : createNewOneVsFriend(true));
        }
        // The finished row has the newest time yet must not be listed.
        saved("finished", 200, true, CHINESE_CHESS_TYPE, createNewOneVsFriend(true));

        tap(R.id.loadGameButton);
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        assertEquals(10, items.getCount());
        // Newest first: the ten rows run from m11 down to m2, each label starting with the player
        // name and " - ".
        for (int i = 0; i < 10; i++) assertTrue(items.getItem(i).toString().startsWith("m" + (11 - i) + " - "));

        // Position 2 is m9, the changed friend board.
        load(2);
        assertTrue(board() instanceof ChineseChessFreeBoardView);
        assertArrayEquals(friend.chesspoint, board().getCurrentChessBoardModel().chesspoint);
        assertFalse(board().getCurrentChessBoardModel().isRedSide);
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.turnBlackInfoView).getVisibility());

        // Position 0 is m11, a machine match with red to move.
        load(0);
        assertTrue(board() instanceof ChineseChessHumanVsDeviceBoardView);
        assertTrue(board().getCurrentChessBoardModel().isRedSide);
    }

    @Test
    public void loadAlertsWhenNothingIsSavedOrTheChosenMatchHoldsNoBoard() {
        tap(R.id.loadGameButton);
        assertEquals(app.get().getString(R.string.nothing_to_load), alert());

        saved("empty", 1, false, CHINESE_CHESS_TYPE, null);
        load(0);
        assertEquals(app.get().getString(R.string.could_not_load_the_selected_match), alert());
        // After the failed load the opening machine board is still shown.
        assertTrue(board() instanceof ChineseChessHumanVsDeviceBoardView);
    }
}
