/*
 * A FrameLayout showing one template-driven view through an af router; setEngineRouter must be
 * called before setTemplateInfo. setTemplateInfo resolves the template, builds a DXRootView and
 * swaps it in for the current children. When no template is found, the info is passed to aC and
 * the view is marked not created. renderView binds JSON to the current DXRootView, first
 * rebuilding it from curItem when marked not created, which works only while an older DXRootView
 * is still set.
 */
package com.sc.lazada.component.dinamicx;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.af;
import com.taobao.android.dinamicx.template.download.e;
import com.taobao.android.dinamicx.w;

import java.util.ArrayList;
import java.util.List;

public class DinamicXView extends  FrameLayout{

    private static final String TAG = "DinamicXView";

    af engineRouter;
    DXRootView dxRootView;

    private FrameLayout.LayoutParams innerLayoutParams;

    private boolean viewAdded = false;
    private boolean viewCreated = false;//the inner view already created.

    e curItem;

    public DinamicXView(@NonNull Context context) {
        super(context);
        init();
    }

    public DinamicXView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DinamicXView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Runs in each constructor, so every instance calls DinamicXInitializer.init.
        DinamicXInitializer.init();
    }

    public void setEngineRouter(@NonNull af router){
        this.engineRouter = router;
    }

    public void setDinamicXLayoutParams(FrameLayout.LayoutParams params){

        if(dxRootView != null) {
            dxRootView.setLayoutParams(params);
        }
        // Stored so a DXRootView built later is added with these params.
        this.innerLayoutParams = params;
    }

    public void setTemplateInfo(@NonNull String templateName,String url,long templateVersion){

        e templateInfo = new e();
        templateInfo.name = templateName;
        templateInfo.version = templateVersion;
        templateInfo.templateUrl = url;

        // curItem is set before the template is resolved, so a repeated call with equal info
        // returns here only once a view was built.
        if(curItem != null && curItem.equals(templateInfo) && viewCreated){
            return;
        }
        curItem = templateInfo;

        // A null engineRouter throws here.
        e realTemplate = engineRouter.c(templateInfo);
        if(realTemplate == null){
            List<e> templateInfos = new ArrayList<>(1);
            templateInfos.add(templateInfo);
            // curItem keeps the new info and dxRootView keeps the old view, so renderView can
            // retry the lookup.
            engineRouter.aC(templateInfos);

            resetData();
        }else {
            dxRootView = this.createDxView(realTemplate);
            // A failed build leaves dxRootView null, so renderView returns early until a later
            // setTemplateInfo succeeds.
            if(dxRootView == null){
                resetData();
                return;
            }

            viewAdded = false;
            viewCreated = true;

            if(!viewAdded) {
                showRootView();
            }
        }

    }

    /** Puts dxRootView in place of whatever this view showed. */
    private void showRootView(){
        this.removeAllViews();
        if (innerLayoutParams != null) {
            this.addView(dxRootView, innerLayoutParams);
        } else {
            this.addView(dxRootView);
        }
    }

    private DXRootView createDxView(@NonNull e realTemplate){
        DXRootView view = null;
        try {
            // Router exceptions are printed and become a null view, so callers only check for
            // null.
            w itemResult = engineRouter.a(getContext(),this,realTemplate);
            if(itemResult!=null && itemResult.result != null){
                view = (DXRootView) itemResult.result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    private void resetData(){
        viewAdded = false;
        viewCreated = false;
    }

    public void renderView(JSONObject data){
        if(dxRootView == null || curItem == null){
            Log.e(TAG,"error, dxRootView: "+dxRootView+", curItem: "+curItem);
            return;
        }

        // When the view is marked as not created, it is rebuilt from the template resolved for curItem.
        if(!viewCreated){
            // Example: setTemplateInfo with X found no template, so the old view stays and
            // viewCreated is false. Here X is looked up again, and a found template replaces the
            // old view before binding.
            e realTemplate = engineRouter.c(curItem);
            dxRootView = realTemplate == null ? null : createDxView(realTemplate);
            if(dxRootView != null){
                showRootView();
            }
        }

        // If the lookup fails again, dxRootView is now null and later renders stop at the first
        // check.
        if(dxRootView == null){
            Log.e(TAG,"create view error, dxRootView null");
            return;
        }

        viewAdded = false;
        viewCreated = true;

        try {
            // Binding errors, whether reported in the result or thrown, are only logged.
            w<DXRootView> result = engineRouter.a(dxRootView, data);

            if(result != null && result.hasError()){
                Log.e(TAG,result.TG().bPH.toString());
            }
        } catch (Exception ex){
            Log.e(TAG,"bind failed",ex);
        }
    }
}
