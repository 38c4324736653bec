/*
 * Writes and reads rooms in the AgendaRoom table. insert stamps each room with an order_room equal
 * to the row count before the insert, and select returns rooms sorted by that column. delete
 * empties the table, so numbering starts again at 0.
 */
package com.norralix.bigconf.agendaRooms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.bigconf.sqlite.EventDatabase;

import java.util.ArrayList;

/** The AgendaRoom table (key id_room); rooms come back in the order they were first inserted. */
public class AgendaRoomDAOImplem {

    private static final String TABLE = "AgendaRoom";

    public void insert(AgendaRoom room, EventDatabase db) {
        SQLiteDatabase sql = db.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id_room", room.getId_room());
        cv.put("name", room.getName());
        cv.put("capacity", room.getCapacity());
        cv.put("streaming_content", room.getStreaming_content());
        cv.put("image", room.getImage());
        // The count is taken before the insert. With 3 rows stored, the new room gets order_room
        // 3; right after delete, the next room gets 0.
        cv.put("order_room", DatabaseUtils.queryNumEntries(sql, TABLE));
        sql.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<AgendaRoom> select(EventDatabase db) {
        ArrayList<AgendaRoom> rooms = new ArrayList<>();
        // Reads all columns, ordered by order_room. try-with-resources closes the cursor even if a
        // lookup below throws.
        try (Cursor c = db.getReadableDatabase().query(TABLE, null, null, null, null, null, "order_room")) {
            while (c.moveToNext()) {
                AgendaRoom room = new AgendaRoom();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing,
                // instead of reading a wrong index.
                room.setId_room(c.getInt(c.getColumnIndexOrThrow("id_room")));
                room.setName(c.getString(c.getColumnIndexOrThrow("name")));
                room.setCapacity(c.getInt(c.getColumnIndexOrThrow("capacity")));
                room.setStreaming_content(c.getString(c.getColumnIndexOrThrow("streaming_content")));
                room.setImage(c.getString(c.getColumnIndexOrThrow("image")));
                rooms.add(room);
            }
        }
        return rooms;
    }

    /**
     * A null where clause removes every room.
     */
    public void delete(EventDatabase db) {
        db.getWritableDatabase().delete(TABLE, null, null);
    }
}
