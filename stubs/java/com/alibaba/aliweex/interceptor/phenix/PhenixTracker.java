/* Stand-in for AliWeex's image-load tracker: no tracking here. */
package com.alibaba.aliweex.interceptor.phenix;

public class PhenixTracker {
    public void onSuccess(Object event) {
    }

    public void onFail(Object event) {
    }
}
