/*
 * Keeps a sponsor as an EventRow built from the nineteen listed JSON keys, with sort replaced by
 * the caller's index.
 */
package com.norralix.bigconf.model;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** A sponsor (table sponsor); sort is its position in the server's list. */
public class Sponsor extends EventRow {

    private static final String[] COLUMNS = {"id", "name", "name_Search", "web", "mail", "phone", "linkedin", "twitter",
            "facebook", "instagram", "youtube", "banner", "hidden", "category", "favorite", "exhibitor", "logo", "desc", "sort"};

    public Sponsor() {
    }

    public Sponsor(JSONObject json, int index) {
        super(json, COLUMNS);
        // Overwrites any sort value the JSON had. Index 0 is stored as sort 0, with no +1 as in
        // CatSponsor2.
        put("sort", index);
    }

    public int getId() {
        return getInt("id");
    }
}
