/*
 * Sends one sync-data request, covering a map of data types to cursor ids, through the network
 * connection adapter and reports the result to a GetResultListener. syncData builds a
 * SyncDataRequest from the configured API name, the account fields and the cursors, then issues it
 * asynchronously. The callback parses the response JSON into a NetworkSyncDataModel. On success
 * the listener gets the model first, and then the sync ids of the returned records go to the log
 * upload manager; each failure path calls onError with a code and a message instead. The
 * requestTime field links the call and its callback so that request latency can be logged.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.network.syncdata.SyncDataRequest;
import com.taobao.message.sync.network.uploadlog.LogServiceUploadLogManager;
import com.taobao.message.sync.sdk.model.DataSyncModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkSyncData {

    private String TAG = "NetworkSyncData";

    /**
     * Holds the start timestamp until a 200 response arrives, then is overwritten with the elapsed
     * time. A second syncData call on the same instance before the first callback would reset the
     * start point.
     */
    private long requestTime = 0;

    private final String ERROR_SYNC = "error_sync";
    private final String ERROR_SYNC_DB = "error_sync_db";
    private final String ERROR_SYNC_MTOP = "error_sync_mtop";


    public NetworkSyncData() {
    }

    public void syncData(int namespace, int accountType, String accountId, Map<String, Long> syncIds, Integer source, final GetResultListener<NetworkSyncDataModel, Object> gclistener) {

        // The API name comes from the environment's remote API table; without it no request can be
        // built.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("sync_data_api_key");
        requestTime = MsgKitTimeUtil.getCurrentTimeStamp();
        // A missing API fails loudly in debug builds, but release builds report error_sync to the
        // listener and send nothing.
        if (TextUtils.isEmpty(apiName)) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("Sync data api not registered");
            } else {
                gclistener.onError(ERROR_SYNC, "Sync data api not registered", null);
                return;
            }
        }
        SyncDataRequest request = new SyncDataRequest();
        request.setAPI_NAME(apiName);
        request.setNamespace(namespace);
        request.setAccountType(accountType);
        request.setDataTypeIdMap(syncIds);
        // A null source falls back to the passive source constant, so the request always carries a
        // source value.
        request.setSource(null == source ? SyncDataRequest.SOURCE_VALUE_PASSIVE : source);
        //普通拉取接口只需要传fetchSize为100
        request.setFetchSize("100");

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                if (200 == code) {
                    // Only the 200 path logs a duration; the error paths leave requestTime holding
                    // the start stamp.
                    requestTime = (MsgKitTimeUtil.getCurrentTimeStamp() - requestTime);
                    ConfigManager.getInstance().getLogAdapter().log(Log.DEBUG, TAG, "sync请求成功 耗时" + requestTime);

                    // A 200 code with no result map is still treated as a failure, using the
                    // generic error_sync code.
                    if (result == null || result.isEmpty()) {
                        gclistener.onError(ERROR_SYNC, "data is null", null);
                        return;
                    }

                    String responseData = (String) result.get("responseData");
                    if (!TextUtils.isEmpty(responseData)) {
                        // An exception before the listener is called is reported as a JSON parse
                        // error; one thrown after that, by the listener or the upload step, is only logged.
                        boolean delivered = false;
                        try {
                            NetworkSyncDataModel models = JSON.parseObject(responseData, NetworkSyncDataModel.class);
                            delivered = true;
                            gclistener.onSuccess(models, null);

                            // The upload step runs only after the listener has received the model,
                            // so listener code sees the data before any log upload starts.
                            if (null != models.getSyncDataValuesMap()) {
                                List<String> syncIds = new ArrayList<String>();
                                for (Map.Entry<String, List<DataSyncModel>> entry : models.getSyncDataValuesMap().entrySet()) {
                                    for (DataSyncModel dataSyncModel : entry.getValue()) {
                                        // One id is collected from every record of every type, so
                                        // the upload covers the whole page and not only the last
                                        // record of each type.
                                        syncIds.add(String.valueOf(dataSyncModel.getSyncBody().getSyncId()));
                                    }
                                }
                                LogServiceUploadLogManager.uploadSync(syncIds, null);
                            }
                        } catch (Exception e) {
                            ConfigManager.getInstance().getLogAdapter().log(Log.INFO, TAG, "sync解析失败 " + e.toString());
                            e.printStackTrace();
                            if (!delivered) {
                                gclistener.onError(ERROR_SYNC, "Sync Json parse error", null);
                            }
                        }
                    } else {
                        gclistener.onError(ERROR_SYNC, "data is null", null);
                    }
                } else {
                    // For a non-200 code, the server's retCode, when present, becomes the error
                    // code the listener sees; otherwise error_sync_mtop is used.
                    if (result != null && !result.isEmpty()) {
                        String retCode = String.valueOf(result.get("retCode"));
                        ConfigManager.getInstance().getLogAdapter().log(Log.INFO, TAG, "sync请求失败 RetCode " + retCode);
                        gclistener.onError(TextUtils.isEmpty(retCode) ? ERROR_SYNC_MTOP : retCode, "MTop request fail", null);

                    } else {
                        gclistener.onError(ERROR_SYNC_MTOP, "NetworkSyncData response error", null);
                    }
                }
            }
        });
    }
}
