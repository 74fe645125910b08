/*
 * Exposes one SQLite database through a ContentProvider and picks the operation from the uri path.
 * db/table/<name> routes to query, insert, update and delete on that table; db/sql/<statement>
 * runs a raw query or a statement; db/replace/<name> does a replace; reset/<tag> swaps the
 * database for another configuration. onCreate builds the open helper from getDaoOptions(), and
 * every data call takes the read side of dbLock before it touches dbHelper. A reset installs a new
 * helper under the object monitor and parks the previous one in oldDbHelper, which is closed only
 * once the write lock can be taken, that is, when no call holds a read lock.
 */
package com.taobao.steelorm.dao;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.taobao.steelorm.dao.util.DaoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base content provider that routes db/table/, db/sql/, db/replace/, cache/ and reset/ uris
 * to a single database described by the options returned from getDaoOptions().
 */
public abstract class AbsContentProvider extends ContentProvider {

    private static final String TAG = "AbsContentProvider";

    /**
     * Codes returned by uriMatcher. Each switch below branches on them, and UriMatcher.NO_MATCH
     * falls to the default branch.
     */
    private static final int MATCH_TABLE = 1;
    private static final int MATCH_SQL = 2;
    private static final int MATCH_REPLACE = 3;
    private static final int MATCH_CACHE = 4;
    private static final int MATCH_RESET = 5;

    /**
     * Static, so the patterns added by registerUris are shared by every instance of every subclass
     * in the process; each provider adds its own authority in onCreate.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The trailing * matches a single path segment. For "db/table/user" the path segments are [db,
     * table, user] and the table name is read at index 2, while for "reset/x" the tag sits at
     * index 1.
     */
    private static void registerUris(String authority) {
        uriMatcher.addURI(authority, "db/table/*", MATCH_TABLE);
        uriMatcher.addURI(authority, "db/sql/*", MATCH_SQL);
        uriMatcher.addURI(authority, "db/replace/*", MATCH_REPLACE);
        uriMatcher.addURI(authority, "cache/*", MATCH_CACHE);
        uriMatcher.addURI(authority, "reset/*", MATCH_RESET);
    }

    /**
     * Volatile because resetDatabase replaces it while other threads read it inside the data
     * methods without holding the monitor.
     */
    protected volatile com.taobao.steelorm.dao.EncryptedOpenHelper dbHelper;

    /**
     * Throws IllegalArgumentException when the subclass returns null or an invalid config. With a
     * PASSWORD, inMemory selects enableDecryption and otherwise enableEncryption; with no password
     * neither is called. onDatabaseReady runs here once, after the helper is configured, and not
     * after a reset.
     */
    @Override
    public boolean onCreate() {
        final DBConfig options = getDaoOptions();
        if (options == null || !options.isValid()) {
            throw new IllegalArgumentException(
                    "invalid options, please return a valid param from getDaoOptions()");
        }
        // register provider uris for this authority
        registerUris(options.AUTHORITY);
        dbHelper = new com.taobao.steelorm.dao.EncryptedOpenHelper(getContext(), options.DB_NAME, options.VERSION);
        dbHelper.setDataBaseBuilder2(options.dbBuilder);
        if (options.PASSWORD != null) {
            if (options.inMemory) {
                dbHelper.enableDecryption(getContext(), options.PASSWORD, options.DEBUG);
            } else {
                dbHelper.enableEncryption(getContext(), options.PASSWORD, options.DEBUG);
            }
        }
        onDatabaseReady();
        return true;
    }

    /**
     * Helper displaced by the last reset, kept until closeOldDatabase manages to take the write
     * lock; null when nothing is pending.
     */
    private com.taobao.steelorm.dao.EncryptedOpenHelper oldDbHelper = null;

    /**
     * Data methods hold the read side while they use dbHelper, so many can run at once; the write
     * side is only ever tried, never waited for, when closing a displaced helper.
     */
    private final ReentrantReadWriteLock dbLock = new ReentrantReadWriteLock();

