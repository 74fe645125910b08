// Stand-in for steelorm's database builder under its mangled name n (the maker's ORM, not served):
// creates the app's tables from the schema the app ships in assets/db/schema.sql (statements
// separated by ';'), and on an upgrade runs the same statements, which only add what is missing.
package com.taobao.steelorm.dao;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class n implements IDataBaseBuilder {

    private static final String SCHEMA = "db/schema.sql";

    private final Context context;

    public n(Context context) {
        this.context = context;
    }

    @Override
    public void create(SQLiteDatabase db) {
        for (String statement : readSchema().split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement.trim());
            }
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        create(db);
    }

    private String readSchema() {
        try (InputStream in = context.getAssets().open(SCHEMA)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("no database schema in assets/" + SCHEMA, e);
        }
    }
}
