/*
 * Exhibitor row built on EventRow from one server item, where COLUMNS lists the keys it keeps. The
 * JSON constructor also stores the item's products through ProductDAOImplem, so constructing an
 * Exhibitor writes to the database.
 */
package com.norralix.bigconf.exhibitor;

import android.content.Context;

import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.exhibitor2.ProductDAOImplem;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An exhibitor (table exhibitor); sort is its position in the server's list. */
public class Exhibitor extends EventRow {

    /**
     * "products" is kept as well, because DetailExhibitor2Activity later parses that stored text
     * as a JSON array to find product categories.
     */
    private static final String[] COLUMNS = {"id", "name", "name_search", "stand", "web", "mail", "phone", "linkedin",
            "twitter", "facebook", "instagram", "hidden", "meetings_activated", "favorite", "subcategories", "brands",
            "members", "sessions", "enable_privacy_policy", "privacy_policy", "enable_gallery", "gallery_photos",
            "products", "video", "video_platform", "documents", "html_activated", "banner_activated", "chat_activated",
            "docs_activated", "video_activated", "banner_height", "html", "banner", "user", "categories", "logo", "desc",
            "sort"};

    public Exhibitor() {
    }

    /** Stores the item's "products" (rows of table product) unless the exhibitor is hidden. */
    public Exhibitor(JSONObject response, JSONObject item, int index, ProductDAOImplem productDAOImplem,
                     AttendeeDAOImplem attendeeDAOImplem, EventDatabase eventDatabase, Context ctx) throws JSONException {
        super(item, COLUMNS);
        // Replaces any "sort" copied from the item with index, the item's position in the list.
        put("sort", index);
        JSONArray products = item.optJSONArray("products");
        // getHidden reads the value that super just copied, so this check must come after the
        // super call. An exhibitor with hidden 1 stores no products; any other value stores them.
        if (products != null && getHidden() != 1) {
            for (int i = 0; i < products.length(); i++) {
                // Each product is tied to this exhibitor's id. A non-object element makes
                // getJSONObject throw JSONException out of the constructor, after earlier products
                // have already been inserted.
                productDAOImplem.insert(products.getJSONObject(i), getInt("id"), eventDatabase);
            }
        }
    }

    public int getHidden() {
        return getInt("hidden");
    }
}
