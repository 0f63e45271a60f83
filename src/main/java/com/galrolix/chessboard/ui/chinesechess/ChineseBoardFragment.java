/*
 * Hosts the Chinese chess board screen. It builds a board view sized to its container and starts a
 * machine match on the first real layout. It swaps between machine and two-player board views as
 * new, loaded or restarted matches arrive through EventBus events and handler messages. The shared
 * gameView field sets the current mode, since isPlayingWithMachine reads its class, and
 * currentMatch holds the DBMatch that a save fills and writes. Board views report back through the
 * ChineseChessBoardMvpView methods and through myHandler messages, which open game-over and
 * confirmation dialogs.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrolix.chessboard.AnalyticsTrackers;
import com.galrolix.chessboard.AppConstants;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.dao.DBMatch;
import com.galrolix.chessboard.event.EventBusLoadOldMatch;
import com.galrolix.chessboard.event.EventBusNewMatchVsFriend;
import com.galrolix.chessboard.event.EventBusNewMatchVsMachine;
import com.galrolix.chessboard.event.EventBusSaveCurrentGame;
import com.galrolix.chessboard.firebase.FirebaseHelper;
import com.galrolix.chessboard.helper.SharedDataHelper;
import com.galrolix.chessboard.model.User;
import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;
import com.galrolix.chessboard.model.chinesechess.ChessModelKey;
import com.galrolix.chessboard.model.chinesechess.ChineseChessBoardDatabaseManager;
import com.galrolix.chessboard.util.DialogUtil;
import com.galrolix.chessboard.util.JSONUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChineseBoardFragment extends BaseFragment implements ChineseChessBoardMvpView {
    /**
     * Every new match started with a null match leaves this null, so the next save creates a fresh
     * DBMatch. A loaded match is kept here, so a later save passes that same object to the store.
     */
    private DBMatch currentMatch;//We use for saving & loading.
    /**
     * Shared by both turn labels; showTurnMessage configures it before each use.
     */
    private Animation turnAnimation = new AlphaAnimation(0.3f, 1);
    private FrameLayout mBoardContainer;
    /**
     * Set true each time the view is created, so the first usable layout starts one match.
     */
    private boolean mIsFirstTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so the subscriber methods below receive events
        // for the whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering an object EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_chinese_chess_board, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsFirstTime = true;

        mBoardContainer = (FrameLayout) view.findViewById(R.id.boardContainer);
        mBoardContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The board view is built from the container's width and height, so the first
                // match waits until a layout reports a non-zero bottom. Clearing the flag first
                // stops later layout changes from restarting the game.
                if (mIsFirstTime && bottom > 0) {
                    mIsFirstTime = false;
                    newMatchVsMachine(null, null);
                }
            }
        });

        bindPlayBackEvent(view);
        bindRemoveEvent(view);
    }

    private void bindRemoveEvent(View rootView) {
        rootView.findViewById(R.id.removePieceButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the board's free-moving mode and relabels the button to show the mode now
                // in force.
                gameView.isInFreeMovingMode = !gameView.isInFreeMovingMode;
                if (gameView.isInFreeMovingMode) {
                    ((TextView) view).setText(R.string.removing_piece);
                    AnalyticsTrackers.getInstance().trackAction("removing_piece");
                } else {
                    ((TextView) view).setText(R.string.remove_piece);
                    AnalyticsTrackers.getInstance().trackAction("remove_piece");
                }
            }
        });
    }

    private void bindPlayBackEvent(View rootView) {
        rootView.findViewById(R.id.playbackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the current board view to play back; the board itself switches this button
                // on and off through enablePlayback.
                gameView.playBack();
                AnalyticsTrackers.getInstance().trackAction("play_back");
            }
        });
    }

    private ChineseChessBaseBoardView gameView = null;
    /**
     * Static, so it keeps counting across fragment instances. Each new match increments it, and
     * the parity picks the factory flag: true for odd counts, false for even ones.
     */
    static int count;

    private boolean isPlayingWithMachine() {
        // A null gameView counts as machine mode, which sends the very first match down the
        // machine branches.
        return gameView == null || gameView instanceof ChineseChessHumanVsDeviceBoardView;
    }

    @Subscribe
    public void onNewMatchVsMachine(EventBusNewMatchVsMachine event) {
        // Asks before discarding the current board. Only OK starts a fresh machine match with no
        // saved record, and then shows an ad.
        DialogUtil.showYesNoDialog(getLifecycleActivity(), R.string.new_match,
                R.string.confirm_message_new_match_vs_machine, new DialogUtil.Callback() {
                    @Override
                    public void onOkClicked() {
                        newMatchVsMachine(null, null);
                        showFullscreenAd();
                        AnalyticsTrackers.getInstance().trackAction("onNewMatchVsMachine");
                    }

                    @Override
                    public void onCancelClicked() {
                        // Nothing to do there.
                    }
                });
    }

    @Subscribe
    public void onNewMatchVsFriend(EventBusNewMatchVsFriend event) {
        // Same confirmation flow as the machine event, but OK switches to or resets a two-player
        // board.
        DialogUtil.showYesNoDialog(getLifecycleActivity(), R.string.new_match,
                R.string.confirm_message_new_match_vs_friend, new DialogUtil.Callback() {
                    @Override
                    public void onOkClicked() {
                        newMatchVsFriend(null, null);
                        showFullscreenAd();
                        AnalyticsTrackers.getInstance().trackAction("onNewMatchVsFriend");
                    }

                    @Override
                    public void onCancelClicked() {
                        // Nothing to do there.
                    }
                });
    }

    @Subscribe
    public void onSaveMatchEventBus(EventBusSaveCurrentGame eve) {
        // A save is refused while the machine side has the turn; the user gets an alert and
        // nothing is written.
        if (isMachineThinking()) {
            DialogUtil.showAlertDialog(getLifecycleActivity(), R.string.saved_game_fail_due_to_machine_thinking);
            AnalyticsTrackers.getInstance().trackAction("onSaveMatchEventBus-could-not-save-thinking");
            return;
        }

        // New or restarted matches leave currentMatch null, so the first save after one creates
        // the record that later saves reuse.
        if (currentMatch == null) {
            currentMatch = new DBMatch();
        }

        final User currentUser = SharedDataHelper.Companion.instance().getCurrentUser();
        // Only users flagged with canAddArrangedMatch choose between the normal and the arranged
        // list; everyone else saves to the normal list directly. The chosen label is matched back
        // ignoring case, and any other selection saves nothing.
        if (currentUser != null && currentUser.canAddArrangedMatch) {
            final String item1 = getString(R.string.save_to_normal_list);
            final String item2 = getString(R.string.save_to_arranged_list);
            String[] items = {item1, item2};
            DialogUtil.showSingleChooseDialog(getLifecycleActivity(), R.string.save_game_dialog_title, items, (item, position) -> {
              if (item1.equalsIgnoreCase(item)) {
                  saveOrUpdateCurrentMatch(false);
              } else if (item2.equalsIgnoreCase(item)) {
                  saveOrUpdateCurrentMatch(true);
              }
            });
        } else {
            saveOrUpdateCurrentMatch(false);
        }
    }

    /**
     * Fills currentMatch from the live board, writes it to the arranged list or the local
     * database, then reports the outcome in an alert. Needs currentMatch to be non-null and
     * gameView to exist.
     */
    private void saveOrUpdateCurrentMatch(boolean isArranged) {
        if (isPlayingWithMachine()) {
            currentMatch.setChess_type(AppConstants.CHESS_TYPE.CHINESE_CHESS_VS_MACHINE_TYPE.toString());
        } else {
            currentMatch.setChess_type(AppConstants.CHESS_TYPE.CHINESE_CHESS_TYPE.toString());
        }
        currentMatch.setSaved_time(System.currentTimeMillis());

        // Player ids and names are currently hardcoded.
        currentMatch.setPlayer_id1("player_id_1_black");
        // In machine mode black is named as the machine, matching isMachineThinking, which treats
        // black's turn as the machine's.
        if (isPlayingWithMachine()) {
            currentMatch.setPlayer_name1("Black-Machine Player");
        } else {
            currentMatch.setPlayer_name1("Black Player");
        }
        currentMatch.setPlayer_id2("player_id_2_red");
        currentMatch.setPlayer_name2("Red Player");

        currentMatch.setIs_finished(gameView.getCurrentChessBoardModel().isFinished);
        currentMatch.setWinner_id(gameView.getCurrentChessBoardModel().winnerId);
        currentMatch.setStart_time(gameView.startTime);
        currentMatch.setEnd_time(gameView.endTime);
        // A finished game records its own duration, and an ongoing one counts up to the save time.
        // For example, startTime 1000 with a save at 61000 and endTime 0 gives a total of 60000
        // ms.
        if (gameView.endTime > 0) {
            currentMatch.setTotal_time(gameView.endTime - gameView.startTime);
        } else {
            currentMatch.setTotal_time(currentMatch.getSaved_time() - gameView.startTime);
        }
        // The whole board model is stored as JSON; onLoadOldMatchEventBus parses this string back
        // into a ChessBoardModel.
        currentMatch.setMatch_info(JSONUtil.toString(gameView.getCurrentChessBoardModel()));

        boolean result = false;
        try {
            if (isArranged) {
                // Arranged matches are keyed by a ChessModelKey built from the model's chesspoint
                // data rather than by the match record.
                ChessModelKey chessModelKey = new ChessModelKey(gameView.getCurrentChessBoardModel().chesspoint);
                FirebaseHelper.getInstance().writeNewArrangedMatch(chessModelKey.toString(), currentMatch);
            } else {
                ChineseChessBoardDatabaseManager.getInstance().insertOrUpdateMatch(currentMatch);
            }
            result = true;
        } catch (Exception e) {
            Log.d(TAG, "can not save match", e);
        }

        if (result) {
            DialogUtil.showAlertDialog(getLifecycleActivity(), R.string.saved_game_success);
            AnalyticsTrackers.getInstance().trackAction("onSaveMatchEventBus-success");
        } else {
            DialogUtil.showAlertDialog(getLifecycleActivity(), R.string.saved_game_fail);
            AnalyticsTrackers.getInstance().trackAction("onSaveMatchEventBus-could-not-save-unknown");
        }
    }

    @Subscribe
    public void onLoadOldMatchEventBus(EventBusLoadOldMatch eve) {
        // A missing match, or JSON that fails to parse, shows the same could-not-load alert and
        // leaves the current game untouched.
        if (eve.match != null) {
            ChessBoardModel chessBoardModelFromDb = JSONUtil.toObject(eve.match.getMatch_info(), ChessBoardModel.class);
            if (chessBoardModelFromDb != null) {
                this.currentMatch = eve.match;
                // A match is restored against the machine only when it was saved as a machine
                // match and its model still carries an engine; everything else opens as a
                // two-player board. If the current board already has the needed mode, it is reset
                // in place; otherwise a board view of the right class is built.
                if (AppConstants.CHESS_TYPE.CHINESE_CHESS_VS_MACHINE_TYPE.name().equals(currentMatch.getChess_type())
                        && chessBoardModelFromDb.chineseChessEngine != null) {

                    if (isPlayingWithMachine()) {
                        gameView.resetBoard(chessBoardModelFromDb);
                    } else {
                        newMatchVsMachine(chessBoardModelFromDb, eve.match);
                    }
                    AnalyticsTrackers.getInstance().trackAction("onLoadOldMatchEventBus:" + AppConstants.CHESS_TYPE.CHINESE_CHESS_VS_MACHINE_TYPE.name());
                } else {
                    if (isPlayingWithMachine()) {
                        newMatchVsFriend(chessBoardModelFromDb, eve.match);
                    } else {
                        gameView.resetBoard(chessBoardModelFromDb);
                    }
                    AnalyticsTrackers.getInstance().trackAction("onLoadOldMatchEventBus:" + AppConstants.CHESS_TYPE.CHINESE_CHESS_TYPE.name());
                }
            } else {
                DialogUtil.showAlertDialog(getLifecycleActivity(), R.string.could_not_load_the_selected_match);
            }
        } else {
            DialogUtil.showAlertDialog(getLifecycleActivity(), R.string.could_not_load_the_selected_match);
        }
    }

    /**
     * Starts or restores a two-player game. A null model means a fresh one from the factory, while
     * a given model restores a loaded position.
     */
    public void newMatchVsFriend(ChessBoardModel chessBoardModel, DBMatch currentMatch) {
        this.currentMatch = currentMatch;

        // An existing two-player board is reset in place. In machine mode, or with no board yet, a
        // new ChineseChessFreeBoardView replaces whatever the container held.
        if (gameView != null && !isPlayingWithMachine()) {
            if ((++count) % 2 == 1) {
                gameView.resetBoard(chessBoardModel != null ? chessBoardModel : ChineseChessBoardModelFactory.createNewOneVsFriend(true));
            } else {
                gameView.resetBoard(chessBoardModel != null ? chessBoardModel : ChineseChessBoardModelFactory.createNewOneVsFriend(false));
            }
        } else {
            getLifecycleActivity().getWindowManager().getDefaultDisplay();
            if ((++count) % 2 == 1) {
                gameView = new ChineseChessFreeBoardView(getLifecycleActivity(), myHandler, mBoardContainer.getWidth(), mBoardContainer.getHeight(), true, chessBoardModel, this);
            } else {
                gameView = new ChineseChessFreeBoardView(getLifecycleActivity(), myHandler, mBoardContainer.getWidth(), mBoardContainer.getHeight(), true, chessBoardModel, this);
            }
            mBoardContainer.removeAllViews();
            mBoardContainer.addView(gameView);
        }
        showMatchTitle();
    }

    public void newMatchVsMachine(ChessBoardModel chessBoardModel, DBMatch match) {
        this.currentMatch = match;

        // Mirrors newMatchVsFriend but keeps or builds a ChineseChessHumanVsDeviceBoardView. A
        // null model is replaced by a factory model only on the reset path; the new-view path
        // hands the model, possibly null, to the constructor.
        if (gameView != null && isPlayingWithMachine()) {
            if ((++count) % 2 == 1) {
                gameView.resetBoard(chessBoardModel != null ? chessBoardModel : ChineseChessBoardModelFactory.createNewOneVsMachine(true));
            } else {
                gameView.resetBoard(chessBoardModel != null ? chessBoardModel : ChineseChessBoardModelFactory.createNewOneVsMachine(false));
            }
        } else {
            getLifecycleActivity().getWindowManager().getDefaultDisplay();
            if ((++count) % 2 == 1) {
                gameView = new ChineseChessHumanVsDeviceBoardView(getLifecycleActivity(), myHandler, mBoardContainer.getWidth(), mBoardContainer.getHeight(), true, chessBoardModel, this);
            } else {
                gameView = new ChineseChessHumanVsDeviceBoardView(getLifecycleActivity(), myHandler, mBoardContainer.getWidth(), mBoardContainer.getHeight(), true, chessBoardModel, this);
            }
            mBoardContainer.removeAllViews();
            mBoardContainer.addView(gameView);
            // After addView the view has layout params from the container, and these are widened
            // to fill it.
            ViewGroup.LayoutParams params = gameView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            gameView.setLayoutParams(params);
        }
        showMatchTitle();
    }

    /**
     * Bound to the main looper, so messages the board views post are handled on the thread where
     * dialogs and views may be touched.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // In machine mode red is the human and black the computer, so the titles read as human
            // won or computer won. Yes sits on the negative button and No on the positive one. Yes
            // starts another match in the current mode, and both answers show a fullscreen ad.
            if (msg.what == ChessBoardMessageConstants.RED_WON) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                if (isPlayingWithMachine()) {
                    builder.setTitle(R.string.human_won);
                    AnalyticsTrackers.getInstance().trackAction("game_over_you_red_won");
                } else {
                    builder.setTitle(R.string.the_red_side_win_the_game);
                    AnalyticsTrackers.getInstance().trackAction("game_over_red_won");
                }
                builder.setMessage(R.string.do_you_want_to_play_again);
                builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isPlayingWithMachine()) {
                            newMatchVsMachine(null, null);
                            AnalyticsTrackers.getInstance().trackAction("grame_ove_play_again_newMatchVsMachine");
                        } else {
                            newMatchVsFriend(null, null);
                            AnalyticsTrackers.getInstance().trackAction("grame_ove_play_again_newMatchVsFriend");
                        }
                        showFullscreenAd();
                    }
                });
                builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFullscreenAd();
                    }
                });
                builder.show();
                DBMatch match = currentMatch;
            }
            if (msg.what == ChessBoardMessageConstants.BLACK_WON) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                if (isPlayingWithMachine()) {
                    builder.setTitle(R.string.computer_won);
                    AnalyticsTrackers.getInstance().trackAction("game_over_machine_black_won");
                } else {
                    builder.setTitle(R.string.the_black_side_win_the_game);
                    AnalyticsTrackers.getInstance().trackAction("game_over_black_won");
                }
                builder.setMessage(R.string.do_you_want_to_play_again);
                builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isPlayingWithMachine()) {
                            newMatchVsMachine(null, null);
                        } else {
                            newMatchVsFriend(null, null);
                        }
                        showFullscreenAd();
                    }
                });
                builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFullscreenAd();
                    }
                });
                builder.show();
                DBMatch match = currentMatch;
            }
            // Asks for confirmation; yes restarts in the current mode and then shows an ad, and no
            // does nothing.
            if (msg.what == 3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                builder.setTitle(R.string.new_game_request);
                builder.setMessage(R.string.are_you_sure_to_a_new_game);
                builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isPlayingWithMachine()) {
                            newMatchVsMachine(null, null);
                        } else {
                            newMatchVsFriend(null, null);
                        }
                        showFullscreenAd();
                    }
                });
                builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
            if (msg.what == 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                builder.setTitle(R.string.play_back_request);
                builder.setMessage(R.string.are_you_sure_to_play_back);
                builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("I click here1!!", "Alex.....................");
                    }
                });
                builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("He click here1!!", "Sam.....................");
                    }
                });
                builder.show();
            }
            // Warns that play back is not available now; the single button only dismisses the
            // dialog.
            if (msg.what == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                builder.setTitle(R.string.warning);
                builder.setMessage(R.string.you_can_not_play_back_currently);
                builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
            if (msg.what == 6) {
                boolean isInFreeMovingMode = gameView.isInFreeMovingMode;
            }
        }
    };

    @Override
    public void showStatusComputerIsThinking(boolean isComputerTurn) {
        mRootView.findViewById(R.id.statusInfoContainerView).setVisibility(isComputerTurn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTurnMessage(boolean isRedSide) {
        // These animation settings are reapplied on every call. The shared animation pulses over
        // 2000 ms and keeps reversing until clearAnimation stops it.
        turnAnimation.setDuration(2000);
        turnAnimation.setStartOffset(20);
        turnAnimation.setRepeatMode(Animation.REVERSE);
        turnAnimation.setRepeatCount(Animation.INFINITE);

        Rect chessBoardRect = gameView.getChessBoardRect();
        View redInfoView = mRootView.findViewById(R.id.turnRedInfoView);
        View blackInfoView = mRootView.findViewById(R.id.turnBlackInfoView);

        // Labels are placed relative to the board's drawn rectangle: black 10 px above its top
        // edge, red just under its bottom. For example, a top of 200 and a label height of 40 give
        // black a top margin of 150.
        setPosition(blackInfoView, chessBoardRect.top - blackInfoView.getHeight() - 10);
        setPosition(redInfoView, chessBoardRect.bottom);

        // Only the side to move is shown and pulsing. The other label is hidden with INVISIBLE, so
        // it keeps its space, and its animation is cleared.
        if (isRedSide) {
            blackInfoView.clearAnimation();
            redInfoView.setVisibility(View.VISIBLE);
            blackInfoView.setVisibility(View.INVISIBLE);
            redInfoView.startAnimation(turnAnimation);
        } else {
            redInfoView.clearAnimation();
            redInfoView.setVisibility(View.INVISIBLE);
            blackInfoView.setVisibility(View.VISIBLE);
            blackInfoView.startAnimation(turnAnimation);
        }
    }

    private void setPosition(View view, Integer topMargin) {
        // The cast requires the view to sit in a FrameLayout, as both turn labels do.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    @Override
    public void enablePlayback(boolean isEnabled) {
        mRootView.findViewById(R.id.playbackButton).setEnabled(isEnabled);
    }

    @Override
    public void enableRemove(boolean isEnabled) {
        mRootView.findViewById(R.id.removePieceButton).setEnabled(isEnabled);
    }

    /**
     * Called after every new or reset board, so the title matches the board view now in gameView.
     */
    private void showMatchTitle() {
        ((TextView) mRootView.findViewById(R.id.matchNameView)).setText(gameView.getMatchTitle());
    }

    public boolean isMachineThinking() {
        // In machine mode the machine plays black, so it is thinking whenever the model says it is
        // not red's turn.
        return isPlayingWithMachine() && !gameView.chessBoardModel.isRedSide;
    }
}
