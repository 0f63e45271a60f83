/*
 * Shared constants and plain record classes for a Chinese chess engine. They cover board size,
 * search and stack limits, side and piece codes, and game states, plus mutable move,
 * generated-move and history records. Each record class has factory methods, and its array factory
 * fills every slot with a fresh object.
 */
package com.galrolix.chessboard.ui.chinesechess.engine;

public class ChineseChessEngineDefs {
    public static final int HIST_STACK = 1000;
    public static final int MOVE_STACK = 4096;
    public static final int MAX_PLY = 4;
    /**
     * 90 equals SIZE_X times SIZE_Y (9 x 10), so a square fits in one index from 0 to 89.
     */
    public static final int BOARD_SIZE = 90;
    public static final int INFINITY = 20000;
    /**
     * -1 lies outside the board index range 0 to 89.
     */
    public static final int NOMOVE = -1;
    /*
     * Side and Piece Types
     */
    public static final int DARK = 0;
    public static final int LIGHT = 1;

    public static final int PAWN = 0;
    public static final int BISHOP = 1;
    public static final int ELEPHAN = 2;
    public static final int KNIGHT = 3;
    public static final int CANNON = 4;
    public static final int ROOK = 5;
    public static final int KING = 6;

    /**
     * Piece codes run 0 to 6, so 7 cannot be mistaken for any piece.
     */
    public static final int EMPTY = 7;
    public static final int SIZE_X = 9;
    public static final int SIZE_Y = 10;


    /*
     * Valid game states
     */
    public static final int HUMANTHINKING = 0;
    public static final int COMPUTERTHINKING = 1;
    public static final int GAMEOVER = 2;

    // move record
    public static class MOVE {
        public int from;
        public int dest;

        public static MOVE createNewOne() {
            return new MOVE();
        }

        /**
         * new MOVE[size] alone would hold nulls, so each slot gets its own MOVE and callers can
         * write from and dest at once; a negative size throws NegativeArraySizeException.
         */
        public static MOVE[] createArray(int size) {
            MOVE[] result = new MOVE[size];

            for (int i = 0; i < size; i++) {
                result[i] = new MOVE();
            }

            return result;
        }
    }

    // generate move record
    public static class GEN_REC {
        public int prior;
        public MOVE m;

        /**
         * Allocating m here means a record made by this constructor never holds a null move.
         */
        public GEN_REC() {
            this.m = new MOVE();
        }

        public static GEN_REC createNewOne() {
            return new GEN_REC();
        }

        public static GEN_REC[] createArray(int size) {
            GEN_REC[] result = new GEN_REC[size];

            for (int i = 0; i < size; i++) {
                result[i] = new GEN_REC();
            }

            return result;
        }
    }

    // history record
    public static class HIST_REC {
        public MOVE m;
        public int capture;

        public HIST_REC() {
            this.m = new MOVE();
        }

        public static HIST_REC createNewOne() {
            return new HIST_REC();
        }

        /**
         * Like the other array factories, each slot is a distinct object, so writing one entry
         * never changes another.
         */
        public static HIST_REC[] createArray(int size) {
            HIST_REC[] result = new HIST_REC[size];

            for (int i = 0; i < size; i++) {
                result[i] = new HIST_REC();
            }

            return result;
        }
    }
}
