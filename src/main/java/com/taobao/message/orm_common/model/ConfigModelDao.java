/*
 * Maps ConfigModel to the keyless config table for greenDAO. createTable and dropTable manage its
 * single CONTENT column. The two bindValues overloads write an entity into an insert or update
 * statement, and the readEntity pair builds an entity from a query cursor. With no key, readKey,
 * getKey and updateKeyAfterInsert return null, and hasKey throws.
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
 * DAO for table "config": the stored chat settings (no key column).
 */
public class ConfigModelDao extends AbstractDao<ConfigModel, Void> {

    public static final String TABLENAME = "config";

    /**
     * Properties of entity ConfigModel.
     */
    public static class Properties {
        /**
         * Ordinal 0 fixes the column position: bind index 1 and cursor offset + 0 both rely on it.
         */
        public final static Property Content = new Property(0, String.class, "content", false, "CONTENT");
    }


    public ConfigModelDao(DaoConfig config) {
        super(config);
    }

    public ConfigModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"config\" (" + //
                "\"CONTENT\" TEXT);"); // 0: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"config\"");
    }

    /**
     * Clearing first matters because greenDAO reuses compiled statements. A null content is then
     * left unbound and stored as SQL NULL rather than keeping the previous entity's text. The
     * SQLiteStatement overload below must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigModel entity) {
        stmt.clearBindings();
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigModel entity) {
        stmt.clearBindings();
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ConfigModel readEntity(Cursor cursor, int offset) {
        ConfigModel entity = new ConfigModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConfigModel entity, int offset) {
        // offset lets this entity's columns start partway through the row, as in a query that
        // selects other columns first; a NULL CONTENT gives a null content.
        entity.setContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final Void updateKeyAfterInsert(ConfigModel entity, long rowId) {
        // the table has no key column
        return null;
    }

    @Override
    public Void getKey(ConfigModel entity) {
        return null;
    }

    /**
     * Throws for every entity passed, so callers of this DAO cannot rely on hasKey.
     */
    @Override
    public boolean hasKey(ConfigModel entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
