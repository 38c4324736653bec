/*
 * Reads a session's id and videocall_activated flag from JSON. A missing or non-integer key makes
 * the constructor throw JSONException.
 */
package com.norralix.bigconf.speedMeetings;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** A speed-meeting session (one time window of 1-to-1 meetings). */
public class SPSession {
    private int id;
    /**
     * Kept as the raw int sent by the server; nothing here turns it into a boolean.
     */
    private int videocall_activated;

    public SPSession(JSONObject json, Context ctx) throws JSONException {
        id = json.getInt("id");
        videocall_activated = json.getInt("videocall_activated");
    }

    public int getId() {
        return id;
    }

    public int getVideocall_activated() {
        return videocall_activated;
    }
}
