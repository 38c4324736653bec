/*
 * Holds one video tag both as a Room entity and as a Serializable extra. The JSON constructor
 * takes the event id from stored preferences and uses the item's position in the server list as
 * sort.
 */
package com.norralix.bigconf.videos.tags;

import android.content.Context;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.norralix.bigconf.api.PreferencesNorralix;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A tag that groups the event's videos; sort is its position in the server's list. */
@Entity
public class VideoTag implements Serializable {

    /**
     * Tag ids are the table's key, so a tag with another event's id replaces that row.
     */
    @PrimaryKey
    private final int id;
    private final int event;
    private final String name;
    private final int sort;

    public VideoTag(int id, int event, String name, int sort) {
        this.id = id;
        this.event = event;
        this.name = name;
        this.sort = sort;
    }

    @Ignore
    public VideoTag(JSONObject json, int index, Context ctx) throws JSONException {
        this(json.getInt("id"), PreferencesNorralix.getIdEvent(ctx), json.optString("name"), index);
    }

    public int getId() {
        return id;
    }

    public int getEvent() {
        return event;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
