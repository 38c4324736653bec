package com.norralix.bigconf.qas;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** A question of a session's Q&A (columns of table qanative); state 0 = not accepted yet. */
public class QANative extends EventRow {

    private static final String[] COLUMNS = {"id", "name", "question", "user", "state", "play", "date_created",
            "date_accepted", "my_like", "likes", "anonymous", "send", "screen"};

    public QANative(JSONObject json) {
        super(json, COLUMNS);
    }

    public String getName() {
        return getString("name");
    }

    public String getQuestion() {
        return getString("question");
    }

    public int getState() {
        return getInt("state");
    }
}
