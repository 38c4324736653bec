/*
 * Stores the time slots of sessions in the AgendaSlot table and empties it. insert takes one slot
 * object from the server's JSON together with the id of the session it belongs to, and delete
 * clears the table before a full refill.
 */
package com.norralix.bigconf.agenda;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.bigconf.sqlite.EventDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/** The AgendaSlot table: the time slots of a session, as its agenda item lists them. */
public class AgendaSlotDAOImplem {

    private static final String TABLE = "AgendaSlot";

    /**
     * Each key read below must be present in the slot object, or JSONException is thrown and no
     * row is written. The session id is a parameter rather than a field of the slot.
     */
    public void insert(JSONObject slot, int idAgenda, EventDatabase db) throws JSONException {
        ContentValues cv = new ContentValues();
        cv.put("id", slot.getInt("id"));
        cv.put("id_agenda", idAgenda);
        cv.put("agenda_date", slot.getString("agenda_date"));
        cv.put("time_start", slot.getString("time_start"));
        cv.put("time_end", slot.getString("time_end"));
        cv.put("assistance", slot.getInt("assistance"));
        cv.put("capacity", slot.getInt("capacity"));
        cv.put("my", slot.getInt("my"));
        // With CONFLICT_REPLACE, a row that breaks a uniqueness rule of the table is deleted and
        // this one is inserted in its place, so the insert does not fail.
        db.getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A null where clause removes every row, for every session at once.
     */
    public void delete(EventDatabase db) {
        db.getWritableDatabase().delete(TABLE, null, null);
    }
}
