/*
 * Keeps a speaker as an EventRow filled from eighteen JSON keys, with sort replaced by the
 * caller's index.
 */
package com.norralix.bigconf.speakers;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** A speaker (table speaker); sort is its position in the server's list. */
public class Speaker extends EventRow {

    private static final String[] COLUMNS = {"id", "name", "lastname", "company", "position", "email", "web", "city",
            "country", "description", "linkedin", "facebook", "twitter", "instagram", "sort", "user", "favorite", "image"};

    public Speaker() {
    }

    public Speaker(JSONObject json, int index) {
        super(json, COLUMNS);
        // Overwrites any sort value from the JSON, so the first speaker in the server's list is
        // stored as sort 0.
        put("sort", index);
    }

    public int getId() {
        return getInt("id");
    }
}
