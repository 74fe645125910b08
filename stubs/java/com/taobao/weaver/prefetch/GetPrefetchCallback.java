/* Stand-in for the Weaver data-prefetch SDK's fetch callback. */
package com.taobao.weaver.prefetch;

public interface GetPrefetchCallback {
    void onComplete(PrefetchResult result);

    void onError(PrefetchResult result);
}
