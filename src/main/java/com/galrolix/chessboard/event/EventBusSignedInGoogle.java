package com.galrolix.chessboard.event;

/*
This sets event to broadcast when the user signed in to Google, with the result
 */
public class EventBusSignedInGoogle {
    /**
     * True when sign-in succeeded, false when it failed.
     */
    public boolean isSuccess;
    public EventBusSignedInGoogle(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
