/*
 * Routes a dashboard page request: the known dashboard paths open in a new task, and anything else
 * opens the given url. A request for the main page is redirected to the result page once the
 * second campaign cutoff has passed, except in Vietnam, and the congratulation page is not opened
 * from here.
 */
package com.sc.lazada.component.dashboard3;

import android.content.Context;
import android.text.TextUtils;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;

/**
 * 导航类
 */
public class DashboardNavigator {

    public static final String MAIN_PAGE_PATH = "/dashboard/main_20190712";
    public static final String RESULT_PAGE_PATH = "/dashboard/result_20190712/present";
    public static final String CONGRATULATION_PAGE_PATH = "/dashboard/congratulation_20181212/present";

    /**
     * 根据页面路径跳转仪表盘页面，其他页面按url打开
     *
     * @param context activity context
     * @param pageName 页面路径
     * @param url 要打开的url
     */
    public static void navigateToDashboard(Context context, String pageName, String url) {
        // An empty page name ends the call, even when a url is given.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        if (pageName.equals(RESULT_PAGE_PATH)) {
            // Path openings use the application context; the passed context is only used for the
            // url case.
            ActivityUtils.openPathInNewTask(AppContext.getContext(), RESULT_PAGE_PATH);
        } else if (pageName.equals(MAIN_PAGE_PATH)) {
            if (CampaignDates.isPastSecondCutoff() && !CountryConfig.isVietnam()) {
                ActivityUtils.openPathInNewTask(AppContext.getContext(), RESULT_PAGE_PATH);
            } else {
                ActivityUtils.openPathInNewTask(AppContext.getContext(), MAIN_PAGE_PATH);
            }
        } else if (pageName.equals(CONGRATULATION_PAGE_PATH)) {// 祝贺页面不跳转
        } else if (!TextUtils.isEmpty(url)) {
            QapInstance.getInstance().openCommonUrlPageDefault(context, url);
        }
    }
}
