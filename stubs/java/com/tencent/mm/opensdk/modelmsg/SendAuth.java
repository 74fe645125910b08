// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; not served, and WeChat is not on this device):
// registering and sending a request fail (false), as the SDK does when WeChat is not installed.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
