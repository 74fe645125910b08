/*
 * Opens a SQLCipher-style database through com.alibaba.sqlcrypto's SQLiteOpenHelper. It derives a
 * key from a password with SQLiteDatabase.buildKey and passes it to setPassword. Schema creation
 * and upgrades go to an IDataBaseBuilder that must be set through setDataBaseBuilder2 beforehand.
 * enableEncryption also turns on write-ahead logging, which enableDecryption leaves unchanged.
 */
package com.taobao.steelorm.dao;

import android.content.Context;
import android.util.Log;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class EncryptedOpenHelper extends SQLiteOpenHelper {

    private static final String sTAG = "DBOpenHelper";

    private IDataBaseBuilder builder;

    public EncryptedOpenHelper(Context context, String name, int version) {
        // The name is the database name, and a null cursor factory is passed.
        super(context, name, null, version);
    }

    public void setDataBaseBuilder2(IDataBaseBuilder builder) {
        this.builder = builder;
    }

    public void enableEncryption(Context context, String pass, boolean debug) {
        setWriteAheadLoggingEnabled(true);
        String key = SQLiteDatabase.buildKey(context, pass);
        if (debug) {
            Log.i(sTAG, "encrypt key built");
        }
        setPassword(key);
    }

    public void enableDecryption(Context context, String pass, boolean debug) {
        String key = SQLiteDatabase.buildKey(context, pass);
        if (debug) {
            Log.i(sTAG, "decrypt key built");
        }
        setPassword(key);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation and upgrade throw IllegalStateException when no builder has been set.
        if (builder == null) {
            throw new IllegalStateException("DataBaseBuilder should not be null, please use setDataBaseBuilder() to init.");
        }
        builder.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (builder == null) {
            throw new IllegalStateException("DataBaseBuilder should not be null.");
        }
        // 数据库版本升级
        Log.i(sTAG, "数据库版本升级，版本从[" + oldVersion + "]至[" + newVersion + "]");
        builder.upgrade(db, oldVersion, newVersion);
    }
}
