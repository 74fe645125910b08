package com.taobao.steelorm.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.taobao.steelorm.dao.mapping.EntityMapper;
import com.taobao.steelorm.dao.mapping.TableInfo;
import com.taobao.steelorm.dao.mapping.TableInfoCache;
import com.taobao.steelorm.dao.util.DaoUtils;
import com.taobao.steelorm.dao.util.UriBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Type-safe data access object for persisting Java objects. Uses a
 * ContentProvider to access the database vs direct access.
 * 
 */
public class ContentProviderDao {
	/**
	 * Tag shared by every log line this DAO writes.
	 */
	static String logTag = "MDBProvider";
	private ContentResolver mContentResolver;
	private String AUTHORITY;
	/**
	 * Table mappings come from one process-wide cache, so all DAO instances share them.
	 */
	private TableInfoCache configRegistry = TableInfoCache.getInstance();
	private DBMonitor monitor;
	public ContentProviderDao(Context context, String authority) {
		mContentResolver = context.getContentResolver();
		this.AUTHORITY = authority;
		// Each DAO owns its own monitor, and every timing recorded below goes into this one
		// instance.
		this.monitor = new DBMonitor();
	}

	/**
	 * The returned controller shares this DAO's monitor, so it sees timings from every operation
	 * run on this instance.
	 */
	public TraceController newQuery() {
		return new TraceController(monitor);
	}
	// ======================================query
	// start===========================================

	/**
	 * Query by one row(the first row) for a class based of the passed in
	 * selections.
	 * 
	 * @param viewName
	 *            view name
	 * @param objCls
	 *            Class to query
	 * @param where
	 *            SQL WHERE clause without 'WHERE' keyword. (e.g "id='3'") If
	 *            blank or null all rows are returned.
	 * @param whereArgs
	 *            required if where contains placeholders '?'.
	 * @return
	 */
	public <T> T querySingle(String viewName, Class<T> objCls, String where,
			String[] whereArgs) {
		// Every public operation warns when it is called on the main thread, because
		// ContentResolver calls run synchronously.
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();

		TableInfo config = configRegistry.getTableInfo(objCls);
		Uri uri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());

