/*
 * A dynamicJoin row built on EventRow. COLUMNS lists the keys passed to EventRow's JSON
 * constructor, and the typed getters read stored values back by column name.
 */
package com.norralix.bigconf.dynamicJoin;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** One of the user's join (registration) fields and its answer (table dynamicJoin). */
public class Join extends EventRow {

    private static final String[] COLUMNS = {"id", "title", "type", "ref", "placeholder", "is_required", "is_filter",
            "at_edit_profile", "at_profile", "is_main", "join_options", "value", "at_join"};

    public Join() {
    }

    public Join(JSONObject json) {
        super(json, COLUMNS);
    }

    /**
     * Read by column name, so "type" has to stay in COLUMNS.
     */
    public int getType() {
        return getInt("type");
    }

    public String getValue() {
        return getString("value");
    }
}
