/*
 * Represents one key/value/module row and converts it between the forms the storage layers use:
 * ContentValues for writes, Cursor for query results, and plain objects or lists. Each reader
 * closes any non-null cursor it is given, even when it returns early. Null or empty input yields
 * null rather than an empty object or list.
 */
package com.privivel.preference.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PreferenceRecord {

    public static final String KEY = "KEY";

    public static final String VALUE = "VALUE";

    public static final String MODULE = "MODULE";

    public static final String TABLE_NAME = "preference";

    //When a key-value pair is not assigned to a module, the module value is filled with constant
    public static final String DEFAULT_MODULE = "_@G_";

    /**
     * toCursor and collectionToCursor add each row as {key, value, module}, so their arrays must
     * follow this KEY, VALUE, MODULE order.
     */
    public static final String[] COLUMNS = {KEY, VALUE, MODULE};

    //The Key set associated with this module is the only one in this module
    public String key;

    //The module Key finds the group
    public String module;

    //The value corresponding to this key-value pair
    public String value;

    public Cursor toCursor() {
        MatrixCursor cursor = new MatrixCursor(COLUMNS, 1);
        cursor.addRow(new String[]{key, value, module});
        return cursor;
    }

    /**
     * A null module is written as DEFAULT_MODULE, matching the substitution PrivateAgent makes in
     * its MODULE=? lookups, so such a pair can be found again.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues(3);
        values.put(PreferenceRecord.KEY, key);
        values.put(PreferenceRecord.MODULE, module == null ? DEFAULT_MODULE : module);
        values.put(PreferenceRecord.VALUE, value);
        return values;
    }

    /**
     * Reads only the first row. A column missing from the cursor leaves the matching field null
     * instead of failing.
     */
    public static PreferenceRecord fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            PreferenceRecord kvs = new PreferenceRecord();
            int columnIndex = cursor.getColumnIndex(PreferenceRecord.KEY);
            if (columnIndex >= 0) {
                kvs.key = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(PreferenceRecord.MODULE);
            if (columnIndex >= 0) {
                kvs.module = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(PreferenceRecord.VALUE);
            if (columnIndex >= 0) {
                kvs.value = cursor.getString(columnIndex);
            }
            return kvs;
        } finally {
            cursor.close();
        }
    }

    /**
     * Each row becomes one record, with the same missing-column handling as fromCursor. An empty
     * cursor returns null, not an empty list, and getList passes that null straight on.
     */
    public static List<PreferenceRecord> listFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            List<PreferenceRecord> list = new ArrayList<>(cursor.getCount());
            cursor.moveToFirst();
            do {
                PreferenceRecord record = new PreferenceRecord();
                int columnIndex = cursor.getColumnIndex(PreferenceRecord.KEY);
                if (columnIndex >= 0) {
                    record.key = cursor.getString(columnIndex);
                }
                columnIndex = cursor.getColumnIndex(PreferenceRecord.MODULE);
                if (columnIndex >= 0) {
                    record.module = cursor.getString(columnIndex);
                }
                columnIndex = cursor.getColumnIndex(PreferenceRecord.VALUE);
                if (columnIndex >= 0) {
                    record.value = cursor.getString(columnIndex);
                }
                list.add(record);
            } while (cursor.moveToNext());
            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * A null collection yields null. An empty collection yields a cursor with zero rows.
     */
    public static Cursor collectionToCursor(Collection<PreferenceRecord> collection) {
        if (collection == null) {
            return null;
        }

        MatrixCursor cursor = new MatrixCursor(COLUMNS, collection.size());
        for (PreferenceRecord kvs : collection) {
            cursor.addRow(new String[]{kvs.key, kvs.value, kvs.module});
        }
        return cursor;
    }

    /**
     * Returns null when the values are null or empty, or when the key or module is missing or
     * empty. Unlike toContentValues, this does not default a null module. For example, KEY "a"
     * with no MODULE gives null, while KEY "a", MODULE "m" and no VALUE gives a record whose value
     * is null.
     */
    public static PreferenceRecord fromContentValues(ContentValues values) {

        if (values == null || values.size() == 0) {
            return null;
        }
        PreferenceRecord record = new PreferenceRecord();

        // The cast throws ClassCastException if something other than a String was stored under
        // KEY; the same holds for MODULE and VALUE below.
        record.key = (String) values.get(PreferenceRecord.KEY);
        if (record.key == null || record.key.length() == 0) {
            return null;
        }

        record.module = (String) values.get(PreferenceRecord.MODULE);
        record.value = (String) values.get(PreferenceRecord.VALUE);

        // The key part repeats the check above, so only an empty or missing module is newly
        // rejected here.
        if (TextUtils.isEmpty(record.key) || TextUtils.isEmpty(record.module)) {
            return null;
        }

        return record;
    }

}
