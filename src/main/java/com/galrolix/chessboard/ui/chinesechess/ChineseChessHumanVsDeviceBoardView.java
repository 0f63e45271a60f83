/*
 * Board where a person plays against the engine kept in the model. The human's moves are fed into
 * the engine from the view, and a background ThinkingThread runs the engine's search whenever its
 * m_gameState is COMPUTERTHINKING, then plays the reply on the board. Turns pass between the two
 * threads through m_gameState plus wait/notify on the thread object: a human move sets
 * COMPUTERTHINKING and notifies, and the computer's move sets HUMANTHINKING or GAMEOVER. Reset
 * stops the current worker and starts a new one, and detaching from the window stops it. Calls on
 * the MVP view are posted through myHandler, so they run on the handler's thread rather than the
 * worker.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galrolix.chessboard.R;
import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;
import com.galrolix.chessboard.ui.chinesechess.engine.ChineseChessEngineDefs;
import com.galrolix.chessboard.ui.chinesechess.engine.ChineseChessEngineSearch;

/**
 * Human-vs-computer board. A background ThinkingThread runs the engine whenever m_gameState is
 * COMPUTERTHINKING.
 */
public class ChineseChessHumanVsDeviceBoardView extends ChineseChessActionBoard {

    private static final String TAG = "ChineseChessHumanVsDeviceBoardView";
    /**
     * Current worker; replaced on each reset and set to null when stopped.
     */
    ThinkingThread thinkingThread;

    /**
     * Engine index (row*9+column) of the piece being selected, or -1 for none.
     */
    private int m_pieceSelecting = -1;

    public ChineseChessHumanVsDeviceBoardView(Context context, Handler handler, int width, int height, boolean isRedSide,
                                              ChessBoardModel model, ChineseChessBoardMvpView boardMvpView) {
        super(context, handler, width, height, isRedSide, model, boardMvpView);

        // A model from createNewOneVsMachine already carries an engine; any other model gets one
        // here with the same setup, the engine moving first when the human is not red.
        if (chessBoardModel.chineseChessEngine == null) {
            chessBoardModel.chineseChessEngine = new ChineseChessEngineSearch();
            chessBoardModel.chineseChessEngine.InitData();
            if (!isRedSide) {
                chessBoardModel.chineseChessEngine.ChangeSide();
                chessBoardModel.chineseChessEngine.m_gameState = ChineseChessEngineDefs.COMPUTERTHINKING;
            }
        }
        // Playback and removal are both turned off against the computer.
        boardMvpView.enablePlayback(false);
        boardMvpView.enableRemove(false);
        showTurnInfo();
        // The worker starts at once, so when the engine moves first it begins searching without
        // waiting for a notify.
        startThinkingThread();
    }

    private void startThinkingThread() {
        thinkingThread = new ThinkingThread();
        thinkingThread.start();
    }

    @Override
    public String getMatchTitle() {
        return getContext().getString(R.string.match_name_machine_vs_human);

    }

    @Override
    public void resetBoard(ChessBoardModel model) {
        super.resetBoard(model);
        showTurnInfo();
        // The old worker only has its flag set; it leaves at its next loop check while the new one
        // takes over the same engine.
        stopThinkingThread();
        startThinkingThread();

    }

