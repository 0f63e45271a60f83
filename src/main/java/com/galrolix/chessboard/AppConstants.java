package com.galrolix.chessboard;

public class AppConstants {
    public static final String EMPTY_STRING = "";
    public static final int PAGE_SIZE = 20;

    /**
     * Saved matches store toString() and are matched against name() on loading.
     */
    public enum CHESS_TYPE {
        CHINESE_CHESS_TYPE,
        CHINESE_CHESS_VS_MACHINE_TYPE
    }
}
