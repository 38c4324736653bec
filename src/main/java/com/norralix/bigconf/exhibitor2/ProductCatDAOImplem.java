/*
 * Writes, clears and lists rows of product_cat, mapping each to an ExhibitorProductCat. Only id,
 * name and id_main_cat are stored.
 */
package com.norralix.bigconf.exhibitor2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.bigconf.sqlite.EventDatabase;

import java.util.ArrayList;

/** The product categories (table product_cat). */
public class ProductCatDAOImplem {

    public void insert(ExhibitorProductCat productCat, EventDatabase eventDatabase) {
        ContentValues values = new ContentValues();
        values.put("id", productCat.getId());
        values.put("name", productCat.getName());
        values.put("id_main_cat", productCat.getId_main_cat());
        // CONFLICT_REPLACE makes SQLite remove a stored row that clashes on a key, so inserting a
        // category again replaces it instead of failing.
        eventDatabase.getWritableDatabase().insertWithOnConflict("product_cat", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(EventDatabase eventDatabase) {
        // A null where clause removes every category.
        eventDatabase.getWritableDatabase().delete("product_cat", null, null);
    }

    public ArrayList<ExhibitorProductCat> select(EventDatabase eventDatabase) {
        ArrayList<ExhibitorProductCat> cats = new ArrayList<>();
        // Sorted by id, which is also the order in which DetailExhibitor2Activity shows its tags.
        try (Cursor cursor = eventDatabase.getReadableDatabase().query("product_cat", new String[]{"id", "name", "id_main_cat"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                ExhibitorProductCat cat = new ExhibitorProductCat();
                // Values are read by position, so indexes 0, 1 and 2 must follow the projection's
                // order; reordering that array without changing these indexes would swap fields.
                cat.setId(cursor.getInt(0));
                cat.setName(cursor.getString(1));
                cat.setId_main_cat(cursor.getInt(2));
                cats.add(cat);
            }
        }
        return cats;
    }
}
