package com.taobao.windmill.bundle.container.widget.actions;

import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;
import com.taobao.windmill.bundle.container.widget.navbar.IIndexPageAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;

/**
 * Nav-bar item of the private frames with the page kind used in the click tracking.
 */
public abstract class BaseNavBarItem extends NavBarItem {

    /**
     * "index" on the app's home page, "subpage" elsewhere (a sub-page frame kind, or an index
     * badge leading back home).
     */
    protected String getObjectType(FrameTempUtils.FrameKind kind, IHomeAction homeAction) {
        if (homeAction instanceof IIndexPageAction && ((IIndexPageAction) homeAction).hasIndexBadge()) {
            return "subpage";
        }
        if (kind == FrameTempUtils.FrameKind.Default || kind == FrameTempUtils.FrameKind.PriArea
                || kind == FrameTempUtils.FrameKind.PriTool || kind == FrameTempUtils.FrameKind.PubArea) {
            return "index";
        }
        return "subpage";
    }
}
