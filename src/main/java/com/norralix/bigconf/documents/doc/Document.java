/*
 * Room entity for one event document, built either by Room from stored columns or from one item of
 * the server's JSON list.
 */
package com.norralix.bigconf.documents.doc;

import android.content.Context;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.norralix.bigconf.api.PreferencesNorralix;

import org.json.JSONException;
import org.json.JSONObject;

/** A document of the event; session is the agenda session it belongs to, sort its position in the server's list. */
@Entity
public class Document {

    @PrimaryKey
    private final int id;
    private final int event;
    private final int session;
    private final String name;
    private final String file;
    private final int sort;

    public Document(int id, int event, int session, String name, String file, int sort) {
        this.id = id;
        this.event = event;
        this.session = session;
        this.name = name;
        this.file = file;
        this.sort = sort;
    }

    @Ignore
    public Document(JSONObject json, int index, Context ctx) throws JSONException {
        // The event id comes from the app's preferences, not from the JSON. A missing session
        // becomes 0 and a missing name or file becomes "", while a missing id throws
        // JSONException. index becomes sort, so index 0 sorts first.
        this(json.getInt("id"), PreferencesNorralix.getIdEvent(ctx), json.optInt("session"), json.optString("name"),
                json.optString("file"), index);
    }

    public int getId() {
        return id;
    }

    public int getEvent() {
        return event;
    }

    public int getSession() {
        return session;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public int getSort() {
        return sort;
    }
}
