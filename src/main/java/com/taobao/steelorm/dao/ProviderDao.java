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
 * public interface for ContentProvider DB opearations.
 * <ul>
 *     <li>provide query/insert/update/delete methods helper.
 *     <li>provide applyBatch methods for write transaction.
 *     <li>provide extra function for ORM auto-manager.
 * </ul>
 * <p>Note:
 *     Toolkit do not support relations(to-one,to-many,join) method.
 */
public class ProviderDao {

    /** 日志输出Tag */
    static String TAG = "DBProvider";

    private TableInfoCache configs;
    private String AUTHORITY;
    private ContentResolver mContentResolver;
    private DBMonitor monitor;

    /**
     * construct.
     *
     * @param context android Context
     * @param authority app authority for ContentProvider
     */
    public ProviderDao(Context context, String authority) {
        // TableInfoCache comes from getInstance, so table metadata is shared across ProviderDao
        // instances.
        this.configs = TableInfoCache.getInstance();
        this.mContentResolver = context.getContentResolver();
        // Every uri and applyBatch call in this class targets this authority.
        this.AUTHORITY = authority;
        this.monitor = new DBMonitor();
    }

    /**
     * return a new query builder for query.
     * @return query builder
     */
    public TraceController queryBuilder() {
        // Each call gets a new TraceController tied to this DAO's monitor.
        return new TraceController(monitor);
    }

    /*
     * execute a real query operation for the table.
     * just sent query and ignore results.
     */
    public void touchTable(String tableName) {
        Uri uri = UriBuilder.resetUri(AUTHORITY, tableName);
        Cursor cursor;
        try {
            // The cursor is only closed, never read. A null cursor or a thrown exception ends the
            // call silently.
            cursor = mContentResolver.query(uri, null, null, null, null);
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return;
        }
        cursor.close();
    }

    /**
     * query one result, result maybe null.
     * @param entityClass entity class
     * @param selection   query filter
     * @param selectionArgs query string args
     * @param <T> return type
     * @return result
     */
    public <T> T queryOne(Class<T> entityClass, String selection, String[] selectionArgs) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        TableInfo config = configs.getTableInfo(entityClass);
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        Cursor cursor = null;
        try {
            monitor.removeSqlTrace(config.getTableName());
            // Only the first row is mapped by readSingle. The cursor is closed in finally on every
            // path.
            cursor = mContentResolver.query(uri, null, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            // A null cursor and an exception both return null, so a missing row cannot be told
            // apart from a failure.
            return EntityMapper.readSingle(entityClass, cursor, config);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            monitor.recordTime(timeStart, config.getTableName(), DBMonitor.OperationType.QUERY);
        }
    }

    /**
     * query list data for entityClass.
     * with query selection,order by ,limit.
     * @param entityClass entity class
     * @param selection   query filter
     * @param selectionArgs query string args
     * @param orderBy  order condition
     * @param limit    max count limit
     * @param <T> return type
     * @return data list
     */
    public <T> List<T> queryListLimit(Class<T> entityClass, String selection,
                                      String[] selectionArgs, String orderBy,
                                      Integer limit) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        TableInfo config = configs.getTableInfo(entityClass);
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        if (limit != null) {
            // The limit travels as the "lim" query parameter on the table uri, not as a query
            // argument. A null limit adds no parameter.
            uri = UriBuilder.appendParam(uri, "lim", limit.toString());
        }
        // A blank orderBy is passed as null so that the provider gets no sort clause at all rather
        // than an empty one.
        if (DaoUtils.isBlank(orderBy)) {
            orderBy = null;
        }
        Cursor cursor = null;

