/*
 * Maps between QAPAppEntity objects and rows of the plug-ins table, using the writable database of
 * the helper that QAPContentProvider shares. Reads build entities column by column in fromCursor,
 * and writes flatten them in toValues. Both use the column names the provider's table is created
 * with. Writes replace any row that has the same space id and plug-in id. The single instance
 * holds no state, and each call fetches the database again.
 */
package com.taobao.qianniu.qap.data.source;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.local.QAPContentProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads and writes registered plug-ins in the plug-in registry database.
 */
public class QAPRepository {
    private static final QAPRepository INSTANCE = new QAPRepository();

    public static QAPRepository getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        // getHelper creates the helper once per process, so every call works on the same database.
        return QAPContentProvider.getHelper(QAPSdk.getApplication()).getWritableDatabase();
    }

    /** The plug-ins of a space; with a plug-in id, only that one. Never null. */
    public List<QAPAppEntity> queryPlugins(String spaceId, String pluginId) {
        List<QAPAppEntity> list = new ArrayList<>();
        String selection = "space_id=?";
        // A null space id is bound as the empty string, which matches only rows whose space_id is
        // empty, not rows where it is NULL.
        String[] args = {spaceId == null ? "" : spaceId};
        // Without a plug-in id every plug-in of the space is returned; with one, the primary key
        // allows at most one row.
        if (!TextUtils.isEmpty(pluginId)) {
            selection += " AND plugin_id=?";
            args = new String[]{args[0], pluginId};
        }
        Cursor cursor = db().query(QAPContentProvider.TABLE, null, selection, args, null, null, null);
        // The cursor is closed even if building an entity throws.
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public QAPAppEntity queryPlugin(String spaceId, String pluginId) {
        List<QAPAppEntity> list = queryPlugins(spaceId, pluginId);
        return list.isEmpty() ? null : list.get(0);
    }

    public QAPAppEntity queryPluginByAppKey(String spaceId, String appKey) {
        // app_key is not part of the key, so several rows may match; only the first row the cursor
        // returns is used, in no set order.
        Cursor cursor = db().query(QAPContentProvider.TABLE, null, "space_id=? AND app_key=?",
                new String[]{spaceId == null ? "" : spaceId, appKey == null ? "" : appKey}, null, null, null);
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Inserts or replaces the given plug-ins of a space. */
    public void updatePlugins(String spaceId, Collection<QAPAppEntity> entities) {
        SQLiteDatabase db = db();
        // All rows go in one transaction: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and every row is rolled back.
        db.beginTransaction();
        try {
            for (QAPAppEntity entity : entities) {
                // Fills in the caller's own entity object, so the space id stays set on it after
                // the call.
                if (entity.getSpaceId() == null) {
                    entity.setSpaceId(spaceId);
                }
                // Replace deletes the old row with the same space id and plug-in id and writes
                // every column again, so null fields overwrite stored values.
                db.insertWithOnConflict(QAPContentProvider.TABLE, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int deletePlugins(String spaceId, Collection<String> pluginIds) {
        int count = 0;
        // Each delete runs on its own, outside a transaction; the result is the total number of
        // rows removed, 0 for an empty collection.
        for (String pluginId : pluginIds) {
            count += db().delete(QAPContentProvider.TABLE, "space_id=? AND plugin_id=?", new String[]{spaceId, pluginId});
        }
        return count;
    }

    /**
     * Keys must match the column names in QAPContentProvider.COLUMNS.
     */
    private static ContentValues toValues(QAPAppEntity e) {
        ContentValues v = new ContentValues();
        v.put("space_id", e.getSpaceId());
        v.put("plugin_id", e.getPluginId());
        v.put("qap_json", e.getQAPJson());
        v.put("name", e.getName());
        v.put("package_md5", e.getPackageMD5());
        v.put("version_code", e.getVersionCode());
        v.put("version_name", e.getVersionName());
        v.put("app_key", e.getAppKey());
        v.put("status", e.getStatus());
        v.put("package_url", e.getPackageUrl());
        v.put("incr_package_md5", e.getIncrPackageMD5());
        v.put("incr_package_url", e.getIncrPackageUrl());
        v.put("base_version_code", e.getBaseVersionCode());
        v.put("base_version_name", e.getBaseVersionName());
        v.put("base_package_md5", e.getBasePackageMD5());
        v.put("url", e.getUrl());
        v.put("app_type", e.getAppType());
        v.put("jssdk", e.getJssdk());
        v.put("min_version", e.getMinVersion());
        v.put("incr_base_package_md5", e.getIncrBasePackageMD5());
        // Jump links go in as one comma-joined string, e.g. [a, b] as "a,b,", and a null list as
        // NULL.
        v.put("jump_link", QAPAppEntity.list2String(e.getJumpLink()));
        return v;
    }

    private static QAPAppEntity fromCursor(Cursor c) {
        QAPAppEntity e = new QAPAppEntity();
        e.setSpaceId(c.getString(c.getColumnIndex("space_id")));
        e.setPluginId(c.getString(c.getColumnIndex("plugin_id")));
        e.setQAPJson(c.getString(c.getColumnIndex("qap_json")));
        e.setName(c.getString(c.getColumnIndex("name")));
        e.setPackageMD5(c.getString(c.getColumnIndex("package_md5")));
        e.setVersionCode(c.getString(c.getColumnIndex("version_code")));
        e.setVersionName(c.getString(c.getColumnIndex("version_name")));
        e.setAppKey(c.getString(c.getColumnIndex("app_key")));
        e.setStatus(c.getInt(c.getColumnIndex("status")));
        e.setPackageUrl(c.getString(c.getColumnIndex("package_url")));
        e.setIncrPackageMD5(c.getString(c.getColumnIndex("incr_package_md5")));
        e.setIncrPackageUrl(c.getString(c.getColumnIndex("incr_package_url")));
        e.setBaseVersionCode(c.getString(c.getColumnIndex("base_version_code")));
        e.setBaseVersionName(c.getString(c.getColumnIndex("base_version_name")));
        e.setBasePackageMD5(c.getString(c.getColumnIndex("base_package_md5")));
        e.setUrl(c.getString(c.getColumnIndex("url")));
        e.setAppType(c.getString(c.getColumnIndex("app_type")));
        e.setJssdk(c.getString(c.getColumnIndex("jssdk")));
        e.setMinVersion(c.getString(c.getColumnIndex("min_version")));
        e.setIncrBasePackageMD5(c.getString(c.getColumnIndex("incr_base_package_md5")));
        // A NULL or empty column becomes an empty list, and "a,b," becomes [a, b].
        e.setJumpLink(QAPAppEntity.string2List(c.getString(c.getColumnIndex("jump_link"))));
        return e;
    }
}
