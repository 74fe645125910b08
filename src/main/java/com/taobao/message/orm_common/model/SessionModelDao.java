/*
 * Maps SessionModel to the session table for greenDAO; the table has three nullable columns and no
 * key. The bindValues pair writes the target map as TEXT through a MapConvert, the account type as
 * an integer and the account id as text, leaving any null field unbound. readEntity reverses this
 * from the cursor. Because the entity key type is Void, getKey, readKey and updateKeyAfterInsert
 * return null and hasKey throws.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.orm_common.convert.MapConvert;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "session": the stored conversations (no key column).
 */
public class SessionModelDao extends AbstractDao<SessionModel, Void> {

    public static final String TABLENAME = "session";

    /**
     * Properties of entity SessionModel.
     */
    public static class Properties {
        /**
         * Target is declared as String because it is stored as converted text, even though the
         * entity field is a map.
         */
        public final static Property Target = new Property(0, String.class, "target", false, "TARGET");
        public final static Property TargetAccountType = new Property(1, Integer.class, "targetAccountType", false, "TARGET_ACCOUNT_TYPE");
        public final static Property TargetAccountId = new Property(2, String.class, "targetAccountId", false, "TARGET_ACCOUNT_ID");
    }

    private final MapConvert targetConverter = new MapConvert();

    public SessionModelDao(DaoConfig config) {
        super(config);
    }

    public SessionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, so a session with every field null is stored as a row of three
        // NULLs.
        db.execSQL("CREATE TABLE " + constraint + "\"session\" (" + //
                "\"TARGET\" TEXT," + // 0: target
                "\"TARGET_ACCOUNT_TYPE\" INTEGER," + // 1: targetAccountType
                "\"TARGET_ACCOUNT_ID\" TEXT);"); // 2: targetAccountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"session\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionModel entity) {
        // Clears earlier bindings so that null fields stay SQL NULL rather than reusing the
        // previous session's values.
        stmt.clearBindings();
        if (entity.getTarget() != null) {
            stmt.bindString(1, targetConverter.convertToDatabaseValue(entity.getTarget()));
        }
        Integer targetAccountType = entity.getTargetAccountType();
        // The boxed type is checked for null before unboxing. For example, type 2 is bound as long
        // 2 at index 2, while null leaves the column NULL.
        if (targetAccountType != null) {
            stmt.bindLong(2, targetAccountType);
        }
        String targetAccountId = entity.getTargetAccountId();
        if (targetAccountId != null) {
            stmt.bindString(3, targetAccountId);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionModel entity) {
        stmt.clearBindings();
        if (entity.getTarget() != null) {
            stmt.bindString(1, targetConverter.convertToDatabaseValue(entity.getTarget()));
        }
        Integer targetAccountType = entity.getTargetAccountType();
        if (targetAccountType != null) {
            stmt.bindLong(2, targetAccountType);
        }
        String targetAccountId = entity.getTargetAccountId();
        if (targetAccountId != null) {
            stmt.bindString(3, targetAccountId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public SessionModel readEntity(Cursor cursor, int offset) {
        SessionModel entity = new SessionModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SessionModel entity, int offset) {
        // A NULL TARGET gives a null map; otherwise the text goes through the same converter
        // instance used when binding.
        entity.setTarget(cursor.isNull(offset + 0) ? null : targetConverter.convertToEntityProperty(cursor.getString(offset + 0)));
        // This nullable column is read back into the boxed field, so a stored NULL returns as
        // null, not 0.
        entity.setTargetAccountType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTargetAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(SessionModel entity, long rowId) {
        // the table has no key column
        return null;
    }

    @Override
    public Void getKey(SessionModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(SessionModel entity) {
        // The table has no key column to test, so any call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
