/*
 * Wraps one map point as an EventRow whose values are read by column name. The JSON constructor
 * passes the object and COLUMNS to the base class, and the getters read some of those names.
 */
package com.norralix.bigconf.agenda;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** A point of the interactive map (table interactive_map): (x, y) on the map image. */
public class InteractiveMapItem extends EventRow {

    /**
     * These column names go to EventRow with the JSON. The getters below read values under some of
     * the same names, so a renamed column must change in both places.
     */
    private static final String[] COLUMNS = {"id", "image", "idPoint", "desc", "number", "type", "x", "y", "imap_order",
            "array_points"};

    /**
     * Makes a blank item; InteractiveMapDAOImplem.newRow and the not-found case of selectPoint
     * create items this way.
     */
    public InteractiveMapItem() {
    }

    public InteractiveMapItem(JSONObject json) {
        super(json, COLUMNS);
    }

    public int getId() {
        return getInt("id");
    }

    public String getImage() {
        return getString("image");
    }

    public String getDesc() {
        return getString("desc");
    }

    public int getX() {
        return getInt("x");
    }

    public int getY() {
        return getInt("y");
    }
}
