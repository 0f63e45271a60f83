package com.galrolix.chessboard.ui.chinesechess.engine;

import static com.galrolix.chessboard.ui.chinesechess.engine.ChineseChessEngineDefs.*;

public class ChineseChessEngineSearch {
    // number of plies scanned when looking for a move loop
    public static final int MAXREP = 30;
    /**
     * Sides are 0 or 1, and m_xside is always the other one. MakeMove and UnMakeMove swap the two.
     */
    int m_side, m_xside;
    int m_depth;
    /**
     * m_ply indexes m_gen_begin, m_gen_end and m_pv, and it rises by one per MakeMove.
     */
    int m_ply;
    short m_hdp;//chess step history list depth (used by the search)
    short m_hdp_interface;//interface chess step history list depth
    public short m_side_interface; //interface side to move
    short m_xside_interface; //interface side not to move

    /**
     * Pieces are coded 0..6 and colors 0 or 1. The value 7 means an empty square in both arrays.
     */
    public int[] m_piece_interface = new int[BOARD_SIZE];
    public int[] m_color_interface = new int[BOARD_SIZE];
    boolean m_bFollowPV;

    public short m_gameState;
    //best move found by the search
    public ChineseChessEngineDefs.MOVE m_newmove = ChineseChessEngineDefs.MOVE.createNewOne();

    // board status
    int[] m_piece = new int[BOARD_SIZE];
    // chess color
    int[] m_color = new int[BOARD_SIZE];

    // all possible moves status
    ChineseChessEngineDefs.GEN_REC[] m_gen_dat = ChineseChessEngineDefs.GEN_REC.createArray(MOVE_STACK);
    // begin and end of the generated moves for each ply
    short[] m_gen_begin = new short[HIST_STACK];
    short[] m_gen_end = new short[HIST_STACK];

    // chess step history list, max 1000 steps
    ChineseChessEngineDefs.HIST_REC[] m_hist_dat = ChineseChessEngineDefs.HIST_REC.createArray(HIST_STACK);

    // (from Position to Des Position)position table to indicate position priority
    short[][] m_history = new short[BOARD_SIZE][BOARD_SIZE];
    // record the chess number of both sides, indexed by color and chess type
    char[][] m_materialnumber = new char[2][7];

    // PV points
    ChineseChessEngineDefs.MOVE[] m_pv =  ChineseChessEngineDefs.MOVE.createArray(HIST_STACK);

    // reset the move generation for a new search
    void InitGen() {
        // Only ply 0 needs a start. Each later ply's start is set by the generation at the ply
        // above it.
        m_gen_begin[0] = 0;
        m_ply = 0;
    }

    // detect whether the square sq_tar of color cl_current is attacked by the enemy
    boolean Attack(int sq_tar /* destination */, int cl_current /* current color */) {
        int sq_boarder, pce_current /* chess type of current position*/;
        int i, j, k, nStep;
        short sq_src /* source chess position*/;

        // scan the four straight directions for rook, king, pawn and cannon
        for (i = 0; i < 4; i++)
        {
            // Scan outward from the target on the padded mailbox board using the four straight
            // offsets of offset[5]; mailbox182 maps a padded index back to 0..89, or to -1 when it
            // falls off the board.
            sq_boarder = ChineseChessEngineGen.mailbox90[sq_tar];
            nStep = 0;// 0 step means there isn't any single chess between the target and the scanned square
            // Nine steps are enough to cross the ten-rank board from edge to edge.
            for (k = 0; k < 9; k++) {
                sq_boarder += ChineseChessEngineGen.offset[5][i];//search for possible chess position
                sq_src = ChineseChessEngineGen.mailbox182[sq_boarder];

                if (sq_src == -1)// not in the board
                    break;

                if (nStep == 0) {
                    checkPiece:
                    {
                        if (m_color[sq_src] == 1 - cl_current) {
                            pce_current = m_piece[sq_src];

                            if (pce_current != PAWN)
                            {
                                if (pce_current == ROOK)
                                    return true;
                                // Any other enemy piece cannot attack along this line. It still
                                // serves as a screen below. An enemy king that is not facing the
                                // other king falls through to the adjacency test.
                                if (pce_current != KING)
                                    break checkPiece;
                                // the two kings face each other
                                if (m_piece[sq_tar] == KING)
                                    return true;
                            }
                            // an adjacent pawn or king attacks, but not from behind
                            if (k == 0 && (cl_current == DARK && i != 2 || cl_current == LIGHT && i != 3))
                                return true;
                        }
                    }

                    // the first piece met becomes the screen for a cannon
                    if (m_color[sq_src] != EMPTY)
                        nStep = 1;
                } else // nStep == 1
                {
                    if (m_color[sq_src] != EMPTY)
                    {
                        if (m_color[sq_src] == 1 - cl_current && m_piece[sq_src] == CANNON)
                            return true;
                        break;
                    }
                }
            }
        }

        // The chess type is same as knight
        for (j = 0; j < 8; j++) {
            sq_src = ChineseChessEngineGen.mailbox182[ChineseChessEngineGen.mailbox90[sq_tar] + ChineseChessEngineGen.offset[3][j]];

            if (sq_src == -1)
                continue;

            // knightcheck2 is added to the 0..89 index of the target, not to the mailbox index, to
            // find the knight's leg square.
            if (m_color[sq_src] == 1 - cl_current && m_piece[sq_src] == KNIGHT) {
                // the knight's leg must not be blocked
                if (m_color[sq_tar + ChineseChessEngineGen.knightcheck2[j]] == EMPTY)
                    return true;
            }
        }
        return false;
    }

