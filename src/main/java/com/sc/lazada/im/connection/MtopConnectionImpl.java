/*
 * Bridges the message kit's network adapter to the app's MTOP client. onAsyncRequest turns a
 * loosely typed request map into an MtopRequest, sends it, and turns each outcome into a result
 * map with code 200 on success or 2000 on failure, passed to the kit's listener. Successes also
 * report a success count and the elapsed time, and failures a fail count with the return code.
 * MyRemoteBaseListener keeps the last response under a lock so that one thread can wait for a
 * callback.
 */
package com.sc.lazada.im.connection;

import android.text.TextUtils;

import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.mtop.MtopManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.MtopConnectionAdapter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.NetworkUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class MtopConnectionImpl extends MtopConnectionAdapter {

    @Override
    public Map<String, Object> onSyncRequest(Map<String, Object> syncRequest) {
        return null;
    }

    @Override
    public void asyncRequest(MtopRequest request, Class c, final IRemoteListener listener) {
        MtopManager.createRemoteBuilder(request)
                .addListener(listener)
                .startRequestForOutput(c);
    }


    @Override
    public void onAsyncRequest(Map<String, Object> asyncRequest, final IResultListener innerResultListener) {

        // Read before the request is built, so the reported cost covers building, sending and
        // waiting; the listener below captures it.
        long beginTime = MsgKitTimeUtil.getCurrentTimeStamp();

        final MtopRequest mtopReq = new MtopRequest();
        mtopReq.setApiName((String) asyncRequest.get("apiName"));
        mtopReq.setVersion((String) asyncRequest.get("apiVersion"));

        // Only a real Boolean is applied; a missing key or another type keeps the MtopRequest
        // default.
        Object o1 = asyncRequest.get("needEcode");
        if (o1 instanceof Boolean) {
            mtopReq.setNeedEcode((Boolean) o1);
        }

        Object o2 = asyncRequest.get("needSession");
        if (o2 instanceof Boolean) {
            mtopReq.setNeedSession((Boolean) o2);
        }

        mtopReq.setData((String) asyncRequest.get("requestData"));

        // Only the exact lowercase "post" selects POST; "POST", null or any other value falls back
        // to GET. The request context is handed back as the callback's last argument and echoed in
        // the result map.
        MtopManager.createRemoteBuilder(mtopReq)
                .setMethod("post".equals(asyncRequest.get("requestMode")) ? MethodEnum.POST : MethodEnum.GET )
                .setRequestContext(asyncRequest.get("requestContext"))
                .addListener(new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        onError(i, mtopResponse, o);
                    }

                    @Override
                    public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo, final Object o) {
                        // A reply that arrived but is not an API success is still routed to
                        // onError.
                        if (mtopResponse.isApiSuccess()) {
                            // The result map has retCode, responseCode and requestContext;
                            // responseData is left out when the reply has no JSON data object.
                            innerResultListener.onResult(200, new HashMap<String, Object>() {
                                {
                                    put("retCode", mtopResponse.getRetCode());
                                    put("responseCode", mtopResponse.getResponseCode());
                                    if (mtopResponse.getDataJsonObject() != null) {
                                        put("responseData", mtopResponse.getDataJsonObject().toString());
                                    }
                                    put("requestContext", o);
                                }
                            });

                            //上报连通率
                            if (uploadMonitor(mtopReq.getApiName())) {
                                MsgMonitor.commitSuccess("im", "mtop_request_rate", mtopReq.getApiName());

                                //上传对应接口的请求耗时：
                                Map<String, String> dimens = new HashMap<String, String>();
                                dimens.put("apiName", mtopReq.getApiName());
                                dimens.put("apiVersion", mtopReq.getVersion());
                                Map<String, Double> measures = new HashMap<String, Double>();
                                // Elapsed time from beginTime to this callback, in the units of
                                // MsgKitTimeUtil's timestamp.
                                long fullServiceTime = MsgKitTimeUtil.getCurrentTimeStamp() - beginTime;
                                measures.put("timeCostNew", (double) fullServiceTime);
                                MsgMonitor.commitStat("im", "mtop_request_cost_new", dimens, measures);
                            }
                        } else {
                            onError(i, mtopResponse, o);
                        }
                    }

                    @Override
                    public void onError(int i, final MtopResponse mtopResponse, final Object o) {
                        // Failure code 2000 with the same map layout as success, so callers tell
                        // outcomes apart by code alone.
                        innerResultListener.onResult(2000, new HashMap<String, Object>() {
                            {
                                put("retCode", mtopResponse.getRetCode());
                                put("responseCode", mtopResponse.getResponseCode());
                                if (mtopResponse.getDataJsonObject() != null) {
                                    put("responseData", mtopResponse.getDataJsonObject().toString());
                                }
                                put("requestContext", o);
                            }
                        });

                        if (uploadMonitor(mtopReq.getApiName())) {
                            String retCode = mtopResponse.getRetCode();
                            // A network-error code while the device reports connectivity is
                            // renamed, so monitoring can separate these from failures caused by
                            // being offline.
                            if (ErrorConstant.isNetworkError(retCode) && NetworkUtil.isNetworkAvailable(Env.getApplication())) {
                                retCode = "NETWORK_AVALIABLE_BUT_MTOP_RETURN_NETWORK_ERROR";
                            }
                            MsgMonitor.commitFail("im", "mtop_request_rate", mtopReq.getApiName(), retCode, mtopResponse.getRetMsg());
                        }

                        LazadaLog.error("MtopConnectionImpl", "api: " + mtopReq.getApiName() + ", retCode:" + mtopResponse.getRetCode() + ", msg:" + mtopResponse.getRetMsg());
                    }
                })
                .startRequest();
    }


    /**
     * False for null, empty, or the literal text "null" (what String.valueOf gives for a null
     * reference), so such names never reach the monitor.
     */
    private boolean uploadMonitor(String apiName) {
        if (TextUtils.isEmpty(apiName))
            return false;

        if (TextUtils.equals("null", apiName))
            return false;
        return true;
    }

    /**
     * Lets a thread block until one MTOP callback arrives: each callback stores its response under
     * sync and wakes waiters.
     */
    private static class MyRemoteBaseListener implements IRemoteBaseListener {

        final Object sync = new Object();
        MtopResponse mMtopResponse = null;

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            synchronized (sync) {
                mMtopResponse = mtopResponse;
                sync.notifyAll();
            }
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            synchronized (sync) {
                mMtopResponse = mtopResponse;
                sync.notifyAll();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            synchronized (sync) {
                mMtopResponse = mtopResponse;
                sync.notifyAll();
            }
        }

        /**
         * Waits at most 60000 ms. A notify sent before this wait begins is not remembered, so the
         * callback must come after lock is entered or the full timeout elapses. mMtopResponse
         * stays null if no callback arrives in time.
         */
        public void lock() {
            try {
                synchronized (sync) {
                    sync.wait(60000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
