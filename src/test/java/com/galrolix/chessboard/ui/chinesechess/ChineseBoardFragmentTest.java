/*
 * Drives the Chinese chess board activity by sending touch-downs at the screen points of board
 * squares, then runs each move's animation out by advancing the main looper and calling the
 * board's onDraw. The tests cover a machine reply that must be legal and a king capture that ends
 * the game. They also cover the new-match dialogs resetting the board, turns alternating in a
 * friend match, undoing a move, and the mode that moves pieces freely or off the board.
 */
package com.galrolix.chessboard.ui.chinesechess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.chessboard.R;
import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;
import com.galrolix.chessboard.ui.chinesechess.engine.ChineseChessEngineDefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Instrumenting the board view puts its System.currentTimeMillis (move animation) on the host's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galrolix.chessboard.ui.chinesechess.ChineseChessBaseBoardView")
public class ChineseBoardFragmentTest {
    /**
     * The opening grid of a fresh friend match; both kinds of new match are expected to reset to
     * it.
     */
    private static final int[][] START = ChineseChessBoardModelFactory.createNewOneVsFriend(true).chesspoint;
    private ActivityController<ChineseChessBoardActivity> controller;
    private ChineseChessBoardActivity activity;
    private ViewGroup container;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(ChineseChessBoardActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        container = activity.findViewById(R.id.boardContainer);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy(); // leaves EventBus, stops the engine thread
    }

    private ChineseChessBaseBoardView board() {
        // A new match may put a different board view in the container, so it is looked up anew on
        // each call.
        return (ChineseChessBaseBoardView) container.getChildAt(0);
    }

    private ChessBoardModel model() {
        return board().getCurrentChessBoardModel();
    }

