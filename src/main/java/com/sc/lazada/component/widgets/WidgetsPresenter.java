/*
 * Loads the home widgets through the mtop API or its cache, parses the JSON with WidgetsParser and
 * hands the WidgetsResponse to the IWidgetsView. All outcomes pass through one anonymous listener:
 * cached JSON reuses the success handler, and a parse exception is redirected to the error
 * handler. The error handler calls showError. setApi must run before loadData to change the
 * endpoint.
 */
package com.sc.lazada.component.widgets;

import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class WidgetsPresenter implements IPresenter {

    private static String TAG = "WidgetsPresenter";

    private static final String FILE_NAME = "homeotherwidget";

    private IWidgetsView view;

    /**
     * Default endpoint, replaced by setApi.
     */
    private String api = "mtop.lazada.lsms.index.widgets.get";

    private int logPageId = 0;

    public WidgetsPresenter(IWidgetsView view) {
        this.view = view;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public void loadData(int paramInt) {
        boolean autoCache = false;

        LazadaLog.infoTagged(LogCategory.HOME, TAG, "Load Campaign Data");
        LazadaLog.printRaw(logPageId, TAG);

        // Only bit 0 of paramInt is checked: 3 gives autoCache true, 2 leaves it false.
        if ((paramInt & 1) == 1) {
            autoCache = true;
        }

        StorageUtils.MtopClientCompat.requestPostOrCache(api, null, autoCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String api, String ver, JSONObject object) {
                WidgetsResponse result;
                try{
                    result = (WidgetsResponse) new WidgetsParser().parse(object);
                }
                catch (Exception e){
                    e.printStackTrace();
                    // A parse failure is reported like a network failure, so the view gets
                    // showError instead of a partial result.
                    onResponseError("exception", e.getMessage(), object);
                    return;
                }

                if (view != null) {
                    view.onResponseSuccess(result);
                }

                LazadaLog.logWithLevel(logPageId, LogCategory.HOME, TAG, "Load Campaign Data Success");
            }

            @Override
            public void onResponseError(String api, String info, JSONObject object) {
                if (view != null) {
                    // The view always receives null here; the failure text only goes to the log.
                    view.showError(null);
                }

                LazadaLog.logWithLevel(logPageId, LogCategory.HOME, TAG, "Load Campaign Data Fail");
                LazadaLog.errorTagged(LogCategory.HOME, TAG, "Load campaign Data Fail res: " + info);
            }

            @Override
            public void onCache(JSONObject object) {
                // Cached JSON is parsed and delivered exactly like a network response, tagged
                // "cache" as the api name.
                onResponseSuccess("cache", "result from cache", object);
            }
        });
    }
}
