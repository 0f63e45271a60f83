package com.galrolix.chessboard.event;

/**
 * Indicates a message to start a new match against a friend
 */
public class EventBusNewMatchVsFriend {
    /**
     * Holds no data; the event type alone tells subscribers to act.
     */
    public EventBusNewMatchVsFriend() {

    }
}
