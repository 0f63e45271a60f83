/*
 * Integer codes telling which side, red or black, won a game.
 */
package com.galrolix.chessboard.ui.chinesechess;

public class ChessBoardMessageConstants {

	public static final int RED_WON = 1;
	public static final int BLACK_WON = 2;

}
