/*
 * Same app-info client, except the MTOP request is also marked as needing an ecode and a session.
 */
package com.taobao.windmill.bundle.network.request.appinfo;

import mtopsdk.mtop.domain.MtopRequest;

public class SessionAppInfoClient extends AppInfoClient {

    public SessionAppInfoClient(AppCodeRequest params) {
        super(params);
    }

    @Override
    protected void configMtopRequest(MtopRequest request) {
        super.configMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }
}
