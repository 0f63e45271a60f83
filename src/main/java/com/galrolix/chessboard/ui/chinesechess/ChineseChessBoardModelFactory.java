package com.galrolix.chessboard.ui.chinesechess;

import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;
import com.galrolix.chessboard.ui.chinesechess.engine.ChineseChessEngineDefs;
import com.galrolix.chessboard.ui.chinesechess.engine.ChineseChessEngineSearch;

public class ChineseChessBoardModelFactory {
    /**
     * Create model for the board where 2 people play on the mobile
     */
    public static ChessBoardModel createNewOneVsFriend(boolean iRedSide) {
        ChessBoardModel model = new ChessBoardModel();
        model.isRedSide = iRedSide;
        ChineseChessGroupHelper.initBlackAndRedSides(model.chesspoint);
        return model;
    }

    /**
     * Builds the same starting board as the two-player model and adds a search engine. The
     * engine's side and state are set here so the thinking thread knows who moves first.
     */
    public static ChessBoardModel createNewOneVsMachine(boolean iRedSide) {
        ChessBoardModel model = new ChessBoardModel();
        model.isRedSide = iRedSide;
        ChineseChessGroupHelper.initBlackAndRedSides(model.chesspoint);
        model.chineseChessEngine = new ChineseChessEngineSearch();
        model.chineseChessEngine.InitData();
        if (!iRedSide) {
            // the computer moves first
            model.chineseChessEngine.ChangeSide();
            // COMPUTERTHINKING tells the thinking thread that it is the computer's turn.
            model.chineseChessEngine.m_gameState = ChineseChessEngineDefs.COMPUTERTHINKING;
        }
        return model;
    }

    
}
