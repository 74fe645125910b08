/*
 * Shows a block whose content is a template rendered into a DinamicXView from the "model" field of
 * a POST reply to the api string. onCreateView must run before any reply is rendered, because
 * renderTemplate works on the dinamicXView field it creates. setEngineRouter must come before
 * onCreateView for the router to reach the view. Cached and network replies take the same path:
 * each signals the job listener, then renders.
 */
package com.sc.lazada.component.dinamicx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.taobao.android.dinamicx.af;
import com.taobao.android.dinamicx.template.download.e;

import org.json.JSONObject;

public class ETicketBlock extends RecyclerBlock {

    private static final String TAG = "ETicketBlock";

    /**
     * Copied into the view only in onCreateView; calling setEngineRouter after that does not reach
     * an existing view.
     */
    private af engineRouter;

    /**
     * Request name used by every refresh; setApi replaces it for the next refresh.
     */
    private String api = "mtop.lazada.lsms.eticket.config";

    private DinamicXView dinamicXView;

    public ETicketBlock(Context context, IRecyclerItemCallback itemCallback, OnBlockClickListener onBlockClickListener) {
        super(context, itemCallback, onBlockClickListener);
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        dinamicXView = new DinamicXView(mContext);
        dinamicXView.setEngineRouter(engineRouter);
        dinamicXView.setBackgroundColor(Color.WHITE);
        mRootView = dinamicXView;
        ensureRootViewTag();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the rendered
        // template.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        dinamicXView.setLayoutParams(layoutParams);
        return dinamicXView;
    }

    @Override
    public void refresh(int refreshMode) {
        StorageUtils.MtopClientCompat.requestPost(api, null, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
                // The job is marked finished before rendering, on both success and error, so a
                // failed request still counts as one finished job.
                onFinishNetJob();
                renderTemplate(data.optString("model"));
            }
            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                onFinishNetJob();
                LazadaLog.debug(TAG, "request error, retCode: " + retCode + ", retMsg: " + retMsg);
            }
            @Override
            public void onCache(org.json.JSONObject jsonObject) {
                // Cached JSON must have the same shape as a network reply, because it goes through
                // the same "model" lookup. Each cache delivery signals the job listener and
                // renders again.
                onResponseSuccess("Cache", "cache result", jsonObject);
            }
        });
    }

    public void renderTemplate(String templateData) {
        com.alibaba.fastjson.JSONObject model = JSON.parseObject(templateData);
        // When the model does not parse to an object, the view shrinks to width 0 and height 1
        // instead of being hidden. A later successful render sets the width back to -1.
        if (model == null) {
            ViewGroup.LayoutParams layoutParams = dinamicXView.getLayoutParams();
            layoutParams.height = 1;
            layoutParams.width = 0;
            dinamicXView.setLayoutParams(layoutParams);
            return;
        }
        e templateInfo = new e();
        com.alibaba.fastjson.JSONObject template = model.getJSONObject("template");
        if (template != null) {
            // getLongValue yields 0 when "version" is absent.
            templateInfo.version = template.getLongValue("version");
            templateInfo.name = template.getString("name");
            templateInfo.templateUrl = template.getString("androidUrl");
        } else {
            //fall back
            templateInfo.version = 1L;
            templateInfo.name = "seller_workbench_component_eticket";
            templateInfo.templateUrl = "";
        }
        dinamicXView.setTemplateInfo(templateInfo.name, templateInfo.templateUrl, templateInfo.version);
        ViewGroup.LayoutParams layoutParams = dinamicXView.getLayoutParams();
        layoutParams.width = -1;
        // fullScreen comes from RecyclerBlock. When true, the view fills its parent and the inner
        // template is centered at full size. Otherwise both heights wrap their content.
        layoutParams.height = fullScreen ? -1 : -2;

        if (fullScreen) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.gravity = Gravity.CENTER;
            dinamicXView.setDinamicXLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            dinamicXView.setDinamicXLayoutParams(params);
        }

        // The layout params are applied before renderView, so the template renders at the size
        // chosen above.
        dinamicXView.setLayoutParams(layoutParams);
        dinamicXView.renderView(model);
    }

    /**
     * jobFinishListener is inherited and may be null, in which case nothing is signalled.
     */
    public void onFinishNetJob() {
        if (jobFinishListener != null) {
            jobFinishListener.finishOneJob();
        }
    }

    public void setEngineRouter(af engineRouter) {
        this.engineRouter = engineRouter;
    }

    @Override
    public String getBlockeName() {
        return TAG;
    }
}
