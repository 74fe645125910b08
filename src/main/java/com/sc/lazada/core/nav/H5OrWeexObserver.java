package com.sc.lazada.core.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 定义URI是否以H5或Weex的方式被处理
 */
public interface H5OrWeexObserver {

    /**
     * 请求拦截器放行后会调用这个方法
     * @param context 上下文
     * @param sourceUri 源头URI
     * @return
     */
    Intent onH5OrWeex(Context context,Uri sourceUri, boolean bEnableH5);

}
