/*
 * Keeps every preference row in an in-memory cache in front of a SQLite database. onCreate
 * schedules a one-time bulk load on a shared single-thread executor, and query, insert and delete
 * all block on this instance's monitor until that load has set hasLoaded. Reads are answered from
 * the cache alone. Writes change the cache at once under the lock, then queue the same change to
 * the database on that executor. Because the executor runs one task at a time in submission order,
 * and writes are queued only after the load has finished, database writes follow the load and keep
 * their call order.
 */
package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.privivel.preference.utils.LogUtils;
import com.privivel.preference.utils.NotSupportException;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cache the data from the storage to the memory
 */
public class CachedPreferenceStorage extends BaseProvider {

    private MemoryCache cache;

    private SqliteStorage dbStorage;

    /**
     * Set once the initial load has filled the cache; awaitLoaded waits on this instance's monitor
     * until it turns true.
     */
    private boolean hasLoaded = false;


    Context context;

    CachedPreferenceStorage(Context context, String dbName) {
        this.context = context;
        dbStorage = new SqliteStorage(context, dbName);
        cache = new MemoryCache();
    }

    /**
     * Static, so every instance in the process shares one worker thread for loading and for
     * database writes.
     */
    private static ExecutorService sExecutor;

    /**
     * Created lazily under the class lock so that concurrent first callers still end up with a
     * single executor.
     */
    static ExecutorService getExecutor() {
        synchronized (CachedPreferenceStorage.class) {
            if (sExecutor == null) {
                sExecutor = Executors.newSingleThreadExecutor();
            }
            return sExecutor;
        }
    }

    @Override
    public void onCreate() {
        loadAsync();
    }

    private void loadAsync() {
        if (hasLoaded) {
            return;
        }
        LogUtils.debug("start load from db...");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (hasLoaded) {
                    return;
                }
                Cursor cursor = null;
                try {
                    // Callers of query, insert and delete block on this monitor during the load
                    // and then find hasLoaded true. notifyAll wakes any caller already parked in
                    // wait().
                    synchronized (CachedPreferenceStorage.this) {
                        cursor = dbStorage.query(null, null, null, null, null);
                        cache.load(PreferenceRecord.listFromCursor(cursor));
                        hasLoaded = true;
                        CachedPreferenceStorage.this.notifyAll();
                    }
                } finally {
                    // listFromCursor closes the cursor itself, so the isClosed check stops a
                    // second close; this block still closes it if the query or load throws first.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                LogUtils.debug("load from db finished.");
            }
        };
        getExecutor().execute(task);
    }

    /**
     * Must run while holding this instance's monitor, because wait() requires it. The loop absorbs
     * spurious wakeups, and interrupts are caught and ignored, so the caller keeps waiting until
     * the load completes.
     */
    private void awaitLoaded() {
        while (!hasLoaded) {
            try {
                this.wait();
            } catch (InterruptedException e) {
            }
        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (this) {
            awaitLoaded();
            return cache.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        synchronized (this) {
            awaitLoaded();
            // Updating the cache first lets a query right after this call see the new value before
            // the queued database write has run.
            cache.insert(uri, values);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    dbStorage.insert(uri, values);
                }
            };
            getExecutor().execute(task);
            // Returns the given URI whatever the later database write does, since that write runs
            // afterwards on the executor.
            return uri;
        }
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        synchronized (this) {
            awaitLoaded();
            cache.delete(uri, selection, selectionArgs);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    dbStorage.delete(uri, selection, selectionArgs);
                }
            };
            getExecutor().execute(task);
            // Always returns 0 rather than a row count, because the database delete has only been
            // queued at this point.
            return 0;
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ContentProvider contentProvider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        throw new NotSupportException();
    }

    @Override
    public void close() {
        // Only the database helper is closed; the cache and the shared executor stay as they are.
        dbStorage.close();
    }
}
