package com.galrolix.chessboard.ui.chinesechess.engine;

/**
 * Move tables. A square is row * 9 + col (0..89); side 0 stands on rows 0..3 and side 1 on rows
 * 6..9. The mailbox board adds a border of two rows and two columns on each side (14 rows of 13),
 * so a knight or elephant jump from any square still lands inside it.
 */
public class ChineseChessEngineGen {
    // square 0..89 -> mailbox index
    public static final int[] mailbox90 = new int[ChineseChessEngineDefs.BOARD_SIZE];
    // mailbox index -> square 0..89, or -1 on the border
    public static final short[] mailbox182 = new short[182];

    static {
        java.util.Arrays.fill(mailbox182, (short) -1);
        for (int sq = 0; sq < ChineseChessEngineDefs.BOARD_SIZE; sq++) {
            mailbox90[sq] = (sq / 9 + 2) * 13 + sq % 9 + 2;
            mailbox182[mailbox90[sq]] = (short) sq;
        }
    }

    /**
     * Mailbox steps of each piece type, ended by 0. Side 1 pawns step the other way. For the
     * rook, direction 2 (-13) looks toward row 0 and direction 3 (+13) toward row 9.
     */
    public static final int[][] offset = {
            {-1, 1, 13, 0, 0, 0, 0, 0},              // pawn of side 0: sideways, forward
            {-14, -12, 12, 14, 0, 0, 0, 0},          // bishop (advisor)
            {-28, -24, 24, 28, 0, 0, 0, 0},          // elephant
            {-27, -25, -15, -11, 11, 15, 25, 27},    // knight
            {-1, 1, -13, 13, 0, 0, 0, 0},            // cannon
            {-1, 1, -13, 13, 0, 0, 0, 0},            // rook
            {-1, 1, -13, 13, 0, 0, 0, 0}};           // king

    // the knight's leg, from the knight's square, for each knight direction
    public static final int[] knightcheck = {-9, -9, -1, 1, -1, 1, 9, 9};
    // the leg of a knight standing at target + offset[3][j], seen from the target
    public static final int[] knightcheck2 = {-10, -8, -10, -8, 8, 10, 8, 10};
    // the elephant's eye, from the elephant's square
    public static final int[] elephancheck = {-10, -8, 8, 10};

    // the nine palace squares of each side
    public static final short[][] kingpalace = {
            {3, 4, 5, 12, 13, 14, 21, 22, 23},
            {66, 67, 68, 75, 76, 77, 84, 85, 86}};

    // one bit per piece type, matching the bits of legalposition
    public static final int[] maskpiece = {1, 2, 4, 8, 16, 32, 64};

    /**
     * Pieces that may stand on each square, seen from side 0 (side 1 reads square 89 - sq).
     * Knight, cannon and rook (56) go anywhere; pawn (1) from its river bank on; bishop (2),
     * elephant (4) and king (64) on their own points.
     */
    public static final int[] legalposition = {
            56, 56, 60, 122, 120, 122, 60, 56, 56,
            56, 56, 56, 120, 122, 120, 56, 56, 56,
            60, 56, 56, 122, 124, 122, 56, 56, 60,
            57, 56, 57, 56, 57, 56, 57, 56, 57,
            57, 56, 61, 56, 57, 56, 61, 56, 57,
            57, 57, 57, 57, 57, 57, 57, 57, 57,
            57, 57, 57, 57, 57, 57, 57, 57, 57,
            57, 57, 57, 57, 57, 57, 57, 57, 57,
            57, 57, 57, 57, 57, 57, 57, 57, 57,
            57, 57, 57, 57, 57, 57, 57, 57, 57};
}
