/*
 * Runs ProviderStorage calls directly against the preference table through DatabaseHelper. query,
 * insert and delete ignore the Uri argument, and each call opens the database on demand.
 */
package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.privivel.preference.utils.LogUtils;

import java.util.ArrayList;

class SqliteStorage implements ProviderStorage {

    private DatabaseHelper helper;

    SqliteStorage(Context context, String dbName) {
        helper = new DatabaseHelper(context, dbName);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (selectionArgs != null && selectionArgs.length > 0) {
            // Logs only the first selection argument, which is the key for the single-row lookups
            // PrivateAgent builds.
            LogUtils.debug("get from sqlite: " + selectionArgs[0]);
        }
        return helper.getReadableDatabase().query(PreferenceRecord.TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // replace inserts the row or overwrites the one with the same (MODULE, KEY). The URI is
        // returned whatever replace reports.
        helper.getWritableDatabase().replace(PreferenceRecord.TABLE_NAME, null, values);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; with a null selection that is every row.
        return helper.getWritableDatabase().delete(PreferenceRecord.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public ContentProviderResult[] applyBatch(ContentProvider contentProvider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] result;
        // Opens a transaction on this database around the provider's batch and commits only if
        // applyBatch returns without throwing; an exception rolls it back.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            result = contentProvider.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    @Override
    public void close() {
        helper.close();
    }
}
