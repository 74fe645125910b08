/*
 * Adapts the three IRemoteBaseListener callbacks to two abstract methods that take the return
 * code, message and data JSON from the MtopResponse. onSuccess goes to onResponseSuccess. onError
 * and onSystemError both go to onResponseError, so subclasses cannot tell those two failures
 * apart. Each callback logs first, and a null response is logged but reaches no subclass method.
 */
package com.sc.lazada.net.mtop;

import com.sc.lazada.log.LazadaLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class AbsMtopListener implements IRemoteBaseListener {

    private static final String TAG = "mtop- AbsMtopListener";

    protected static final String LSMS_E0001 = "LSMS_E0001";

    protected static final String LSMS_E0002 = "LSMS_E0002";

    protected static final String LSMS_E0003 = "LSMS_E0003";
    protected static final String LSMS_E0004 = "LSMS_E0004";
    protected static final String LSMS_E0005 = "LSMS_E0005";
    private static final String SUCCESS = "Success";
    protected OnLazadaMtopCallback mLazadaCallback;
    protected int mRetStringId;

    /**
     * In all three callbacks the int and Object arguments are ignored; only response fields are
     * forwarded.
     */
    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // The ternary guards the concatenation: with a null response msg is null and the log line
        // reads "onSystemError: null".
        String msg = mtopResponse == null ? null : mtopResponse.getApi() + " | " + mtopResponse.getRetCode() + " | " + mtopResponse.getRetMsg() + " | " + mtopResponse.getDataJsonObject();
        LazadaLog.error(TAG, "onSystemError: " + msg);
        if(mtopResponse != null){
            String retCode = mtopResponse.getRetCode();
            String retMsg = mtopResponse.getRetMsg();
            onResponseError(retCode, retMsg, mtopResponse.getDataJsonObject());
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        String msg = mtopResponse == null ? null : mtopResponse.getApi() + " | " + mtopResponse.getRetCode() + " | " + mtopResponse.getRetMsg() + " | " + mtopResponse.getDataJsonObject();
        LazadaLog.error(TAG, "onSuccess: " + msg);
        if(mtopResponse != null){
            String retCode = mtopResponse.getRetCode();
            String retMsg = mtopResponse.getRetMsg();
            // Forwards whatever the response carries, without first checking the return code.
            onResponseSuccess(retCode, retMsg, mtopResponse.getDataJsonObject());
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        String msg = mtopResponse == null ? null : mtopResponse.getApi() + " | " + mtopResponse.getRetCode() + " | " + mtopResponse.getRetMsg() + " | " + mtopResponse.getDataJsonObject();
        LazadaLog.error(TAG, "onError: " + msg);
        if(mtopResponse != null){
            String retCode = mtopResponse.getRetCode();
            String retMsg = mtopResponse.getRetMsg();
            onResponseError(retCode, retMsg, mtopResponse.getDataJsonObject());
        }
    }


    public abstract void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject);
    public abstract void onResponseError(String retCode, String retMsg, JSONObject jsonObject);
}
