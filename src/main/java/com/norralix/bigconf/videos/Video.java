/*
 * Holds one event video both as a Room entity and as a Serializable intent extra. The JSON
 * constructor builds it from one server item, taking the event id from stored preferences and the
 * item's position in the server list as its sort order. Room rebuilds rows through the plain
 * constructor, because the other is marked @Ignore.
 */
package com.norralix.bigconf.videos;

import android.content.Context;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.norralix.bigconf.api.PreferencesNorralix;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A video of the event: url is a Vimeo or YouTube id for those platforms, else a full address;
 * tags holds the ids of its VideoTags; date is the server's date in milliseconds (0 when unreadable).
 */
@Entity
public class Video implements Serializable {

    /**
     * Video ids are the key across all events, so a REPLACE insert overwrites a stored video with
     * the same id even if it belongs to another event.
     */
    @PrimaryKey
    private final int id;
    private final int event;
    private final String title;
    private final String url;
    private final String platform;
    private final String tags;
    private final long date;
    private final int sort;

    public Video(int id, int event, String title, String url, String platform, String tags, long date, int sort) {
        this.id = id;
        this.event = event;
        this.title = title;
        this.url = url;
        this.platform = platform;
        this.tags = tags;
        this.date = date;
        this.sort = sort;
    }

    @Ignore
    public Video(JSONObject json, int index, Context ctx, SimpleDateFormat dateFormat) throws JSONException {
        this(json.getInt("id"), PreferencesNorralix.getIdEvent(ctx), json.optString("title"), json.optString("url"),
                json.optString("platform"), json.optString("tags"), parseDate(dateFormat, json.optString("date")), index);
    }

    private static long parseDate(SimpleDateFormat dateFormat, String date) {
        try {
            // parse(String) reads from the start of the text and may ignore trailing characters.
            // An empty string throws ParseException and so gives 0.
            return dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public int getId() {
        return id;
    }

    public int getEvent() {
        return event;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTags() {
        return tags;
    }

    public long getDate() {
        return date;
    }

    public int getSort() {
        return sort;
    }
}
