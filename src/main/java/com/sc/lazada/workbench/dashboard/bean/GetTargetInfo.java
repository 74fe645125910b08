/*
 * Serializable holder for a sales target response: the target value as text, the API path and
 * frequency for refreshing it, and a local-cache flag. No field has an initializer, so until set
 * the strings are null, the frequency is 0 and the flag is false.
 */
package com.sc.lazada.workbench.dashboard.bean;

import java.io.Serializable;

public class GetTargetInfo implements Serializable {
    private String refreshAPI;
    private int refreshFrequency;
    private String target;
    private boolean userLocalCache;

    public String getRefreshAPI() {
        return refreshAPI;
    }

    public void setRefreshAPI(String refreshAPI) {
        this.refreshAPI = refreshAPI;
    }

    public int getRefreshFrequency() {
        return refreshFrequency;
    }

    public void setRefreshFrequency(int refreshFrequency) {
        this.refreshFrequency = refreshFrequency;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean isUserLocalCache() {
        return userLocalCache;
    }

    public void setUserLocalCache(boolean userLocalCache) {
        this.userLocalCache = userLocalCache;
    }
}
