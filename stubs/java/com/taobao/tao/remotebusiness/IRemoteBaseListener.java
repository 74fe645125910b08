// Stand-in for the MTOP SDK's IRemoteBaseListener (the maker's network client): an IRemoteListener
// that gets gateway, network and device-side failures apart, through onSystemError.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
