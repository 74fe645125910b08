package com.sc.lazada.core.nav;

import java.util.Map;

/**
 * A {@code TargetBinder}
 *
 * target binder
 */
public class TargetBinder {
    private Map<String, Target> targetMap;

    /**
     *
     * @param targetMap key = URL path, value = target
     */
    TargetBinder(Map<String, Target> targetMap) {
        this.targetMap = targetMap;
    }

    void setTargetMap(Map<String, Target> targetMap) {
        this.targetMap = targetMap;
    }

    /**
     * 获取目标Target
     * @return key = URL path, value = target
     */
    Map<String, Target> getTargetMap() {
        return targetMap;
    }

    /**
     * 通过URL获取目标Target
     * @param url url
     * @return target
     */
    Target getTarget(String url) {
        // The key must match a stored URL path exactly. An unbound path returns null.
        return targetMap.get(url);
    }
}
