/*
 * Fetches order widget data from an mtop endpoint and hands it to the bound view. The data can
 * come from the cache or from the network. Both success paths parse the response's "model" field
 * into OrderWidgetData and pass it to showOrderWidget. A null response or an error instead calls
 * finishNetJob. Both paths end with onFinishNetJob on the view, posted through AppContext.
 */
package com.sc.lazada.component.orderwidget;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class OrderWidgetPresenter implements IPresenter {

    private IOrderWidgetView view;
    /**
     * Endpoint name read by loadData when it builds the request; setApi replaces it, so it must be
     * called before loadData to take effect.
     */
    private String api = "mtop.lazada.lsms.widget.order.get";

    public OrderWidgetPresenter(IOrderWidgetView view) {
        this.view = view;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public void loadData(final int pageCode) {
        // pageCode is not used, and the request is sent with no parameters.
        StorageUtils.MtopClientCompat.requestPostOrCache(api, null, true, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseSuccess(String action, String event, JSONObject response) {
                if (response == null) {
                    finishNetJob();
                    return;
                }

                final OrderWidgetData data = JSON.parseObject(response.optString("model"), OrderWidgetData.class);
                CoreLog.debug("workbench", "order_widget:" + response);

                showOrderWidget(data);

            }

            @Override
            public void onResponseError(String action, String event, JSONObject response) {
                CoreLog.debug("workbench", "order_widget error, code: " + action + ", msg: " + event);
                finishNetJob();
            }

            @Override
            public void onCache(JSONObject cache) {
                // Cached responses go through the same success path, so the view can be shown from
                // cache data; "cache" and "cache result" fill the action and event arguments.
                this.onResponseSuccess("cache", "cache result", cache);
            }
        });
    }

    private void showOrderWidget(final OrderWidgetData data) {
        if (view != null) {
            AppContext.post(new Runnable() {

                @Override
                public void run() {
                    // The view is checked again inside the task because the field is read when the
                    // task runs, not when it is posted.
                    if (view != null) {
                        view.showView(data);
                        view.onFinishNetJob();
                    }
                }
            });
        }

    }

    private void finishNetJob() {
        if (view != null) {
            AppContext.post(new Runnable() {

                @Override
                public void run() {
                    if (view != null) {
                        view.onFinishNetJob();
                    }
                }
            });
        }
    }
}
