/*
 * Loads the workbench plugin list and is itself the request's result listener. A success or cached
 * reply is parsed into a WorkbenchResponse in a job posted through StorageUtils.LazadaCoreJob. A
 * non-empty result list is then posted back through AppContext.post to the OnLazadaMtopCallback.
 * Errors are logged and also posted back as a failure.
 */
package com.sc.lazada.component.grid;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.mvp.IModel;
import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;
import com.sc.lazada.platform.PlatformUtils;

import java.io.File;

import org.json.JSONObject;

public class WorkbenchModel extends AbsMtopCacheResultListener implements IModel {

    private static final String FILE_NAME = "workbenchgrid_json";

    private static final String TAG = "WorkbenchModel";

    /**
     * Stage codes passed to the log calls to tag the pull and parse steps.
     */
    private int pullPluginCode = 0;
    private int parsePluginCode = 1;
    private int downloadPluginCode = 2;

    private String api = "mtop.lazada.program.plugin.get";

    public WorkbenchModel(OnLazadaMtopCallback callback) {
        // mLazadaCallback is inherited and may be null, in which case results are dropped.
        this.mLazadaCallback = callback;
    }

    /**
     * Builds a path under the image-loader cache directory, one folder per user id, using "global"
     * when no user id is set.
     */
    private String getStorePath() {
        File file = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext.getContext(), true);
        String userId = AppContext.getLoginInterface().getUserId();
        if (StringUtils2.isEmpty(userId)) {
            userId = "global";
        }
        return file.getAbsolutePath() + File.separator + userId;
    }

    @Override
    public void loadData(int refreshMode) {
        LazadaLog.infoTagged(LogCategory.Type.HOME, TAG, "Pull Plugin");
        LazadaLog.printRaw(pullPluginCode, TAG);
        loadDataFromNet();
    }

    public void loadDataFromNet() {
        // Sends the user parameters built from null, and passes this object as the listener for
        // the reply or the cached copy.
        StorageUtils.MtopClientCompat.requestPostOrCache(api, PlatformUtils.addUserParams(null), true, this);
    }

    @Override
    public void onResponseSuccess(String retCode, final String retMsg, final JSONObject data) {
        // Parsing runs inside a posted job; retCode and retMsg are not used on success.
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                onResponseSuccess(data);
            }
        }, "");
    }

    private void onResponseSuccess(JSONObject data) {
        // Null data ends here with neither a success nor a failure callback.
        if (data == null) {
            return;
        }
        CoreLog.debug("PluginJson", data.toString());
        LazadaLog.logWithLevel(pullPluginCode, LogCategory.Type.HOME, TAG, "Pull Plugin Success");

        LazadaLog.infoTagged(LogCategory.Type.HOME, TAG, "Parse Plugin Data");
        LazadaLog.printRaw(parsePluginCode, TAG);

        // The reply is turned back into a string and parsed again with fastjson into
        // WorkbenchResponse.
        final WorkbenchResponse response = JSON.parseObject(data.toString(), WorkbenchResponse.class);
        data.optJSONObject("result");

        // A null or empty result list sends no callback, so the view keeps its previous items.
        if (mLazadaCallback != null && response.result != null && !response.result.isEmpty()) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseSuccess(response.result);
                }
            });
        }

    }

    @Override
    public void onResponseError(final String retCode, final String retMsg, JSONObject data) {
        LazadaLog.logWithLevel(pullPluginCode, LogCategory.Type.HOME, TAG, "Pull Plugin Fail");
        LazadaLog.errorTagged(LogCategory.Type.HOME, TAG, "Pull Plugin Fail retCode:" + retCode + " retMsg:" + retMsg);
        if (mLazadaCallback != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseFailure(retCode, retMsg);
                }
            });
        }
    }

    @Override
    public void onCache(JSONObject jsonObject) {
        // A cached reply takes the success path, so the callback can get results twice: once from
        // the cache and once from the network.
        onResponseSuccess("cache", "cache result", jsonObject);
    }

    /**
     * Changes the request name used by the next loadData.
     */
    public void setApi(String api) {
        this.api = api;
    }
}
