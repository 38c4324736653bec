/*
 * The messages of the messageBoard table, ordered by id.
 */
package com.norralix.bigconf.dao;

import com.norralix.bigconf.model.BoardMessage;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventTableDAO;

import java.util.ArrayList;

public class BoardMessagesDAOImplem extends EventTableDAO<BoardMessage> {

    public BoardMessagesDAOImplem() {
        super("messageBoard", "id");
    }

    @Override
    protected BoardMessage newRow() {
        return new BoardMessage();
    }

    public ArrayList<BoardMessage> selectBoard(EventDatabase eventDatabase, int idBoard) {
        // The board id is bound as a query argument rather than written into the SQL text.
        return select(eventDatabase, "id_board = ?", String.valueOf(idBoard));
    }
}
