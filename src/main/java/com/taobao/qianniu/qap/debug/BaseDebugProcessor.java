/*
 * Holds the team id, host activity and target URL that each debug URI processor subclass reads
 * when its process() runs.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;

public abstract class BaseDebugProcessor implements QAPURIProcessor {

    protected String spaceId;
    protected Activity activity;
    protected String targetUrl;

    BaseDebugProcessor(String spaceId,final Activity activity,String targetUrl){
        this.spaceId = spaceId;
        this.activity = activity;
        this.targetUrl = targetUrl;
    }
}
