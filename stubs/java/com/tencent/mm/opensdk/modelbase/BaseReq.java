// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; not served, and WeChat is not on this device):
// registering and sending a request fail (false), as the SDK does when WeChat is not installed.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
