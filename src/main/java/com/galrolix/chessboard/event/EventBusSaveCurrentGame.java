package com.galrolix.chessboard.event;

/**
 * Indicate a message to save current game
 */
public class EventBusSaveCurrentGame {
    /**
     * Holds no data; the event type alone tells subscribers to act.
     */
    public EventBusSaveCurrentGame() {

    }
}
