/*
 * Keeps the rows of one EventDatabase table. A subclass names the table and its sort order and
 * supplies empty rows, which select() fills one per cursor row. insert() replaces a stored row
 * that clashes on a key, and delete() empties the table. selectById() returns an empty row (id 0)
 * rather than null when nothing matches.
 */
package com.norralix.bigconf.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** Stores the rows of one EventDatabase table; a row with an id already stored replaces it. */
public abstract class EventTableDAO<T extends EventRow> {

    private final String table;
    /**
     * ORDER BY clause for every query; null leaves the order to SQLite.
     */
    private final String orderBy;

    protected EventTableDAO(String table, String orderBy) {
        this.table = table;
        this.orderBy = orderBy;
    }

    /** An empty row: what a lookup that finds nothing returns (id 0). */
    protected abstract T newRow();

    public void insert(T row, EventDatabase eventDatabase) {
        eventDatabase.getWritableDatabase().insertWithOnConflict(table, null, row.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(EventDatabase eventDatabase) {
        eventDatabase.getWritableDatabase().delete(table, null, null);
    }

    public ArrayList<T> select(EventDatabase eventDatabase) {
        return select(eventDatabase, null);
    }

    /**
     * A null where selects every row. The cursor is closed by try-with-resources even when a row's
     * read() throws.
     */
    protected ArrayList<T> select(EventDatabase eventDatabase, String where, String... args) {
        ArrayList<T> rows = new ArrayList<>();
        try (Cursor cursor = eventDatabase.getReadableDatabase().query(table, null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T row = newRow();
                row.read(cursor);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * If several rows match, the first in orderBy order wins.
     */
    protected T selectById(EventDatabase eventDatabase, int id) {
        ArrayList<T> rows = select(eventDatabase, "id = ?", String.valueOf(id));
        return rows.isEmpty() ? newRow() : rows.get(0);
    }
}
