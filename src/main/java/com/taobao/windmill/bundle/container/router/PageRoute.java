/*
 * Parses a mini-app page URL into a page name with scheme and query removed, a path that keeps the
 * query, and a JSON object of query parameters. Builder then looks that name up in an AppManifest
 * and attaches the page's PageInfo2 and the app's default window. When H5 is forced or
 * DowngradeUtils asks for it, and the page has an h5Url, the page is switched to H5. The getters
 * that read the page model need build2 or buildFallback to have set it first.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.core.AppConfig.WindowConfig;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.core.AppManifest.PageInfo2;
import com.taobao.windmill.bundle.container.core.AppManifest.PageType;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.DowngradeUtils;

import java.io.Serializable;

/**
 * miniApp页面路由，这个数据结构描述了一个小程序页面的信息，通过 {@link Builder}来创建。
 */
public class PageRoute implements Serializable {

    private String mPageName;
    private JSONObject mParameter;
    private PageInfo2 mPageModel;
    private WindowConfig mWindowModel;
    private String mOrgUrl;//原始url,可以是http,hybrid,miniapp
    private String mQuery;
    private String mScheme;
    /**
     * url+query，没有scheme
     */
    private String mPathWithQuery;

    /**
     * These animation values stay 0 until setCustomAnimations is called; the route only stores
     * them for callers.
     */
    private int enterAnim;
    private int exitAnim;
    private int popEnterAnim;
    private int popExitAnim;

    public void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        enterAnim = enter;
        exitAnim = exit;
        popEnterAnim = popEnter;
        popExitAnim = popExit;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public int getPopEnterAnim() {
        return popEnterAnim;
    }

    public int getPopExitAnim() {
        return popExitAnim;
    }

    /**
     * 原始url,可以是http,hybrid,miniapp,plugin
     */
    private PageRoute(String url) {
        mOrgUrl = url;
        Uri uri = Uri.parse(url);
        mQuery = uri.getEncodedQuery();
        mScheme = uri.getScheme();
        mPageName = url;
        // With no scheme (a path such as "/index") or a plugin scheme, the URL is kept whole as
        // both the name and the path.
        if (TextUtils.isEmpty(mScheme) || "plugin".equals(mScheme)) {
            //plugin:// or '/xxx'
            mPageName = url;
            mPathWithQuery = url;
        } else {
            //windmill:// or http:// or https://
            uri = uri.buildUpon().scheme("").build();
            mPageName = uri.toString().replaceFirst("://", "").replaceFirst(":/", "");
            mPathWithQuery = mPageName;
        }
        // mParameter stays null when the URL has no query, and toJsonObj then leaves out "param".
        if (!TextUtils.isEmpty(mQuery)) {
            //需要从url中移除query
            Uri pageUri = Uri.parse(mPageName);
            // Only the name loses its query, so that build2 can match it against manifest page
            // names; mPathWithQuery keeps the query.
            mPageName = pageUri.buildUpon().clearQuery().build().toString();

            //把query转换为参数,解析url中的参数
            mParameter = new JSONObject();
            // getQueryParameter returns the first value, so a repeated key such as "a=1&a=2" is
            // stored as "1".
            for (String key : pageUri.getQueryParameterNames()) {
                mParameter.put(key, pageUri.getQueryParameter(key));
            }
        }
    }

    public JSONObject toJsonObj() {
        JSONObject obj = new JSONObject();
        obj.put("url", getPageName());
        if (mParameter!=null) {
            obj.put("param", mParameter);
        }
        return obj;
    }

    private void setPageModel(PageInfo2 pageModel) {
        mPageModel = pageModel;
    }

    private void setWindowModel(WindowConfig windowModel) {
        mWindowModel = windowModel;
    }

    /**
     * This throws if no page model has been attached yet.
     */
    public PageType getPageType() {
        return mPageModel.type;
    }

    /**
     * miniapp元数据中定义的页面名字,页面的在miniapp中的名字
     */
    public String getPageName() {
        return mPageName;
    }

    /**
     * miniapp元数据中定义的页面url,hybrid:///index/index
     */
    public String getPageUrl() {
        return mPageModel.url;
    }

    /**
     * 页面的url+query，不带scheme
     */
    public String getEnterUrl() {
        return mPathWithQuery;
    }

    /**
     * 用户需要进入的页面url，这是页面在小程序中注册的名字，带上query,不带scheme
     */
    public String getEnterPageUrl() {
        // The encoded query of the original URL is added to the manifest URL, so "?a=1" goes with
        // the page's registered URL and not with the typed path.
        if (!TextUtils.isEmpty(mQuery)) {
            return CommonUtils2.appendQuery(getPageUrl(), mQuery);
        }
        return getPageUrl();
    }

    /**
     * 页面使用的窗口配置,优先使用该页面自己的配置，再读页面定义的默认配置
     */
    public WindowConfig getWindow() {
        // A window config on the page itself takes priority over the app default set in build2.
        if (mPageModel.window != null) {
            return mPageModel.window;
        } else if (mWindowModel != null) {
            return mWindowModel;
        }
        return null;
    }

    /**
     * 是否需要降级
     */
    public boolean isDowngrade;

    /**
     * 降级使用的url
     */
    public String getDowngradeUrl() {
        return mPageModel.h5Url;
    }

    public boolean isHomePage;
    public boolean isFirstPage;
    public int tabIndex;

    /**
     * 获取原始的页面配置
     */
    public PageInfo2 getPageModel() {
        return mPageModel;
    }

    public static class Builder {

        /**
         * Each Builder wraps a single route, so each build call changes and returns that same
         * instance.
         */
        private final PageRoute route;

        public Builder(String url) {
            this.route = new PageRoute(url);
        }

        /**
         * Returns null when there is no manifest or when no page matches the scheme-less,
         * query-less name.
         */
        public PageRoute build2(Activity activity, AppManifest appInfo, boolean forceH5) {
            if (appInfo == null) {
                return null;
            }
            PageInfo2 model = appInfo.findPageByPageName(route.getPageName());
            if (model == null) {
                return null;
            }
            // The switch to H5 happens only when an h5Url exists; otherwise the page keeps its
            // native type.
            if ((forceH5 || DowngradeUtils.shouldDowngrade(activity, model)) && !TextUtils.isEmpty(model.h5Url)) {
                // The type and URL are written directly onto the object that findPageByPageName
                // returned.
                model.type = PageType.H5;
                model.url = model.h5Url;
            } else {//改变url
                // When H5 is forced and the page is already H5, only its URL parameters are reset
                // through CommonUtils2, and the route is flagged as downgraded.
                if (forceH5 && model.type == PageType.H5) {
                    model.url = CommonUtils2.resetWhWxParam(model.url);
                    route.isDowngrade = true;
                }
            }
            route.setPageModel(model);
            route.setWindowModel(appInfo.defaultWindow);
            return route;
        }

        public PageRoute buildFallback(){
            // The page model is built from the original URL alone, without using the manifest, and
            // no default window is set.
            PageInfo2 model = new PageInfo2(null, route.mOrgUrl, route.mOrgUrl);
            route.setPageModel(model);
            return route;
        }

    }
}
