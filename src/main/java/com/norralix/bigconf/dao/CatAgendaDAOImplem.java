/*
 * Maps the catAgenda table to CatAgenda objects and back. select returns every row ordered by
 * cat_age_order, insert writes or replaces one row, and delete clears the table. Each call takes
 * the EventDatabase to use.
 */
package com.norralix.bigconf.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.util.ArrayList;

/** The catAgenda table, in list order. */
public class CatAgendaDAOImplem {

    private static final String TABLE = "catAgenda";

    public ArrayList<CatAgenda> select(EventDatabase db) {
        // An empty table gives an empty list, not null.
        ArrayList<CatAgenda> list = new ArrayList<>();
        // Sorted by SQL on cat_age_order, so rows with equal orders come back in no fixed order.
        try (Cursor c = db.getReadableDatabase().query(TABLE, null, null, null, null, null, "cat_age_order")) {
            while (c.moveToNext()) {
                CatAgenda cat = new CatAgenda();
                cat.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                cat.setName(c.getString(c.getColumnIndexOrThrow("name")));
                cat.setColor(c.getString(c.getColumnIndexOrThrow("color")));
                cat.setOrder(c.getInt(c.getColumnIndexOrThrow("cat_age_order")));
                list.add(cat);
            }
        }
        return list;
    }

    public void insert(CatAgenda cat, EventDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("id", cat.getId());
        cv.put("name", cat.getName());
        cv.put("color", cat.getColor());
        cv.put("cat_age_order", cat.getOrder());
        // A category that clashes on a unique key, such as its id, replaces the stored one.
        db.getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(EventDatabase db) {
        // Removes every category row.
        db.getWritableDatabase().delete(TABLE, null, null);
    }
}
