/*
 * Exposes the preference store as an Android content provider backed by a CachedPreferenceStorage
 * over kv-preference.db. Each query, insert and delete first initializes KVEnvHolder from the
 * authority of the incoming URI if nothing has done so yet, then passes the call to the storage.
 * update and applyBatch throw NotSupportException.
 */
package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.privivel.preference.utils.NotSupportException;

import java.util.ArrayList;

public class KVContentProvider extends ContentProvider {

    BaseProvider storage;
    private static final String DB_NAME = "kv-preference.db";

    @Override
    public boolean onCreate() {
        // The storage's onCreate only schedules the database load, so this returns at once; the
        // first query, insert or delete blocks until the load is done.
        storage = new CachedPreferenceStorage(getContext(), DB_NAME);
        Log.d("KVContentProvider", "onCreate");
        storage.onCreate();
        return true;
    }

    @Override
    public void shutdown() {
        storage.close();
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The first URI seen fixes the process-wide registry. A later URI with another authority
        // changes nothing, because KVEnvHolder.init returns early once a registry exists.
        if (!KVEnvHolder.isInitialized()) {
            KVEnvHolder.init(uri.getAuthority());
        }
        return storage.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (!KVEnvHolder.isInitialized()) {
            KVEnvHolder.init(uri.getAuthority());
        }
        return storage.insert(uri, values);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, String[] selectionArgs) {
        if (!KVEnvHolder.isInitialized()) {
            KVEnvHolder.init(uri.getAuthority());
        }
        return storage.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new NotSupportException();
    }


    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        throw new NotSupportException();
    }
}
