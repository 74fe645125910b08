// Stand-in for the missing pieces of the KV preference library (com.privivel.preference; no registry
// serves it): the storage base, the in-memory cache, the cross-process agent over the app's
// KVContentProvider, and the library's log and exception helpers.
package com.privivel.preference.core;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.privivel.preference.utils.LargeValueException;
import com.privivel.preference.utils.LogUtils;

import java.util.List;

/**
 * The shared (cross-process) agent: every call goes through the app's KVContentProvider, whose
 * authority is read from the manifest.
 */
public class ProviderAgent implements Agent {
    private final Context context;
    private int valueLimitLength;

    public ProviderAgent(Context context) {
        this.context = context;
        if (!KVEnvHolder.isInitialized()) {
            try {
                KVEnvHolder.init(context.getPackageManager()
                        .getProviderInfo(new ComponentName(context, KVContentProvider.class), 0).authority);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.error("KVContentProvider is not declared", e);
            }
        }
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    private static String module(String module) {
        return module == null ? PreferenceRecord.DEFAULT_MODULE : module;
    }

    @Override
    public void setValueLimitLength(int limitLength) {
        valueLimitLength = limitLength;
    }

    @Override
    public int getLimitLength() {
        return valueLimitLength;
    }

    @Override
    public void deleteAll() {
        resolver().delete(KVEnvHolder.getEnv().getSingleUri(), null, null);
    }

    @Override
    public PreferenceRecord get(String key, String module) {
        if (key == null) {
            return null;
        }
        Cursor cursor = resolver().query(KVEnvHolder.getEnv().getSingleUri(), null,
                PreferenceRecord.KEY + "=? and " + PreferenceRecord.MODULE + "=?",
                new String[]{key, module(module)}, null);
        return PreferenceRecord.fromCursor(cursor);
    }

    @Override
    public List<PreferenceRecord> getList(String module) {
        Cursor cursor = resolver().query(KVEnvHolder.getEnv().getListUri(), null,
                PreferenceRecord.MODULE + "=?", new String[]{module(module)}, null);
        return PreferenceRecord.listFromCursor(cursor);
    }

    @Override
    public boolean contains(String key, String module) {
        return get(key, module) != null;
    }

    @Override
    public boolean put(PreferenceRecord py) {
        if (valueLimitLength > 0 && py.value != null && py.value.length() > valueLimitLength) {
            throw new LargeValueException(valueLimitLength);
        }
        return resolver().insert(KVEnvHolder.getEnv().getSingleUri(), py.toContentValues()) != null;
    }

    @Override
    public boolean delete(String key, String module) {
        if (key == null) {
            return false;
        }
        resolver().delete(KVEnvHolder.getEnv().getSingleUri(),
                PreferenceRecord.KEY + "=? and " + PreferenceRecord.MODULE + "=?",
                new String[]{key, module(module)});
        return true;
    }

    @Override
    public void delete(String module) {
        resolver().delete(KVEnvHolder.getEnv().getListUri(), PreferenceRecord.MODULE + "=?",
                new String[]{module(module)});
    }
}
