package com.galrolix.chessboard.event;

/**
 * Indicates a message to start a new match against the machine
 */
public class EventBusNewMatchVsMachine {
    /**
     * Holds no data; the event type alone tells subscribers to act.
     */
    public EventBusNewMatchVsMachine() {

    }
}
