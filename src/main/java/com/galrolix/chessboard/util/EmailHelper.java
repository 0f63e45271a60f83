package com.galrolix.chessboard.util;

public class EmailHelper {

    /**
     * The part before '@', e.g. "ann" for "ann@example.com"; text without '@' (or null) comes back
     * unchanged.
     */
    public static String usernameFromEmail(String email) {
        int at = email != null ? email.indexOf('@') : -1;
        return at < 0 ? email : email.substring(0, at);
    }
}
