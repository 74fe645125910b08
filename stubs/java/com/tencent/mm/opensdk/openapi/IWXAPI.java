// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; not served, and WeChat is not on this device):
// registering and sending a request fail (false), as the SDK does when WeChat is not installed.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
