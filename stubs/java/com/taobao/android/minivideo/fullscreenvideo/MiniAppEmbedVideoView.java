/* Stand-in for the mini-app embedded video player view (the maker's media SDK): no video player exists here, so the view is an empty
 * frame and every method call is refused. */
package com.taobao.android.minivideo.fullscreenvideo;

import android.content.Context;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.widget.FrameLayout;

public class MiniAppEmbedVideoView extends BaseEmbedView {
    @Override
    protected View generateView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    protected String getViewType() {
        return "wmlVideo";
    }

    @Override
    public boolean execute(String method, String params, WVCallBackContext callBackContext) {
        return false;
    }
}
