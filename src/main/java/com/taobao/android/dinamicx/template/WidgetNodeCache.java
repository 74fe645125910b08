/*
 * Caches parsed widget nodes per cache name and template identifier in bounded LRU pools. Only the
 * default pool is ever created, so every cache name falls back to it through getCacheKey; keys
 * still start with the cache name, so different caches do not collide on one identifier. All pool
 * access happens while holding nodeCaches.
 */
package com.taobao.android.dinamicx.template;

import android.support.annotation.NonNull;
import android.util.LruCache;

import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;
import com.taobao.android.dinamicx.template.utils.TemplateUtils;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.HashMap;
import java.util.Map;

public class WidgetNodeCache {
    private final String defaultCacheKey = "public_cache";
    private final Map<String/*cache name*/, LruCache<String, DXWidgetNode>> nodeCaches;

    private static class InstanceHolder {
        private final static WidgetNodeCache instance = new WidgetNodeCache();
    }
    public static WidgetNodeCache getInstance() {
        return WidgetNodeCache.InstanceHolder.instance;
    }
    private WidgetNodeCache() {
        nodeCaches = new HashMap<>();
        initDefaultCache();
        initExtra();
    }

    private void initDefaultCache() {
        // Holds at most 50 nodes; older ones are evicted on insert.
        nodeCaches.put(defaultCacheKey, new LruCache<String, DXWidgetNode>(50));
    }

    /**
     * Registers no extra pools, so only the default pool exists.
     */
    private void initExtra() {
    }

    public void putNode(String cacheName, DinamicXTemplateInfo templateInfo, DXWidgetNode node) {
        if (TemplateUtils.isValidTemplate(cacheName, templateInfo) && node != null) {
            synchronized (nodeCaches) {
                LruCache<String, DXWidgetNode> LruNodePool = nodeCaches.get(getCacheKey(cacheName));
                if (LruNodePool != null) {
                    // The node is stored only when a pool exists for the resolved key; otherwise
                    // the call does nothing.
                    LruNodePool.put(cacheName + templateInfo.getIdentifier(), node);
                }
            }
        }
    }

    public DXWidgetNode getNode(String cacheName, DinamicXTemplateInfo templateInfo) {
        if (TemplateUtils.isValidTemplate(cacheName, templateInfo)) {
            synchronized (nodeCaches) {
                LruCache<String, DXWidgetNode> LruNodePool = nodeCaches.get(getCacheKey(cacheName));
                if (LruNodePool != null) {
                    return LruNodePool.get(cacheName + templateInfo.getIdentifier());
                }
            }
        }
        return null;
    }

    /**
     * Called only while holding nodeCaches; a cache name without its own pool maps to the default
     * pool.
     */
    private String getCacheKey(@NonNull String cacheName) {
        return nodeCaches.get(cacheName) == null ? defaultCacheKey : cacheName;
    }

}
