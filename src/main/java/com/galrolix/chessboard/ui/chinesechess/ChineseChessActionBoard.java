/*
 * Extends the base board view with the screen's MVP view, passing every other constructor argument
 * straight to the base class so subclasses can call back into the screen.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.content.Context;
import android.os.Handler;

import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;

public class ChineseChessActionBoard extends ChineseChessBaseBoardView {

    protected ChineseChessBoardMvpView boardMvpView;

    public ChineseChessActionBoard(Context context, Handler handler, int width, int height, boolean isVsMachine, ChessBoardModel chessboardModel, ChineseChessBoardMvpView boardMvpView) {
        super(context, handler, width, height, isVsMachine, chessboardModel);
        this.boardMvpView = boardMvpView;
    }
}
