/*
 * Reads and writes rows of the menu table with plain SQLiteDatabase calls, mapping each row to a
 * Menu by column name. Both select methods go through query, which binds one argument and sorts by
 * order_menu, so each list comes back in menu order. insert adds one row per call, and delete
 * clears the table.
 */
package com.norralix.bigconf.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norralix.bigconf.model.Menu;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.List;

/** The menu table, in menu order. */
public class MenuDAOImplem {

    private static final String TABLE = "menu";

    /** The entries placed at the given menu location. */
    public List<Menu> selectMenu(EventDatabase db, Context ctx, int location) {
        // Returns an empty list, not null, when no entry has that location.
        return query(db, "location = ?", String.valueOf(location));
    }

    /** The first entry with this content key, or a Menu with id 0 when there is none. */
    public Menu selectMenu(EventDatabase db, String content) {
        // query sorts by order_menu, so when several entries match, the one with the lowest order
        // is returned.
        List<Menu> menus = query(db, "content = ?", content);
        return menus.isEmpty() ? new Menu() : menus.get(0);
    }

    public void insert(Menu menu, EventDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("id", menu.getId());
        cv.put("id_nav", menu.getId_nav());
        cv.put("title", menu.getTitle());
        cv.put("icon", menu.getIcon());
        cv.put("social", menu.getSocial());
        cv.put("athome", menu.getAtHome());
        cv.put("location", menu.getLocation());
        cv.put("id_page", menu.getId_page());
        cv.put("content", menu.getContent());
        cv.put("order_menu", menu.getOrder());
        // This is a plain insert with no conflict strategy, so a row that clashes on a key is not
        // replaced; SQLiteDatabase.insert reports such a failure by returning -1 instead of
        // throwing.
        db.getWritableDatabase().insert(TABLE, null, cv);
    }

    public void delete(EventDatabase db) {
        // A null where clause deletes every row of the table.
        db.getWritableDatabase().delete(TABLE, null, null);
    }

    private List<Menu> query(EventDatabase db, String where, String arg) {
        List<Menu> menus = new ArrayList<>();
        // The single placeholder in where is bound to arg, and "order_menu" is the ORDER BY
        // clause, ascending.
        try (Cursor c = db.getReadableDatabase().query(TABLE, null, where, new String[]{arg}, null, null, "order_menu")) {
            while (c.moveToNext()) {
                Menu menu = new Menu();
                menu.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                menu.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                menu.setIcon(c.getString(c.getColumnIndexOrThrow("icon")));
                menu.setSocial(c.getInt(c.getColumnIndexOrThrow("social")));
                menu.setAtHome(c.getInt(c.getColumnIndexOrThrow("athome")));
                menu.setLocation(c.getInt(c.getColumnIndexOrThrow("location")));
                menu.setId_page(c.getInt(c.getColumnIndexOrThrow("id_page")));
                menu.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                menu.setOrder(c.getInt(c.getColumnIndexOrThrow("order_menu")));
                menus.add(menu);
            }
        }
        return menus;
    }
}
