/*
 * Registers the seven table DAOs against one database at schema version 7 and hands out DaoSession
 * objects built from the resulting per-DAO configuration map. createAllTables and dropAllTables
 * run each DAO's table statement in the same fixed order. OpenHelper calls createAllTables when
 * the database file is first created, and DevOpenHelper answers a version change by dropping every
 * table and creating it again. A caller opens the database through one of the helpers, wraps it in
 * a DaoMaster, then calls newSession.
 */
package com.taobao.message.orm_common.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taobao.message.orm_common.model.tree.FolderModelDao;
import com.taobao.message.orm_common.model.tree.NodeModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
Master of DAO (schema version 7): knows all DAOs.*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes both to the superclass and to each helper, so raising it makes an existing
     * database pass through the helper's onUpgrade.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false a plain CREATE TABLE is issued, which fails if the table already
        // exists; true adds IF NOT EXISTS so repeated calls do no harm.
        MessageModelDao.createTable(db, ifNotExists);
        SessionModelDao.createTable(db, ifNotExists);
        ConfigModelDao.createTable(db, ifNotExists);
        FolderModelDao.createTable(db, ifNotExists);
        NodeModelDao.createTable(db, ifNotExists);
        AccountModelDao.createTable(db, ifNotExists);
        MixInboxModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MessageModelDao.dropTable(db, ifExists);
        SessionModelDao.dropTable(db, ifExists);
        ConfigModelDao.dropTable(db, ifExists);
        FolderModelDao.dropTable(db, ifExists);
        NodeModelDao.dropTable(db, ifExists);
        AccountModelDao.dropTable(db, ifExists);
        MixInboxModelDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb creates or upgrades the file before returning. A file at an older schema
        // version has all its tables dropped and recreated before the session exists.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO in daoConfigMap. DaoSession looks up
        // every one of these seven classes, so a DAO added here must also be added there.
        registerDaoClass(MessageModelDao.class);
        registerDaoClass(SessionModelDao.class);
        registerDaoClass(ConfigModelDao.class);
        registerDaoClass(FolderModelDao.class);
        registerDaoClass(NodeModelDao.class);
        registerDaoClass(AccountModelDao.class);
        registerDaoClass(MixInboxModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so two loads of the same row within one
        // session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates tables the old schema never had. onCreate then
            // builds the current tables, and every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only on a new, empty database.
            createAllTables(db, false);
        }
    }

}
