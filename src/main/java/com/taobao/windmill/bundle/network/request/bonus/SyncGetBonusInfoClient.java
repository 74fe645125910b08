/*
 * Synchronous client for the user task list API that binds the data object of a successful
 * response to BonusInfo. Failure responses go to fallbackBonusInfo, which returns null here and
 * can be overridden by a subclass to supply a substitute.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import java.io.Serializable;

public class SyncGetBonusInfoClient extends SyncMtopRequestClient {
    private static final String TAG = "SyncGetBonusInfoClient";

    @Override
    protected Serializable configFailureResponse(String errorMsg) {
        return fallbackBonusInfo(errorMsg);
    }

    @Override
    protected Serializable configSuccessResponse(String response) {
        return parseBonusInfo(response);
    }

    public SyncGetBonusInfoClient(LoginBonusRequest params) {
        super(params);
    }

    protected BonusInfo parseBonusInfo(String taskList) {
        if(TextUtils.isEmpty(taskList)){
            return null;
        }
        // Empty text, a missing data key or an empty data object give null before any binding is
        // tried.
        JSONObject result = JSON.parseObject(taskList).getJSONObject("data");
        if(result == null || result.isEmpty()){
            return null;
        }
        BonusInfo info = null;
        // Binding failures are logged and give null instead of propagating.
        try {
            info = result.toJavaObject(BonusInfo.class);
        } catch (Exception e) {
            Log.e(TAG, "configSuccessResponse: ", e);
        }
        if(info != null){
            // This is stored only when binding succeeded.
            info.originData = result.toJSONString();
        }
        return info;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.user.task.list";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    protected BonusInfo fallbackBonusInfo(String errorMsg){
        return null;
    }

}
