package com.sc.lazada.alisdk.db;

import android.util.Log;

import com.taobao.steelorm.dao.AbsContentProvider;
import com.taobao.steelorm.dao.h;
import com.taobao.steelorm.dao.n;

/**
 * Supplies DAO options built from DBConstants for this provider's authority.
 */
public class DBContentProvider extends AbsContentProvider {
    @Override
    protected h Br() {
        Log.d("db-", "getDaoOptions...");
        h option = new h();

        option.AUTHORITY = DBConstants.AUTHORITY;
        option.DB_NAME = DBConstants.DB_NAME;
        option.cYU = new n(getContext());
        option.VERSION = DBConstants.DB_VERSION;

        return option;
    }

    @Override
    protected h dT(String s) {
        return Br();
    }
}
