/*
 * Carries a DBMatch in a public field to whoever receives this event.
 */
package com.galrolix.chessboard.event;

import com.galrolix.chessboard.dao.DBMatch;

public class EventBusLoadOldMatch {
    public DBMatch match;

    public EventBusLoadOldMatch(DBMatch match) {
        this.match = match;
    }
}
