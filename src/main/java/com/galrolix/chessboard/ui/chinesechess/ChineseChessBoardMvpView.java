/*
 * Callbacks a board view uses to update its screen's turn, thinking status and buttons.
 */
package com.galrolix.chessboard.ui.chinesechess;

public interface ChineseChessBoardMvpView {
    void showTurnMessage(boolean redSideTurn);
    void showStatusComputerIsThinking(boolean computerTurn);
    void enablePlayback(boolean enable);
    void enableRemove(boolean enable);
}
