/*
 * An Attendee row is one user of the event, built from the server JSON through the keys in
 * COLUMNS. Its getters read single columns of the row: getId reads id as an int, and the others
 * read the image, first name, last name and company as strings.
 */
package com.norralix.bigconf.model;

import android.content.Context;

import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

/** A user of the event (table Attendee): attendees, and speakers, sponsors, exhibitors, organizers by their flags. */
public class Attendee extends EventRow {

    /**
     * The JSON keys passed to EventRow's constructor when a row is built from server data.
     */
    private static final String[] COLUMNS = {"id", "event", "dynamic_fields", "name", "deactivated", "lastname",
            "position", "company", "name_search", "last_name_search", "position_search", "company_search", "img", "role",
            "description", "web", "linkedin", "twitter", "facebook", "behance", "youtube", "contactmail", "instagram",
            "is_vip", "orderAZ", "is_sponsor", "is_speaker", "is_exhibitor", "is_organizer", "is_favorite",
            "sponsor_category", "perms_leads", "note", "qr_public", "score", "num_att", "orderTime", "networking",
            "user_exhibitor", "register_validated", "status", "subroles", "stand", "phone", "dni", "soundcloud"};

    public Attendee() {
    }

    public Attendee(JSONObject json) {
        super(json, COLUMNS);
    }

    public int getId() {
        return getInt("id");
    }

    public String getImg(Context ctx) {
        return getString("img");
    }

    public String getName(Context ctx) {
        return getString("name");
    }

    public String getLastName(Context ctx) {
        return getString("lastname");
    }

    public String getCompany(Context ctx) {
        return getString("company");
    }
}
