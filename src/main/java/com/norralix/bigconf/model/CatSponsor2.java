/*
 * Stores a sponsor category as an EventRow filled from five JSON keys, with setters that write
 * straight into the row's column map.
 */
package com.norralix.bigconf.model;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** A sponsor category (table catSponsor2); its order is 1-based, as the rooms screen sets it. */
public class CatSponsor2 extends EventRow {

    private static final String[] COLUMNS = {"id", "name", "columns", "cat_spo_order", "color"};

    public CatSponsor2() {
    }

    public CatSponsor2(JSONObject json, int index) {
        super(json, COLUMNS);
        // Runs after the base constructor, so it overwrites any cat_spo_order the JSON carried,
        // and index 0 is stored as 1.
        setOrder(index + 1);
    }

    public void setId(int id) {
        put("id", id);
    }

    public void setName(String name) {
        put("name", name);
    }

    public void setColumns(int columns) {
        put("columns", columns);
    }

    public void setColor(String color) {
        put("color", color);
    }

    public void setOrder(int order) {
        put("cat_spo_order", order);
    }
}
