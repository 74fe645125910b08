package com.taobao.windmill.bundle.container.widget.actions;

import android.content.Context;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.widget.pub.MiniAppMenuButton;

/**
 * Nav-bar action of the private frames: page-kind tracking and sharing the current page.
 */
public abstract class BaseNavBarAction extends BaseNavBarItem {

    /**
     * Shares the mini-app's current page through the share service, as the public frame's menu
     * does.
     */
    protected void share(INavBarFrame frame, IWMLContext wmlContext, Context context) {
        new MiniAppMenuButton(wmlContext).shareApp(wmlContext, context);
    }
}
