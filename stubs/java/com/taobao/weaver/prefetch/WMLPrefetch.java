/* Stand-in for the Weaver data-prefetch SDK. No prefetch handler (the rules pushed by the config centre) exists here:
 * prefetch/prefetchData hand back no cache key, request records nothing, and fetch answers onError with status
 * NO_PREFETCH_DATA for every URL. */
package com.taobao.weaver.prefetch;

import java.util.Map;

public class WMLPrefetch {
    private static final WMLPrefetch sInstance = new WMLPrefetch();
    private IExternalUrlObtain externalUrlObtain;

    public interface IExternalUrlObtain {
        String getExternalUrl(String url);
    }

    public static WMLPrefetch getInstance() {
        return sInstance;
    }

    public void setExternalUrlObtain(IExternalUrlObtain obtain) {
        externalUrlObtain = obtain;
    }

    public String prefetch(String url, Map<String, Object> params) {
        return null;
    }

    public String prefetchData(String url, Map<String, Object> params) {
        return null;
    }

    public void request(String url, Map<String, Object> params) {
    }

    public void fetch(String url, GetPrefetchCallback callback) {
        PrefetchResult result = new PrefetchResult();
        result.record = new PrefetchRecord();
        result.record.setUrl(url);
        result.record.setStage(PrefetchRecord.Stage.READ);
        result.record.setStatus(new PrefetchRecord.Status("NO_PREFETCH_DATA", "no prefetched data for this url"));
        if (callback != null) {
            callback.onError(result);
        }
    }
}
