/*
 * Owns the plug-in registry's SQLite database and exposes its single table through a
 * ContentProvider. The static helper is created once from the application context, and
 * QAPRepository also writes through it, so provider calls and direct calls use the same database.
 * Provider calls use the URI only to build the insert result, and each of them works on the
 * plugins table.
 */
package com.taobao.qianniu.qap.data.source.local;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The plug-in registry database, shared with other processes through this provider (table
 * "plugins", one row per space id and plug-in id).
 */
public class QAPContentProvider extends ContentProvider {
    public static final String TABLE = "plugins";
    /**
     * Also drives the CREATE TABLE statement, so these names must match the keys QAPRepository
     * writes and reads.
     */
    static final String[] COLUMNS = {"space_id", "plugin_id", "qap_json", "name", "package_md5", "version_code",
            "version_name", "app_key", "status", "package_url", "incr_package_md5", "incr_package_url",
            "base_version_code", "base_version_name", "base_package_md5", "url", "app_type", "jssdk", "min_version",
            "incr_base_package_md5", "jump_link"};

    private static DbHelper sHelper;

    public static synchronized SQLiteOpenHelper getHelper(Context context) {
        // Synchronized lazy creation gives one helper per process, and using the application
        // context keeps it from holding an activity.
        if (sHelper == null) {
            sHelper = new DbHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    @Override
    public boolean onCreate() {
        init();
        return true;
    }

    /** Set-up hook of a host's provider subclass. */
    protected void init() {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getHelper(getContext()).getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null,
                null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getHelper(getContext()).getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        // A negative id means the insert failed and gives null; otherwise the row id is appended
        // to the given URI, e.g. uri/7.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getHelper(getContext()).getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getHelper(getContext()).getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "qap_plugins.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (");
            for (String column : COLUMNS) {
                // status becomes INTEGER and every other column TEXT. Each entry ends with ", ",
                // so the primary key clause closes the list: (space_id TEXT, plugin_id TEXT, ...,
                // PRIMARY KEY (space_id, plugin_id)).
                sql.append(column).append(column.equals("status") ? " INTEGER, " : " TEXT, ");
            }
            sql.append("PRIMARY KEY (space_id, plugin_id))");
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
