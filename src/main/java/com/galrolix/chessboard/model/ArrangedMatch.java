package com.galrolix.chessboard.model;

import com.galrolix.chessboard.dao.DBMatch;

/**
 * Adds nothing to DBMatch; it only gives arranged matches their own type.
 */
public class ArrangedMatch extends DBMatch {
}
