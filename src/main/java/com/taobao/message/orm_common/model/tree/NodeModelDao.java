/*
 * A greenDAO AbstractDao that maps NodeModel to the SQLite table "node", with 19 columns keyed by
 * the _id row id. bindValues writes fields into reused statements by position, and readEntity
 * reads them back from cursor columns starting at an offset. Only the ext map goes through
 * MapConvert. The two booleans are stored as INTEGER 0/1, and needInit can also be NULL. nodeId,
 * parentId and dataId are bound with no null fallback, matching their NOT NULL columns. Rows are
 * kept unique per (NODE_ID, VERSION) pair. Properties, the CREATE TABLE text, the bind indexes and
 * the cursor offsets all rely on the same column order.
 */
package com.taobao.message.orm_common.model.tree;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.orm_common.convert.MapConvert;
import com.taobao.message.orm_common.model.DaoSession;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "node".
 */
public class NodeModelDao extends AbstractDao<NodeModel, Long> {

    public static final String TABLENAME = "node";

    /**
     * Properties of entity NodeModel.
     */
    public static class Properties {
        /**
         * The ordinal is the column position and the cursor offset, and the bind index is ordinal
         * + 1. For example, DataId has ordinal 12, is read at offset + 12 and is bound at index
         * 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NodeId = new Property(1, String.class, "nodeId", false, "NODE_ID");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        /**
         * isVirtual is a primitive boolean stored as a NOT NULL INTEGER 0 or 1.
         */
        public final static Property IsVirtual = new Property(5, boolean.class, "isVirtual", false, "IS_VIRTUAL");
        public final static Property SyncMode = new Property(6, int.class, "syncMode", false, "SYNC_MODE");
        public final static Property SortType = new Property(7, int.class, "sortType", false, "SORT_TYPE");
        public final static Property Data = new Property(8, String.class, "data", false, "DATA");
        public final static Property ChildSortType = new Property(9, int.class, "childSortType", false, "CHILD_SORT_TYPE");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Tag = new Property(11, String.class, "tag", false, "TAG");
        public final static Property DataId = new Property(12, String.class, "dataId", false, "DATA_ID");
        public final static Property CreateTime = new Property(13, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(14, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(15, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property Ext = new Property(16, String.class, "ext", false, "EXT");
        /**
         * NeedInit is a boxed Boolean in a nullable INTEGER column, so it has three states: NULL,
         * 0 and 1. These read back as null, false and true.
         */
        public final static Property NeedInit = new Property(17, Boolean.class, "needInit", false, "NEED_INIT");
        public final static Property NoMeans = new Property(18, String.class, "noMeans", false, "NO_MEANS");
    }

    /**
     * Converts the Map<String, Object> ext field to and from the text stored in EXT; it is used
     * both when binding and when reading.
     */
    private final MapConvert extConverter = new MapConvert();

    public NodeModelDao(DaoConfig config) {
        super(config);
    }
    
    public NodeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared by the table and all three index statements, so each can be re-run
        // safely against an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"node\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NODE_ID\" TEXT NOT NULL ," + // 1: nodeId
                "\"PARENT_ID\" TEXT NOT NULL ," + // 2: parentId
                "\"VERSION\" TEXT," + // 3: version
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"IS_VIRTUAL\" INTEGER NOT NULL ," + // 5: isVirtual
                "\"SYNC_MODE\" INTEGER NOT NULL ," + // 6: syncMode
                "\"SORT_TYPE\" INTEGER NOT NULL ," + // 7: sortType
                "\"DATA\" TEXT," + // 8: data
                "\"CHILD_SORT_TYPE\" INTEGER NOT NULL ," + // 9: childSortType
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"TAG\" TEXT," + // 11: tag
                "\"DATA_ID\" TEXT NOT NULL ," + // 12: dataId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 13: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 14: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL ," + // 15: serverTime
                "\"EXT\" TEXT," + // 16: ext
                "\"NEED_INIT\" INTEGER," + // 17: needInit
                "\"NO_MEANS\" TEXT);"); // 18: noMeans
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "node_node_id_idx ON \"node\"" +
                " (\"NODE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "node_version_idx ON \"node\"" +
                " (\"VERSION\" ASC);");
        // Uniqueness covers the (NODE_ID, VERSION) pair, so ("n1", "1") and ("n1", "2") can
        // coexist, but a second ("n1", "1") cannot be inserted. SQLite treats NULLs as distinct in
        // unique indexes, so several rows with the same nodeId and a NULL VERSION are allowed.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_node ON \"node\"" +
                " (\"NODE_ID\" ASC,\"VERSION\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"node\"";
        db.execSQL(sql);
    }

