/*
 * Chooses which template version to use from a failure count per template name and a downgrade
 * threshold, delegating lookups and downgrades to TemplateInfoManager. Below the threshold
 * findTemplate is used; at or above it findNearestTemplate is used, which falls back to older
 * built-in versions. updateFailureCount downgrades the entry in the version bucket and raises the
 * count from the result, and clearCache resets the counts together with that bucket.
 */
package com.taobao.android.dinamicx.template;

import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;

import java.util.HashMap;
import java.util.Map;

public class TemplateSelector {
    /**
     * Counted per template name only, so the same name under different caches shares one count.
     */
    private Map<String, Integer> failureCounts;
    private int downgradeThreshold;

    public TemplateSelector(int downgradeThreshold) {
        this.downgradeThreshold = downgradeThreshold;
        failureCounts = new HashMap<>();
    }

    public void setDowngradeThreshold(int downgradeThreshold) {
        this.downgradeThreshold = downgradeThreshold;
    }

    public DinamicXTemplateInfo getTemplate(String cacheName, long version, DinamicXTemplateInfo templateInfo) {
        DinamicXTemplateInfo ret;
        // a threshold of 1 always falls back to the nearest usable version
        if (downgradeThreshold == 1) {
            ret = TemplateInfoManager.getInstance().findNearestTemplate(cacheName, version, templateInfo);
        } else {
            Integer count = failureCounts.get(templateInfo.name);
            if (count == null) {
                count = 0;
            }
            // A threshold of 0 or below is always met, since counts start at 0. Example: threshold
            // 3 uses findTemplate for counts 0 to 2 and findNearestTemplate from 3 on.
            if (count >= this.downgradeThreshold) {
                ret = TemplateInfoManager.getInstance().findNearestTemplate(cacheName, version, templateInfo);
            } else {
                ret = TemplateInfoManager.getInstance().findTemplate(cacheName, version, templateInfo);
            }
        }
        return ret;
    }

    public DinamicXTemplateInfo getBuiltinTemplate(String cacheName, long version, DinamicXTemplateInfo templateInfo) {
        return TemplateInfoManager.getInstance().findBuiltinTemplate(cacheName, version, templateInfo);
    }

    public void updateFailureCount(String cacheName, long version, DinamicXTemplateInfo templateInfo) {
        Integer count = failureCounts.get(templateInfo.name);
        if (count == null) {
            count = 0;
        }
        // A result of 1 (non-built-in entry removed) adds one failure; 2 (built-in entry removed)
        // sets the count to the threshold at once, forcing findNearestTemplate; 0 leaves the count
        // unchanged.
        switch (TemplateInfoManager.getInstance().downgradeTemplate(cacheName, version, templateInfo)) {
            case 1:
                failureCounts.put(templateInfo.name, count+1);
                break;
            case 2:
                failureCounts.put(templateInfo.name, this.downgradeThreshold);
                break;
        }
    }

    public void clearCache(long version) {
        failureCounts.clear();
        TemplateInfoManager.getInstance().removeVersionCache(version);
    }
}
