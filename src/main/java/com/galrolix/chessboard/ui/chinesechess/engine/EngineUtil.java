package com.galrolix.chessboard.ui.chinesechess.engine;

public class EngineUtil {
    // set the first rows x cols cells of the table to 0
    public static void initValue(short[][] table, int rows, int cols) {
        for (int i = 0; i < rows; i++)
            java.util.Arrays.fill(table[i], 0, cols, (short) 0);
    }
}
