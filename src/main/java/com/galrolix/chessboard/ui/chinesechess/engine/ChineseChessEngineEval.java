package com.galrolix.chessboard.ui.chinesechess.engine;

/**
 * pointtable[piece][side][square]: the worth of a piece on a square, material and position
 * together. A full side sums to about 500, well under the 1000 of a king capture.
 */
public class ChineseChessEngineEval {
    // side 0's view, row 0 being its own back rank; 0 where the piece never stands
    private static final int[][] POINTS = {
            { // pawn: 8 at home, about double once over the river
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     8,  0,  8,  0,  9,  0,  8,  0,  8,
                     9,  0, 10,  0, 12,  0, 10,  0,  9,
                    16, 18, 20, 22, 22, 22, 20, 18, 16,
                    18, 22, 24, 27, 28, 27, 24, 22, 18,
                    18, 23, 26, 30, 32, 30, 26, 23, 18,
                    16, 20, 24, 27, 28, 27, 24, 20, 16,
                    12, 13, 14, 15, 15, 15, 14, 13, 12},
            { // bishop (advisor)
                     0,  0,  0, 15,  0, 15,  0,  0,  0,
                     0,  0,  0,  0, 16,  0,  0,  0,  0,
                     0,  0,  0, 14,  0, 14,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0},
            { // elephant
                     0,  0, 15,  0,  0,  0, 15,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                    13,  0,  0,  0, 16,  0,  0,  0, 13,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0, 14,  0,  0,  0, 14,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0},
            { // knight: stronger toward the centre and the enemy palace
                    30, 31, 32, 31, 28, 31, 32, 31, 30,
                    31, 32, 33, 34, 30, 34, 33, 32, 31,
                    32, 33, 35, 35, 35, 35, 35, 33, 32,
                    32, 35, 36, 37, 36, 37, 36, 35, 32,
                    33, 36, 38, 38, 38, 38, 38, 36, 33,
                    33, 37, 38, 40, 39, 40, 38, 37, 33,
                    34, 38, 40, 41, 40, 41, 40, 38, 34,
                    34, 39, 40, 42, 41, 42, 40, 39, 34,
                    33, 38, 41, 40, 37, 40, 41, 38, 33,
                    32, 33, 34, 36, 33, 36, 34, 33, 32},
            { // cannon: likes the centre file and the enemy back ranks
                    38, 38, 39, 40, 40, 40, 39, 38, 38,
                    38, 39, 39, 39, 39, 39, 39, 39, 38,
                    38, 39, 40, 39, 41, 39, 40, 39, 38,
                    38, 38, 38, 38, 39, 38, 38, 38, 38,
                    37, 38, 39, 38, 40, 38, 39, 38, 37,
                    38, 38, 38, 38, 40, 38, 38, 38, 38,
                    38, 38, 39, 39, 40, 39, 39, 38, 38,
                    39, 39, 39, 38, 40, 38, 39, 39, 39,
                    40, 40, 39, 38, 39, 38, 39, 40, 40,
                    41, 41, 39, 37, 37, 37, 39, 41, 41},
            { // rook: stronger as it advances, most on the enemy's second rank
                    72, 74, 73, 76, 75, 76, 73, 74, 72,
                    74, 76, 75, 77, 75, 77, 75, 76, 74,
                    74, 76, 75, 77, 77, 77, 75, 76, 74,
                    75, 77, 76, 78, 78, 78, 76, 77, 75,
                    76, 78, 78, 79, 79, 79, 78, 78, 76,
                    76, 79, 79, 80, 80, 80, 79, 79, 76,
                    77, 80, 80, 81, 81, 81, 80, 80, 77,
                    77, 80, 80, 82, 82, 82, 80, 80, 77,
                    78, 82, 82, 84, 84, 84, 82, 82, 78,
                    77, 79, 79, 81, 81, 81, 79, 79, 77},
            { // king: its loss is scored by the search, here only a wish to stay home
                     0,  0,  0,  1,  2,  1,  0,  0,  0,
                     0,  0,  0, -1,  0, -1,  0,  0,  0,
                     0,  0,  0, -3, -3, -3,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0,
                     0,  0,  0,  0,  0,  0,  0,  0,  0}};

    public static final int[][][] pointtable = new int[7][2][ChineseChessEngineDefs.BOARD_SIZE];

    // side 1 sees the board turned round, so its square sq is side 0's square 89 - sq
    static {
        for (int piece = 0; piece < 7; piece++)
            for (int sq = 0; sq < ChineseChessEngineDefs.BOARD_SIZE; sq++) {
                pointtable[piece][0][sq] = POINTS[piece][sq];
                pointtable[piece][1][sq] = POINTS[piece][89 - sq];
            }
    }
}
