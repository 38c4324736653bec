package com.norralix.bigconf.exhibitor2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.bigconf.sqlite.EventDatabase;

/** The product categories (table product_cat). */
public class ProductCatDAOImplem {

    public void insert(ExhibitorProductCat productCat, EventDatabase eventDatabase) {
        ContentValues values = new ContentValues();
        values.put("id", productCat.getId());
        values.put("name", productCat.getName());
        values.put("id_main_cat", productCat.getId_main_cat());
        eventDatabase.getWritableDatabase().insertWithOnConflict("product_cat", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(EventDatabase eventDatabase) {
        eventDatabase.getWritableDatabase().delete("product_cat", null, null);
    }
}
