// Stand-in for the Orange config centre (no registry serves it): config values are read from a settings
// file, assets/orange.json ({"namespace":{"key":"value"}}) and then the file named by the system property
// "orange.config", which a test or the launcher can point at; nothing is fetched from a server.
package com.taobao.orange;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    public static final String SETTINGS_PROPERTY = "orange.config";
    private static final OrangeConfig instance = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new LinkedHashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new HashMap<>();
    private OConfig config;
    private Context context;
    private String loadedPath;

    public static OrangeConfig getInstance() {
        return instance;
    }

    /** Loads the settings file(s) and tells listeners of every namespace loaded. */
    public void init(Context context, OConfig config) {
        this.config = config;
        this.context = context;
        load();
    }

    private void load() {
        synchronized (configs) {
            configs.clear();
            try {
                InputStream in = context.getAssets().open("orange.json");
                load(read(in));
            } catch (IOException ignored) {
            }
            String path = System.getProperty(SETTINGS_PROPERTY);
            loadedPath = path;
            if (path != null) {
                try {
                    load(read(new FileInputStream(new File(path))));
                } catch (IOException e) {
                    Log.w("OrangeConfig", "cannot read " + path, e);
                }
            }
        }
        for (String namespace : all().keySet()) {
            notifyListeners(namespace);
        }
    }

    public OConfig getOConfig() {
        return config;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private void load(String text) {
        try {
            JSONObject root = new JSONObject(text);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String namespace = it.next();
                JSONObject values = root.optJSONObject(namespace);
                if (values == null) {
                    continue;
                }
                Map<String, String> map = configs.get(namespace);
                if (map == null) {
                    map = new HashMap<>();
                    configs.put(namespace, map);
                }
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, values.optString(key));
                }
            }
        } catch (Exception e) {
            Log.w("OrangeConfig", "bad settings", e);
        }
    }

    /** Reads the settings again when the file named by the property has changed. */
    private void refresh() {
        String path = System.getProperty(SETTINGS_PROPERTY);
        if (context != null && (path == null ? loadedPath != null : !path.equals(loadedPath))) {
            load();
        }
    }

    /** The values of a namespace, or null when the settings have none. */
    public Map<String, String> getConfigs(String namespace) {
        refresh();
        synchronized (configs) {
            Map<String, String> map = configs.get(namespace);
            return map == null ? null : new HashMap<>(map);
        }
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        refresh();
        synchronized (configs) {
            Map<String, String> map = configs.get(namespace);
            String value = map == null ? null : map.get(key);
            return value == null ? defaultValue : value;
        }
    }

    Map<String, Map<String, String>> all() {
        synchronized (configs) {
            return new LinkedHashMap<>(configs);
        }
    }

    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        synchronized (listeners) {
            for (String namespace : namespaces) {
                List<OConfigListener> list = listeners.get(namespace);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    listeners.put(namespace, list);
                }
                list.add(listener);
            }
        }
    }

    public void unregisterListener(String[] namespaces) {
        synchronized (listeners) {
            for (String namespace : namespaces) {
                listeners.remove(namespace);
            }
        }
    }

    private void notifyListeners(String namespace) {
        List<OConfigListener> list;
        synchronized (listeners) {
            list = listeners.get(namespace);
        }
        Map<String, String> values = getConfigs(namespace);
        if (list != null) {
            for (OConfigListener l : list) {
                l.onConfigUpdate(namespace, values);
            }
        }
    }
}
