/*
 * Models one agenda session. It is filled either from a server JSON item, whose slots are written
 * to the AgendaSlot table as a side effect, or field by field by AgendaDAOImplem. The stored date
 * and time strings are turned into device time by the *Local getters through ParseLocalTime,
 * except when a SpeedMeeting is attached. getMy(Context) and getFavorite add the user's
 * preferences on top of the stored values.
 */
package com.norralix.bigconf.agenda;

import android.content.Context;

import com.norralix.bigconf.api.ParseLocalTime;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.favorites.PreferencesFavs;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
import com.norralix.bigconf.sqlite.EventDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * One session of the agenda (table Agenda). Date and times are in the event's zone; the *Local
 * getters give them in the device's zone. An entry built around a SpeedMeeting already holds local
 * values.
 */
public class Agenda implements Serializable {
    /**
     * Fields are package-private so AgendaDAOImplem can copy them to and from table columns
     * directly; the strings start empty rather than null.
     */
    int id;
    String name = "";
    String desc = "";
    String list_speakers = "";
    String list_moderators = "";
    String list_sponsors = "";
    String location = "";
    String date = "";
    String time_start = "";
    String time_end = "";
    /**
     * 1 means the row shows only the start time.
     */
    int no_end_time;
    String url_out = "";
    int url_out_activated;
    int my;
    int qa_session;
    int qa_activated;
    int poll_session;
    int poll_activated;
    int room;
    double price;
    int event_available;
    int agenda_available;
    int channel;
    int channel_activated;
    int streaming_activated;
    String streaming_content = "";
    String streaming_platform = "";
    String categories = "";
    int limited;
    int capacity;
    int assistants;
    /**
     * Position of the item in the server's list; AgendaDAOImplem sorts by it after date and start
     * time.
     */
    int agenda_order;
    int imap_point;
    /**
     * Not stored in the table; when set, the entry is a meeting and its date and times are used
     * without time-zone conversion.
     */
    private SpeedMeeting speedMeeting;
    /**
     * Not filled by the JSON constructor or by AgendaDAOImplem.
     */
    private Date date_time;

    public Agenda() {
    }

    /** Reads one agenda item; its "slots" go to the AgendaSlot table. */
    public Agenda(JSONObject json, int index, EventDatabase db, AgendaSlotDAOImplem slotDAO, Context ctx) throws JSONException {
        // Every field uses a get* call, so a missing key throws JSONException and stops the item
        // before any slot is written.
        id = json.getInt("id");
        name = json.getString("name");
        desc = json.getString("desc");
        list_speakers = json.getString("list_speakers");
        list_moderators = json.getString("list_moderators");
        list_sponsors = json.getString("list_sponsors");
        location = json.getString("location");
        date = json.getString("date");
        time_start = json.getString("time_start");
        time_end = json.getString("time_end");
        no_end_time = json.getInt("no_end_time");
        url_out = json.getString("url_out");
        url_out_activated = json.getInt("url_out_activated");
        my = json.getInt("my");
        qa_session = json.getInt("qa_session");
        qa_activated = json.getInt("qa_activated");
        poll_session = json.getInt("poll_session");
        poll_activated = json.getInt("poll_activated");
        room = json.getInt("room");
        price = json.getDouble("price");
        event_available = json.getInt("event_available");
        agenda_available = json.getInt("agenda_available");
        channel = json.getInt("channel");
        channel_activated = json.getInt("channel_activated");
        streaming_activated = json.getInt("streaming_activated");
        streaming_content = json.getString("streaming_content");
        streaming_platform = json.getString("streaming_platform");
        categories = json.getString("categories");
        limited = json.getInt("limited");
        capacity = json.getInt("capacity");
        assistants = json.getInt("assistants");
        imap_point = json.getInt("imap_point");
        agenda_order = index;
        // optJSONArray gives null when "slots" is absent or not an array, and the loop condition
        // turns that into zero inserts.
        JSONArray slots = json.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            // Each slot is stored with this session's id, so building the object writes to the
            // database.
            slotDAO.insert(slots.getJSONObject(i), id, db);
        }
    }

    /**
     * Joins the stored date and a time with one space, e.g. the date plus "09:30:00"; the getters
     * below split on that space, so the converted string has to keep the date-space-time shape.
     */
    private String local(Context ctx, String time) {
        String dateTime = date + " " + time;
        return speedMeeting != null ? dateTime : ParseLocalTime.changeDateToLocal(ctx, dateTime);
    }

    public String getDateStartLocal(Context ctx) {
        return local(ctx, time_start);
    }

    public String getDateEndLocal(Context ctx) {
        return local(ctx, time_end);
    }

    public String getDateLocal(Context ctx) {
        // Takes the part before the first space of the local start, so a session that crosses
        // midnight after conversion is listed under its new day.
        return getDateStartLocal(ctx).split(" ")[0];
    }

    public String getTimeStartLocal(Context ctx) {
        return getDateStartLocal(ctx).split(" ")[1];
    }

    public String getTimeEndLocal(Context ctx) {
        return getDateEndLocal(ctx).split(" ")[1];
    }

    /** 1 when the event puts every session in the user's agenda. */
    public int getMy(Context ctx) {
        // With the agenda-all-in preference at 1, every session counts as the user's, whatever the
        // stored my value.
        return PreferencesNorralix.getAgendaAllIn(ctx) == 1 ? 1 : my;
    }

    public int getMy() {
        return my;
    }

    public void setMy(int my) {
        this.my = my;
    }

    public int getFavorite(Context ctx) {
        // Read from PreferencesFavs on each call, not from a field.
        return PreferencesFavs.isFavoriteSession(ctx, id) ? 1 : 0;
    }

    public int getAssistantsLeft() {
        // Capacity minus assistants, e.g. 50 - 47 = 3; it is negative when assistants exceed
        // capacity, which AgendaAdapter3 shows as full.
        return capacity - assistants;
    }

    public int getAssistants() {
        return assistants;
    }

    public void setAssistants(int assistants) {
        this.assistants = assistants;
    }

    public SpeedMeeting getSpeedMeeting() {
        return speedMeeting;
    }

    public void setSpeedMeeting(SpeedMeeting speedMeeting) {
        this.speedMeeting = speedMeeting;
    }

    public Date getDate_time() {
        return date_time;
    }

    public void setDate_time(Date date_time) {
        this.date_time = date_time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getList_speakers() {
        return list_speakers;
    }

    public String getList_moderators() {
        return list_moderators;
    }

    public String getList_sponsors() {
        return list_sponsors;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getTime_start() {
        return time_start;
    }

    public int getNo_end_time() {
        return no_end_time;
    }

    public String getUrl_out() {
        return url_out;
    }

    public int getUrl_out_activated() {
        return url_out_activated;
    }

    public int getQa_session() {
        return qa_session;
    }

    public int getQa_activated() {
        return qa_activated;
    }

    public int getPoll_session() {
        return poll_session;
    }

    public int getPoll_activated() {
        return poll_activated;
    }

    public int getRoom() {
        return room;
    }

    public double getPrice() {
        return price;
    }

    public int getEvent_available() {
        return event_available;
    }

    public int getAgenda_available() {
        return agenda_available;
    }

    public int getChannel() {
        return channel;
    }

    public int getChannel_activated() {
        return channel_activated;
    }

    public int getStreaming_activated() {
        return streaming_activated;
    }

    public String getStreaming_content() {
        return streaming_content;
    }

    public String getStreaming_platform() {
        return streaming_platform;
    }

    public String getCategories() {
        return categories;
    }

    public int getLimited() {
        return limited;
    }

    public int getImap() {
        return imap_point;
    }
}
