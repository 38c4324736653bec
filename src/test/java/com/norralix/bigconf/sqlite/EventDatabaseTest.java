/*
 * Checks that EventDatabase keeps one SQLite file per event, named from the preference event id or
 * from an explicit id, with the same full set of tables in each file. It also checks that an
 * upgrade empties the tables while rebuilding the same set.
 */
package com.norralix.bigconf.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.norralix.bigconf.api.PreferencesNorralix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new TreeSet<>();
        // SQLite and Android bookkeeping tables are excluded so the sets compare only app tables;
        // TreeSet keeps them sorted for readable failures.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void eachEventGetsItsOwnFileWithEveryTable() {
        PreferencesNorralix.setIdEvent(ctx, 42);
        // With no id given, the helper takes the event id from the preference, here 42.
        SQLiteDatabase db = new EventDatabase(ctx).getWritableDatabase();
        assertTrue(db.getPath().endsWith("event42.db"));
        Set<String> names = tables(db);
        assertTrue(names.containsAll(Set.of("Agenda", "AgendaSlot", "Attendee", "speaker", "sponsor", "catSponsor2",
                "exhibitor", "catExhibitor", "product", "product_cat", "board", "messageBoard", "meetings", "poll",
                "qanative", "interactive_map", "menu", "Gallery", "Photo", "catAgenda", "messages", "Meetmap", "AgendaRoom", "dynamicJoin")));

        SQLiteDatabase other = new EventDatabase(ctx, 7).getWritableDatabase();
        assertTrue(other.getPath().endsWith("event7.db"));
        // The file for event 7 must hold exactly the same tables.
        assertEquals(names, tables(other));
    }

    @Test
    public void upgradeDropsTheRowsAndRebuildsEveryTable() {
        EventDatabase helper = new EventDatabase(ctx, 8);
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<String> before = tables(db);
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("name", "Ana");
        db.insert("Attendee", null, values);

        // Called directly with the current version and the next one, as a version bump would
        // trigger it.
        helper.onUpgrade(db, EventDatabase.DATABASE_VERSION, EventDatabase.DATABASE_VERSION + 1);

        assertEquals(before, tables(db));
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM Attendee", null)) {
            c.moveToFirst();
            // Ana's row is gone after the upgrade, while the table list stays unchanged.
            assertEquals(0, c.getInt(0));
        }
    }
}