    /**
     * Does nothing when the tag is empty, when getDaoOptionsByTag returns null for it, or when the
     * config names the database the current helper already uses, so repeating the same reset does
     * not rebuild the helper. Otherwise the new helper gets the same encryption choice as in
     * onCreate before the old one is parked.
     */
    private synchronized void resetDatabase(String dbTag) {
        if (DaoUtils.isEmpty(dbTag)) {
            Log.e(TAG, "reset datebase failed, tag empty.");
            return;
        }

        DBConfig options = getDaoOptionsByTag(dbTag);
        if (options == null) {
            return;
        }

        if (dbHelper != null) {
            String dbName = dbHelper.getDatabaseName();
            if (TextUtils.equals(options.DB_NAME, dbName)) {
                return;
            }
        }

        oldDbHelper = dbHelper;
        dbHelper = new com.taobao.steelorm.dao.EncryptedOpenHelper(getContext(), options.DB_NAME, options.VERSION);
        dbHelper.setDataBaseBuilder2(options.dbBuilder);
        if (options.PASSWORD != null) {
            if (options.inMemory) {
                dbHelper.enableDecryption(getContext(), options.PASSWORD, options.DEBUG);
            } else {
                dbHelper.enableEncryption(getContext(), options.PASSWORD, options.DEBUG);
            }
        }

        // Reached from query while this thread still holds the read lock, so tryLock fails here
        // and the old helper is closed by a later call's closeOldDatabase, before that call takes
        // its read lock.
        closeOldDatabase();
    }

