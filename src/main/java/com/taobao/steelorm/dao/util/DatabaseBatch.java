/*
 * Collects ContentProviderOperation objects in call order for the content provider named by an
 * authority, so they can be handed over as one batch. Each entity method looks up the entity
 * class's TableInfo in the shared TableInfoCache, builds the table Uri through UriBuilder.tableUri
 * with the batch's optional dbName, and appends one or more operations. Every builder method
 * returns this, so calls can be chained. The replace methods queue a delete followed by inserts,
 * so the order in the list is significant. getOperations returns the live list, not a copy, so
 * changes to it change the batch.
 */
package com.taobao.steelorm.dao.util;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import com.taobao.steelorm.dao.mapping.EntityMapper;
import com.taobao.steelorm.dao.mapping.TableInfo;
import com.taobao.steelorm.dao.mapping.TableInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于数据库更新批量操作
 *
 */
public class DatabaseBatch {
    /**
     * Appended only, in the order the builder methods are called; nothing is ever removed.
     */
    private ArrayList<ContentProviderOperation> operations;

    private TableInfoCache registry;

    /**
     * Becomes the authority part of every Uri this batch builds.
     */
    private String AUTHORITY;

    /**
     * Null when the batch comes from create or createWithCapacity; UriBuilder then leaves out the
     * dn query parameter because it checks with TextUtils.isEmpty.
     */
    private String dbName;

    /**
     * Leaves dbName null and uses the list's default capacity.
     */
    private DatabaseBatch(String authority) {
        operations = new ArrayList<ContentProviderOperation>();
        registry = TableInfoCache.getInstance();
        AUTHORITY = authority;
    }

    private DatabaseBatch(String authority, String dbName, int initialCapacity) {
        this.dbName = dbName;
        operations = new ArrayList<ContentProviderOperation>(initialCapacity);
        registry = TableInfoCache.getInstance();
        AUTHORITY = authority;
    }

    public static DatabaseBatch create(String authority) {
        return new DatabaseBatch(authority);
    }

    /**
     * The capacity only presizes the list; more operations can still be added beyond it.
     */
    public static DatabaseBatch createWithCapacity(String authority, int initialCapacity) {
        return new DatabaseBatch(authority, null, initialCapacity);
    }

    public static DatabaseBatch createWithDbNameAndCapacity(String authority, String dbName, int initialCapacity) {
        return new DatabaseBatch(authority, dbName, initialCapacity);
    }

    public ArrayList<ContentProviderOperation> getOperations() {
        return operations;
    }

    /**
     * 替换单个实体
     *
     * @param entityClass   实体类
     * @param param      实体参数
     * @param whereClause 条件子句
     * @param whereArgs   条件参数
     * @return DatabaseBatch
     */
    public <T> DatabaseBatch replace(Class<T> entityClass, T param, String whereClause, String[] whereArgs) {
        // Both checks run before anything is queued, so a rejected call leaves the batch
        // unchanged.
        if (param == null) {
            throw new IllegalArgumentException("param must not null.");
        }

        if (entityClass == null) {
            throw new IllegalArgumentException("entityClass must not null.");
        }
        
        TableInfo info = registry.getTableInfo(entityClass);
        Uri baseUri = UriBuilder.tableUri(AUTHORITY, dbName, info.getTableName());
        
        // The delete is queued ahead of the insert, so when the list is applied in order, rows
        // matching the clause are removed before the new row is added.
        operations.add(ContentProviderOperation.newDelete(baseUri).withSelection(whereClause, whereArgs).build());
        
        ContentValues cv = EntityMapper.toContentValues(param, info);
        operations.add(ContentProviderOperation.newInsert(baseUri).withValues(cv).build());

        return this;
    }

