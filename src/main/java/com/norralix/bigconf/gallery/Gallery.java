/*
 * A gallery row whose photo list is stored as Gson text in its "photos" column. The JSON
 * constructor parses that list and writes it back in normalized form, along with the gallery's
 * position in the server list. getPhotos parses the text again.
 */
package com.norralix.bigconf.gallery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norralix.bigconf.singleton.GsonSingleton;
import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** A photo gallery (table Gallery); its photos are kept as the Gson text of a list of Photo. */
public class Gallery extends EventRow {

    private static final String[] COLUMNS = {"id", "name", "image", "date", "photos", "total", "gallery_order", "thumb"};
    private static final Type PHOTOS = new TypeToken<ArrayList<Photo>>() {}.getType();

    public Gallery() {
    }

    public Gallery(JSONObject json, int index, Gson gson) {
        super(json, COLUMNS);
        // The position in the server's list replaces any gallery_order in the JSON.
        put("gallery_order", index);
        // optString returns the array's JSON text, or "[]" when photos is missing, which parses to
        // an empty list and is stored as "[]".
        ArrayList<Photo> photos = gson.fromJson(json.optString("photos", "[]"), PHOTOS);
        put("photos", gson.toJson(photos));
    }

    public ArrayList<Photo> getPhotos() {
        return GsonSingleton.getInstance().fromJson(getString("photos"), PHOTOS);
    }
}