    /**
     * Uses tryLock rather than lock so a caller never waits. If any read lock is held, including
     * the calling thread's own, the close is skipped and retried at the start of the next data
     * call. A failed close is logged and oldDbHelper stays set, so it is tried again.
     */
    private synchronized void closeOldDatabase() {
        if (oldDbHelper != null && dbLock.writeLock().tryLock()) {
            try {
                oldDbHelper.close();
                oldDbHelper = null;
            } catch (Exception e) {
                Log.e(TAG, "close db failed.", e);
            } finally {
                dbLock.writeLock().unlock();
            }
        }
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] strings, String where, String[] whereArgs,
                        String order) {
        try {
            // Runs before the read lock is taken because a thread holding the read lock cannot
            // acquire the write lock.
            closeOldDatabase();
            dbLock.readLock().lock();
            final SQLiteDatabase database = dbHelper.getReadableDatabase();
            // An empty "lim" parameter becomes null so no LIMIT is applied; any other value is
            // passed to the query as given.
            String limit = uri.getQueryParameter("lim");
            if (limit != null) {
                if (limit.length() == 0) {
                    limit = null;
                }
            }
            final int match = uriMatcher.match(uri);
            switch (match) {
                case MATCH_TABLE:
                    List<String> uriSegs = uri.getPathSegments();
                    if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal query uri " + uri);
                    }
                    // where, whereArgs and order come straight from the caller; groupBy and having
                    // are always null.
                    return database.query(uri.getPathSegments().get(2), strings, where, whereArgs,
                            null, null, order, limit);

                case MATCH_SQL:
                    uriSegs = uri.getPathSegments();
                    if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal query uri " + uri);
                    }
                    try {
                        // The whole SQL statement is the third path segment, bound with whereArgs;
                        // projection, where and order are not used on this route.
                        return database.rawQuery(uri.getPathSegments().get(2), whereArgs);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        throw new IllegalArgumentException("illegal query uri, decode sql failed "
                                + uri);
                    }
                // Needs the tag in segment 1. After the swap the switch breaks and the method
                // returns null, so a reset query never yields a cursor.
                case MATCH_RESET:
                    uriSegs = uri.getPathSegments();
                    if (uriSegs.size() < 2 || DaoUtils.isEmpty(uriSegs.get(1))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal query uri " + uri);
                    }
                    resetDatabase(uri.getPathSegments().get(1));
                    break;

                // cache/ uris are accepted but do nothing and return null.
                case MATCH_CACHE:
                    break;
                default:
                    throw new IllegalArgumentException("unknown query uri " + uri);
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("where=").append(where).append(", args[]=");
            if (whereArgs != null) {
                sb.append("[");
                for (String str : whereArgs) {
                    sb.append(str).append(", ");
                }
                sb.append("]");
            } else {
                sb.append("[]");
            }
            Log.e(TAG, "query failed ! " + sb.toString(), e);
        } finally {
            dbLock.readLock().unlock();
        }
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        try {
            closeOldDatabase();
            dbLock.readLock().lock();
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            long id;
            List<String> uriSegs = uri.getPathSegments();
            switch (uriMatcher.match(uri)) {
                case MATCH_TABLE:
                    if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal insert uri " + uri);
                    }
                    id = database.insert(uri.getPathSegments().get(2), null, contentValues);
                    return id < 0 ? null : ContentUris.withAppendedId(uri, id);

                case MATCH_REPLACE:
                    if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal replace uri " + uri);
                    }
                    // SQLite replace removes a conflicting row and inserts the new one, so the id
                    // returned is that of the inserted row.
                    id = database.replace(uri.getPathSegments().get(2), null, contentValues);
                    return id < 0 ? null : ContentUris.withAppendedId(uri, id);

                case MATCH_SQL:
                    throw new IllegalArgumentException("not supported uri " + uri);

                case MATCH_CACHE:
                    break;

                default:
                    throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            dbLock.readLock().unlock();
        }
        return null;
    }

    /**
     * Returns the deleted row count on db/table/, a fixed 1 after a db/sql/ statement runs, and -1
     * for cache/ uris and on any failure.
     */
    @Override
    public int delete(@NonNull Uri uri, String where, String[] whereArgs) {
        try {
            closeOldDatabase();
            dbLock.readLock().lock();
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            List<String> uriSegs;
            switch (uriMatcher.match(uri)) {
                case MATCH_TABLE:
                    uriSegs = uri.getPathSegments();
                    if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal delete uri " + uri);
                    }
                    return database.delete(uri.getPathSegments().get(2), where, whereArgs);

                case MATCH_SQL:
                    uriSegs = uri.getPathSegments();
                    if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal delete_sql uri " + uri);
                    }
                    try {
                        // The third path segment runs as one statement with no bind arguments;
                        // where and whereArgs are ignored here, and execSQL reports no row count,
                        // hence the constant 1 below.
                        database.execSQL(uri.getPathSegments().get(2));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        throw new IllegalArgumentException(
                                "illegal delete_sql uri, decode sql failed " + uri);
                    }
                    return 1;

                case MATCH_CACHE:
                    break;

                default:
                    throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            dbLock.readLock().unlock();
        }
        return -1;
    }

    /**
     * Only db/table/ is served and returns the updated row count; cache/, db/sql/ and any failure
     * give -1.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String where, String[] whereArgs) {
        try {
            closeOldDatabase();
            dbLock.readLock().lock();
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            List<String> uriSegs;
            switch (uriMatcher.match(uri)) {
                case MATCH_TABLE:
                    uriSegs = uri.getPathSegments();
                    if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
                        throw new IllegalArgumentException("illegal delete uri " + uri);
                    }
                    return database.update(uri.getPathSegments().get(2), values, where, whereArgs);

                case MATCH_SQL:
                    throw new IllegalArgumentException("not supported uri " + uri);

                case MATCH_CACHE:
                    break;

                default:
                    throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            dbLock.readLock().unlock();
        }
        return -1;
    }

    /**
     * super.applyBatch hands each operation to this provider's insert, update or delete. Those
     * calls take the read lock again, which is reentrant, and run between the beginTransaction and
     * endTransaction made here.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(
            @NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        try {
            closeOldDatabase();
            dbLock.readLock().lock();
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                final ContentProviderResult[] rets = super.applyBatch(operations);
                database.setTransactionSuccessful();
                return rets;
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; when
                // super.applyBatch throws, the work is rolled back.
                database.endTransaction();
            }
        } catch (OperationApplicationException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            dbLock.readLock().unlock();
        }
        return new ContentProviderResult[0];
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Config read by onCreate; returning null or one whose isValid() is false makes onCreate
     * throw.
     */
    protected abstract DBConfig getDaoOptions();

    /**
     * Hook for subclasses, called at the end of onCreate once dbHelper is configured; the default
     * does nothing.
     */
    protected void onDatabaseReady() {
    }

    /**
     * Maps a reset tag to a config; returning null turns the reset into a no-op.
     */
    protected abstract DBConfig getDaoOptionsByTag(String tag);
}
