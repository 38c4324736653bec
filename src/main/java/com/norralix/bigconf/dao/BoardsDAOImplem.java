/*
 * Reads, inserts and clears rows of the board table directly, mapping each column to a Board
 * field. The database is passed in with each call.
 */
package com.norralix.bigconf.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.bigconf.model.Board;
import com.norralix.bigconf.sqlite.EventDatabase;

/** The board table. */
public class BoardsDAOImplem {

    private static final String TABLE = "board";

    /** The board with this id, or a Board with id 0 when there is none. */
    public Board selectBoard(EventDatabase db, int id) {
        // Created before the query, so a missing row still returns a Board with its default
        // fields.
        Board board = new Board();
        // try-with-resources closes the cursor even if a column lookup throws.
        try (Cursor c = db.getReadableDatabase().query(TABLE, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            if (c.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // column.
                board.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                board.setName(c.getString(c.getColumnIndexOrThrow("name")));
                board.setColor(c.getString(c.getColumnIndexOrThrow("color")));
                board.setOrder(c.getInt(c.getColumnIndexOrThrow("board_order")));
            }
        }
        return board;
    }

    public void insert(Board board, EventDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("id", board.getId());
        cv.put("name", board.getName());
        cv.put("color", board.getColor());
        cv.put("board_order", board.getOrder());
        // With CONFLICT_REPLACE, a row that clashes on a unique key, such as the id, replaces the
        // old row instead of failing.
        db.getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(EventDatabase db) {
        // A null where clause deletes every row.
        db.getWritableDatabase().delete(TABLE, null, null);
    }
}