    private void tapAt(float x, float y) {
        board().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void tap(int row, int col) {
        // The board image is 566 by 623 units, scaled to fit the container, with points 57 units
        // apart starting at 55, and the board starts 100/854 of the container height down. At a
        // scale of 1, column 4 is at x = 55 + 228 = 283, the middle of 566.
        float size = Math.min(container.getWidth() / 566f, container.getHeight() / 623f);
        tapAt((55 + 57 * col) * size, container.getHeight() * 100 / 854 + (55 + 57 * row) * size);
    }

    /** Runs a started move's 1 s animation out, drawing as the host's loop would. */
    private void draw() {
        // 1100 ms passes the 1 s animation, and the later idle runs whatever the finishing draw
        // posts.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        board().onDraw(new Canvas(Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    private void move(int fromRow, int fromCol, int toRow, int toCol) {
        tap(fromRow, fromCol);
        tap(toRow, toCol);
        draw();
    }

    private AlertDialog menu(int buttonId) {
        // The click posts the confirm dialog, so the looper is idled before the latest dialog is
        // read.
        activity.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void yes(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void machineAnswersLegallyAndAKingCaptureEndsTheGame() throws Exception {
        ChessBoardModel model = model();
        move(7, 1, 7, 4);
        // The moved piece now stands on its target and the turn has passed to the machine.
        assertEquals(11, model.chesspoint[7][4]);
        assertFalse(model.isRedSide);

        int[][] before = new int[10][];
        // Rows are cloned because the model changes its arrays in place.
        for (int i = 0; i < 10; i++) before[i] = model.chesspoint[i].clone();
        for (int n = 0; ; n++) { // letComputerThink is synchronized on the board and sets state 0
            synchronized (board()) {
                if (model.chineseChessEngine.m_gameState != ChineseChessEngineDefs.COMPUTERTHINKING) break;
            }
            // Gives up after 1000 polls of 20 ms, about 20 s.
            assertTrue("no answer", n < 1000);
            Thread.sleep(20);
        }
        draw();
        assertTrue(model.isRedSide);
        int from = -1, to = -1;
        // Of the two squares that changed, the one left empty is where the machine moved from and
        // the other is where it moved to.
        for (int s = 0; s < 90; s++) {
            if (before[s / 9][s % 9] != model.chesspoint[s / 9][s % 9]) {
                if (model.chesspoint[s / 9][s % 9] == 0) from = s; else to = s;
            }
        }
        int piece = before[from / 9][from % 9];
        assertTrue(piece >= 1 && piece <= 7 && model.chesspoint[to / 9][to % 9] == piece);
        // Legality is judged on the position before the reply.
        assertTrue(new ChineseChessRuleHelper().canMove(before, from / 9, from % 9, to / 9, to % 9));

        move(9, 2, 8, 2); // an elephant cannot step straight ahead
        assertEquals(13, model.chesspoint[9][2]);
        // A refused move leaves both the piece and the turn unchanged.
        assertTrue(model.isRedSide);

        model.chesspoint[1][4] = 9; // a red rook beside the black king
        move(1, 4, 0, 4);
        // Taking the king ends the game, and the dialog title names the human as winner.
        assertTrue(model.isFinished);
        assertEquals(activity.getString(R.string.human_won),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void newMatchVsMachineAsksThenResetsTheBoard() {
        model().chesspoint[9][0] = 0;
        AlertDialog dialog = menu(R.id.newGameVsMachineButton);
        assertEquals(activity.getString(R.string.confirm_message_new_match_vs_machine), message());
        // Until the dialog is confirmed, the cleared square stays empty.
        assertEquals(0, model().chesspoint[9][0]);
        yes(dialog);
        assertArrayEquals(START, model().chesspoint);
    }

    @Test
    public void friendMatchAlternatesSidesByTouch() {
        AlertDialog dialog = menu(R.id.newGameVsFriendButton);
        assertEquals(activity.getString(R.string.confirm_message_new_match_vs_friend), message());
        yes(dialog);
        assertTrue(board() instanceof ChineseChessFreeBoardView);
        ChessBoardModel model = model();
        assertArrayEquals(START, model.chesspoint);

        move(7, 1, 7, 4);
        assertEquals(11, model.chesspoint[7][4]);
        tap(9, 0);
        assertFalse(model.focus); // red is not picked on black's turn
        move(3, 0, 4, 0);
        assertEquals(7, model.chesspoint[4][0]);
        assertTrue(model.isRedSide);
    }

    @Test
    public void playBackUndoesTheLastFriendMoveElseWarns() {
        yes(menu(R.id.newGameVsFriendButton));
        assertTrue(activity.findViewById(R.id.playbackButton).isEnabled()); // off against the machine
        // The same row arrays are read after the undo, so the undo writes into them in place.
        int[][] points = model().chesspoint;
        move(9, 0, 8, 0);
        assertEquals(9, points[8][0]);
        activity.findViewById(R.id.playbackButton).performClick();
        // Undo puts the piece back and gives the turn back to red.
        assertEquals(9, points[9][0]);
        assertEquals(0, points[8][0]);
        assertTrue(model().isRedSide);

        activity.findViewById(R.id.playbackButton).performClick();
        ShadowLooper.idleMainLooper();
        // With no move left to undo, a message dialog is shown instead.
        assertEquals(activity.getString(R.string.you_can_not_play_back_currently), message());
    }

    @Test
    public void removeModeMovesToAnyStandingPointAndRemovesOffTheBoard() {
        yes(menu(R.id.newGameVsFriendButton));
        TextView button = activity.findViewById(R.id.removePieceButton);
        button.performClick();
        assertEquals(activity.getString(R.string.removing_piece), button.getText().toString());
        int[][] points = model().chesspoint;

        move(9, 0, 4, 4);
        // In this mode the piece reaches a square that no straight rook line from 9,0 leads to.
        assertEquals(9, points[4][4]);
        move(9, 2, 8, 2); // not an elephant point
        assertEquals(0, points[8][2]);
        tap(5, 6);
        draw();
        // The elephant is still selected, so the next tap puts it on 5,6, a point it may stand on.
        assertEquals(13, points[5][6]);

        tap(0, 0);
        tapAt(1, 0); // above the board
        // A tap above the board removes the piece picked at 0,0.
        assertEquals(0, points[0][0]);

        button.performClick();
        assertEquals(activity.getString(R.string.remove_piece), button.getText().toString());
        assertFalse(board().isInFreeMovingMode);
    }
}