    /**
     * 批量替换，先删除where条件，随后填充一遍
     *
     * @param entityClass   实体类
     * @param paramList     实体参数列表
     * @param whereClause   条件子句
     * @param whereArgs     条件参数
     * @return DatabaseBatch
     */
    public <T> DatabaseBatch replaceAll(Class<T> entityClass, List<T> paramList, String whereClause, String[] whereArgs){
    	// Only the list itself is checked; its elements are passed to EntityMapper as they are.
    	if (paramList == null) {
            throw new IllegalArgumentException("param must not null.");
        }

        if (entityClass == null) {
            throw new IllegalArgumentException("entityClass must not null.");
        }
        
        TableInfo info = registry.getTableInfo(entityClass);
        Uri baseUri = UriBuilder.tableUri(AUTHORITY, dbName, info.getTableName());
        
        // One delete covers the whole list; for example, three entities produce four operations:
        // the delete, then three inserts. An empty list queues only the delete.
        operations.add(ContentProviderOperation.newDelete(baseUri).withSelection(whereClause, whereArgs).build());
        
        for(int i = 0; i < paramList.size(); i++) {
        	T param = paramList.get(i);
        	ContentValues cv = EntityMapper.toContentValues(param, info);
        	operations.add(ContentProviderOperation.newInsert(baseUri).withValues(cv).build());
        }

        return this;
    }
    
    
    /**
     * 替换单个实体
     *
     * @param entityClass   实体类
     * @param param      实体参数
     * @param whereClause 条件子句
     * @param whereArgs   条件参数
     * @return DatabaseBatch
     */
    public <T> DatabaseBatch replaceEntity(Class<T> entityClass, T param, String whereClause, String[] whereArgs) {
    	// Queues the same delete-then-insert pair as replace, with the same checks.
    	if (param == null) {
            throw new IllegalArgumentException("param must not null.");
        }

        if (entityClass == null) {
            throw new IllegalArgumentException("entityClass must not null.");
        }
        
        TableInfo info = registry.getTableInfo(entityClass);
        Uri baseUri = UriBuilder.tableUri(AUTHORITY, dbName, info.getTableName());
        
        operations.add(ContentProviderOperation.newDelete(baseUri).withSelection(whereClause, whereArgs).build());
        
        ContentValues cv = EntityMapper.toContentValues(param, info);
        operations.add(ContentProviderOperation.newInsert(baseUri).withValues(cv).build());
        
        return this;
    }
    

    /**
     * 更新数据
     *
     * @param entityClass   实体类
     * @param param      更新参数
     * @param whereClause 条件子句
     * @param whereArgs   条件参数
     * @return DatabaseBatch
     */
    public <T> DatabaseBatch update(Class<T> entityClass, ContentValues param, String whereClause, String[] whereArgs) {
        // Unlike the entity methods, nothing is checked here; the given ContentValues are applied
        // as they are to every row matching the selection.
        TableInfo info = registry.getTableInfo(entityClass);
        Uri baseUri = UriBuilder.tableUri(AUTHORITY, dbName, info.getTableName());
        operations.add(ContentProviderOperation.newUpdate(baseUri).withValues(param).withSelection(whereClause, whereArgs).build());
        return this;
    }

    /**
     * 删除数据
     *
     * @param entityClass   实体类
     * @param whereClause 条件子句
     * @param whereArgs   条件参数
     * @return DatabaseBatch
     */
    public <T> DatabaseBatch delete(Class<T> entityClass, String whereClause, String[] whereArgs) {
        TableInfo info = registry.getTableInfo(entityClass);
        Uri baseUri = UriBuilder.tableUri(AUTHORITY, dbName, info.getTableName());
        operations.add(ContentProviderOperation.newDelete(baseUri).withSelection(whereClause, whereArgs).build());
        return this;
    }

    /**
     * 插入数据
     *
     * @param entityClass 实体类
     * @param param       实体参数
     * @return DatabaseBatch
     */
    public <T> DatabaseBatch insert(Class<T> entityClass, T param) {
        // Only entityClass is checked; param goes straight to EntityMapper.
        if (entityClass == null) {
            throw new IllegalArgumentException("entityClass must not null.");
        }
        TableInfo info = registry.getTableInfo(entityClass);
        Uri baseUri = UriBuilder.tableUri(AUTHORITY, dbName, info.getTableName());

        ContentValues cv = EntityMapper.toContentValues(param, info);
        operations.add(ContentProviderOperation.newInsert(baseUri).withValues(cv).build());
        return this;
    }
    
    /**
     * 执行sql删除
     *
     * @param sql   sql语句
     * @return DatabaseBatch
     */
    public DatabaseBatch deleteBySql(String sql) {
    	// The whole statement travels in the Uri path, which sqlUri encodes; the delete carries no
    	// selection of its own.
    	Uri baseUri = UriBuilder.sqlUri(AUTHORITY, dbName, sql);
    	operations.add(ContentProviderOperation.newDelete(baseUri).build());
        return this;
    }

    /**
     * True when no operation has been queued yet.
     */
    public boolean isEmpty() {
        return operations == null || operations.isEmpty();
    }

    /**
     * The table is looked up by the runtime class of param, so a subclass instance is mapped under
     * its own class. Nothing is added to the batch.
     */
    public <T> ContentValues toContentValues(T param) {
        if (param == null) {
            return null;
        }
        TableInfo info = registry.getTableInfo(param.getClass());
        return EntityMapper.toContentValues(param, info);
    }

}