    /**
     * Writes the 19 columns using bind index = Property ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NodeModel entity) {
        // Several nullable fields below are skipped when null. Clearing stops a reused statement
        // from carrying the previous node's value into those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // nodeId and parentId are bound with no null check because their columns are NOT NULL;
        // both must be set before saving.
        stmt.bindString(2, entity.getNodeId());
        stmt.bindString(3, entity.getParentId());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
        stmt.bindLong(5, entity.getType());
        // true is stored as 1 and false as 0. readEntity reverses this with getShort != 0, so any
        // nonzero stored value reads back as true.
        stmt.bindLong(6, entity.getIsVirtual() ? 1L: 0L);
        stmt.bindLong(7, entity.getSyncMode());
        stmt.bindLong(8, entity.getSortType());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(9, data);
        }
        stmt.bindLong(10, entity.getChildSortType());
        stmt.bindLong(11, entity.getStatus());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(12, tag);
        }
        // Like nodeId, dataId is bound unconditionally because DATA_ID is NOT NULL.
        stmt.bindString(13, entity.getDataId());
        // The timestamps are primitives, so unset times are written as 0.
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getModifyTime());
        stmt.bindLong(16, entity.getServerTime());
 
        // A null ext stays NULL, and readEntity maps NULL back to null without calling the
        // converter.
        Map<String, Object> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(17, extConverter.convertToDatabaseValue(ext));
        }
 
        // A null needInit leaves slot 18 as NULL rather than 0, so "unset" stays distinct from
        // false after a round trip.
        Boolean needInit = entity.getNeedInit();
        if (needInit != null) {
            stmt.bindLong(18, needInit ? 1L: 0L);
        }
 
        String noMeans = entity.getNoMeans();
        if (noMeans != null) {
            stmt.bindString(19, noMeans);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, but for Android's SQLiteStatement. The two
     * must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NodeModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getNodeId());
        stmt.bindString(3, entity.getParentId());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getIsVirtual() ? 1L: 0L);
        stmt.bindLong(7, entity.getSyncMode());
        stmt.bindLong(8, entity.getSortType());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(9, data);
        }
        stmt.bindLong(10, entity.getChildSortType());
        stmt.bindLong(11, entity.getStatus());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(12, tag);
        }
        stmt.bindString(13, entity.getDataId());
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getModifyTime());
        stmt.bindLong(16, entity.getServerTime());
 
        Map<String, Object> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(17, extConverter.convertToDatabaseValue(ext));
        }
 
        Boolean needInit = entity.getNeedInit();
        if (needInit != null) {
            stmt.bindLong(18, needInit ? 1L: 0L);
        }
 
        String noMeans = entity.getNoMeans();
        if (noMeans != null) {
            stmt.bindString(19, noMeans);
        }
    }

    /**
     * The offset is where this entity's columns begin in the cursor row; the key is at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Passes the 19 columns, offset + 0 through offset + 18, to the NodeModel constructor in
     * column order. Every nullable column is tested with isNull first, so NULL becomes null rather
     * than "" or 0. NOT NULL columns are read directly.
     */
    @Override
    public NodeModel readEntity(Cursor cursor, int offset) {
        NodeModel entity = new NodeModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // nodeId
            cursor.getString(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
            cursor.getInt(offset + 4), // type
            cursor.getShort(offset + 5) != 0, // isVirtual
            cursor.getInt(offset + 6), // syncMode
            cursor.getInt(offset + 7), // sortType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // data
            cursor.getInt(offset + 9), // childSortType
            cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tag
            cursor.getString(offset + 12), // dataId
            cursor.getLong(offset + 13), // createTime
            cursor.getLong(offset + 14), // modifyTime
            cursor.getLong(offset + 15), // serverTime
            cursor.isNull(offset + 16) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 16)), // ext
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // needInit
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // noMeans
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, using the same offsets and null rules as the
     * constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, NodeModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNodeId(cursor.getString(offset + 1));
        entity.setParentId(cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        // Any nonzero stored value reads as true; for example, 2 gives true.
        entity.setIsVirtual(cursor.getShort(offset + 5) != 0);
        entity.setSyncMode(cursor.getInt(offset + 6));
        entity.setSortType(cursor.getInt(offset + 7));
        entity.setData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChildSortType(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setTag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDataId(cursor.getString(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setModifyTime(cursor.getLong(offset + 14));
        entity.setServerTime(cursor.getLong(offset + 15));
        entity.setExt(cursor.isNull(offset + 16) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        // Checking isNull before getShort keeps NULL as null. Without it, getShort would return 0
        // and NULL would turn into false.
        entity.setNeedInit(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setNoMeans(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /**
     * Stores the row id SQLite assigned on insert in the entity, so that hasKey becomes true and
     * later updates target this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(NodeModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(NodeModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * greenDAO's save() relies on this: a null id leads to an insert and a non-null id to an
     * update by _id.
     */
    @Override
    public boolean hasKey(NodeModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