        try {
            monitor.removeSqlTrace(config.getTableName());
            cursor = mContentResolver.query(uri, null, selection, selectionArgs, orderBy);
            // A null cursor gives an empty list, but an exception falls through to the final
            // return null. Callers must handle both results.
            if (cursor == null) {
                return new ArrayList<T>();
            }
            return EntityMapper.readList(entityClass, cursor, config);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            monitor.recordTime(timeStart, config.getTableName(), DBMonitor.OperationType.QUERY);
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * query list data for entityClass.
     * with query selection,order by.
     * @param entityClass entity class
     * @param selection   query filter
     * @param selectionArgs query string args
     * @param orderBy  order condition
     * @param <T> return type
     * @return data list
     */
    public <T> List<T> queryList(Class<T> entityClass, String selection, String[] selectionArgs,
                                 String orderBy) {
        return queryListLimit(entityClass, selection, selectionArgs, orderBy, null);
    }

    /**
     * query one entity by raw sql.
     *
     * @param entityClass entity class
     * @param sql query sql
     * @param bindArgs bind value for sql
     * @param <T> return type
     * @return data
     */
    public <T> T queryOneRaw(Class<T> entityClass, String sql, String[] bindArgs) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        Cursor cursor = null;
        try {
            TableInfo config = configs.getTableInfo(entityClass);
            monitor.removeSqlTrace(config.getTableName());
            cursor = rawQuery(sql, bindArgs);
            if (cursor == null) {
                return null;
            }
            T entity = EntityMapper.readSingle(entityClass, cursor, config);
            // Here timing is recorded only when mapping succeeds; the null-cursor and exception
            // paths record nothing.
            monitor.recordTime(timeStart, config.getTableName(), DBMonitor.OperationType.QUERY);
            return entity;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * query more entity by raw sql.
     *
     * @param entityClass entity class
     * @param sql query sql
     * @param bindArgs bind value for sql
     * @param <T> return type
     * @return data list
     */
    public <T> List<T> queryListRaw(Class<T> entityClass, String sql, String[] bindArgs) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        Cursor cursor = null;
        try {
            TableInfo config = configs.getTableInfo(entityClass);
            monitor.removeSqlTrace(config.getTableName());
            cursor = rawQuery(sql, bindArgs);
            if (cursor == null) {
                return new ArrayList<T>();
            }
            List<T> resultList = EntityMapper.readList(entityClass, cursor, config);
            // As in queryOneRaw, only the success path records timing. A null cursor yields an
            // empty list and an exception yields null.
            monitor.recordTime(timeStart, config.getTableName(), DBMonitor.OperationType.QUERY);
            return resultList;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * query db by raw sql string.
     * @param sql query sql
     * @param bindArgs sql bind values
     * @return cursor
     */
    public Cursor rawQuery(String sql, String[] bindArgs) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        // The SQL text is carried inside the uri, and bindArgs are passed as selection arguments
        // with a null selection. The cursor returned here is not closed by this method, so the
        // caller owns it. It is null when the query throws.
        Uri uri = UriBuilder.sqlUriForAuthority(AUTHORITY, sql);
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(uri, null, null, bindArgs, null);
            monitor.recordTime(timeStart, null, DBMonitor.OperationType.QUERY);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return cursor;
    }

    /**
     * Insert entity with safe.
     * Exception safe.
     * if result is not saved, return 0.
     * @param entity entity object
     */
    public int insert(Object entity) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        Class<? extends Object> entityClass = entity.getClass();
        TableInfo config = configs.getTableInfo(entityClass);
        monitor.removeSqlTrace(config.getTableName());
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        int result = insertEntity(entity, config, uri);
        monitor.recordTime(timeStart,  config.getTableName(), DBMonitor.OperationType.INSERT);
        return result;
    }

    /**
     * Insert list in transaction.
     * Exception safe.
     * if param is null, will throw {@link IllegalArgumentException}.
     * if param list is empty, do nothing and return 0.
     * if result is not saved, return 0.
     * @param list entity list
     * @param <T>  class Type
     * @return success number
     */
    public <T> Integer insertBatch(List<T> list) {
        // A null list throws, while an empty list returns 0 without touching the monitor or the
        // provider.
        if (list == null) {
            throw new IllegalArgumentException("param must not null.");
        }
        if (list.isEmpty()) {
            return 0;
        }
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        //类型推导
        Class<?> entityClass = list.get(0).getClass();
        TableInfo config = configs.getTableInfo(entityClass);
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < list.size(); ++i) {
            ContentValues values = EntityMapper.toContentValues(list.get(i), config);
            ContentProviderOperation op = ContentProviderOperation.newInsert(uri)
                    .withValues(values).build();
            operations.add(op);
        }
        int successCount = 0;
        try {
            monitor.removeSqlTrace(config.getTableName());
            ContentProviderResult[] results = mContentResolver.applyBatch(AUTHORITY, operations);
            monitor.recordTime(timeStart,  config.getTableName(), DBMonitor.OperationType.INSERT);
            // This counts one result per insert operation, so a list of five entities gives 5. An
            // OperationApplicationException or RemoteException leaves it at 0.
            successCount = results == null ? 0 : results.length;
        } catch (OperationApplicationException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return successCount;
    }

    /**
     * replace in entity list one by one in transaction,
     * need to pay attention to which operate than replace the where condition in the field 。
     *
     * @param entityClass 实体类　
     * @param newRows 新的实体集合
     * @param where  删除条件
     * @param selectionArgs 删除条件参数
     * @param <T> 实体模型
     * @return 成功次数
     */
    public <T> Integer replaceAll(Class<T> entityClass, Collection<T> newRows,
                                  String where, String[] selectionArgs) {
        // A null collection throws. An empty one still applies the delete, so the matching rows
        // are removed and nothing replaces them.
        if (newRows == null) {
            throw new IllegalArgumentException("param must not null.");
        }
        if (entityClass == null) {
            throw new IllegalArgumentException("entityClass must not null.");
        }
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        TableInfo config = configs.getTableInfo(entityClass);
        monitor.removeSqlTrace(config.getTableName());
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // The delete is queued before the inserts so that rows matching the where clause are
        // removed first; in the other order, new rows that also match the clause would be deleted
        // with the old ones.
        ContentProviderOperation op = ContentProviderOperation.newDelete(uri)
                .withSelection(where, selectionArgs)
                .build();
        operations.add(op);
        for (T entity : newRows) {
            ContentValues values = EntityMapper.toContentValues(entity, config);
            op = ContentProviderOperation.newInsert(uri)
                    .withValues(values).build();
            operations.add(op);
        }
        int successCount = 0;
        try {
            ContentProviderResult[] results = mContentResolver.applyBatch(AUTHORITY, operations);
            monitor.recordTime(timeStart, config.getTableName(), DBMonitor.OperationType.INSERT);
            // The count is the number of operations applied, including the leading delete, not the
            // number of rows touched. For example, three new rows give 4. It is 0 when applyBatch
            // throws.
            successCount = results == null ? 0 : results.length;
        } catch (OperationApplicationException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return successCount;
    }


    /**
     * 替换指定单个
     * 子选择
     * @param entityClass 实体模型类
     * @param newRow 新的数据实体
     * @param where 需要删除之前的条件,支持占位符
     * @param selectionArgs 对应的条件的值
     * @param <T> 实体模型
     * @return 成功次数
     */
    public <T> Integer replaceOne(Class<T> entityClass, T newRow,
                                  String where, String[] selectionArgs) {
        if (newRow == null) {
            throw new IllegalArgumentException("param must not null.");
        }
        if (entityClass == null) {
            throw new IllegalArgumentException("entityClass must not null.");
        }
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        TableInfo config = configs.getTableInfo(entityClass);
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation op = ContentProviderOperation.newDelete(uri)
                .withSelection(where, selectionArgs)
                .build();
        operations.add(op);
        ContentValues values = EntityMapper.toContentValues(newRow, config);
        op = ContentProviderOperation.newInsert(uri)
                .withValues(values).build();
        operations.add(op);

        int successCount = 0;
        try {
            monitor.removeSqlTrace(config.getTableName());
            ContentProviderResult[] results = mContentResolver.applyBatch(AUTHORITY, operations);
            monitor.recordTime(timeStart,  config.getTableName(), DBMonitor.OperationType.INSERT);
            // This is always 2 (the delete plus the insert) when applyBatch returns normally,
            // whatever number of rows the delete removed.
            successCount = results == null ? 0 : results.length;
        } catch (OperationApplicationException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return successCount;
    }

    /**
     * update with query condition, and entity field value.
     * @param entityClass entity class
     * @param values   update values
     * @param where    update condition
     * @param selectionArgs condition value args
     * @param <T> return type
     * @return success count
     */
    public <T> int update(Class<T> entityClass, ContentValues values, String where, String[] selectionArgs) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        TableInfo config = configs.getTableInfo(entityClass);
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        try {
            monitor.removeSqlTrace(config.getTableName());
            // The values are sent as given, with no mapping through TableInfo. Any exception gives
            // 0, the same as when no rows match.
            int count = mContentResolver.update(uri, values, where, selectionArgs);
            monitor.recordTime(timeStart,  config.getTableName(), DBMonitor.OperationType.UPDATE);
            return count;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * update entity object value to db, without the _id column.
     * @param entity entity
     * @param where query condition
     * @param selectionArgs condition value args
     * @return success count
     */
    public int updateEntity(Object entity, String where, String[] selectionArgs) {
        if (entity == null) {
            throw new IllegalArgumentException("param must not null.");
        }
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        Class<? extends Object> entityClass = entity.getClass();
        TableInfo config = configs.getTableInfo(entityClass);
        ContentValues values = EntityMapper.toContentValues(entity, config);
        // "_id" is dropped so that the key column is never overwritten. Every row that matches the
        // where clause receives the same remaining values.
        values.remove("_id");
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        try {
            monitor.removeSqlTrace(config.getTableName());
            int count = mContentResolver.update(uri, values, where, selectionArgs);
            monitor.recordTime(timeStart,  config.getTableName(), DBMonitor.OperationType.UPDATE);
            return count;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * delete data from db by query condition.
     * @param entityClass entity class
     * @param where    delete condition
     * @param selectionArgs condition value args
     * @param <T> return type
     * @return success count
     */
    public <T> int delete(Class<T> entityClass, String where, String[] selectionArgs) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        TableInfo config = configs.getTableInfo(entityClass);
        Uri uri = UriBuilder.tableUriForAuthority(AUTHORITY, config.getTableName());
        try {
            monitor.removeSqlTrace(config.getTableName());
            // Any exception gives 0, which cannot be told apart from a delete that matched no
            // rows.
            int count = mContentResolver.delete(uri, where, selectionArgs);
            monitor.recordTime(timeStart,  config.getTableName(), DBMonitor.OperationType.DELETE);
            return count;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * replace entity to db.
     * @param entity entity
     * @return result id, if not saved , return 0.
     */
    public int replace(Object entity) {
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        Class<? extends Object> entityClass = entity.getClass();
        TableInfo config = configs.getTableInfo(entityClass);
        monitor.removeSqlTrace(config.getTableName());
        // The replace uri differs from the plain table uri; the same insert path is used for both,
        // and only the uri changes the outcome.
        Uri uri = UriBuilder.replaceUriForAuthority(AUTHORITY, config.getTableName());
        int result = insertEntity(entity, config, uri);
        monitor.recordTime(timeStart,  config.getTableName(), DBMonitor.OperationType.INSERT);
        return result;
    }

    /**
     * replace List.
     * @param list entity list to save.
     * @param <T> return type
     * @return success count
     */
    public <T> int replaceBatch(List<T> list) {
        if (list == null) {
            throw new IllegalArgumentException("replaceTx param must not null.");
        }
        if (list.isEmpty()) {
            return 0;
        }
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        Class<?> clazz = list.get(0).getClass();
        TableInfo config = configs.getTableInfo(clazz);
        // Each entity becomes one insert against the replace uri. The count is the number of
        // operations applied, or 0 when applyBatch throws.
        Uri uri = UriBuilder.replaceUriForAuthority(AUTHORITY, config.getTableName());
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < list.size(); ++i) {
            ContentValues values = EntityMapper.toContentValues(list.get(i), config);
            ContentProviderOperation op = ContentProviderOperation.newInsert(uri)
                    .withValues(values).build();
            operations.add(op);
        }
        int successCount = 0;
        try {
            monitor.removeSqlTrace(config.getTableName());
            ContentProviderResult[] results = mContentResolver.applyBatch(AUTHORITY, operations);
            monitor.recordTime(timeStart,  config.getTableName(), DBMonitor.OperationType.INSERT);
            successCount = results == null ? 0 : results.length;
        } catch (OperationApplicationException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return successCount;
    }

    /**
     * save entity to db.
     * Exception safe.
     * if result is not saved, return 0.
     * @param entity entity
     * @param config entity config
     * @param uri    operation uri
     * @return id taken from the result uri
     */
    private int insertEntity(Object entity, TableInfo config, Uri uri) {
        // These checks run after callers have already used entity.getClass(), so a null entity
        // passed to insert or replace surfaces as a NullPointerException first.
        if (entity == null) {
            throw new IllegalArgumentException("param must not null.");
        }
        if (config == null) {
            throw new IllegalArgumentException("config must not null.");
        }
        if (uri == null) {
            throw new IllegalArgumentException("uri must not null.");
        }
        try {
            ContentValues values = EntityMapper.toContentValues(entity, config);
            Uri result = mContentResolver.insert(uri, values);
            if (result != null) {
                // The id parsed from the returned uri is narrowed to int. A null uri or any
                // exception makes the result 0, so 0 means nothing was saved.
                return UriBuilder.getIdFromUri(result);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * wrapper applyBatch interface, direct use applyBatch.
     * @param operations operations to apply
     */
    public int applyOperations(ArrayList<ContentProviderOperation> operations) {
        // A null or empty list returns 0 before any monitor call, so no timing is recorded for it.
        if (operations == null || operations.size() == 0) {
            return 0;
        }
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        try {
            final ContentProviderResult[] resultList =
                    mContentResolver.applyBatch(AUTHORITY, operations);
            monitor.recordTime(timeStart, null, DBMonitor.OperationType.OTHER);
            // This is the number of operation results, not affected rows. Both checked exceptions
            // yield 0.
            return (resultList != null ? resultList.length : 0);
        } catch (OperationApplicationException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * delete from ContentProvider by sql uris.
     *
     * @param uris delete sql list
     * @return delete count
     */
    public int deleteByUris(String[] uris) {
        if (uris == null || uris.length == 0) {
            return 0;
        }
        monitor.warnIfMainThread();
        long timeStart = monitor.startTime();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (String uri : uris) {
            // Each string is turned into a SQL uri for a delete operation. Nothing is checked
            // before the batch is applied.
            ContentProviderOperation op = ContentProviderOperation.newDelete(
                    UriBuilder.sqlUriForAuthority(AUTHORITY, uri)).build();
            operations.add(op);
        }
        // applyOperations records its own timing, and the call below records a second entry for
        // the same work.
        int count = applyOperations(operations);
        monitor.recordTime(timeStart, null, DBMonitor.OperationType.OTHER);
        return count;
    }

}
