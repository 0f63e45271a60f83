package com.galrolix.chessboard.ui.chinesechess.engine;

import org.junit.Test;

import java.util.Arrays;

import static com.galrolix.chessboard.ui.chinesechess.engine.ChineseChessEngineDefs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChineseChessEngineSearchTest {
    private final ChineseChessEngineSearch engine = new ChineseChessEngineSearch();

    // number of legal move sequences of the given length from the search position
    private int count(int depth) {
        engine.Gen();
        int begin = engine.m_gen_begin[engine.m_ply], end = engine.m_gen_end[engine.m_ply];
        if (depth == 1)
            return end - begin;
        int total = 0;
        for (int i = begin; i < end; i++) {
            engine.MakeMove(engine.m_gen_dat[i].m);
            total += count(depth - 1);
            engine.UnMakeMove();
        }
        return total;
    }

    // an otherwise empty board holding (square, piece, side) triples, with side to move
    private void setUp(int side, int... pieces) {
        engine.InitData();
        Arrays.fill(engine.m_piece_interface, EMPTY);
        Arrays.fill(engine.m_color_interface, EMPTY);
        for (int i = 0; i < pieces.length; i += 3) {
            engine.m_piece_interface[pieces[i]] = pieces[i + 1];
            engine.m_color_interface[pieces[i]] = pieces[i + 2];
        }
        if (side == DARK)
            engine.ChangeSide();
    }

    @Test
    public void openingGives44MovesToEachSideAnd1920And79666PositionsAfterTwoAndThreePlies() {
        engine.InitData();
        engine.PreCalculate();
        engine.InitGen();
        assertEquals(44, count(1));
        assertEquals(1920, count(2));
        assertEquals(79666, count(3));
        // the start is symmetric, so it scores even for both sides
        engine.SetMaterial();
        assertEquals(0, engine.Eval());

        engine.ChangeSide();
        engine.PreCalculate();
        assertEquals(44, count(1));
    }

    @Test
    public void moveLeavingOwnKingInCheckIsRefused() {
        // the knight on 13 shields its king on 4 from the rook on 49
        setUp(DARK, 4, KING, DARK, 13, KNIGHT, DARK, 49, ROOK, LIGHT, 86, KING, LIGHT);
        assertFalse(engine.CheckLegalMove(13, 30));
        assertTrue(engine.CheckLegalMove(4, 3));
        // onto the open file of the other king
        assertFalse(engine.CheckLegalMove(4, 5));

        // the cannon on 22 is all that stands between the two kings
        setUp(DARK, 4, KING, DARK, 22, CANNON, DARK, 85, KING, LIGHT);
        assertFalse(engine.CheckLegalMove(22, 21));
        assertTrue(engine.CheckLegalMove(22, 31));

        // the same for side 1: its rook on 76 may only move along the file
        setUp(LIGHT, 85, KING, LIGHT, 76, ROOK, LIGHT, 4, KING, DARK);
        assertFalse(engine.CheckLegalMove(76, 75));
        assertTrue(engine.CheckLegalMove(76, 13));
    }

    // puts a piece on the search board, or clears the square with EMPTY
    private void put(int square, int piece, int side) {
        engine.m_piece[square] = piece;
        engine.m_color[square] = side;
    }

    @Test
    public void knightAttacksOnlyOverAFreeLegAndPawnNeverBackwards() {
        setUp(DARK);
        engine.PreCalculate();
        put(40, ROOK, DARK);
        int[][] jumps = {{-2, -1}, {-2, 1}, {-1, -2}, {-1, 2}, {1, -2}, {1, 2}, {2, -1}, {2, 1}};
        for (int[] jump : jumps) {
            int knight = 40 + jump[0] * 9 + jump[1];
            int leg = Math.abs(jump[0]) == 2 ? knight - jump[0] / 2 * 9 : knight - jump[1] / 2;
            put(knight, KNIGHT, LIGHT);
            assertTrue(engine.Attack(40, DARK));
            put(leg, PAWN, DARK);
            assertFalse(engine.Attack(40, DARK));
            put(knight, EMPTY, EMPTY);
            put(leg, EMPTY, EMPTY);
        }
        // side 1 pawns move toward row 0, so they strike from the row below, never from above
        put(49, PAWN, LIGHT);
        assertTrue(engine.Attack(40, DARK));
        put(49, EMPTY, EMPTY);
        put(31, PAWN, LIGHT);
        assertFalse(engine.Attack(40, DARK));
        put(40, ROOK, LIGHT);
        put(31, PAWN, DARK);
        assertTrue(engine.Attack(40, LIGHT));
    }

    @Test
    public void searchTakesAFreeChariot() {
        // side 0's knight on 28 can take the unguarded rook on 47
        setUp(DARK, 4, KING, DARK, 28, KNIGHT, DARK, 47, ROOK, LIGHT, 86, KING, LIGHT);
        engine.ComputerThink();
        assertEquals(28, engine.m_newmove.from);
        assertEquals(47, engine.m_newmove.dest);

        // the mirrored position with side 1 to move
        setUp(LIGHT, 85, KING, LIGHT, 61, KNIGHT, LIGHT, 42, ROOK, DARK, 3, KING, DARK);
        engine.ComputerThink();
        assertEquals(61, engine.m_newmove.from);
        assertEquals(42, engine.m_newmove.dest);
    }

    @Test
    public void quiescenceDeclinesACaptureThatLosesTheChariot() {
        // side 0's rook on 36 may take the pawn on 45, but the rook on 81 guards it
        setUp(DARK, 3, KING, DARK, 36, ROOK, DARK, 45, PAWN, LIGHT, 81, ROOK, LIGHT, 86, KING, LIGHT);
        engine.PreCalculate();
        engine.InitGen();
        engine.SetMaterial();
        assertEquals(engine.Eval(), engine.Quiescence(-INFINITY, INFINITY));
    }

    @Test
    public void playedMovesStayInTheHistoryThatTheRepetitionCheckReads() {
        setUp(DARK, 4, KING, DARK, 28, KNIGHT, DARK, 47, ROOK, LIGHT, 86, KING, LIGHT);
        engine.ComputerThink();
        // the machine's reply, then the human's move, then the machine's next generation
        engine.UpdateNewMove(28, 47);
        engine.ChangeSide();
        engine.UpdateNewMove(86, 77);
        engine.ChangeSide();
        assertTrue(engine.IsThereLegalMove());
        assertEquals(28, engine.m_hist_dat[0].m.from);
        assertEquals(47, engine.m_hist_dat[0].m.dest);
    }
}
