package com.taobao.qianniu.qap;

import android.view.View;

/**
 * Render progress of a plug-in page (Weex or H5) reported to its host.
 */
public interface IQAPRenderListener {
    void onViewCreated(View view, String url);

    void onError(String errorCode, String errorMsg);

    void onProgress(int progress);

    void onViewRefreshed(String url);
}
