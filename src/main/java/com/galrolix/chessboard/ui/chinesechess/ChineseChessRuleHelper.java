/*
 * Decides whether a piece on a 10×9 xiangqi board may go to a given square. The board is indexed
 * [x][y], with x as the row (0–9) and y as the column (0–8), and 0 means an empty square. Codes
 * 1–7 form one side, working on rows 0–4, and codes 8–14 form the other side on rows 5–9. canMove
 * checks a move against the piece's movement rules, while canMoveToStand only checks whether the
 * piece may stand on the square at all. Both first reject off-board targets, the same square, and
 * targets held by the same side, using isSameSide.
 */
package com.galrolix.chessboard.ui.chinesechess;

public class ChineseChessRuleHelper {
    boolean isRedGo = false;

    public ChineseChessRuleHelper() {
    }

    /**
     * Only the destination is range-checked; x and y must already lie on the board, or reading
     * boardStatus[x][y] throws. An empty source square is rejected either by isSameSide or by the
     * default branch, so it never returns true.
     */
    public boolean canMove(int[][] boardStatus, int x, int y, int toX, int toY) {
        if (toY < 0) {
            return false;
        }
        if (toY > 8) {
            return false;
        }
        if (toX < 0) {
            return false;
        }
        if (toX > 9) {
            return false;
        }
        if (y == toY && x == toX) {
            return false;
        }
        // eatMan is the code of the moving piece and picks the rule set below.
        int eatMan = boardStatus[x][y];
        if (isSameSide(eatMan, boardStatus[toX][toY])) {
            return false;
        }
        // Each case returns false on the first rule it breaks and otherwise breaks to return true.
        // Cases 2/9, 3/10 and 4/11 share one rule for both sides; the others come in mirrored
        // pairs, one per side.
        switch (eatMan) {
            case 1:
                // Code 1 must stay in the block of rows 0–2 and columns 3–5. Since the same-square
                // case is already rejected, a Manhattan distance of at most 1 means exactly one
                // orthogonal step.
                if (toX > 2 || toY < 3 || toY > 5) {
                    return false;
                }
                if (Math.abs(x - toX) + Math.abs(toY - y) > 1) {
                    return false;
                }
                break;
            case 2:
            case 9:

                // Straight-line slide: every square strictly between source and target must be
                // empty, while the target may hold an enemy. For example, (0,0) to (0,4) checks
                // columns 1–3 of row 0.
                if (x != toX && y != toY) {
                    return false;
                }
                if (x == toX) {
                    if (y < toY) {
                        for (int j = y + 1; j < toY; j++) {
                            if (boardStatus[x][j] != 0) {
                                return false;
                            }
                        }
                    } else {
                        for (int j = toY + 1; j < y; j++) {
                            if (boardStatus[x][j] != 0) {
                                return false;
                            }
                        }
                    }
                } else {
                    if (x < toX) {
                        for (int i = x + 1; i < toX; i++) {
                            if (boardStatus[i][y] != 0) {
                                return false;
                            }
                        }
                    } else {
                        for (int i = toX + 1; i < x; i++) {
                            if (boardStatus[i][y] != 0) {
                                return false;
                            }
                        }
                    }
                }
                break;

            case 3:
            case 10:

                // Accepts only the eight L-shaped offsets (two squares one way, one the other).
                // The square one step along the long leg must then be empty.
                if ((Math.abs(toY - y) == 1 && Math.abs(toX - x) == 2) || (Math.abs(toY - y) == 2 && Math.abs(toX - x) == 1)) {

                } else {
                    return false;
                }
                // The blocking square sits next to the source in the direction of the two-square
                // leg. For example, (0,1) to (2,2) has toX - x == 2, so the square checked is
                // (1,1).
                int YancangX = 0;
                int yancangY = 0;
                if (toY - y == 2) {//the anquen is in the east
                    yancangY = y + 1;
                    YancangX = x;
                } else if (y - toY == 2) {//the anquen is in the west

                    yancangY = y - 1;
                    YancangX = x;
                } else if (toX - x == 2) {// the anquan is in the south

                    YancangX = x + 1;
                    yancangY = y;
                } else if (x - toX == 2) {//the anquan is in the  north

                    YancangX = x - 1;
                    yancangY = y;
                }
                if (boardStatus[YancangX][yancangY] == 0) {

                } else {
                    return false;
                }
                break;
            case 4:
            case 11:
                //canEatMan
                if (x != toX && y != toY) {
                    return false;
                }
                // Without a capture, the piece slides exactly like code 2.
                if (boardStatus[toX][toY] == 0) {// if there is no eat man
                    if (x == toX) {
                        if (y < toY) {
                            for (int j = y + 1; j < toY; j++) {
                                if (boardStatus[x][j] != 0) {
                                    return false;
                                }
                            }
                        } else {
                            for (int j = toY + 1; j < y; j++) {
                                if (boardStatus[x][j] != 0) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        if (x < toX) {
                            for (int i = x + 1; i < toX; i++) {
                                if (boardStatus[i][y] != 0) {
                                    return false;
                                }
                            }
                        } else {
                            for (int i = toX + 1; i < x; i++) {
                                if (boardStatus[i][y] != 0) {
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    // For a capture, exactly one piece of either side must stand between source
                    // and target. For example, (2,1) taking (9,1) needs exactly one occupied
                    // square among rows 3–8 of column 1; zero or two fail.
                    int between = 0;
                    if (x == toX) {
                        if (y < toY) {
                            for (int j = y + 1; j < toY; j++) {
                                if (boardStatus[x][j] != 0) {
                                    between++;
                                }
                            }
                            if (between != 1) {
                                return false;
                            }

                        } else {
                            for (int j = toY + 1; j < y; j++) {
                                if (boardStatus[x][j] != 0) {
                                    between++;
                                }
                            }
                            if (between != 1) {
                                return false;
                            }
                        }
                    } else {
                        if (x < toX) {
                            for (int i = x + 1; i < toX; i++) {
                                if (boardStatus[i][y] != 0) {
                                    between++;
                                }
                            }
                            if (between != 1) {
                                return false;
                            }

                        } else {
                            for (int i = toX + 1; i < x; i++) {
                                if (boardStatus[i][y] != 0) {
                                    between++;
                                }
                            }
                            if (between != 1) {
                                return false;
                            }

                        }
                    }
                }
                break;


            case 5:
                // Code 5 takes exactly one diagonal step and must land inside the rows 0–2,
                // columns 3–5 block.
                if (!((toX <= 2) && (toY >= 3) && (toY <= 5))) {
                    return false;
                }
                if (!(((Math.abs(x - toX) == 1) && (Math.abs(toY - y) == 1)))) {
                    return false;
                }
                break;

            case 6:
                if (toX > 4) {
                    return false;
                }
                // The move must be exactly two squares diagonally, with the midpoint ((x+toX)/2,
                // (y+toY)/2) empty, and may not pass row 4. For example, (0,2) to (2,4) needs
                // (1,3) to be empty.
                if (!(((Math.abs(y - toY) == 2) && (Math.abs(x - toX) == 2)) && (boardStatus[(x + toX) / 2][(y + toY) / 2] == 0))) {
                    return false;
                }
                break;
            case 7:

                // Code 7 never moves toward row 0, and sideways steps are refused while it is on
                // rows 0–4. The sum check then allows only one step: from (5,3), the squares (6,3)
                // and (5,4) pass, but (6,4) sums to 2 and fails.
                if (toX < x) {
                    return false;
                }
                if ((x < 5 && x == toX)) {
                    return false;
                }
                if (toX - x + Math.abs(toY - y) > 1) {
                    return false;
                }
                break;

            case 8:
                // Mirror of code 1 for the other side: rows 7–9, columns 3–5, one orthogonal step.
                if ((toX < 7) || (toY > 5) || (toY < 3)) {
                    return false;
                }
                if (Math.abs(x - toX) + Math.abs(toY - y) > 1) {
                    return false;
                }
                break;
            case 12:
                // Mirror of code 5 for the rows 7–9 block.
                if ((toX < 7) || (toY > 5) || (toY < 3)) {
                    return false;
                }
                if (!(((Math.abs(x - toX) == 1) && (Math.abs(toY - y) == 1)))) {
                    return false;
                }
                break;

            case 13:
                // Mirror of code 6, kept to rows 5–9.
                if (toX < 5) {
                    return false;
                }
                if (!(((Math.abs(y - toY) == 2) && (Math.abs(x - toX) == 2)) && (boardStatus[(x + toX) / 2][(y + toY) / 2] == 0))) {
                    return false;
                }
                break;
            case 14:

                // Code 14 advances toward row 0, and sideways steps are refused while it is on
                // rows 5–9.
                if (toX > x) {
                    return false;
                }
                if (x > 4 && x == toX) {
                    return false;
                }
                if (x - toX + Math.abs(toY - y) > 1) {
                    return false;
                }
                break;

            // Unknown codes, including an empty source, are rejected.
            default:
                return false;
        }

        return true;
    }

    /**
     * Placement check that ignores path and distance from the source, so only where the piece may
     * stand matters. Codes 2/9, 3/10 and 4/11 may stand on any square not held by their own side.
     */
    public boolean canMoveToStand(int[][] boardStatus, int x, int y, int toX, int toY) {
        if (toY < 0) {
            return false;
        }
        if (toY > 8) {
            return false;
        }
        if (toX < 0) {
            return false;
        }
        if (toX > 9) {
            return false;
        }
        if (y == toY && x == toX) {
            return false;
        }
        int eatMan = boardStatus[x][y];
        if (isSameSide(eatMan, boardStatus[toX][toY])) {
            return false;
        }
        switch (eatMan) {
            case 1:
                if ((toX > 2) || (toY < 3) || (toY > 5)) {
                    return false;
                }

                break;
            case 2:
            case 9:

                break;
            case 3:
            case 10:

                break;
            case 4:
            case 11:
                //canEatMan

                break;
            case 5:
                if (!((toX <= 2) && (toY >= 3) && (toY <= 5))) {
                    return false;
                }
                // Of the nine squares in the block, only the four corners (row 0 or 2, column 3 or
                // 5) and the centre (1,4) pass.
                if (!((toY != 4 && toX != 1) || (toY == 4 && toX == 1))) {
                    return false;
                }
                break;

            case 6:
                if (toX > 4) {
                    return false;
                }
                // Only the seven listed squares, on rows 0, 2 and 4, are accepted.
                if (!(((toY == 2 && toX == 0) || (toY == 2 && toX == 4) || (toY == 6 && toX == 0) || (toY == 6 && toX == 4) || (toY == 0 && toX == 2) || (toY == 8 && toX == 2) || (toY == 4 && toX == 2)))) {
                    return false;
                }
                break;

            case 7: {
                if (toX < 3) {
                    return false;
                }
                // Code 7 may stand on row 3 or beyond, and on rows 3 and 4 only on even columns.
                if ((toX < 5 && toY % 2 != 0)) {
                    return false;
                }

                int movedMan = boardStatus[x][y];
                int targetMan = boardStatus[toX][toY];
                // The piece is moved temporarily so that its own source square does not count as a
                // neighbour. For example, going from (3,2) to (4,2) first clears (3,2), so the
                // move passes. Every exit below restores both squares, so the caller's array ends
                // unchanged.
                boardStatus[x][y] = 0;
                boardStatus[toX][toY] = movedMan;
                // Rejects two code 7 pieces standing one behind the other in the same column
                // across rows 3 and 4.
                if (toX == 4 && boardStatus[3][toY] == 7) {
                    boardStatus[x][y] = movedMan;
                    boardStatus[toX][toY] = targetMan;
                    return false;
                }
                if (toX == 3 && boardStatus[4][toY] == 7) {
                    boardStatus[x][y] = movedMan;
                    boardStatus[toX][toY] = targetMan;
                    return false;
                }

                boardStatus[x][y] = movedMan;
                boardStatus[toX][toY] = targetMan;
                break;
            }

            case 8:
                if ((toX < 7) || (toY > 5) || (toY < 3)) {
                    return false;
                }
                break;
            case 12:
                if ((toX < 7) || (toY > 5) || (toY < 3)) {
                    return false;
                }
                // Only the corners of the rows 7–9, columns 3–5 block and its centre (8,4) pass.
                if (!((toY != 4 && toX != 8) || (toY == 4 && toX == 8))) {
                    return false;
                }
                break;

            case 13:
                if (toX < 5) {
                    return false;
                }
                // Only the seven listed squares, on rows 5, 7 and 9, are accepted.
                if (!(((toY == 2 && toX == 9) || (toY == 2 && toX == 5) || (toY == 6 && toX == 9) || (toY == 6 && toX == 5) || (toY == 0 && toX == 7) || (toY == 8 && toX == 7) || (toY == 4 && toX == 7)))) {
                    return false;
                }
                break;
            case 14: {

                // Mirror of code 7: rows 0–6 only, even columns on rows 5 and 6, and no two code
                // 14 pieces stacked on rows 5 and 6 of one column. The same temporary move and
                // restore applies.
                if (toX > 6) {
                    return false;
                }
                if (toX > 4 && toY % 2 != 0) {
                    return false;
                }

                int movedMan = boardStatus[x][y];
                int targetMan = boardStatus[toX][toY];
                boardStatus[x][y] = 0;
                boardStatus[toX][toY] = movedMan;
                if (toX == 5 && boardStatus[6][toY] == 14) {
                    boardStatus[x][y] = movedMan;
                    boardStatus[toX][toY] = targetMan;
                    return false;
                }
                if (toX == 6 && boardStatus[5][toY] == 14) {
                    boardStatus[x][y] = movedMan;
                    boardStatus[toX][toY] = targetMan;
                    return false;
                }
                boardStatus[x][y] = movedMan;
                boardStatus[toX][toY] = targetMan;
                break;
            }
            default:
                return false;
        }

        return true;
    }

    /**
     * Codes 1–7 are one side and codes above 7 the other. An empty target (0) is never on the same
     * side, while a MychessType of 0 counts with the 1–7 side.
     */
    public boolean isSameSide(int MychessType, int chessType) {
        if (chessType == 0)
            return false;
        if ((MychessType > 7) && (chessType > 7)) {
            return true;
        }
        if ((MychessType <= 7) && (chessType <= 7)) {
            return true;
        }
        return false;
    }


}
