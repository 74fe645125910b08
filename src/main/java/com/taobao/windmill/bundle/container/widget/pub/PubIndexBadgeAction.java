/*
 * Provides the home badge on the navigation bar, showing the mini-app's logo and name, and returns
 * to the home page when tapped. The badge view is built once, on the first createView call. The
 * scale and reset calls act only when that badge exists and is visible. isHome only changes the
 * tracking tag sent on click.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.pub.PubIndexBadge;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;
import com.taobao.windmill.bundle.container.widget.navbar.IIndexPageAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;

public class PubIndexBadgeAction extends NavBarItem implements IHomeAction, IIndexPageAction {

    private IWMLContext wmlContext;
    private PubIndexBadge badgeView;
    private boolean isHome;

    public PubIndexBadgeAction(IWMLContext context, boolean isHome) {
        wmlContext = context;
        this.isHome = isHome;
    }

    @Override
    public View createView(final Context context) {
        // Sizes the badge at 30 dp high with a 2.5 dp left margin. Logo and name are filled in
        // only if app info is already available at creation time.
        if (badgeView == null) {
            badgeView = new PubIndexBadge(context);
            LinearLayout.LayoutParams badgeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    CommonUtils2.dip2px(context, 30));
            badgeParam.setMargins(CommonUtils2.dip2px(context, 2.5f), 0, 0, 0);
            badgeView.setLayoutParams(badgeParam);
            badgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击首页图标返回首页
                    if (wmlContext.getRouter() != null) {
                        // Passing false to popToHome is the only router call made. If there is no
                        // router, the tap is still tracked but nothing navigates.
                        wmlContext.getRouter().popToHome(false);
                    }
                    WMLUTUtils.trackButtonHit(wmlContext, "MiniappIconNav"
                            , new Pair<>("miniapp_object_type", isHome ? "index" : "subpage"));
                }
            });
            if (wmlContext.getAppInfo() != null) {
                badgeView.setData(wmlContext.getAppInfo().appInfo.appLogo, wmlContext.getAppInfo().appInfo.appName);
            }
        }
        return badgeView;
    }

    @Override
    public void setStyle(String style) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean hasIndexBadge() {
        return badgeView.getVisibility() == View.VISIBLE;
    }

    /**
     * 首页icon 由大变小
     */
    @Override
    public void scaleIndexBadge() {
        if (badgeView != null && hasIndexBadge()) {
            badgeView.scaleShort();
        }
    }

    /**
     * 首页icon 恢复原大小
     */
    @Override
    public void resetIndexBadge() {
        if (badgeView != null && hasIndexBadge()) {
            badgeView.scaleRevert();
        }
    }
}
