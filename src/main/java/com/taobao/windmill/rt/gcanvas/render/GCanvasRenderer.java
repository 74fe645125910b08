/*
 * Shows a page through a single WMLGCancasView. createRenderContainer builds the view, render
 * loads the page template into it as JS code and reports the view to the listener, and destroy
 * tears it down. Page ids take a "game_page_" prefix and a number from a counter. The bridge,
 * activity and message hooks are empty or return null, and isActive always reports false.
 */
package com.taobao.windmill.rt.gcanvas.render;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.rt.app.BaseRenderer;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.util.PerformanceAnalysis;

public class GCanvasRenderer extends BaseRenderer {
    private WMLGCancasView canvasView;

    public GCanvasRenderer(Context context, PageParams pageParams) {
        super(context, pageParams);
        // This overwrites the id set by the base constructor: if the generator holds 0, this page
        // becomes "game_page_0" and the generator moves on to 1.
        mPageId = "game_page_" + mPageIdGenerator.getAndIncrement();
    }

    @Override
    protected void createRenderContainer() {
        super.createRenderContainer();
        // Recreating the container destroys the earlier view first, so the renderer holds only one
        // canvas view.
        if (canvasView != null) {
            canvasView.destroyDrawingCache();
            canvasView.destroy();
        }
        canvasView = new WMLGCancasView(mContext);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setActive(boolean newActive) {

    }

    @Override
    public void onMessage(Object message) {

    }

    @Override
    public void registerPagePerformance(PerformanceAnalysis pagePerformanceLog) {

    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return null;
    }

    @Override
    public Object invokeBridge(String moduleName, String methodName) {
        return null;
    }

    @Override
    public View getRootView() {
        return canvasView;
    }

    @Override
    public void render(AppRenderer.RenderListener listener) {
        super.render(listener);
        // canvasView is assigned only in createRenderContainer, so that method must have run
        // before render.
        canvasView.loadJSCode(mPageObject.getTemplate());
        // The check reads mRenderListener rather than the listener argument, so whatever
        // super.render left in that field decides whether the callbacks fire.
        if (mRenderListener != null) {
            mRenderListener.onAddView(canvasView);
            // The size is the view's current measured size, which Android reports as 0 by 0 before
            // a measure pass.
            mRenderListener.onRenderSuccess(mAppId, canvasView, canvasView.getMeasuredWidth(),
                    canvasView.getMeasuredHeight());
        }
    }

    @Override
    public void destroy() {
        // The view is destroyed but the reference is kept, so getRootView still returns it
        // afterwards.
        if (canvasView != null) {
            canvasView.destroy();
        }
    }

    @Override
    public String getPageId() {
        return mPageId;
    }
}
