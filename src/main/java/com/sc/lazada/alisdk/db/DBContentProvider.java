/*
 * Builds the ORM provider's database configuration from DBConstants, the same authority that
 * DBMonitor passes to its ProviderDao, plus file name and version.
 */
package com.sc.lazada.alisdk.db;

import android.util.Log;

import com.taobao.steelorm.dao.AbsContentProvider;
import com.taobao.steelorm.dao.DBConfig;
import com.taobao.steelorm.dao.n;

public class DBContentProvider extends AbsContentProvider {
    @Override
    protected DBConfig getDaoOptions() {
        Log.d("db-", "getDaoOptions...");
        DBConfig option = new DBConfig();

        option.AUTHORITY = DBConstants.AUTHORITY;
        option.DB_NAME = DBConstants.DB_NAME;
        option.dbBuilder = new n(getContext());
        option.VERSION = DBConstants.DB_VERSION;

        return option;
    }

    @Override
    protected DBConfig getDaoOptionsByTag(String s) {
        return getDaoOptions();
    }
}
