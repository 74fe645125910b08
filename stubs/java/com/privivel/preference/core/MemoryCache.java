// Stand-in for the missing pieces of the KV preference library (com.privivel.preference; no registry
// serves it): the storage base, the in-memory cache, the cross-process agent over the app's
// KVContentProvider, and the library's log and exception helpers.
package com.privivel.preference.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The records in memory, by module and key. Selections are the ones the agents build:
 * "KEY=? and MODULE=?" (key, module), "MODULE=?" (module), or none (everything).
 */
class MemoryCache {
    private final Map<String, Map<String, PreferenceRecord>> modules = new LinkedHashMap<>();

    synchronized void load(List<PreferenceRecord> records) {
        if (records == null) {
            return;
        }
        for (PreferenceRecord r : records) {
            put(r);
        }
    }

    private void put(PreferenceRecord r) {
        Map<String, PreferenceRecord> module = modules.get(r.module);
        if (module == null) {
            module = new LinkedHashMap<>();
            modules.put(r.module, module);
        }
        module.put(r.key, r);
    }

    private List<PreferenceRecord> select(String[] args) {
        List<PreferenceRecord> out = new ArrayList<>();
        if (args == null || args.length == 0) {
            for (Map<String, PreferenceRecord> module : modules.values()) {
                out.addAll(module.values());
            }
        } else if (args.length == 1) {
            Map<String, PreferenceRecord> module = modules.get(args[0]);
            if (module != null) {
                out.addAll(module.values());
            }
        } else {
            Map<String, PreferenceRecord> module = modules.get(args[1]);
            PreferenceRecord r = module == null ? null : module.get(args[0]);
            if (r != null) {
                out.add(r);
            }
        }
        return out;
    }

    synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return PreferenceRecord.collectionToCursor(select(selectionArgs));
    }

    synchronized void insert(Uri uri, ContentValues values) {
        PreferenceRecord r = PreferenceRecord.fromContentValues(values);
        if (r != null) {
            put(r);
        }
    }

    synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<PreferenceRecord> gone = select(selectionArgs);
        for (PreferenceRecord r : gone) {
            Map<String, PreferenceRecord> module = modules.get(r.module);
            if (module != null) {
                module.remove(r.key);
            }
        }
        return gone.size();
    }
}
