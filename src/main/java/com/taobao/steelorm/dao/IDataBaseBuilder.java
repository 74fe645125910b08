package com.taobao.steelorm.dao;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

/**
 * Creates and upgrades the schema of a database opened by EncryptedOpenHelper.
 */
public interface IDataBaseBuilder {
    void create(SQLiteDatabase db);

    void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
