/*
 * Reads and writes Agenda rows in the Agenda table. insert and query map every persisted field of
 * Agenda to a column of the same name, using the package-private fields directly. speedMeeting and
 * date_time are not stored, so rows read back have neither. All reads go through query and come
 * back sorted by ORDER.
 */
package com.norralix.bigconf.agenda;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norralix.bigconf.favorites.PreferencesFavs;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/** The Agenda table, in date and start-time order. */
public class AgendaDAOImplem {

    private static final String TABLE = "Agenda";
    /**
     * agenda_order breaks ties between sessions with the same date and start time, keeping the
     * server's order.
     */
    private static final String ORDER = "date, time_start, agenda_order";

    public ArrayList<Agenda> select(EventDatabase db) {
        return query(db, null, null);
    }

    /** The sessions whose ids the user bookmarked. */
    public ArrayList<Agenda> selectFavorites(EventDatabase db, Context ctx) {
        // The ids come from the bookmark preferences, not from the table.
        Set<String> ids = PreferencesFavs.getFavoriteSessions(ctx);
        if (ids.isEmpty()) {
            // With no bookmarks the query is skipped, since "id IN ()" is not valid SQL.
            return new ArrayList<>();
        }
        // One placeholder per id: three bookmarks give "?,?,?", and the ids are bound as arguments
        // rather than pasted into the SQL.
        String marks = TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
        return query(db, "id IN (" + marks + ")", ids.toArray(new String[0]));
    }

    /** Inserts the session, or replaces the stored one with the same id. */
    public void insert(Agenda a, EventDatabase db) {
        // Column names must match the ones query reads back; a field added to Agenda has to be
        // added in both places.
        ContentValues cv = new ContentValues();
        cv.put("id", a.id);
        cv.put("name", a.name);
        cv.put("desc", a.desc);
        cv.put("list_speakers", a.list_speakers);
        cv.put("list_moderators", a.list_moderators);
        cv.put("list_sponsors", a.list_sponsors);
        cv.put("location", a.location);
        cv.put("date", a.date);
        cv.put("time_start", a.time_start);
        cv.put("time_end", a.time_end);
        cv.put("no_end_time", a.no_end_time);
        cv.put("url_out", a.url_out);
        cv.put("url_out_activated", a.url_out_activated);
        cv.put("my", a.my);
        cv.put("qa_session", a.qa_session);
        cv.put("qa_activated", a.qa_activated);
        cv.put("poll_session", a.poll_session);
        cv.put("poll_activated", a.poll_activated);
        cv.put("room", a.room);
        cv.put("price", a.price);
        cv.put("event_available", a.event_available);
        cv.put("agenda_available", a.agenda_available);
        cv.put("channel", a.channel);
        cv.put("channel_activated", a.channel_activated);
        cv.put("streaming_activated", a.streaming_activated);
        cv.put("streaming_content", a.streaming_content);
        cv.put("streaming_platform", a.streaming_platform);
        cv.put("categories", a.categories);
        cv.put("limited", a.limited);
        cv.put("capacity", a.capacity);
        cv.put("assistants", a.assistants);
        cv.put("agenda_order", a.agenda_order);
        cv.put("imap_point", a.imap_point);
        db.getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(EventDatabase db) {
        // A null where clause removes every row of the table.
        db.getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Shared by select and selectFavorites; where and args may be null to read all rows.
     */
    private ArrayList<Agenda> query(EventDatabase db, String where, String[] args) {
        ArrayList<Agenda> list = new ArrayList<>();
        // Try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor c = db.getReadableDatabase().query(TABLE, null, where, args, null, null, ORDER)) {
            while (c.moveToNext()) {
                // Uses the empty constructor, so no slots are written while reading.
                Agenda a = new Agenda();
                a.id = i(c, "id");
                a.name = s(c, "name");
                a.desc = s(c, "desc");
                a.list_speakers = s(c, "list_speakers");
                a.list_moderators = s(c, "list_moderators");
                a.list_sponsors = s(c, "list_sponsors");
                a.location = s(c, "location");
                a.date = s(c, "date");
                a.time_start = s(c, "time_start");
                a.time_end = s(c, "time_end");
                a.no_end_time = i(c, "no_end_time");
                a.url_out = s(c, "url_out");
                a.url_out_activated = i(c, "url_out_activated");
                a.my = i(c, "my");
                a.qa_session = i(c, "qa_session");
                a.qa_activated = i(c, "qa_activated");
                a.poll_session = i(c, "poll_session");
                a.poll_activated = i(c, "poll_activated");
                a.room = i(c, "room");
                // price is the only real-number column, so it is read with getDouble.
                a.price = c.getDouble(c.getColumnIndexOrThrow("price"));
                a.event_available = i(c, "event_available");
                a.agenda_available = i(c, "agenda_available");
                a.channel = i(c, "channel");
                a.channel_activated = i(c, "channel_activated");
                a.streaming_activated = i(c, "streaming_activated");
                a.streaming_content = s(c, "streaming_content");
                a.streaming_platform = s(c, "streaming_platform");
                a.categories = s(c, "categories");
                a.limited = i(c, "limited");
                a.capacity = i(c, "capacity");
                a.assistants = i(c, "assistants");
                a.agenda_order = i(c, "agenda_order");
                a.imap_point = i(c, "imap_point");
                list.add(a);
            }
        }
        return list;
    }

    private static int i(Cursor c, String column) {
        // getColumnIndexOrThrow raises IllegalArgumentException if the column does not exist,
        // instead of reading index -1.
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static String s(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
