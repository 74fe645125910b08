/*
 * Serves several databases from one ContentProvider. Each call reads the target database name from
 * the uri's "dn" query parameter and asks a DatabaseManager2 for a readable or writable handle to
 * it. The operation is then picked from the path: db/table/<name> for table operations,
 * db/sql/<statement> for raw SQL, db/replace/<name> for replace, and cache/ as an accepted no-op.
 * onCreate hands the config to the manager once, and no lock or reset route exists here. Errors
 * are logged and become null, -1 or an empty array, except an OperationApplicationException from
 * applyBatch, which is rethrown.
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
import android.util.Log;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.taobao.steelorm.dao.util.DaoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes db/table/, db/sql/, db/replace/ and cache/ uris to the database named by the
 * "dn" query parameter of each uri.
 */
public abstract class AbsMultiContentProvider extends ContentProvider {

  private static final String TAG = "AbsContentProvider";

  private static final int MATCH_TABLE = 1;
  private static final int MATCH_SQL = 2;
  private static final int MATCH_REPLACE = 3;
  private static final int MATCH_CACHE = 4;

  	/**
  	 * Static and shared by all instances in the process; onCreate adds this provider's authority.
  	 * The * matches one segment, so the table name or SQL text is path segment 2.
  	 */
  	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private static void registerUris(String authority) {
		uriMatcher.addURI(authority, "db/table/*", MATCH_TABLE);
		uriMatcher.addURI(authority, "db/sql/*", MATCH_SQL);
		uriMatcher.addURI(authority, "db/replace/*", MATCH_REPLACE);
		uriMatcher.addURI(authority, "cache/*", MATCH_CACHE);
    }

  private com.taobao.steelorm.dao.DatabaseManager2 dbManager;

  /**
   * Throws IllegalArgumentException when getDaoOptions gives null or an invalid config; otherwise
   * it registers the uris and passes the config to a new DatabaseManager2.
   */
  @Override
  public boolean onCreate() {
    final DBConfig options = getDaoOptions();
    if (options == null || !options.isValid()) {
      throw new IllegalArgumentException(
          "invalid options, please return a valid param from getDaoOptions()");
    }
    // register provider uris for multi content provider
    registerUris(options.AUTHORITY);
    dbManager = new com.taobao.steelorm.dao.DatabaseManager2(getContext());
    dbManager.setConfig(options);
    return true;
  }

  @Override
  public Cursor query(@NonNull Uri uri, String[] strings, String where, String[] whereArgs,
      String order) {
    try {
      String dbName = uri.getQueryParameter("dn");
      if (dbName == null || dbName.length() == 0) {
        Log.e(TAG, "query db name is empty, invalid command.");
        return null;
      }
      // readDatabase is called before the route is checked, so an unknown path still reaches the
      // manager with its dn.
      final SQLiteDatabase database = dbManager.readDatabase(dbName);
      // An empty "lim" becomes null so no LIMIT is applied.
      String limit = uri.getQueryParameter("lim");
      if (limit != null) {
        if (limit.length() == 0) {
          limit = null;
        }
      }
      List<String> uriSegs;
      switch (uriMatcher.match(uri)) {
        case MATCH_TABLE:
          uriSegs = uri.getPathSegments();
          if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
            Log.e(TAG, "illegal query uri: " + uri);
            throw new IllegalArgumentException("illegal query uri " + uri);
          }
          return database.query(uri.getPathSegments().get(2), strings, where, whereArgs, null, null,
              order, limit);

        case MATCH_SQL:
          uriSegs = uri.getPathSegments();
          if (uriSegs.size() < 3 || DaoUtils.isEmpty(uriSegs.get(2))) {
            Log.e(TAG, "illegal query uri: " + uri);
            throw new IllegalArgumentException("illegal query uri " + uri);
          }
          try {
            // The full statement is the third path segment, with whereArgs as bind values;
            // projection, where and order are ignored.
            return database.rawQuery(uri.getPathSegments().get(2), whereArgs);
          } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new IllegalArgumentException("illegal query uri, decode sql failed " + uri);
          }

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
    }
    return null;
  }

  /**
   * Returns the uri with the new row id appended. It returns null when dn is missing, the id is
   * negative, the route is cache/ or db/sql/, or an exception occurs.
   */
  @Override
  public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
    try {
      String dbName = uri.getQueryParameter("dn");
      if (dbName == null || dbName.length() == 0) {
        Log.e(TAG, "query db name is empty, invalid command.");
        return null;
      }
      final SQLiteDatabase database = dbManager.writeDatabase(dbName);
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
    }

    return null;
  }

  /**
   * Returns the row count for db/table/, and 1 after a db/sql/ statement executes, since execSQL
   * reports no count. It returns -1 when dn is missing, for cache/, and on failure.
   */
  @Override
  public int delete(@NonNull Uri uri, String where, String[] whereArgs) {
    try {
      String dbName = uri.getQueryParameter("dn");
      if (dbName == null || dbName.length() == 0) {
        Log.e(TAG, "query db name is empty, invalid command.");
        return -1;
      }
      final SQLiteDatabase database = dbManager.writeDatabase(dbName);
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
            // Runs the third segment as a single statement without bind arguments; where and
            // whereArgs are unused on this route.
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
    }

    return -1;
  }

  /**
   * Only db/table/ updates rows and returns the count; everything else, including a missing dn,
   * gives -1.
   */
  @Override
  public int update(@NonNull Uri uri, ContentValues values, String where, String[] whereArgs) {
    try {
      String dbName = uri.getQueryParameter("dn");
      if (dbName == null || dbName.length() == 0) {
        Log.e(TAG, "query db name is empty, invalid command.");
        return -1;
      }
      final SQLiteDatabase database = dbManager.writeDatabase(dbName);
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
    }
    return -1;
  }

  /**
   * An empty list returns at once. Only the first operation's dn picks the database on which the
   * transaction is begun. super.applyBatch then dispatches each operation to insert, update or
   * delete, and each of those looks up its database from its own uri.
   */
  @NonNull
  @Override
  public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
      throws OperationApplicationException {
    try {
      if (operations.size() == 0) {
        return new ContentProviderResult[0];
      }
      String dbName = operations.get(0).getUri().getQueryParameter("dn");
      if (dbName == null || dbName.length() == 0) {
        Log.e(TAG, "query db name is empty, invalid command.");
        return new ContentProviderResult[0];
      }

      final SQLiteDatabase database = dbManager.writeDatabase(dbName);
      database.beginTransaction();
      try {
        final ContentProviderResult[] rets = super.applyBatch(operations);
        database.setTransactionSuccessful();
        return rets;
      } finally {
        // Commits only when super.applyBatch returned normally; otherwise the transaction is
        // rolled back.
        database.endTransaction();
      }
    } catch (OperationApplicationException e) {
      Log.e(TAG, e.getMessage(), e);
      throw e;
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return new ContentProviderResult[0];
  }

  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  /**
   * Must return a config whose isValid() is true, or onCreate throws; its AUTHORITY decides which
   * uris this provider answers.
   */
  protected abstract DBConfig getDaoOptions();
}