		Cursor cursor = null;
		try {
			monitor.removeSqlTrace(config.getTableName());
			cursor = mContentResolver.query(uri, null, where, whereArgs, null);

			if (cursor == null)
				return null;

			// Only the first row is mapped. A null cursor or any exception makes this method
			// return null.
			return EntityMapper.readSingle(objCls, cursor, config);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			// This runs in finally, so time is recorded even when the query threw or returned no
			// cursor.
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.QUERY);
		}
	}

	/**
	 * Query for a class based of the passed in selections.
	 * 
	 * @param viewName
	 *            view name
	 * @param objCls
	 *            Class to query
	 * @param where
	 *            SQL WHERE clause without 'WHERE' keyword. (e.g "id='3'") If
	 *            blank or null all rows are returned.
	 * @param whereArgs
	 *            required if where contains placeholders '?'.
	 * @param order
	 *            SQL ORDER BY clause without the 'ORDER BY'. (e.g "id DESC")
	 * @param limit
	 *            max limit the number of rows returned, pass null for no limit.
	 * @return
	 */
	public <T> List<T> queryListSortLimit(String viewName, Class<T> objCls,
			String where, String[] whereArgs, String order, Integer limit) {
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();

		TableInfo config = configRegistry.getTableInfo(objCls);
		Uri uri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());
		// The limit travels as the "lim" URI parameter rather than through the sort clause, e.g. a
		// limit of 20 adds lim=20. The provider must read it for it to take effect.
		if (limit != null)
			uri = UriBuilder.appendParam(uri, "lim", limit.toString());
		Cursor cursor = null;
		try {
			monitor.removeSqlTrace(config.getTableName());
			// A blank order such as "  " becomes null, which lets the provider use its default
			// sort.
			if (DaoUtils.isBlank(order))
				order = null;
			cursor = mContentResolver.query(uri, null, where, whereArgs, order);

			// A null cursor yields an empty list but an exception yields null, so callers must
			// handle both.
			if (cursor == null)
				return new ArrayList<T>();

			return EntityMapper.readList(objCls, cursor, config);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			return null;
		} finally {
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.QUERY);
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Same as queryListSortLimit with no row limit.
	 */
	public <T> List<T> queryListSorted(String viewName, Class<T> objCls,
			String where, String[] whereArgs, String order) {
		return queryListSortLimit(viewName, objCls, where, whereArgs, order,
				null);
	}

	/**
	 * Unlike querySingle, this goes through queryCursor. viewName is used as the table name and
	 * where is built into the SQL URI. Time is recorded only when mapping succeeds.
	 */
	public <T> T queryFirst(String viewName, Class<T> objCls, String where,
			String[] whereArgs) {
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();
		Cursor cursor = null;

		try {
			TableInfo config = configRegistry.getTableInfo(objCls);
			monitor.removeSqlTrace(config.getTableName());
			// The mapping still comes from objCls even though the rows come from viewName, so the
			// columns must match the entity.
			cursor = queryCursor(viewName, where, whereArgs);

			if (cursor == null)
				return null;

			T ret = EntityMapper
					.readSingle(objCls, cursor, config);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.QUERY);
			return ret;
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * List form of queryFirst. A null cursor yields an empty list and an exception yields null.
	 * Time is recorded only on success.
	 */
	public <T> List<T> queryAll(String viewName, Class<T> objCls, String where,
			String[] whereArgs) {
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();
		Cursor cursor = null;

		try {
			TableInfo config = configRegistry.getTableInfo(objCls);
			monitor.removeSqlTrace(config.getTableName());
			cursor = queryCursor(viewName, where, whereArgs);

			if (cursor == null)
				return new ArrayList<T>();

			List<T> list = EntityMapper.readList(objCls, cursor, config);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.QUERY);
			return list;
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Queries the uri built from the table name and selection.
	 * 
	 * @param tableName
	 * @param selection
	 * @param selectionArgs
	 * @return the cursor, or null if the query failed
	 */
	public Cursor queryCursor(String tableName, String selection,
			String[] selectionArgs) {
		// The caller owns the returned cursor and must close it. The result is null when the
		// provider returns none or the call throws.
		monitor.warnIfMainThread();

		long startTime = monitor.startTime();
		// The selection is embedded in the URI, so the query below passes null as its selection
		// and sends only the arguments.
		Uri uri = UriBuilder.sqlUri(AUTHORITY, tableName, selection);
		Cursor cursor = null;
		try {
			cursor = mContentResolver
					.query(uri, null, null, selectionArgs, null);
			monitor.recordTime(startTime, null, DBMonitor.OperationType.QUERY);
		} catch (Exception ex) {
			Log.e(logTag, ex.getMessage(), ex);
		}
		return cursor;
	}

	// ======================================query end===========================================

	// =======================================Insert/Update/Replace
	// start========================================
	/**
	 * Generates the ContentValues for the given object then insert it.
	 * 
	 * @param viewName
	 *            view name
	 * @param obj
	 *            Value object to be persisted.
	 */
	public int insert(String viewName, Object obj) {
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();

		// obj must not be null: getClass throws before insertWithUri's own null check can run.
		Class<?> objCls = obj.getClass();
		TableInfo config = configRegistry.getTableInfo(objCls);
		monitor.removeSqlTrace(config.getTableName());
		Uri rowUri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());
		// Returns the new row id parsed from the returned URI, or 0 on failure.
		int ret = insertWithUri(obj, config, rowUri);
		monitor.recordTime(startTime, config.getTableName(),
				DBMonitor.OperationType.INSERT);
		return ret;
	}

	/**
	 * 
	 * Batch-inserts the objects.
	 * <p>
	 * take below notice
	 * <li>make sure obj are the same class
	 * <li>pay attention to memory leak
	 * 
	 * @param viewName
	 *            table name
	 * @param list
	 *            insert items
	 */
	public <T> Integer insertAll(final String viewName, final List<T> list) {
		if (list == null) {
			throw new IllegalArgumentException("param must not null.");
		}

		// An empty list returns 0 before the main-thread warning and before any timing.
		if (list.isEmpty()) {
			return 0;
		}

		monitor.warnIfMainThread();

		long startTime = monitor.startTime();
		// The first element's class selects the mapping and every element is converted with it, so
		// all elements should be that class. A null first element throws.
		Class<?> objCls = list.get(0).getClass();
		TableInfo config = configRegistry.getTableInfo(objCls);
		Uri uri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());
		ArrayList<ContentProviderOperation> opertions = new ArrayList<ContentProviderOperation>();

		// All operations are built in memory before the batch runs, so a large list holds every
		// ContentValues at once.
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = EntityMapper.toContentValues(list.get(i),
					config);
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(uri).withValues(values);
			opertions.add(builder.build());
		}

		try {
			monitor.removeSqlTrace(config.getTableName());
			// On success the result has one entry per operation, e.g. 50 objects give 50. Only the
			// two checked exceptions are caught; runtime exceptions propagate.
			ContentProviderResult[] result = this.mContentResolver.applyBatch(
					AUTHORITY, opertions);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.INSERT);
			return result == null ? 0 : result.length;
		} catch (OperationApplicationException e) {
			Log.e(logTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(logTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * 
	 * In one transaction: frist delete then batch-insert the objects.
	 * 
	 * @param viewName
	 * @param objCls
	 * @param objs
	 * @param where
	 * @param whereArgs
	 * @return
	 */
	public <T> Integer replaceAll(final String viewName,
			final Class<T> objCls, final Collection<T> objs,
			final String where, final String[] whereArgs) {
		// objs may be empty: the batch then holds only the delete and returns 1.
		if (objs == null) {
			throw new IllegalArgumentException("param must not null.");
		}

		if (objCls == null) {
			throw new IllegalArgumentException("entityClass must not null.");
		}

		monitor.warnIfMainThread();

		long startTime = monitor.startTime();
		TableInfo config = configRegistry.getTableInfo(objCls);
		monitor.removeSqlTrace(config.getTableName());

		Uri uri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());
		ArrayList<ContentProviderOperation> opertions = new ArrayList<ContentProviderOperation>();

		// 1. append delete operate
		ContentProviderOperation.Builder deletebBuilder = ContentProviderOperation
				.newDelete(uri).withSelection(where, whereArgs);
		// The delete must stay first in the batch so the inserts that follow are not removed by
		// it. A null where deletes every row behind the URI.
		opertions.add(deletebBuilder.build());

		// 2. append multiple insert operate
		for (T obj : objs) {
			ContentValues values = EntityMapper.toContentValues(obj, config);
			ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
					.newInsert(uri).withValues(values);
			opertions.add(insertBuilder.build());
		}

		try {
			ContentProviderResult[] result = this.mContentResolver.applyBatch(
					AUTHORITY, opertions);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.INSERT);
			// The count includes the delete operation, e.g. replacing 3 objects returns 4.
			return result == null ? 0 : result.length;
		} catch (OperationApplicationException e) {
			Log.e(logTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(logTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * 
	 * In one transaction: frist delete then insert the object.
	 * 
	 * @param viewName
	 * @param objCls
	 * @param obj
	 * @param where
	 * @param whereArgs
	 * @return
	 */
	public <T> Integer replace(final String viewName, final Class<T> objCls,
			final T obj, final String where, final String[] whereArgs) {
		if (obj == null) {
			throw new IllegalArgumentException("param must not null.");
		}

		if (objCls == null) {
			throw new IllegalArgumentException("entityClass must not null.");
		}

		monitor.warnIfMainThread();

		long startTime = monitor.startTime();
		// The mapping comes from objCls, not obj.getClass(), so a subclass instance is written
		// with the declared class's columns.
		TableInfo config = configRegistry.getTableInfo(objCls);

		Uri uri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());
		ArrayList<ContentProviderOperation> opertions = new ArrayList<ContentProviderOperation>();

		// 1. append delete operate
		ContentProviderOperation.Builder deletebBuilder = ContentProviderOperation
				.newDelete(uri).withSelection(where, whereArgs);
		opertions.add(deletebBuilder.build());

		// 2. append insert operate
		ContentValues values = EntityMapper.toContentValues(obj, config);
		ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
				.newInsert(uri).withValues(values);
		opertions.add(insertBuilder.build());
		monitor.removeSqlTrace(config.getTableName());
		try {
			ContentProviderResult[] result = this.mContentResolver.applyBatch(
					AUTHORITY, opertions);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.INSERT);
			// Success returns 2, one result for the delete and one for the insert.
			return result == null ? 0 : result.length;
		} catch (OperationApplicationException e) {
			Log.e(logTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(logTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * Update rows with the given ContentValues.
	 * 
	 * @param viewName
	 *            table name
	 * @param objCls
	 *            entity is the same as the table class
	 * @param objVals
	 *            value update to database
	 * 
	 * @param where
	 *            SQL WHERE clause without 'WHERE' keyword. (e.g "id='3'") If
	 *            blank or null all rows are updated.
	 * @param whereArgs
	 *            required if where contains placeholders '?'.
	 */
	public <T> int update(String viewName, Class<T> objCls, ContentValues objVals,
			String where, String[] whereArgs) {
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();

		TableInfo config = configRegistry.getTableInfo(objCls);
		Uri uri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());
		try {
			monitor.removeSqlTrace(config.getTableName());
			// Returns the number of rows changed. A failure also returns 0, which looks the same
			// as matching no rows.
			int ret = mContentResolver.update(uri, objVals, where, whereArgs);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.UPDATE);
			return ret;
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			return 0;
		}
	}
	/**
	 * Update by the object, which {@link EntityMapper} converts to
	 * ContentValues without the "_id" column.
	 * <p>
	 * notice
	 * <li>make sure the Object has the same class as the viewName
	 * <li>you can only update class members which is not same as primary key
	 * 
	 * @param viewName
	 *            table name
	 * @param objVals
	 *            value update to database
	 * 
	 * @param where
	 *            SQL WHERE clause without 'WHERE' keyword. (e.g "id='3'") If
	 *            blank or null all rows are updated.
	 * @param whereArgs
	 *            required if where contains placeholders '?'.
	 */
	public int updateObject(String viewName, Object objVals, String where,
			String[] whereArgs) {
		if(objVals == null){
			throw new IllegalArgumentException("param must not null.");
		}

		monitor.warnIfMainThread();

		long startTime = monitor.startTime();

		Class<? extends Object> objCls = objVals.getClass();
		TableInfo config = configRegistry.getTableInfo(objCls);
		ContentValues cv = EntityMapper.toContentValues(objVals,config);
		// "_id" is dropped so the primary key is never overwritten; only where decides which rows
		// change.
		cv.remove("_id");
		Uri uri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());
		try {
			monitor.removeSqlTrace(config.getTableName());
			int ret = mContentResolver.update(uri, cv, where, whereArgs);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.UPDATE);
			return ret;
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * Delete rows from a table from using defined selections.
	 * 
	 * @param viewName
	 *            table name
	 * @param objCls
	 *            Class to delete
	 * @param where
	 *            SQL WHERE clause without 'WHERE' keyword. (e.g "id='3'") If
	 *            blank or null all rows are deleted.
	 * @param whereArgs
	 *            required if where contains placeholders '?'.
	 * @return
	 */
	public <T> int delete(String viewName, Class<T> objCls, String where,
			String[] whereArgs) {
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();

		TableInfo config = configRegistry.getTableInfo(objCls);
		Uri uri = UriBuilder.tableUri(AUTHORITY, viewName,
				config.getTableName());
		try {
			monitor.removeSqlTrace(config.getTableName());
			// Returns the number of rows deleted, or 0 on failure. A null where deletes every row.
			int ret = mContentResolver.delete(uri, where, whereArgs);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.DELETE);
			return ret;
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * Generates the ContentValues for the given object then replace(insert once
	 * with conflict replace) it.
	 * <p>
	 * Different from {@link #insert(String, Object)} This can insert and replace at side.
	 * 
	 * @param viewName
	 *            view name
	 * @param obj
	 *            Value object to be persisted.
	 */
	public int insertAlt(String viewName, Object obj){
		monitor.warnIfMainThread();

		long startTime = monitor.startTime();
		Class<?> objCls = obj.getClass();
		TableInfo config = configRegistry.getTableInfo(objCls);
		monitor.removeSqlTrace(config.getTableName());
		// replaceUri tells the provider to insert with conflict replacement, so an existing row
		// with the same key is replaced.
		Uri rowUri = UriBuilder.replaceUri(AUTHORITY, viewName,
				config.getTableName());
		int ret = insertWithUri(obj, config, rowUri);
		monitor.recordTime(startTime, config.getTableName(),
				DBMonitor.OperationType.INSERT);
		return ret;
	}

	/**
	 * 
	 * Batch-insert the objects.
	 * <p>
	 * This can insert and replace at side.
	 * <p>
	 * take below notice
	 * <li>make sure obj are the same class
	 * <li>pay attention to memory leak
	 * 
	 * @param viewName
	 *            table name
	 * @param list
	 *            insert items
	 */
	public <T> int insertAllAlt(final String viewName, final List<T> list) {
		if (list == null) {
			throw new IllegalArgumentException("replaceTx param must not null.");
		}

		if (list.isEmpty()) {
			return 0;
		}
		monitor.warnIfMainThread();

		long startTime = monitor.startTime();
		Class<?> objCls = list.get(0).getClass();
		TableInfo config = configRegistry.getTableInfo(objCls);
		// Same as insertAll except for the replace URI: conflicting rows are replaced instead of
		// failing the batch.
		Uri uri = UriBuilder.replaceUri(AUTHORITY, viewName,config.getTableName());
		ArrayList<ContentProviderOperation> opertions = new ArrayList<ContentProviderOperation>();

		for (int i = 0; i < list.size(); i++) {
			ContentValues values = EntityMapper.toContentValues(list.get(i),
					config);
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(uri).withValues(values);

			opertions.add(builder.build());
		}

		try {
			monitor.removeSqlTrace(config.getTableName());
			ContentProviderResult[] result = this.mContentResolver.applyBatch(
					AUTHORITY, opertions);
			monitor.recordTime(startTime, config.getTableName(),
					DBMonitor.OperationType.INSERT);
			return result == null ? 0 : result.length;
		} catch (OperationApplicationException e) {
			Log.e(logTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(logTag, e.getMessage(), e);
		}
		return 0;
	}


	/**
	 * Insert into db by passed in uri
	 * 
	 * @param obj
	 * @param config
	 * @param insertURI
	 */
	private int insertWithUri(Object obj, TableInfo config, Uri insertURI){
		// Public callers have already dereferenced obj and config before reaching these checks.
		if (obj == null) {
			throw new IllegalArgumentException("param must not null.");
		}

		if (config == null) {
			throw new IllegalArgumentException("config must not null.");
		}

		if (insertURI == null) {
			throw new IllegalArgumentException("uri must not null.");
		}



		try {
			// Mapping runs inside the try, so a mapping failure is logged and returns 0 like a
			// failed insert.
			ContentValues values = EntityMapper.toContentValues(obj, config);
			Uri rowUri = mContentResolver.insert(insertURI, values);
			if (rowUri != null) {
				// The id is taken from the row URI the provider returns and narrowed to int.
				int id = UriBuilder.getIdFromUri(rowUri);
				return id;
			} else {
				return 0;
			}


		} catch (Exception ex) {
			Log.e(logTag, ex.getMessage(), ex);
		}

		return 0;
	}

/* ===========================Insert/Update/Replace End======================================*/

	/**
	 * Execute a collection of operations.
	 * 
	 * @param operations
	 * @return
	 */
	public int applyOperations(ArrayList<ContentProviderOperation> operations) {
		// A null or empty list returns 0 without warning or timing.
		if (operations == null || operations.size() == 0) {
			return 0;
		}
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();

		try {
			ContentProviderResult[] result = this.mContentResolver.applyBatch(
					AUTHORITY, operations);
			// No table name is recorded because the batch may touch several tables.
			monitor.recordTime(startTime, null, DBMonitor.OperationType.OTHER);
			return result != null ? result.length : 0;
		} catch (OperationApplicationException e) {
			Log.e(logTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(logTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * Each id becomes its own delete operation, with the id placed where sqlUri takes a selection.
	 * All of them run in one batch.
	 */
	public int deleteByIds(String viewName, String[] ids) {
		if (ids == null || ids.length == 0) {
			return 0;
		}
		monitor.warnIfMainThread();
		long startTime = monitor.startTime();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (String id : ids) {
			ContentProviderOperation operation = ContentProviderOperation
					.newDelete(UriBuilder.sqlUri(AUTHORITY, viewName, id))
					.build();
			operations.add(operation);
		}

		// Returns the operation count, not rows deleted, e.g. 3 ids give 3 even if fewer rows
		// existed. Time is recorded twice as OTHER: once inside applyOperations and once below.
		int result = applyOperations(operations);
		monitor.recordTime(startTime, null, DBMonitor.OperationType.OTHER);
		return result;
	}
}
