/*
 * Holds the state of one Chinese chess board: a red-side flag, start and end coordinates, winner
 * and finished fields, selection values, UI flags, an engine reference, and a 10-row by 9-column
 * grid of piece codes in chesspoint, which the constructor sets to 0.
 */
package com.galrolix.chessboard.model.chinesechess;

import com.galrolix.chessboard.ui.chinesechess.engine.ChineseChessEngineSearch;

public class ChessBoardModel {
    public boolean isRedSide;
    public int startI;
    public int startJ;
    public int endI;
    public int endJ;
    public String winnerId;
    public boolean isFinished;

    public int selectqizi = 0;
    public int eatenChess = 0;
    public int selPosition[] = {-1, -1};
    public int[][] chesspoint = new int[10][9];
    public boolean canPlayBack = false;
    public boolean focus = false;
    public boolean buttonPlaybackEnable = false;
    public ChessModel chess;

    public ChineseChessEngineSearch chineseChessEngine;

    public ChessBoardModel() {
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 9; y++) {
                chesspoint[x][y] = 0;
            }
        }
    }
}