    // check if the king of the given side is attacked
    boolean IsInCheck(int cl_current) {
        short sq_src /* king position */;
        int i;

        i = 0;
        // The loop stops only when the king is found, so that color's king must be somewhere in
        // its kingpalace squares.
        do {
            sq_src = ChineseChessEngineGen.kingpalace[cl_current][i++];
        } while (m_piece[sq_src] != KING);

        return Attack(sq_src, cl_current);
    }

    // detect a move loop (perpetual chase) made by cl_player without any capture
    boolean CheckMoveLoop(int cl_player) {
        int[] array = new int[MAXREP + 1];

        ChineseChessEngineDefs.MOVE move = ChineseChessEngineDefs.MOVE.createNewOne();

        // Fewer than four plies cannot satisfy the loop rule below.
        if (m_hdp < 4)	return false;//the game just started, no need to check the situation
        if ((m_materialnumber[cl_player][ROOK] +
                m_materialnumber[cl_player][CANNON] +
                m_materialnumber[cl_player][KNIGHT] +
                m_materialnumber[cl_player][PAWN]) == 0)//without rook, cannon, knight or pawn there is nothing to chase with
            return false;

        // fill in array with 0
        for (int i = 0; i < MAXREP + 1; i++)
            array[i] = 0;

        // look back at most MAXREP steps
        short length = m_hdp > MAXREP ? MAXREP : m_hdp;
        int shift, index = 0, nLoopEnd = 0;
        int t, f, i, j;

        i = 0;
        while (i < length)
        {
            // if there is any chess taken, there is no loop
            if (m_hist_dat[m_hdp - 1 - i].capture != EMPTY) {
                return false;
            }
            // Slots run from MAXREP down to MAXREP-length+1, which is why the array holds MAXREP+1
            // entries. A nonzero slot means that ply already belongs to a chain.
            shift = MAXREP - i;
            // hist_dat has been checked before? if not, follow the piece backwards
            if (array[shift] == 0) {
                index++;
                array[shift] = index;
                t = m_hist_dat[m_hdp - 1 - i].m.dest;// destination position
                f = m_hist_dat[m_hdp - 1 - i].m.from;// source position

                // Walk further back through the history to find earlier moves of the same piece.
                // Each one that lands on the piece's current source square gets the same chain
                // index. Example with four quiet plies, newest first, i=0 q->p, i=1 f->e, i=2
                // p->q, i=3 e->f: chain 1 closes at j=2, chain 2 closes at j=3, so nLoopEnd is 3.
                for (j = i + 1; j < length; j++) {
                    // an earlier move of the same piece ends on its current source
                    if (f == m_hist_dat[m_hdp - 1 - j].m.dest) {
                        f = m_hist_dat[m_hdp - 1 - j].m.from;//find new src
                        array[MAXREP - j] = index;
                        // the piece came back to where it was
                        if (t == f) {
                            if (nLoopEnd < j)
                                nLoopEnd = j;
                            break;
                        }
                    }
                }

                // the piece did not come back, so no loop
                if (j >= length)
                    return false;
            }

            i++;
            // A loop needs nLoopEnd of at least 3, that is, at least four plies. It is reported
            // once every chain up to the oldest returning ply has been walked.
            if (i > 2 && i == nLoopEnd) {
                // all pieces returned to their squares: it is a loop unless the last move escaped an attack
                if (Attack(m_hist_dat[m_hdp - 1].m.dest, cl_player) == false) {
                    // Undo the last move to test whether its source square was attacked, then redo
                    // it so the board, m_hdp and the sides match again on return.
                    move = m_hist_dat[m_hdp - 1].m;
                    UnMakeMove();
                    boolean attacked = Attack(move.from, cl_player);
                    MakeMove(move);
                    if (attacked)
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    // check if the move neither leaves the own king in check nor makes a move loop
    boolean IsSafeMove(int sq_player /* source chess position */, int sq_dest /* destination chess position */) {
        ChineseChessEngineDefs.MOVE move = ChineseChessEngineDefs.MOVE.createNewOne();

        // capturing the king is always allowed
        if (m_piece[sq_dest] == KING)
            return true;

        move.from = sq_player;
        move.dest = sq_dest;

        MakeMove(move);

        // MakeMove has swapped the sides, so m_xside is now the side that just moved. Its own king
        // must not be in check after the move.
        boolean unsafe = IsInCheck(m_xside);
        if (!unsafe)
            unsafe = CheckMoveLoop(m_xside);

        UnMakeMove();

        return !unsafe;
    }

    //put the possible move in the move category
    void Gen_push(int sq_src /* from */, int sq_dest /* dest */) {
        if (IsSafeMove(sq_src, sq_dest)) {
            // Only moves that pass IsSafeMove are stored. A capture's prior is (victim+1)*100 -
            // attacker. A pawn (0) taking a rook (5) gives 600, and a rook taking a pawn gives
            // 100-5 = 95.
            m_gen_dat[m_gen_end[m_ply]].m.from = sq_src;
            m_gen_dat[m_gen_end[m_ply]].m.dest = sq_dest;
            // captures are ordered by the captured chess, other moves by the history table
            if (m_piece[sq_dest] != EMPTY)
                m_gen_dat[m_gen_end[m_ply]].prior = (m_piece[sq_dest] + 1) * 100 - m_piece[sq_src];
            else
                m_gen_dat[m_gen_end[m_ply]].prior = m_history[sq_src][sq_dest];

            m_gen_end[m_ply]++;// next step
        }
    }

    // generate all suitable moves
    boolean Gen() {
        int sq_src /* src */, pce_current /* chess type */, nSteps, nStep, j, k, temp_sq_dest, legal_index;
        short sq_dest /* dest */;

        // Restart this ply's list at its begin. m_gen_begin[m_ply] was set by InitGen or by the
        // previous ply's generation.
        m_gen_end[m_ply] = m_gen_begin[m_ply];

        for (sq_src = 0; sq_src < BOARD_SIZE; sq_src++)
        {
            if (m_color[sq_src] == m_side)// is Current Move Side
            {
                pce_current = m_piece[sq_src];// pce_current :chess type

                for (j = 0; j < 8 && ChineseChessEngineGen.offset[pce_current][j] != 0; j++)// one chess can move 8 directions at most
                {
                    temp_sq_dest = ChineseChessEngineGen.mailbox90[sq_src];
                    // rook and cannon slide, the others make a single step
                    nSteps = (pce_current == ROOK || pce_current == CANNON) ? 9 : 1;
                    nStep = 0;

                    for (k = 0; k < nSteps; k++) {
                        // pawns of side 1 move in the opposite direction
                        if (pce_current == PAWN && m_side == LIGHT)
                            temp_sq_dest -= ChineseChessEngineGen.offset[pce_current][j];
                        else
                            temp_sq_dest += ChineseChessEngineGen.offset[pce_current][j];// one step

                        sq_dest = ChineseChessEngineGen.mailbox182[temp_sq_dest];

                        // the legal position table is seen from side 0
                        legal_index = m_side == DARK ? sq_dest : 89 - sq_dest;

                        // legal_index is -1 or 90 when sq_dest is -1. The off-board test must stay
                        // first so that value is never used as an index. A square outside the
                        // piece's allowed area ends the direction just as the board edge does.
                        if (sq_dest == -1 || (ChineseChessEngineGen.legalposition[legal_index] & ChineseChessEngineGen.maskpiece[pce_current]) == 0)
                            // if out of space
                            break;

                        if (nStep == 0)// no screen jumped yet
                        {
                            if (m_color[sq_dest] != m_side) {
                                if (pce_current != ELEPHAN) {
                                    if (pce_current != KNIGHT) {
                                        if (pce_current != CANNON) {
                                            Gen_push(sq_src, sq_dest);// put this move in the move category
                                        } else {
                                            // cannon moves without capture here
                                            if (m_color[sq_dest] == EMPTY)
                                                Gen_push(sq_src, sq_dest);
                                        }
                                    } else if (m_color[sq_src + ChineseChessEngineGen.knightcheck[j]] == EMPTY)// knight leg not blocked
                                        Gen_push(sq_src, sq_dest);
                                } else if (m_color[sq_src + ChineseChessEngineGen.elephancheck[j]] == EMPTY)// elephant eye not blocked
                                    Gen_push(sq_src, sq_dest);
                            }

                            if (m_color[sq_dest] != EMPTY) {
                                // only a cannon goes on behind a piece
                                if (pce_current != CANNON)
                                    break;
                                nStep++;
                            }
                        } else { // nStep == 1
                            // the cannon captures the first piece behind the screen
                            if (m_color[sq_dest] != EMPTY) {
                                if (m_color[sq_dest] == m_xside)
                                    Gen_push(sq_src, sq_dest);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The next ply generates above this ply's moves, so deeper searches never overwrite the
        // list still being iterated here.
        m_gen_end[m_ply + 1] = m_gen_end[m_ply];
        m_gen_begin[m_ply + 1] = m_gen_end[m_ply];

        // return move or not?
        return m_gen_end[m_ply] > m_gen_begin[m_ply];
    }

    //generate the capturing moves only
    boolean GenCapture() {
        int sq_src /* src */, pce_current /* chess type */, nSteps, nStep, j, k, temp_sq_dest, legal_index;
        short sq_dest /* dest */;

        m_gen_end[m_ply] = m_gen_begin[m_ply];

        for (sq_src = 0; sq_src < BOARD_SIZE; sq_src++)
        {
            if (m_color[sq_src] == m_side)// is Current Move Side
            {
                pce_current = m_piece[sq_src];// pce_current :chess type

                for (j = 0; j < 8 && ChineseChessEngineGen.offset[pce_current][j] != 0; j++)// one chess can move 8 directions at most
                {
                    temp_sq_dest = ChineseChessEngineGen.mailbox90[sq_src];
                    // rook and cannon slide, the others make a single step
                    nSteps = (pce_current == ROOK || pce_current == CANNON) ? 9 : 1;
                    nStep = 0;

                    for (k = 0; k < nSteps; k++) {
                        // pawns of side 1 move in the opposite direction
                        if (pce_current == PAWN && m_side == LIGHT)
                            temp_sq_dest -= ChineseChessEngineGen.offset[pce_current][j];
                        else
                            temp_sq_dest += ChineseChessEngineGen.offset[pce_current][j];// one step

                        sq_dest = ChineseChessEngineGen.mailbox182[temp_sq_dest];

                        // the legal position table is seen from side 0
                        legal_index = m_side == DARK ? sq_dest : 89 - sq_dest;

                        if (sq_dest == -1 || (ChineseChessEngineGen.legalposition[legal_index] & ChineseChessEngineGen.maskpiece[pce_current]) == 0)
                            // if out of space
                            break;

                        if (nStep == 0)// no screen jumped yet
                        {
                            if (m_color[sq_dest] != m_side) {
                                if (pce_current != ELEPHAN) {
                                    if (pce_current != KNIGHT) {
                                        // In this capture-only generator a cannon never captures
                                        // directly. Other pieces keep only moves onto the enemy
                                        // color.
                                        if (pce_current != CANNON && m_color[sq_dest] == m_xside) {
                                            Gen_push(sq_src, sq_dest); // put this move in the move category
                                        }
                                    }
                                    else if (m_color[sq_src + ChineseChessEngineGen.knightcheck[j]] == EMPTY// knight leg not blocked
                                            && m_color[sq_dest] == m_xside)
                                    {
                                        Gen_push(sq_src, sq_dest); // put this move in the move category
                                    }
                                } else if (m_color[sq_src + ChineseChessEngineGen.elephancheck[j]] == EMPTY// elephant eye not blocked
                                        && m_color[sq_dest] == m_xside)
                                {
                                    Gen_push(sq_src, sq_dest);
                                }
                            }

                            if (m_color[sq_dest] != EMPTY) {
                                // only a cannon goes on behind a piece
                                if (pce_current != CANNON)
                                    break;
                                nStep = 1;
                            }
                        } else { // nStep == 1
                            // the cannon captures the first piece behind the screen
                            if (m_color[sq_dest] != EMPTY) {
                                if (m_color[sq_dest] == m_xside)
                                    Gen_push(sq_src, sq_dest);
                                break;
                            }
                        }
                    }
                }
            }
        }

        m_gen_end[m_ply + 1] = m_gen_end[m_ply];
        m_gen_begin[m_ply + 1] = m_gen_end[m_ply];

        // return move or not?
        return m_gen_begin[m_ply] < m_gen_end[m_ply];
    }

    //Make the move on the search board, returns true if the king was captured
    boolean MakeMove(ChineseChessEngineDefs.MOVE mo) {
        int sq_src = mo.from;
        int sq_dest = mo.dest;
        int pce_captured = m_piece[sq_dest];

        if (pce_captured != EMPTY)
            m_materialnumber[m_xside][pce_captured]--;

        // The squares are copied into the slot's own MOVE, since mo is a generated record that the
        // next generation overwrites. The capture is read before the destination is overwritten,
        // so UnMakeMove can put the captured piece back.
        m_hist_dat[m_hdp].m.from = mo.from;// saved for position history
        m_hist_dat[m_hdp].m.dest = mo.dest;
        m_hist_dat[m_hdp].capture = pce_captured;

        m_piece[sq_dest] = m_piece[sq_src];
        m_piece[sq_src] = EMPTY;

        m_color[sq_dest] = m_color[sq_src];
        m_color[sq_src] = EMPTY;

        m_hdp++;
        m_ply++;

        // side shifted
        int temp = m_side;
        m_side = m_xside;
        m_xside = temp;

        return pce_captured == KING;
    }

    //Undo the last move on the search board
    void UnMakeMove() {
        m_hdp--;
        m_ply--;

        // side shift the board status
        int temp = m_side;
        m_side = m_xside;
        m_xside = temp;

        int sq_src, sq_dest, pce_captured;
        sq_src = m_hist_dat[m_hdp].m.from;
        sq_dest = m_hist_dat[m_hdp].m.dest;
        pce_captured = m_hist_dat[m_hdp].capture;

        m_piece[sq_src] = m_piece[sq_dest];
        m_piece[sq_dest] = pce_captured;

        m_color[sq_src] = m_color[sq_dest];
        m_color[sq_dest] = EMPTY;

        if (pce_captured != EMPTY)// restore the captured chess
        {
            // The sides were already swapped back, so m_xside is again the opponent of the mover,
            // which is the owner of the captured piece.
            m_color[sq_dest] = m_xside;
            m_materialnumber[m_xside][pce_captured]++;
        }
    }

    // record the chess number of both sides.
    void SetMaterial() {
        for (int i = 0; i < 7; i++) {
            m_materialnumber[0][i] =
                    m_materialnumber[1][i] = 0;
        }

        for (int i = 0; i < BOARD_SIZE; i++)// all possible positions
            if (m_piece[i] != EMPTY)
                m_materialnumber[m_color[i]][m_piece[i]]++;
    }

    // AI ENGINE's interface
    //Initialize the data
    public void InitData() {
        int color[] = new int[] {
                // where 7 means no chess
                0, 0, 0, 0, 0, 0, 0, 0, 0,
                7, 7, 7, 7, 7, 7, 7, 7, 7,
                7, 0, 7, 7, 7, 7, 7, 0, 7,
                0, 7, 0, 7, 0, 7, 0, 7, 0,
                7, 7, 7, 7, 7, 7, 7, 7, 7,
                7, 7, 7, 7, 7, 7, 7, 7, 7,
                1, 7, 1, 7, 1, 7, 1, 7, 1,
                7, 1, 7, 7, 7, 7, 7, 1, 7,
                7, 7, 7, 7, 7, 7, 7, 7, 7,
                1, 1, 1, 1, 1, 1, 1, 1, 1 };

        // Side 0 starts on squares 0..8 and side 1 on squares 81..89.
        int piece[] = new int[] {
                5, 3, 2, 1, 6, 1, 2, 3, 5,
                7, 7, 7, 7, 7, 7, 7, 7, 7,
                7, 4, 7, 7, 7, 7, 7, 4, 7,
                0, 7, 0, 7, 0, 7, 0, 7, 0,
                7, 7, 7, 7, 7, 7, 7, 7, 7,
                7, 7, 7, 7, 7, 7, 7, 7, 7,
                0, 7, 0, 7, 0, 7, 0, 7, 0,
                7, 4, 7, 7, 7, 7, 7, 4, 7,
                7, 7, 7, 7, 7, 7, 7, 7, 7,
                5, 3, 2, 1, 6, 1, 2, 3, 5 };

        for (int i = 0; i < BOARD_SIZE; i++) {
            m_piece_interface[i] = piece[i];
            m_color_interface[i] = color[i];
        }

        // Side 1 moves first.
        m_side_interface = LIGHT;
        m_xside_interface = DARK;
        m_hdp_interface = 0;
        m_gameState = HUMANTHINKING;
    }

    // copy the interface status into the search status
    void PreCalculate() {
        int i;

        for (i = 0; i < BOARD_SIZE; i++) {
            m_piece[i] = m_piece_interface[i];
            m_color[i] = m_color_interface[i];
        }

        m_hdp = m_hdp_interface;

        m_side = m_side_interface;
        m_xside = m_xside_interface;
    }

    // side chess changed
    public void ChangeSide() {
        short temp = m_side_interface;
        m_side_interface = m_xside_interface;
        m_xside_interface = temp;
    }

    public boolean UpdateNewMove(int sq_src, int sq_dest) {
        // The result stays true when either square is -1 or when a king was captured.
        boolean gameOverFlag = true;
        if (sq_src != NOMOVE && sq_dest != NOMOVE) {
            // update all move to history table
            m_hist_dat[m_hdp_interface].m.from = sq_src;
            m_hist_dat[m_hdp_interface].m.dest = sq_dest;
            int captured_chess = m_piece_interface[sq_dest];
            // save as move history
            m_hist_dat[m_hdp_interface].capture = captured_chess;

            m_piece_interface[sq_dest] = m_piece_interface[sq_src];
            m_piece_interface[sq_src] = EMPTY;

            m_color_interface[sq_dest] = m_color_interface[sq_src];
            m_color_interface[sq_src] = EMPTY;

            // The shared history is filled from m_hdp_interface upward. The search starts writing
            // at the same depth, so interface entries below it are kept. The side to move is not
            // swapped here.
            m_hdp_interface++;
            // the game is over when a king is captured
            if (captured_chess != KING)
                gameOverFlag = false;
        }
        return gameOverFlag;
    }

    // undo the last interface move and return its squares
    boolean UndoMove(int[] sq_src, int[] sq_dest) {
        // Without history there is nothing to undo. The two arrays act as output slots of length
        // one.
        if (m_hdp_interface == 0) {
            return false;
        }

        m_hdp_interface--;
        sq_src[0] = m_hist_dat[m_hdp_interface].m.from;
        sq_dest[0] = m_hist_dat[m_hdp_interface].m.dest;
        int pce_captured = m_hist_dat[m_hdp_interface].capture;
        m_piece_interface[sq_src[0]] = m_piece_interface[sq_dest[0]];
        m_piece_interface[sq_dest[0]] = pce_captured;
        m_color_interface[sq_src[0]] = m_color_interface[sq_dest[0]];

        if (pce_captured == EMPTY) {
            m_color_interface[sq_dest[0]] = EMPTY;
        }
        else {
            // Before ChangeSide, the side to move is the opponent of the player whose move is
            // being undone, so it owns the captured piece.
            m_color_interface[sq_dest[0]] = m_side_interface;
        }

        ChangeSide();

        return true;
    }

    // check if it is possible to undo move
    boolean CanUndoMove() {
        return m_hdp_interface != 0;
    }

    // check if there is any move left
    public boolean IsThereLegalMove() {
        PreCalculate();

        return Gen();
    }

    // detect whether the move is legal or not
    public boolean CheckLegalMove(int from, int dest) {
        int begin, end;

        // Generate from ply 0 on a fresh copy of the interface board, so the answer reflects the
        // current interface position.
        PreCalculate();
        //初始化走子管理的数组
        InitGen();

        Gen();

        begin = m_gen_begin[0];
        end = m_gen_end[0];

        while (begin < end) {
            // check the from and dest legal or not
            if (m_gen_dat[begin].m.from == from && m_gen_dat[begin].m.dest == dest)
                return true;
            begin++;
        }

        return false;
    }

    //bonus
    int Bonous() {
        int i, nBonous[][] = new int[2][];

        nBonous[0] = new int[] { -2, -3, -3, -4, -4, -5, 0 };
        nBonous[1] = new int[] { -2, -3, -3, -4, -4, -5, 0 };

        for (i = 0; i < 2; i++) {
            // fewer than two advisors
            if (m_materialnumber[i][BISHOP] < 2) {
                // One side short of advisors makes the opponent's rook, knight and pawn weights
                // less negative. For example, missing one advisor moves the rook weight from -5 to
                // -1.
                nBonous[1 - i][ROOK] += 4;
                nBonous[1 - i][KNIGHT] += 2;
                nBonous[1 - i][PAWN] += 1;
            }

            // fewer than two elephants
            if (m_materialnumber[i][ELEPHAN] < 2) {
                nBonous[1 - i][ROOK] += 2;
                nBonous[1 - i][CANNON] += 2;
                nBonous[1 - i][PAWN] += 1;
            }
        }

        // rook and knight still on their home squares
        if ((m_color[0] == DARK && m_color[1] == DARK) && m_piece[0] == ROOK && m_piece[1] == KNIGHT)
            nBonous[0][6] -= 10;
        if ((m_color[7] == DARK && m_color[8] == DARK) && m_piece[8] == ROOK && m_piece[7] == KNIGHT)
            nBonous[0][6] -= 10;

        if (m_color[81] == LIGHT && m_color[82] == LIGHT && m_piece[81] == ROOK && m_piece[82] == KNIGHT)
            nBonous[1][6] -= 10;
        if (m_color[88] == LIGHT && m_color[89] == LIGHT && m_piece[89] == ROOK && m_piece[88] == KNIGHT)
            nBonous[1][6] -= 10;

        // Index 6 holds the penalty for an undeveloped rook and knight pair. The score is taken
        // from the view of the side to move.
        int nScore = nBonous[m_side][6] - nBonous[m_xside][6];

        //计吃子的得分
        for (i = 0; i < 6; ++i) {
            nScore += m_materialnumber[m_side][i] * nBonous[m_side][i];
            nScore -= m_materialnumber[m_xside][i] * nBonous[m_xside][i];
        }

        return nScore;
    }

    // static evaluation from the view of the side to move
    public int Eval() {
        int sq, score = 0;
        for (sq = 0; sq < BOARD_SIZE; sq++) {
            if (m_color[sq] == DARK)
                score += (ChineseChessEngineEval.pointtable[m_piece[sq]][DARK][sq]);
            else if (m_color[sq] == LIGHT)
                score -= (ChineseChessEngineEval.pointtable[m_piece[sq]][LIGHT][sq]);
        }

        // The square sum is seen from side 0 and is negated when side 1 is to move, so both parts
        // share the mover's view.
        return (m_side == LIGHT ? -score : score) + Bonous();
    }

    //--------------------------------------------------------------------------------
    // SEARCHING FUNCTIONS
    //--------------------------------------------------------------------------------

    // raise the priority of the principal variation move, if it was generated
    void Check_pv() {
        m_bFollowPV = false;
        for (int i = m_gen_begin[m_ply]; i < m_gen_end[m_ply]; i++) {
            if (m_gen_dat[i].m.from == m_pv[m_ply].from && m_gen_dat[i].m.dest == m_pv[m_ply].dest) {
                m_bFollowPV = true;
                // Adding 1000 places the principal-variation move above any capture, since a
                // capture's prior is at most (6+1)*100 = 700. Only the first match is raised.
                m_gen_dat[i].prior += 1000;
                return;
            }
        }
    }

    void Sort()	{
        // Sorting needs at least one generated move. Quiescence checks for that before calling.
        Quicksort(m_gen_begin[m_ply], m_gen_end[m_ply] - 1);
    }

    //--------------------------------------------------------------------------------
    // QUICKSORT SEARCH GEN_RECS Prior DATA (HIGH TO LOW)
    //--------------------------------------------------------------------------------
    void Quicksort(int nBegin, int nEnd) {
        int i, j;
        ChineseChessEngineDefs.GEN_REC temp = ChineseChessEngineDefs.GEN_REC.createNewOne();
        int nMiddle;

        // Priors are sorted high to low. The middle record's prior is the pivot, and records are
        // swapped as whole objects.
        nMiddle = m_gen_dat[(nBegin + nEnd) / 2].prior;
        i = nBegin;
        j = nEnd;
        while (true) {
            while (true) {
                if (m_gen_dat[i].prior > nMiddle)
                    i++;
                else
                    break;
            }
            while (true) {
                if (m_gen_dat[j].prior < nMiddle)
                    j--;
                else
                    break;
            }
            if (i <= j)
            {
                //swap
                temp = m_gen_dat[i];
                m_gen_dat[i++] = m_gen_dat[j];
                m_gen_dat[j--] = temp;
            }
            if (i > j)
                break;
        }
        if (nBegin < j)
            Quicksort(nBegin, j);
        if (i < nEnd)
            Quicksort(i, nEnd);
    }

    //--------------------------------------------------------------------------------
    // QUIESCENCE SEARCH
    //--------------------------------------------------------------------------------
    int Quiescence(int nAlpha, int nBeta) {
        int nValue, nResult;

        //call static evaluation
        nResult = Eval();
        // beta cut
        if (nResult >= nBeta)
            return nResult;
        if (nResult > nAlpha)
            nAlpha = nResult;

        GenCapture();
        if (m_gen_begin[m_ply] >= m_gen_end[m_ply])// no capture generated
            return nResult;

        if (m_bFollowPV)
            Check_pv();

        Sort();

        // The side to move may decline every capture, so no capture scores below the static
        // evaluation.
        nValue = nResult;

        for (int i = m_gen_begin[m_ply]; i < m_gen_end[m_ply]; i++)
        {
            // Alpha is raised from the best result so far at the top of each pass, so the cutoff
            // applies before the next move is tried.
            if (nValue > nAlpha)
                nAlpha = nValue;
            if (nValue >= nBeta)
                break;

            // capturing the king ends the game
            if (MakeMove(m_gen_dat[i].m))
                nResult = 1000 - m_ply;
            else
                nResult = -Quiescence(-nBeta, -nAlpha);

            // MakeMove already raised m_ply, so a king captured at search ply p scores 1000-(p+1).
            // Every MakeMove must be matched by an UnMakeMove to restore the board, sides, m_hdp
            // and m_ply.
            UnMakeMove();
            if (nResult > nValue)// keep the best value
            {
                // The PV entry is a reference to the generated record's MOVE.
                m_pv[m_ply] = m_gen_dat[i].m;
                nValue = nResult;
            }
        }

        return nValue;
    }

    //--------------------------------------------------------------------------------
    // ALPHA BETA ALGORITHM
    //--------------------------------------------------------------------------------
    int AlphaBeta(int nAlpha, int nBeta, int nDepth /*depth*/) {
        int nValue, nResult;

        if (nDepth == 0)
            return Quiescence(nAlpha, nBeta);

        Gen();

        // With no generated move the loop is skipped and -INFINITY is returned, which scores the
        // position as lost for the side to move.
        nValue = -INFINITY;

        for (int i = m_gen_begin[m_ply]; i < m_gen_end[m_ply]; i++)
        {
            if (nValue > nAlpha)
                nAlpha = nValue;
            if (nValue >= nBeta)
                break;

            // capturing the king ends the game, earlier is better
            if (MakeMove(m_gen_dat[i].m))
                nResult = 1000 - m_ply;
            else			nResult = -AlphaBeta(-nBeta, -nAlpha, nDepth - 1);

            UnMakeMove();

            if (nResult > nValue)// better position
            {
                // remember the best move of the root
                if (m_ply == 0) {
                    // This keeps a reference to the root record's MOVE object, not a copy.
                    m_newmove = m_gen_dat[i].m;
                }
                nValue = nResult;
            }
        }

        return nValue;
    }

    // search the best move for the interface status into m_newmove
    public void ComputerThink() {
        PreCalculate();
        InitGen();
        SetMaterial();

        m_pv[0].from = NOMOVE;
        EngineUtil.initValue(m_history, BOARD_SIZE, BOARD_SIZE);
        m_newmove.from = NOMOVE;

        // iterative deepening
        for (int depth = 1; depth <= MAX_PLY; ++depth) {
            // Each deepening pass starts by following the principal variation again.
            m_bFollowPV = true;

            AlphaBeta(-INFINITY, INFINITY, depth);
            // m_newmove.from stays NOMOVE only when no root move scored above -INFINITY, for example when
            // no safe move exists. Deeper searches are then pointless.
            if (m_newmove.from == NOMOVE)
                break;
        }
    }

}
