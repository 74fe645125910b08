/*
 * Maps MixInboxModel to the mix_inbox table for greenDAO; the table's only column is the _id
 * primary key. The bindValues pair binds the id when it is set, and readEntity and readKey read it
 * back from the cursor. After an insert, updateKeyAfterInsert copies the SQLite row id into the
 * entity.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mix_inbox": the stored mixed-inbox rows.
 */
public class MixInboxModelDao extends AbstractDao<MixInboxModel, Long> {

    public static final String TABLENAME = "mix_inbox";

    /**
     * Properties of entity MixInboxModel.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public MixInboxModelDao(DaoConfig config) {
        super(config);
    }

    public MixInboxModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, an insert that leaves _id unbound gets a row id larger than any used
        // before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"mix_inbox\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mix_inbox\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MixInboxModel entity) {
        // Clears earlier bindings so a null id stays unbound and SQLite assigns the row id; a set
        // id is written at index 1 as it is.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MixInboxModel entity) {
        // Same binding for Android's SQLiteStatement path; keep both overloads in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MixInboxModel readEntity(Cursor cursor, int offset) {
        MixInboxModel entity = new MixInboxModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MixInboxModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(MixInboxModel entity, long rowId) {
        // For example, an insert that gets row id 7 sets the entity's id to 7 and returns 7 as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MixInboxModel entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(MixInboxModel entity) {
        // True once the id is set, either by hand or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
