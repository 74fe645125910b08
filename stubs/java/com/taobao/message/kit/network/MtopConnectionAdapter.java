/*
 * Stand-in for the message SDK's MtopConnectionAdapter (no registry serves it): the request/response connection the app implements over MTOP.
 */
package com.taobao.message.kit.network;

import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public abstract class MtopConnectionAdapter extends ConnectionAdapter {
    public abstract Map<String, Object> onSyncRequest(Map<String, Object> syncRequest);

    public abstract void asyncRequest(MtopRequest request, Class c, IRemoteListener listener);

    @Override
    public abstract void onAsyncRequest(Map<String, Object> asyncRequest, IResultListener listener);
}
