/*
 * Implements Agent on a CachedPreferenceStorage created lazily for the current process, so each
 * process reads and writes its own database file. Each lookup or delete turns key and module into
 * a selection on KEY and MODULE, using DEFAULT_MODULE when the module is null. Calls reach the
 * storage through URIs from KVEnvHolder, which must already be initialized or they throw. put
 * checks the value length limit before storing anything.
 */
package com.privivel.preference.core;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;

import com.privivel.preference.utils.LargeValueException;
import com.privivel.preference.utils.LogUtils;

import java.util.List;

/**
 * @hide
 */
public class PrivateAgent implements Agent {

    private Context context;

    //Prefix of the per-process private database name
    private static final String PRI_PREFIX = "kv-preference-pri:";

    /**
     * Any value of 0 or below, including this default of -1, turns off the length check in put.
     */
    private int valueLimitLength = -1;


    private volatile BaseProvider privateStorage;

    public PrivateAgent(Context context) {
        this.context = context;
    }

    public void setValueLimitLength(int limitLength) {
        this.valueLimitLength = limitLength;
    }

    @Override
    public int getLimitLength() {
        return valueLimitLength;
    }

    /**
     * Double-checked locking on a volatile field: onCreate runs before the assignment, so no
     * caller can obtain a storage whose load has not yet been scheduled.
     */
    private BaseProvider getStorage() {
        if (this.privateStorage == null) {
            synchronized (this) {
                if (this.privateStorage == null) {
                    String dbName = this.getDbName();
                    LogUtils.debug("create PrivateAgent: " + dbName);
                    BaseProvider storage = new CachedPreferenceStorage(context, dbName);
                    storage.onCreate();
                    privateStorage = storage;
                }
            }
        }
        return privateStorage;
    }


    /**
     * Builds the name from the part after ':' in the current process name. For example,
     * "com.app:remote" gives "kv-preference-pri:remote.db" and "com.app" gives
     * "kv-preference-pri:main.db". It returns null when no running process matches the pid or the
     * lookup throws. With a null name, SQLiteOpenHelper uses an in-memory database.
     */
    private String getDbName() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process :
                    manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    String[] split = process.processName.split(":");
                    if (split.length > 1) {
                        return PRI_PREFIX + split[1] + ".db";
                    } else {
                        return PRI_PREFIX + "main" + ".db";
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("getDBName failed, storage may not persist data.", e);
        }
        return null;
    }


    /**
     * A null key returns null without touching storage. Otherwise this returns the first matching
     * row, or null when nothing matches.
     */
    public PreferenceRecord get(String key, String module) {

        if (key == null) {
            return null;
        }

        String selection = PreferenceRecord.KEY + "=? and " + PreferenceRecord.MODULE + "=?";
        String[] args = new String[]{key, module == null ? PreferenceRecord.DEFAULT_MODULE : module};

        Cursor cursor = getStorage().query(KVEnvHolder.getEnv().getSingleUri(),
                null, selection, args, null);

        return PreferenceRecord.fromCursor(cursor);
    }


    @Override
    public List<PreferenceRecord> getList(String module) {

        String selection = PreferenceRecord.MODULE + "=?";
        String[] args = new String[]{module == null ? PreferenceRecord.DEFAULT_MODULE : module};

        Cursor cursor = getStorage().query(KVEnvHolder.getEnv().getListUri(),
                null, selection, args, null);

        return PreferenceRecord.listFromCursor(cursor);
    }

    @Override
    public boolean contains(String key, String module) {
        // A stored pair whose value is null still counts as present, because fromCursor returns a
        // record for any row.
        PreferenceRecord record = get(key, module);
        return record != null;
    }


    /**
     * The limit counts String.length() characters. With a limit of 10, an 11-character value
     * throws LargeValueException, while a null value always passes.
     */
    public boolean put(PreferenceRecord py) {
        if (valueLimitLength > 0) {
            if (py.value != null && py.value.length() > valueLimitLength) {
                throw new LargeValueException(valueLimitLength);
            }
        }

        // True whenever storage returns a URI. CachedPreferenceStorage always returns the URI it
        // was given, so this reports the cache write, not the database write that is queued after
        // it.
        return getStorage().insert(KVEnvHolder.getEnv().getSingleUri(), py.toContentValues()) != null;
    }


    public boolean delete(String key, String module) {

        if (key == null) {
            return false;
        }

        String selection = PreferenceRecord.KEY + "=? and " + PreferenceRecord.MODULE + "=?";
        String[] args = new String[]{key, module == null ? PreferenceRecord.DEFAULT_MODULE : module};

        getStorage().delete(KVEnvHolder.getEnv().getSingleUri(), selection, args);
        // Returns true for any non-null key, whether or not a matching row existed.
        return true;

    }

    @Override
    public void delete(String module) {
        String selection = PreferenceRecord.MODULE + "=?";
        String[] args = new String[]{module == null ? PreferenceRecord.DEFAULT_MODULE : module};

        // Uses the list URI and matches on MODULE alone, so every key in that module goes.
        getStorage().delete(KVEnvHolder.getEnv().getListUri(), selection, args);
    }

    public void deleteAll() {
        // With no selection, every row in every module is removed.
        getStorage().delete(KVEnvHolder.getEnv().getSingleUri(), null, null);
    }

}
