/*
 * Stand-in for the Orange config centre (com.taobao.orange), which no registry serves. Here config values
 * are read at init from the settings file assets/orange.json ({"group": {"key": "value"}}), overlaid by
 * <files>/orange.json when present; registered listeners are called for their groups once values are
 * loaded. Nothing is fetched from a server.
 */
package com.taobao.orange;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig sInstance = new OrangeConfig();

    private final Map<String, Map<String, String>> groups = new HashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new HashMap<>();
    private boolean loaded;

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public void init(Context context, OConfig config) {
        Map<String, Map<String, String>> values = new HashMap<>();
        try (InputStream in = context.getAssets().open("orange.json")) {
            merge(values, read(in));
        } catch (Exception ignored) {
        }
        File local = new File(context.getFilesDir(), "orange.json");
        if (local.isFile()) {
            try (InputStream in = new FileInputStream(local)) {
                merge(values, read(in));
            } catch (Exception ignored) {
            }
        }
        List<String> changed;
        synchronized (this) {
            groups.clear();
            groups.putAll(values);
            loaded = true;
            changed = new ArrayList<>(listeners.keySet());
        }
        for (String group : changed) {
            notifyGroup(group);
        }
    }

    private static String read(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void merge(Map<String, Map<String, String>> into, String json) throws Exception {
        JSONObject root = new JSONObject(json);
        Iterator<String> names = root.keys();
        while (names.hasNext()) {
            String group = names.next();
            JSONObject g = root.optJSONObject(group);
            if (g == null) {
                continue;
            }
            Map<String, String> map = into.get(group);
            if (map == null) {
                map = new HashMap<>();
                into.put(group, map);
            }
            Iterator<String> keys = g.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, g.optString(key));
            }
        }
    }

    /** A copy of the group's values, or null when the group has none. */
    public synchronized Map<String, String> getConfigs(String group) {
        Map<String, String> map = groups.get(group);
        return map == null ? null : new HashMap<>(map);
    }

    public synchronized String getConfig(String group, String key, String defaultValue) {
        Map<String, String> map = groups.get(group);
        String value = map == null ? null : map.get(key);
        return value == null ? defaultValue : value;
    }

    public void registerListener(String[] groupNames, OConfigListener listener, boolean append) {
        List<String> ready = new ArrayList<>();
        synchronized (this) {
            for (String group : groupNames) {
                List<OConfigListener> list = listeners.get(group);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(group, list);
                }
                list.add(listener);
                if (loaded && groups.containsKey(group)) {
                    ready.add(group);
                }
            }
        }
        for (String group : ready) {
            listener.onConfigUpdate(group, getConfigs(group));
        }
    }

    public synchronized void unregisterListener(String[] groupNames) {
        for (String group : groupNames) {
            listeners.remove(group);
        }
    }

    private void notifyGroup(String group) {
        List<OConfigListener> list;
        Map<String, String> configs;
        synchronized (this) {
            List<OConfigListener> l = listeners.get(group);
            if (l == null || !groups.containsKey(group)) {
                return;
            }
            list = new ArrayList<>(l);
            configs = new HashMap<>(groups.get(group));
        }
        for (OConfigListener listener : list) {
            listener.onConfigUpdate(group, configs);
        }
    }
}
