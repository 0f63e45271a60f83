/*
 * Board for two people on one device. Every move, playback or reset refreshes the turn message on
 * the handler's thread, and the draw button toggles a free-moving mode in which a tap outside the
 * board removes the focused piece. Removing a general ends the game and sends the winner message.
 * Each removal is stored in chessBoardModel.chess as a move whose start and end are the same
 * square, with the removed piece as the eaten one, and playback is enabled.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galrolix.chessboard.R;
import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;
import com.galrolix.chessboard.model.chinesechess.ChessModel;

public class ChineseChessFreeBoardView extends ChineseChessActionBoard {
    public ChineseChessFreeBoardView(Context context, Handler handler, int width, int height, boolean isRedSide, ChessBoardModel model, ChineseChessBoardMvpView boardMvpView) {
        super(context, handler, width, height, isRedSide, model, boardMvpView);

        // Unlike the machine board, both playback and removal are offered here.
        boardMvpView.enablePlayback(true);
        boardMvpView.enableRemove(true);
        showTurnInfo();

    }

    @Override
    public String getMatchTitle() {
        return getContext().getString(R.string.match_name_human_vs_human);
    }


    @Override
    protected void onMovedPiece(int i, int j, int k, int l, boolean isBoardSender) {
        showTurnInfo();
    }

    @Override
    public void playBack() {
        super.playBack();
        showTurnInfo();
    }

    @Override
    public void resetBoard(ChessBoardModel model) {
        super.resetBoard(model);
        showTurnInfo();
    }

    private void showTurnInfo() {
        // Posted through myHandler so the MVP view is called on the handler's thread; the thinking
        // status is always cleared since no engine plays here.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                boardMvpView.showTurnMessage(chessBoardModel.isRedSide);
                boardMvpView.showStatusComputerIsThinking(false);

            }
        });
    }

    @Override
    protected void onDrawButtonClicked() {
        super.onDrawButtonClicked();
        // Each press flips the mode, so a second press turns free moving off again.
        isInFreeMovingMode = !isInFreeMovingMode;
    }

    @Override
    protected void onOutsideOfBoardClicked() {
        if (isInFreeMovingMode) {
            removeFocusChess();
        }
    }

    private void removeFocusChess() {
        if(chessBoardModel.focus){//有已经选择在上面
            // Codes follow ChineseChessGroupHelper: 1 is the black general and 8 the red one, so
            // removing either decides the game.
            chessBoardModel.eatenChess = chessBoardModel.chesspoint[chessBoardModel.startI][chessBoardModel.startJ];
            chessBoardModel.chesspoint[chessBoardModel.startI][chessBoardModel.startJ]=0;//移除该棋子
            if(chessBoardModel.eatenChess== 1) {//黑帅被吃掉
                Log.i("iswin", "isRedSide: " + chessBoardModel.isRedSide);
                chessBoardModel.isFinished = true;   //没有处在正常游戏状态
                chessBoardModel.winnerId="player_id_2_red";
                endTime = System.currentTimeMillis();
                myHandler.sendEmptyMessage(ChessBoardMessageConstants.RED_WON);
            }
            else if(chessBoardModel.eatenChess== 8){//红帅被吃掉
                Log.i("iswin","isRedSide: "+chessBoardModel.isRedSide);
                chessBoardModel.isFinished = true;   //没有处在正常游戏状态
                chessBoardModel.winnerId="player_id_1_black";
                endTime = System.currentTimeMillis();
                myHandler.sendEmptyMessage(ChessBoardMessageConstants.BLACK_WON);
            }
            chessBoardModel.buttonPlaybackEnable=true;
            chessBoardModel.canPlayBack=true;
            chessBoardModel.endI=chessBoardModel.startI;
            chessBoardModel.endJ=chessBoardModel.startJ;
            // The square was just set to 0, so the record holds an empty piece moving onto its own
            // square with eatenChess as the capture.
            chessBoardModel.chess=new ChessModel(chessBoardModel.chesspoint[chessBoardModel.endI][chessBoardModel.endJ],chessBoardModel.eatenChess,chessBoardModel.startI,chessBoardModel.startJ,chessBoardModel.endI,chessBoardModel.endJ);
            // Clearing the selection means a further outside tap does nothing until another piece
            // is focused.
            chessBoardModel.startI=-1;
            chessBoardModel.startJ=-1;
            chessBoardModel.endI=-1;
            chessBoardModel.endJ=-1;
            chessBoardModel.focus=false;
            chessBoardModel.selPosition[0] =-1;
            chessBoardModel.selPosition[1] =-1;
        }
    }
}
