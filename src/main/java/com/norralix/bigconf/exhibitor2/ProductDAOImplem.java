/*
 * Stores exhibitors' products in the product table through EventTableDAO, whose rows are plain
 * EventRow objects. insert builds each row from a product's JSON and the id of the exhibitor that
 * owns it.
 */
package com.norralix.bigconf.exhibitor2;

import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventRow;
import com.norralix.bigconf.sqlite.EventTableDAO;

import org.json.JSONObject;

/** The exhibitors' products (table product). */
public class ProductDAOImplem extends EventTableDAO<EventRow> {

    /**
     * The JSON keys passed to EventRow's constructor when a product row is built.
     */
    private static final String[] COLUMNS = {"id", "video", "location", "categories", "my_favorite", "id_exhibitor",
            "name", "desc_PRODUCT", "documents", "images", "all_categories"};

    public ProductDAOImplem() {
        super("product", "id");
    }

    @Override
    protected EventRow newRow() {
        return new EventRow();
    }

    public void insert(JSONObject product, int idExhibitor, EventDatabase eventDatabase) {
        EventRow row = new EventRow(product, COLUMNS);
        // Overwrites any id_exhibitor from the JSON with the caller's exhibitor, so the stored
        // product is always tied to the exhibitor it was loaded for.
        row.put("id_exhibitor", idExhibitor);
        insert(row, eventDatabase);
    }
}
