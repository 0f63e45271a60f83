/*
 * Generic response envelope with success flag, status code, message, typed payload and maximum id.
 */
package com.galrolix.chessboard.model.response;

public class BaseResponse<ResponseData> {
    public Boolean Success;

    public Integer StatusCode;

    public String Message;

    public ResponseData Data;

    public Long MaxId;

    public Integer getStatusCode() {
        return StatusCode;
    }
}
