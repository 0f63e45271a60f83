/*
 * Unit tests of ChineseChessRuleHelper.canMove and canMoveToStand, one test per piece kind, on a
 * shared 10 by 9 board. Pieces a test places on the board stay for the rest of that test, while
 * go() puts the moving piece on its start square only for one call. JUnit makes a new instance for
 * each test, so each test begins with an empty board.
 */
package com.galrolix.chessboard.ui.chinesechess;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Board codes: 1 king, 2 rook, 3 horse, 4 cannon, 5 advisor, 6 elephant, 7 pawn for black
 * (rows 0..4); 8..14 the same for red (rows 5..9). The board is [row][column].
 */
public class ChineseChessRuleHelperTest {
    private final ChineseChessRuleHelper rule = new ChineseChessRuleHelper();
    private final int[][] board = new int[10][9];

    // whether the piece code, put on (x, y) for this call, may move to (toX, toY)
    private boolean go(int code, int x, int y, int toX, int toY) {
        // The old value is put back afterwards, so the moving piece never lingers as a blocker for
        // later asserts.
        int old = board[x][y];
        board[x][y] = code;
        boolean result = rule.canMove(board, x, y, toX, toY);
        board[x][y] = old;
        return result;
    }

    @Test
    public void rookMovesInStraightLinesUntilBlockedAndNeverOntoItsOwnSide() {
        // The red pawn at [4][2] is an enemy of the black rook, and the black pawn at [4][6] is on
        // its side.
        board[4][2] = 14;
        board[4][6] = 7;
        assertTrue(go(2, 4, 4, 0, 4));
        assertTrue(go(2, 4, 4, 9, 4));
        assertFalse(go(2, 4, 4, 5, 5));
        assertTrue(go(2, 4, 4, 4, 2));
        assertFalse(go(2, 4, 4, 4, 0));
        assertFalse(go(2, 4, 4, 4, 6));
        assertFalse(go(2, 4, 4, 4, 4));
        assertTrue(go(9, 4, 4, 4, 6));
    }

    @Test
    public void cannonMovesOnAClearLineAndCapturesOverExactlyOneScreen() {
        // The black pawn at [7][3] is the screen for the red cannon at (7,1).
        board[7][3] = 7;
        assertTrue(go(11, 7, 1, 7, 2));
        assertFalse(go(11, 7, 1, 7, 4));
        assertFalse(go(11, 7, 1, 7, 3));
        board[7][6] = 2;
        assertTrue(go(11, 7, 1, 7, 6));
        // With an advisor at [7][5], the pawn is the one screen before it, and the rook behind it
        // now sits past two screens.
        board[7][5] = 5;
        assertTrue(go(11, 7, 1, 7, 5));
        assertFalse(go(11, 7, 1, 7, 6));
        assertFalse(go(11, 7, 1, 8, 2));
    }

    @Test
    public void horseJumpsInAnLUnlessItsLegIsBlocked() {
        assertTrue(go(3, 0, 1, 2, 2));
        assertFalse(go(3, 0, 1, 1, 2));
        assertFalse(go(3, 0, 1, 2, 3));
        // A red pawn on the leg square (1,1) blocks both jumps that pass it, to (2,2) and to
        // (2,0).
        board[1][1] = 14;
        assertFalse(go(3, 0, 1, 2, 2));
        assertFalse(go(3, 0, 1, 2, 0));
        assertTrue(go(3, 0, 1, 1, 3));
        board[0][2] = 6;
        assertFalse(go(3, 0, 1, 1, 3));
    }

    @Test
    public void elephantMovesTwoDiagonallyWithAFreeEyeAndStaysOnItsSide() {
        assertTrue(go(6, 0, 2, 2, 4));
        assertFalse(go(6, 0, 2, 1, 3));
        // From (4,2) to (6,4) crosses from black rows into red rows.
        assertFalse(go(6, 4, 2, 6, 4));
        assertTrue(go(13, 5, 2, 7, 4));
        assertFalse(go(13, 5, 2, 3, 0));
        // An advisor on the eye (1,3) blocks that diagonal, but the eye (1,1) of the other
        // diagonal stays free.
        board[1][3] = 5;
        assertFalse(go(6, 0, 2, 2, 4));
        assertTrue(go(6, 0, 2, 2, 0));
    }

    @Test
    public void kingAndAdvisorStayInThePalace() {
        assertTrue(go(1, 0, 4, 1, 4));
        assertFalse(go(1, 0, 4, 1, 3));
        // Two steps at once are refused even inside the palace.
        assertFalse(go(1, 0, 4, 2, 4));
        assertFalse(go(1, 2, 4, 3, 4));
        assertFalse(go(1, 1, 3, 1, 2));
        assertTrue(go(8, 9, 4, 8, 4));
        assertFalse(go(8, 7, 4, 6, 4));
        assertTrue(go(5, 0, 3, 1, 4));
        assertFalse(go(5, 0, 3, 0, 4));
        assertFalse(go(5, 2, 5, 3, 6));
        assertTrue(go(12, 9, 3, 8, 4));
        assertFalse(go(12, 7, 5, 6, 6));
    }

    @Test
    public void pawnGoesForwardAndSidewaysOnlyAfterTheRiver() {
        assertTrue(go(7, 3, 0, 4, 0));
        assertFalse(go(7, 3, 0, 3, 1));
        assertFalse(go(7, 3, 0, 2, 0));
        assertFalse(go(7, 3, 0, 5, 0));
        // At row 5 the black pawn has crossed the river, so it may step sideways but still not
        // back to row 4.
        assertTrue(go(7, 5, 4, 5, 5));
        assertTrue(go(7, 5, 4, 6, 4));
        assertFalse(go(7, 5, 4, 4, 4));
        assertTrue(go(14, 6, 0, 5, 0));
        assertFalse(go(14, 6, 0, 6, 1));
        assertFalse(go(14, 6, 0, 7, 0));
        assertTrue(go(14, 4, 4, 4, 3));
        assertFalse(go(14, 4, 4, 5, 4));
    }

    @Test
    public void removeModeKeepsEachPieceOnSquaresItMayStandOn() {
        board[0][3] = 5;
        assertTrue(rule.canMoveToStand(board, 0, 3, 2, 5));
        // The advisor may stand on (2,5), but (1,3) is refused.
        assertFalse(rule.canMoveToStand(board, 0, 3, 1, 3));
        board[9][2] = 13;
        assertTrue(rule.canMoveToStand(board, 9, 2, 5, 6));
        assertFalse(rule.canMoveToStand(board, 9, 2, 4, 2));
        board[3][0] = 7;
        // A pawn at (3,0) may be placed on (6,1) but not on (3,1) or (2,0).
        assertFalse(rule.canMoveToStand(board, 3, 0, 3, 1));
        assertTrue(rule.canMoveToStand(board, 3, 0, 6, 1));
        assertFalse(rule.canMoveToStand(board, 3, 0, 2, 0));
    }
}
