// Stand-in for the missing pieces of the KV preference library (com.privivel.preference; no registry
// serves it): the storage base, the in-memory cache, the cross-process agent over the app's
// KVContentProvider, and the library's log and exception helpers.
package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/** A storage the provider and the private agent read and write through. */
public abstract class BaseProvider implements ProviderStorage {

    public void onCreate() {
    }

    public abstract Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    public abstract Uri insert(Uri uri, ContentValues values);

    public abstract int delete(Uri uri, String selection, String[] selectionArgs);

    public abstract ContentProviderResult[] applyBatch(ContentProvider contentProvider,
            ArrayList<ContentProviderOperation> operations) throws OperationApplicationException;

    public abstract void close();
}
