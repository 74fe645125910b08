/*
 * Hands out databases by uid, lazily creating and caching one EncryptedOpenHelper per uid under
 * the instance lock. A new helper takes its version, schema builder and password from the DBConfig
 * set at that moment. setConfig must therefore be called before the first read or write for a new
 * uid, and later config changes do not affect helpers already cached. With a password, inMemory
 * selects decryption setup (no write-ahead logging) and otherwise encryption setup.
 */
package com.taobao.steelorm.dao;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class DatabaseManager2 {

    private Context context;
    private DBConfig config;
    private HashMap<String, EncryptedOpenHelper> dbHelpers;

    public DatabaseManager2(Context context) {
        this.context = context;
        dbHelpers = new HashMap<String, EncryptedOpenHelper>(5);
    }

    public void setConfig(DBConfig config) {
        this.config = config;
    }

    public SQLiteDatabase readDatabase(String uid) {
        return getHelper(uid).getReadableDatabase();
    }

    public SQLiteDatabase writeDatabase(String uid) {
        return getHelper(uid).getWritableDatabase();
    }

    private EncryptedOpenHelper getHelper(String uid) {
        synchronized (this) {
            EncryptedOpenHelper helper = dbHelpers.get(uid);
            if (helper == null) {
                helper = new EncryptedOpenHelper(context, uid, config.VERSION);
                helper.setDataBaseBuilder2(config.dbBuilder);
                if (null != config.PASSWORD) {
                    if (config.inMemory) {
                        helper.enableDecryption(context, config.PASSWORD, config.DEBUG);
                    } else {
                        helper.enableEncryption(context, config.PASSWORD, config.DEBUG);
                    }
                }
                dbHelpers.put(uid, helper);
            }

            return helper;
        }
    }

}
