/*
 * Handles the IDE login debug URL by passing the space ID and target URL to a new scan-login
 * helper when the URL starts with the login prefix.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;

/**
 * IDE 登录
 */
public class IdeLoginProcessor extends BaseDebugProcessor {
    /**
     * @param spaceId   团队ID
     * @param activity  容器
     * @param targetUrl URL
     */
    public IdeLoginProcessor(String spaceId, Activity activity, String targetUrl) {
        super(spaceId, activity, targetUrl);
    }

    @Override
    public boolean process() {
        // The prefix includes the question mark, so only login URLs with a query part match.
        if(targetUrl.startsWith("qap://ide/login?")){
            ScanLoginHelper scanLoginHelper =  new ScanLoginHelper();
            scanLoginHelper.sendScanLogin(spaceId,targetUrl);
        }
        // The result is false whether or not a login was sent.
        return false;
    }
}
