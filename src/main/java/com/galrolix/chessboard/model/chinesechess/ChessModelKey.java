/*
 * Turns a board grid into a string key: toString serializes this object with JSONUtil and
 * Base64-encodes the UTF-8 bytes with no line breaks. The array is held by reference, so changing
 * it changes later keys.
 */
package com.galrolix.chessboard.model.chinesechess;

import android.util.Base64;

import com.galrolix.chessboard.util.JSONUtil;

import java.io.UnsupportedEncodingException;

public class ChessModelKey {
    public ChessModelKey(int [][] chesspoint) {
        this.chesspoint = chesspoint;
    }
    public int[][] chesspoint;
    @Override
    public String toString() {
        try {
            byte[] bytes = JSONUtil.toString(this).getBytes("UTF-8");
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
