/*
 * Routes a finished mtop event to onResponseSuccess or onResponseError. A return code equal to
 * "Success" in any letter case, such as "SUCCESS", counts as success. Every other code goes to
 * onResponseError with the same code, message and data JSON, whichever failure branch matches.
 * onDestroy drops the held mLazadaCallback reference.
 */
package com.sc.lazada.net.mtop;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class DegradeMtopListener implements MtopCallback.MtopFinishListener {

    private static final String TAG = "mtop- AbsMtopListener";

    protected static final String LSMS_E0001 = "LSMS_E0001";

    protected static final String LSMS_E0002 = "LSMS_E0002";

    protected static final String LSMS_E0003 = "LSMS_E0003";
    protected static final String LSMS_E0004 = "LSMS_E0004";
    protected static final String LSMS_E0005 = "LSMS_E0005";
    private static final String SUCCESS = "Success";
    protected OnLazadaMtopCallback mLazadaCallback;
    protected int mRetStringId;

    @Override
    public void onFinished(MtopFinishEvent event, Object object) {
        // The event must carry a response, because it is dereferenced here without a null check.
        MtopResponse mtopResponse = event.getMtopResponse();
        String retCode = mtopResponse.getRetCode();
        JSONObject json = mtopResponse.getDataJsonObject();
        // equalsIgnoreCase returns false for a null retCode, which sends it down the error path.
        if (SUCCESS.equalsIgnoreCase(retCode)) {
            onResponseSuccess(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), json);
        } else {
            // Session, system, network and other failure categories are tested in turn, but all
            // three branches make the same onResponseError call, so the category never reaches
            // subclasses.
            if (mtopResponse.isSessionInvalid()) {
                onResponseError(mtopResponse.getRetCode(),
                        mtopResponse.getRetMsg(),
                        json);
            } else if (mtopResponse.isSystemError() ||
                    mtopResponse.isNetworkError() ||
                    mtopResponse.isExpiredRequest() ||
                    mtopResponse.is41XResult() ||
                    mtopResponse.isApiLockedResult() ||
                    mtopResponse.isMtopSdkError()) {
                onResponseError(mtopResponse.getRetCode(),
                        mtopResponse.getRetMsg(),
                        json);
            } else {
                onResponseError(mtopResponse.getRetCode(),
                        mtopResponse.getRetMsg(),
                        json);
            }
        }
    }

    public void onDestroy() {
        mLazadaCallback = null;
    }


    public abstract void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject);

    public abstract void onResponseError(String retCode, String retMsg, JSONObject jsonObject);
}
