/*
 * Shared base for renderers: it stores the page's context, params, app and instance ids and render
 * listener, and leaves the actual drawing to subclasses. The constructor calls
 * createRenderContainer, an empty hook, before a subclass's own field initialisers and constructor
 * body have run.
 */
package com.taobao.windmill.rt.app;

import android.content.Context;

import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.PageParams;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseRenderer implements AppRenderer {

    /**
     * Static, so one counter is shared by every renderer in the process; AtomicInteger gives each
     * increment a distinct value across threads.
     */
    protected static final AtomicInteger mPageIdGenerator = new AtomicInteger(0);

    protected Context mContext;
    protected String mAppId;
    protected String mInstanceId;
    protected String mPageId;
    protected PageParams mPageObject;
    protected RenderListener mRenderListener;

    public BaseRenderer(Context context, PageParams pageObject) {
        mContext = context;
        mPageObject = pageObject;
        createRenderContainer();
    }

    /**
     * The ids stay null until this runs or the setters are called.
     */
    @Override
    public void onBindToAppInstance(AppInstance appInstance) {
        setAppId(appInstance.getCurrentAppId());
        setInstanceId(appInstance.getInstanceId());
    }

    @Override
    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public void setInstanceId(String instanceId) {
        mInstanceId = instanceId;
    }

    @Override
    public void render(RenderListener renderListener) {
        mRenderListener = renderListener;
    }

    @Override
    public void setRenderListener(RenderListener renderListener) {
        mRenderListener = renderListener;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void renderReady() {

    }

    protected void createRenderContainer(){

    }
}