    private void hideThinkingMessage() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                boardMvpView.showStatusComputerIsThinking(false);
            }
        });
    }

    private void showThinkingMessage() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                boardMvpView.showStatusComputerIsThinking(true);
            }
        });
    }


    private void showTurnInfo() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                boardMvpView.showTurnMessage(chessBoardModel.isRedSide);
                // The thinking status is shown whenever isRedSide is false, so that side's turn is
                // shown as the computer's.
                boardMvpView.showStatusComputerIsThinking(!chessBoardModel.isRedSide);
            }
        });
    }

    private void notifyForComputerToStartThinking() {
        // notify needs the monitor of the same object the worker waits on.
        synchronized (thinkingThread) {
            thinkingThread.notify();
        }
    }

    @Override
    protected void onMovedPiece(int startI, int startJ, int endI, int endJ, boolean updateEngine) {
        if (updateEngine) {
            // Board row and column become the engine's single index: row 2, column 4 gives 2*9+4 =
            // 22.
            updatePieceForEngine(startI * 9 + startJ, endI * 9 + endJ);
        }
        showTurnInfo();
    }

    private void updatePieceForEngine(int from, int to) {
        if (chessBoardModel.chineseChessEngine.m_gameState != ChineseChessEngineDefs.HUMANTHINKING) {
            // not the human's turn, don't respond
            return;
        }
        this.m_pieceSelecting = from;
        int pieceSelected = chessBoardModel.chineseChessEngine.m_piece_interface[to];
        int sideSelected = chessBoardModel.chineseChessEngine.m_color_interface[to];
        // A destination holding a piece of the side to move is a reselection, not a move: the
        // selection shifts from 'from' to 'to' and the engine is not touched.
        if (sideSelected == chessBoardModel.chineseChessEngine.m_side_interface) {
            if (from != -1) {
                this.m_pieceSelecting = -1;
                RequireDrawCell(from);
            }
            this.m_pieceSelecting = to;
            RequireDrawCell(to);
        } else
            if (from != -1) {
                // UpdateNewMove returning true ends the game at once; the worker is still woken so
                // its loop sees GAMEOVER and exits.
                if (chessBoardModel.chineseChessEngine.UpdateNewMove(from, to)) {
                    chessBoardModel.chineseChessEngine.m_gameState = ChineseChessEngineDefs.GAMEOVER;
                    notifyForComputerToStartThinking();
                    return;
                } else {
                    this.m_pieceSelecting = -1;
                    RequireDrawCell(from);
                    RequireDrawCell(to);
                    // hand the turn over to the computer
                    chessBoardModel.chineseChessEngine.ChangeSide();
                    if (chessBoardModel.chineseChessEngine.IsThereLegalMove()) {
                        chessBoardModel.chineseChessEngine.m_gameState = ChineseChessEngineDefs.COMPUTERTHINKING;
                        notifyForComputerToStartThinking();
                    } else {
                        chessBoardModel.isFinished = true;
                        chessBoardModel.chineseChessEngine.m_gameState = ChineseChessEngineDefs.GAMEOVER;
                        myHandler.sendEmptyMessage(ChessBoardMessageConstants.RED_WON);
                        notifyForComputerToStartThinking();
                    }
                    return;
                }
            }

    }

    /**
     * Runs on the worker thread, synchronized on the view. ComputerThink leaves its choice in
     * m_newmove, which is applied to the engine first and then to the board through movePiece in
     * every branch, so the computer's last move is always shown. Setting HUMANTHINKING hands the
     * turn back and sends the worker to wait.
     */
    synchronized void letComputerThink() {
        Log.d(TAG, "letComputerThink:begin");
        // The state is rechecked here in case the game ended after the worker read it.
        if (chessBoardModel.chineseChessEngine.m_gameState == ChineseChessEngineDefs.GAMEOVER) {
            Log.d(TAG, "letComputerThink:end1");
            return;
        }
        chessBoardModel.chineseChessEngine.ComputerThink();
        int from = chessBoardModel.chineseChessEngine.m_newmove.from;
        int dest = chessBoardModel.chineseChessEngine.m_newmove.dest;
        if (chessBoardModel.chineseChessEngine.UpdateNewMove(
                from, dest)) {
            chessBoardModel.chineseChessEngine.m_gameState = ChineseChessEngineDefs.GAMEOVER;
            movePiece(from, dest);
        } else {
            RequireDrawCell(from);
            RequireDrawCell(dest);
            chessBoardModel.chineseChessEngine.ChangeSide();
            // If the human has no legal reply after the computer's move, the game ends with
            // BLACK_WON.
            if (!chessBoardModel.chineseChessEngine.IsThereLegalMove()) {
                chessBoardModel.chineseChessEngine.m_gameState = ChineseChessEngineDefs.GAMEOVER;
                movePiece(from, dest);
                chessBoardModel.isFinished = true;
                myHandler.sendEmptyMessage(ChessBoardMessageConstants.BLACK_WON);
            } else {
                chessBoardModel.chineseChessEngine.m_gameState = ChineseChessEngineDefs.HUMANTHINKING;
                Log.d(TAG, "letComputerThink:end");
                movePiece(from, dest);
            }
        }
    }

    /**
     * Only logs the index; no cell is redrawn.
     */
    private void RequireDrawCell(int position) {
        Log.d(TAG, "draw cell:" + position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window ends the worker's loop, so no search starts for a detached view.
        stopThinkingThread();
    }

    private void stopThinkingThread() {
        if (thinkingThread != null) {
            try {
                // The flag is set before notify, so a waiting worker wakes, rechecks shouldStop
                // and leaves the loop.
                thinkingThread.shouldStop();
                synchronized (thinkingThread) {
                    thinkingThread.notify();
                }

            } catch (Exception ignore) {

            }
        }
        thinkingThread = null;
    }


    /**
     * Worker that loops until stopped or GAMEOVER, running the engine on COMPUTERTHINKING and
     * otherwise waiting on itself for a notify.
     */
    private class ThinkingThread extends Thread {

        private boolean shouldStop = false;

        @Override
        public void run() {
            Log.d(TAG, "ThinkingThread:BEGIN");
            while (!shouldStop) {
                if (chessBoardModel.chineseChessEngine.m_gameState == ChineseChessEngineDefs.GAMEOVER) {
                    break;
                } else {
                    if (chessBoardModel.chineseChessEngine.m_gameState == ChineseChessEngineDefs.COMPUTERTHINKING) {
                        // do thinking
                        showThinkingMessage();
                        letComputerThink();
                        hideThinkingMessage();

                    } else {
                        try {
                            synchronized (this) {
                                Log.d(TAG, "ThinkingThread:waiting");

                                // Woken by notifyForComputerToStartThinking or stopThinkingThread.
                                // Both change the flag or the state before notifying under this
                                // monitor, so checking them here first loses no wakeup. The loop
                                // then rechecks them, which also covers spurious wakeups.
                                if (!shouldStop && chessBoardModel.chineseChessEngine.m_gameState == ChineseChessEngineDefs.HUMANTHINKING) {
                                    wait();
                                }
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop then rechecks the flag and
                            // state.
                            Log.d(TAG, "ThinkingThread: interrupted", e);
                        }
                    }
                }
            }
            Log.d(TAG, "ThinkingThread:END");
        }

        /**
         * Takes effect at the next loop check, so a search already running finishes first.
         */
        public void shouldStop() {
            shouldStop = true;
        }
    }


}
