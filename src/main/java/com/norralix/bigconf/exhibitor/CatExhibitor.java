package com.norralix.bigconf.exhibitor;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** An exhibitor category (table catExhibitor), ordered by its position in the server's list. */
public class CatExhibitor extends EventRow {

    private static final String[] COLUMNS = {"id", "name", "products_name", "subcategories", "cat_exhi_order", "color"};

    public CatExhibitor() {
    }

    public CatExhibitor(JSONObject json, int index) {
        super(json, COLUMNS);
        put("cat_exhi_order", index);
    }
}
