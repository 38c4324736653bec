/*
 * Keeps a poll as an EventRow filled from fourteen JSON keys. Its typed getters read through
 * EventRow's defaults: 0 for a missing number and "" for missing text.
 */
package com.norralix.bigconf.polls;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A poll (columns of table poll); answers holds [{id, answer, votes}], my_vote the answer id voted or "". */
public class Poll extends EventRow {

    private static final String[] COLUMNS = {"id", "question", "screen", "results", "hidden", "closed", "state", "play",
            "votes", "one_vote", "poll_order", "session", "my_vote", "answers"};

    public Poll(JSONObject json) {
        super(json, COLUMNS);
    }

    public int getId() {
        return getInt("id");
    }

    public String getQuestion() {
        return getString("question");
    }

    public int getVotes() {
        return getInt("votes");
    }

    public int getClosed() {
        return getInt("closed");
    }

    public int getOne_vote() {
        return getInt("one_vote");
    }

    public String getMy_vote() {
        return getString("my_vote");
    }

    public JSONArray getAnswers() throws JSONException {
        // EventRow stores answers as JSON text, and it is parsed again on every call. A missing
        // answers value gives "", and JSONArray then throws JSONException.
        return new JSONArray(getString("answers"));
    }
}
