package com.galrolix.chessboard.model.chinesechess;

/**
 * The last move: the code of the moved piece, the code it captured (0 for none), and its from
 * and to squares as row (X) and column (Y).
 */
public class ChessModel {
    public int chessID;
    public int chessID2;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    public ChessModel(int chessID, int chessID2, int fromX, int fromY, int toX, int toY) {
        this.chessID = chessID;
        this.chessID2 = chessID2;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    public int getChessID() {
        return chessID;
    }

    public int getChessID2() {
        return chessID2;
    }

    public int getFromX() {
        return fromX;
    }

    public int getFromY() {
        return fromY;
    }

    public int getToX() {
        return toX;
    }

    public int getToY() {
        return toY;
    }
}
