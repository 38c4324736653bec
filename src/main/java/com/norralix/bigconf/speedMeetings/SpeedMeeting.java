/*
 * Holds one meeting read from JSON, with all ten fields required. Plain getters return the values
 * as sent. The *Local getters join the date with a time, convert the pair through
 * ParseLocalTime.changeDateToLocal and split the result at the space.
 */
package com.norralix.bigconf.speedMeetings;

import android.content.Context;

import com.norralix.bigconf.api.ParseLocalTime;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One of the user's 1-to-1 meetings, with another attendee (user) in a session. Date and times are
 * in the event's zone; an end time of "00:00:00" means no end and is kept as it is.
 */
public class SpeedMeeting implements Serializable {
    private static final String NO_END = "00:00:00";

    private int id;
    private int user;
    private int session;
    private int status;
    private String sender;
    private String comment;
    private String table;
    private String date;
    private String time_start;
    private String time_end;

    /**
     * Every key is required, and a missing one throws JSONException. Strings are kept exactly as
     * sent.
     */
    public SpeedMeeting(JSONObject json) throws JSONException {
        id = json.getInt("id");
        user = json.getInt("user");
        session = json.getInt("session");
        status = json.getInt("status");
        sender = json.getString("sender");
        comment = json.getString("comment");
        table = json.getString("table");
        date = json.getString("date");
        time_start = json.getString("time_start");
        time_end = json.getString("time_end");
    }

    private String local(Context ctx, String time) {
        // Date and time are converted together, so a shift that crosses midnight moves the date as
        // well. Callers split the result on one space, taking [0] for the date and [1] for the
        // time.
        return ParseLocalTime.changeDateToLocal(ctx, date + " " + time);
    }

    public String getDateLocal(Context ctx) {
        return local(ctx, time_start).split(" ")[0];
    }

    public String getTimeStartLocal(Context ctx) {
        return local(ctx, time_start).split(" ")[1];
    }

    public String getTimeEndLocal(Context ctx) {
        // The no-end marker is checked before any conversion and returned as is, so "00:00:00" is
        // never shifted into some other local time.
        return time_end.equals(NO_END) ? NO_END : local(ctx, time_end).split(" ")[1];
    }

    public int getId() {
        return id;
    }

    public int getUser() {
        return user;
    }

    public int getSession() {
        return session;
    }

    public int getStatus() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    public String getComment() {
        return comment;
    }

    public String getTable() {
        return table;
    }

    public String getDate() {
        return date;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTime_end() {
        return time_end;
    }
}
