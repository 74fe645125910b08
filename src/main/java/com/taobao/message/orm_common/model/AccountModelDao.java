/*
 * Maps AccountModel to the single-column table "account", whose _id is an autoincrement primary
 * key. The static createTable and dropTable calls manage the schema. The bindValues overloads
 * write an entity into a statement, and readEntity fills one from a cursor. After an insert, the
 * row id is written back to the entity, which becomes its key.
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
 * DAO for table "account": the stored accounts.
 */
public class AccountModelDao extends AbstractDao<AccountModel, Long> {

    public static final String TABLENAME = "account";

    /**
     * Properties of entity AccountModel.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the column position, true marks it as the primary key, and "_id" is the
         * column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public AccountModelDao(DaoConfig config) {
        super(config);
    }

    public AccountModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"account\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountModel entity) {
        // Bindings are cleared so a reused statement does not keep the previous entity's id. A
        // null id leaves slot 1 as NULL, so SQLite assigns the next row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountModel entity) {
        // The same binding is done for the platform SQLiteStatement path.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor (0 for a plain query); a
        // NULL column reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccountModel readEntity(Cursor cursor, int offset) {
        AccountModel entity = new AccountModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccountModel entity, long rowId) {
        // Gives the entity the row id SQLite assigned, so later updates and deletes can find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountModel entity) {
        // A null entity yields a null key.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(AccountModel entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
