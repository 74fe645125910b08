package com.taobao.qianniu.qap.container.we;

import android.content.Context;

import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.weex.WXSDKInstance;

/**
 * A Weex instance of a plug-in page: knows the page context its modules call the bridge through.
 */
public class QAPWXSDKInstance extends WXSDKInstance {
    private final PageContextImpl pageContext;
    private final QAPAppPageRecord pageRecord;

    public QAPWXSDKInstance(Context context, PageContextImpl pageContext, QAPAppPageRecord pageRecord) {
        super(context);
        this.pageContext = pageContext;
        this.pageRecord = pageRecord;
    }

    public PageContextImpl getPageContext() {
        return pageContext;
    }

    public QAPAppPageRecord getPageRecord() {
        return pageRecord;
    }

    public String getPluginId() {
        return pageContext.getPluginId();
    }
}
