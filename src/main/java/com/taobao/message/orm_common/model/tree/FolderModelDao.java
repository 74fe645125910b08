/*
 * A greenDAO AbstractDao that maps FolderModel to the SQLite table "folder", keyed by the _id row
 * id. createTable and dropTable manage the schema. bindValues writes the entity into reused insert
 * and update statements by column position, and readEntity rebuilds entities from cursor columns
 * starting at a given offset. The viewData and localData maps pass through MapConvert on the way
 * in and out, so they are stored as TEXT. Column order is shared by Properties, the CREATE TABLE
 * text, the bind indexes and the cursor offsets, and all four must change together.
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
 * DAO for table "folder".
 */
public class FolderModelDao extends AbstractDao<FolderModel, Long> {

    public static final String TABLENAME = "folder";

    /**
     * Properties of entity FolderModel.
     */
    public static class Properties {
        /**
         * Each Property's ordinal equals its column's position in the CREATE TABLE statement and
         * its cursor offset, and its bind index is ordinal + 1. For example, ViewType has ordinal
         * 2, is read at offset + 2 and is bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderId = new Property(1, String.class, "folderId", false, "FOLDER_ID");
        public final static Property ViewType = new Property(2, int.class, "viewType", false, "VIEW_TYPE");
        /**
         * Declared as String even though FolderModel holds a Map, because the column stores the
         * converter's text form.
         */
        public final static Property ViewData = new Property(3, String.class, "viewData", false, "VIEW_DATA");
        public final static Property LocalData = new Property(4, String.class, "localData", false, "LOCAL_DATA");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(7, long.class, "serverTime", false, "SERVER_TIME");
    }

    /**
     * One converter instance per map column; each is used both when binding and when reading that
     * column.
     */
    private final MapConvert viewDataConverter = new MapConvert();
    private final MapConvert localDataConverter = new MapConvert();

    public FolderModelDao(DaoConfig config) {
        super(config);
    }
    
    public FolderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for both index statements, so calling this with ifNotExists on
        // an existing database fails neither for the table nor for its indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"folder\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLDER_ID\" TEXT NOT NULL ," + // 1: folderId
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 2: viewType
                "\"VIEW_DATA\" TEXT," + // 3: viewData
                "\"LOCAL_DATA\" TEXT," + // 4: localData
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 6: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL );"); // 7: serverTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "folder_folder_id_idx ON \"folder\"" +
                " (\"FOLDER_ID\" ASC);");
        // Because this index is unique, a plain insert of a second row with a folderId that
        // already exists fails with a constraint error. greenDAO's insertOrReplace replaces the
        // existing row instead.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_folder ON \"folder\"" +
                " (\"FOLDER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so no separate index drops are
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"folder\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into an insert or update statement using 1-based bind indexes, where index
     * = Property ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FolderModel entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without this clear, a skipped slot would keep the previous entity's value instead
        // of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, slot 1 stays NULL on insert, and SQLite's INTEGER PRIMARY KEY
        // AUTOINCREMENT assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null check because FOLDER_ID is NOT NULL, so folderId must be set before
        // saving.
        stmt.bindString(2, entity.getFolderId());
        stmt.bindLong(3, entity.getViewType());
 
        Map<String, String> viewData = entity.getViewData();
        // A null map is left as SQL NULL, and readEntity turns NULL back into null without calling
        // the converter, so null survives a round trip. An empty map, by contrast, goes through
        // the converter.
        if (viewData != null) {
            stmt.bindString(4, viewDataConverter.convertToDatabaseValue(viewData));
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(5, localDataConverter.convertToDatabaseValue(localData));
        }
        // The timestamps are primitives, so an unset time is stored as 0.
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getServerTime());
    }

    /**
     * Same binding as the DatabaseStatement variant, but for Android's SQLiteStatement. The two
     * must stay identical in order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FolderModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFolderId());
        stmt.bindLong(3, entity.getViewType());
 
        Map<String, String> viewData = entity.getViewData();
        if (viewData != null) {
            stmt.bindString(4, viewDataConverter.convertToDatabaseValue(viewData));
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(5, localDataConverter.convertToDatabaseValue(localData));
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getServerTime());
    }

    /**
     * The offset is where this entity's columns start in the cursor row; the key sits at offset +
     * 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity by reading each column at offset plus its Property ordinal. NULL text
     * columns become null maps without calling the converter. FOLDER_ID and the time columns are
     * read directly because the schema declares them NOT NULL.
     */
    @Override
    public FolderModel readEntity(Cursor cursor, int offset) {
        FolderModel entity = new FolderModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // folderId
            cursor.getInt(offset + 2), // viewType
            cursor.isNull(offset + 3) ? null : viewDataConverter.convertToEntityProperty(cursor.getString(offset + 3)), // viewData
            cursor.isNull(offset + 4) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 4)), // localData
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // modifyTime
            cursor.getLong(offset + 7) // serverTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance in place from the same column layout, without
     * creating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, FolderModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getString(offset + 1));
        entity.setViewType(cursor.getInt(offset + 2));
        entity.setViewData(cursor.isNull(offset + 3) ? null : viewDataConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setLocalData(cursor.isNull(offset + 4) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        entity.setServerTime(cursor.getLong(offset + 7));
     }
    
    /**
     * Receives the row id SQLite assigned on insert and stores it in the entity. After that,
     * hasKey is true, and later updates or deletes target that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(FolderModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(FolderModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * greenDAO's save() uses this to choose between them: false leads to an insert and true to an
     * update by _id.
     */
    @Override
    public boolean hasKey(FolderModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
