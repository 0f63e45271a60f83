package com.galrolix.chessboard.helper;

public class AppManager {
    // Counter of active states; the app counts as active while it is above zero
    private static int activeCount = 0;

    public static boolean isAppActive() {
        return activeCount > 0;
    }

    /**
     * Each true call must be matched by exactly one false call, or the count drifts.
     */
    public static void setAppActive(boolean isAppActive) {
        if(isAppActive) {
            AppManager.activeCount++;
        }
        else {
            AppManager.activeCount--;
        }
    }
}
