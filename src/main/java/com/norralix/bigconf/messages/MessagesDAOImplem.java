package com.norralix.bigconf.messages;

import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventRow;
import com.norralix.bigconf.sqlite.EventTableDAO;

import org.json.JSONObject;

import java.util.ArrayList;

/** The messages table: 1-to-1 chat messages; user_chat is the other attendee, sender "me" or "other". */
public class MessagesDAOImplem extends EventTableDAO<EventRow> {

    private static final String[] COLUMNS = {"id", "chat_to", "sender", "message", "utc", "date", "type", "user_chat",
            "file", "ref", "send", "readed"};

    public MessagesDAOImplem() {
        super("messages", "utc, id");
    }

    @Override
    protected EventRow newRow() {
        return new EventRow();
    }

    public void insert(JSONObject message, EventDatabase db) {
        insert(new EventRow(message, COLUMNS), db);
    }

    /** The conversation with this attendee, oldest first. */
    public ArrayList<EventRow> selectChat(EventDatabase db, int user) {
        return select(db, "user_chat = ?", String.valueOf(user));
    }
}
