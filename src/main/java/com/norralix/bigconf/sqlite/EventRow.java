package com.norralix.bigconf.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of an EventDatabase table, kept as column name to value (a number or a string). The
 * models over those tables extend it, so every column they are given is stored and read back.
 */
public class EventRow implements Serializable {

    private final HashMap<String, Object> values = new HashMap<>();

    public EventRow() {
    }

    /** Reads the keys named after the columns; arrays and objects are kept as their JSON text. */
    public EventRow(JSONObject json, String... columns) {
        for (String column : columns) {
            Object value = json.opt(column);
            if (value instanceof Number) {
                values.put(column, value);
            } else if (value != null && value != JSONObject.NULL) {
                values.put(column, value.toString());
            }
        }
    }

    public void put(String column, Object value) {
        values.put(column, value);
    }

    /** The column as an int, 0 when it is empty or not a number. */
    public int getInt(String column) {
        Object value = values.get(column);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The column as text, "" when it is empty. */
    public String getString(String column) {
        Object value = values.get(column);
        return value == null ? "" : value.toString();
    }

    ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Double || value instanceof Float) {
                contentValues.put(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                contentValues.put(entry.getKey(), ((Number) value).longValue());
            } else {
                contentValues.put(entry.getKey(), value.toString());
            }
        }
        return contentValues;
    }

    void read(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(cursor.getColumnName(i), cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    values.put(cursor.getColumnName(i), cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    values.put(cursor.getColumnName(i), cursor.getString(i));
                    break;
            }
        }
    }
}
