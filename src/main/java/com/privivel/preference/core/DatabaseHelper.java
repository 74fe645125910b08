/*
 * Opens the named SQLite database at schema version 1 and, when it is first created, builds the
 * single preference table.
 */
package com.privivel.preference.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privivel.preference.utils.LogUtils;

class DatabaseHelper extends SQLiteOpenHelper {

    private final static int version = 1;

    /**
     * UNIQUE (MODULE, KEY) is what lets SqliteStorage.insert, which calls replace, overwrite an
     * existing pair instead of adding a second row.
     */
    public final static String CREATE_TABLE_SQL =
            "CREATE TABLE preference ( _id INTEGER PRIMARY KEY, KEY TEXT NOT NULL, VALUE TEXT, MODULE TEXT, UNIQUE (MODULE, KEY));";


    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.debug("create database.");
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("upgrade database.");
    }
}
