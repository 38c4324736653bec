/*
 * Wraps one board message as an EventRow whose listed columns are copied from a JSON object. The
 * user and message are read back through the base class, which gives 0 or "" when a value is
 * absent.
 */
package com.norralix.bigconf.model;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** A message of a board (table messageBoard). */
public class BoardMessage extends EventRow {

    /**
     * Only these keys are copied from the JSON; any other key in the object is dropped.
     */
    private static final String[] COLUMNS = {"id", "id_board", "user", "message", "message_format", "date", "file", "thumb",
            "type", "readed", "reply_of", "times_liked", "liked"};

    public BoardMessage() {
    }

    public BoardMessage(JSONObject json) {
        super(json, COLUMNS);
    }

    public int getUser() {
        return getInt("user");
    }

    public String getMessage() {
        return getString("message");
    }
}
