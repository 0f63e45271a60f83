package com.galrolix.chessboard.firebase;

/*
For Firebase Database
 */
public enum Tables {
    /**
     * Constant names are used as top-level database keys; renaming one moves its data.
     */
    users,
    arranged_matches

}
