/*
 * Adds URL interception to H5WebViewAdapter for QAP H5 pages. For each navigation,
 * shouldOverrideUrlLoading first asks an optional, statically injected IQAPWebViewAdapter, then
 * filterUrlLoading. filterUrlLoading opens kbank URLs externally, asks the injected adapter again,
 * and treats login URLs as an expired session. Session recovery shows a progress dialog, stops
 * loading and runs auto-login, either in-process through ILoginService or across processes through
 * IMainInterface. On success it copies cookies into the web view and loads the redirect target
 * taken from the intercepted URL, with dialog and reload work posted to a main-looper Handler.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.alisdk.IMainInterface;
import com.sc.lazada.alisdk.IMainToPluginListener;
import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.qap.cache.HtmlResourceCache;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.LogUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.container.h5.H5WebViewAdapter;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qui.component.CoProgressDialog;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QapWebViewApiAdapter extends H5WebViewAdapter{
    private static final String TAG = "LazadaWebViewApiAdapter";
    /**
     * Shared by every instance; callers copy it into a local before checking it, so a concurrent
     * setWebViewAdapter cannot turn it null between the check and the call.
     */
    private static IQAPWebViewAdapter webViewAdapter;
    /**
     * Matched with find(), so the path fragment may appear anywhere in the URL.
     */
    private static Pattern sellerLoginPattern = Pattern.compile("\\/m\\/seller\\/login");
    private static Pattern loginHostPattern = Pattern.compile("\\/login.aliexpress.com");
    /**
     * Weak so a dialog whose activity has gone can be collected; show and hide both re-read it on
     * the main thread.
     */
    private static WeakReference<CoProgressDialog> progressDialogRef;
    /**
     * Dialog and reload work is posted here so UI calls run on the main thread, whatever thread
     * the login callbacks arrive on.
     */
    protected static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 0 means the next expired-session URL starts a login; once it is 1, later ones get the error
     * page. It is reset only when the cross-process call throws.
     */
    private int retryTimes = 0;

    public static void setWebViewAdapter(IQAPWebViewAdapter adapter) {
        webViewAdapter = adapter;
    }

    /**
     * A true from the injected adapter or from filterUrlLoading stops the navigation before the
     * base behaviour runs.
     */
    @Override
    public boolean shouldOverrideUrlLoading(IQAPWebView webView, String url) {
        IQAPWebViewAdapter adapter = webViewAdapter;
        if(adapter != null && adapter.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }

        if(filterUrlLoading(webView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * A null HybridCall from the injected adapter falls through to the base implementation.
     */
    @Override
    public IQAPWebViewAdapter.HybridCall getHybridCall(IQAPWebView webView, String url) {
        IQAPWebViewAdapter adapter = webViewAdapter;
        if(adapter != null) {
            IQAPWebViewAdapter.HybridCall call = adapter.getHybridCall(webView, url);
            if(call != null) {
                return call;
            }
        }
        return super.getHybridCall(webView,url);
    }


    /**
     * Called from the login callback thread: the cookie snapshot is taken there and the reload is
     * posted to the main thread. If the URL has no redirect parameter or getCookies returns null,
     * only the dialog is hidden and the page stays stopped.
     */
    private void reloadAfterLogin(String url, IQAPWebView webView){
        LogUtil.d(TAG, "重新登录成功，拦截的url："+url);
        String redirectUrl = getRedirectUrl(Uri.parse(url));
        LogUtil.d(TAG, "重新登录成功，跳转url："+redirectUrl);
        List cookies = QapHelper.getCookies();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                if (null != cookies && null != redirectUrl){
                    // Cookies are set before loadUrl so the reloaded page is requested with the
                    // new session.
                    LZCookieManager.setCookies(cookies);
                    webView.loadUrl(redirectUrl);
                }else{
                    LogUtil.d(TAG, "onPageStart: cookie is null ");

                }
            }
        });

    }

    /**
     * Reuses the remembered dialog only if it belongs to the same activity as context; a dialog
     * from another activity is dismissed and replaced by a new one bound to context.
     */
    private static void showProgressDialog(final Context context){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    CoProgressDialog pd = null;
                    if (null != progressDialogRef){
                        pd = progressDialogRef.get();
                    }

                    LogUtil.d(TAG, "showProgressDialog.run1, "+pd);
                    if (pd != null && !ActivityUtils.isSameActivity(pd.getContext(), context)){
                        pd.dismiss();
                        pd = null;
                    }
                    if (pd == null) {
                        pd = new CoProgressDialog(context);
                        pd.setMessageResId(AliSdkResources.PluginStrings.lazada_login_loading);
                        progressDialogRef = new WeakReference<>(pd);
                    }
                    LogUtil.d(TAG, "showProgressDialog.run2, "+pd);
                    pd.show();
                    LogUtil.d(TAG, "pd.show, "+pd);
                }catch (Exception e){
                    LazadaLog.error(TAG,e);
                }
            }
        });
    }

    /**
     * Dismisses but keeps the weak reference, so a later show in the same activity can reuse the
     * same dialog.
     */
    private static void hideProgressDialog(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    CoProgressDialog pd = null;
                    if (null != progressDialogRef){
                        pd = progressDialogRef.get();
                    }
                    LogUtil.d(TAG, "hideProgressDialog.run, "+pd);
                    if (null != pd) {
                        LogUtil.d(TAG, "pd.dismiss"+pd);
                        pd.dismiss();
                    }
                }catch (Exception e){
                    LazadaLog.error(TAG,e);
                }
            }
        });
    }

    /**
     * Returns true for every expired-session URL, whether it starts a login or shows the error
     * page, so the caller drops the navigation; false only for a null web view or a URL that does
     * not match.
     */
    public boolean handleSessionExpired(final IQAPWebView webView, final String url) {
        if (webView!=null && isSessionExpiredUrl(url)) {
            // stopLoading runs before the login so the login page itself is not rendered while
            // auto-login is in progress.
            if (retryTimes == 0) {
                showProgressDialog(webView.getRealContext());
                webView.stopLoading();
                retryTimes++;

                LogUtil.d(TAG, "session 过期，重新登录");

                // In the main process the login service is called directly; other processes use
                // IMainInterface with an AIDL Stub callback.
                if (AppContext.isMainProcess()) {
                    ILoginService service = ServiceManager.getInstance().getService(ILoginService.class);
                    if (service != null) {
                        service.autoLogin(new ServiceResultListener() {
                            @Override
                            public void onSuccess(Object userInfo) {
                                LogUtil.d(TAG, "session 过期，重新登录成功");

                                reloadAfterLogin(url,webView);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                LogUtil.e(TAG, "session 过期，重新登录失败");
                                hideProgressDialog();
                            }
                        });
                    }
                } else {
                    IMainInterface imi = QapInstance.getInstance().getMainInterface();
                    if (imi != null) {
                        try {
                            imi.doAutoLogin(new IMainToPluginListener.Stub() {
                                @Override
                                public void onSuccess() throws RemoteException {
                                    LogUtil.d(TAG, "session 过期，重新登录成功");
                                    reloadAfterLogin(url, webView);
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    LogUtil.e(TAG, "session 过期，重新登录失败");
                                    hideProgressDialog();
                                }
                            });
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            // Resetting the counter lets the next expired-session URL try again,
                            // since this attempt never reached the main process.
                            retryTimes = 0;
                            hideProgressDialog();
                        }
                    }
                }
            } else {
                // Once the single attempt is used, the dialog is closed and a QAPUCWebView shows
                // its UI model's error page; other web view types just stay stopped.
                LogUtil.d(TAG, "session 过期，重新登录次数："+retryTimes);
                hideProgressDialog();
                try {
                    //离线包
                    if (webView instanceof QAPUCWebView){
                        ((QAPUCWebView)webView).getWvUIModel().loadErrorPage();
                    }
                }catch (Exception e){
                    QapLogUtils.error(TAG, "onPageStart: ", e);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean filterUrlLoading(IQAPWebView webView, String url) {
        // kbank URLs leave the web view through ACTION_VIEW; NEW_TASK is needed because the
        // application context, not an activity, starts the intent.
        if(url.startsWith("kbank")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
            return true;
        }

        // Checked again here because this public override can be reached without going through
        // shouldOverrideUrlLoading.
        IQAPWebViewAdapter adapter = webViewAdapter;
        if(adapter != null && adapter.filterUrlLoading(webView, url)) {
            return true;
        }

        if(handleSessionExpired(webView, url)) {
            return true;
        }
        return super.filterUrlLoading(webView, url);
    }

    /**
     * True if the URL contains /m/seller/login or matches the login-host pattern; a null URL makes
     * matcher throw, which is logged and gives false.
     */
    public static boolean isSessionExpiredUrl(String url) {
        try {
            Matcher matcher = sellerLoginPattern.matcher(url);
            if (matcher.find() == true) {
                return true;
            } else {
                matcher = loginHostPattern.matcher(url);
                return matcher.find();
            }
        } catch (Exception e) {
            LazadaLog.errorTagged(LogCategory.QAP, "", e.getMessage());
        }
        return false;
    }

    /**
     * Returns the value of the first key among redirect, url and redirectUrl, in the order
     * getQueryParameterNames yields them. It returns null if none is present or if the lookup
     * throws, as it does for a non-hierarchical URI.
     */
    private String getRedirectUrl(Uri currentUri){
        try {
            Set<String> keys = currentUri.getQueryParameterNames();
            for (String key : keys) {
                if (StringUtils2.isEqual(key, "redirect")
                        || StringUtils2.isEqual(key, "url")
                        || StringUtils2.isEqual(key, "redirectUrl")) {

                    return currentUri.getQueryParameter(key);
                }
            }

        } catch (Exception e) {
            LazadaLog.errorTagged(LogCategory.QAP, "H5Controller", e.getMessage());
        }

        return null;
    }

    /**
     * Below Lollipop, a URL accepted by SslWhitelist.isWhitelisted makes this return true without
     * asking the base class; from Lollipop on, the base decision always applies.
     */
    @Override
    public boolean SSLErrorProcess(String url) {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(SslWhitelist.isWhitelisted(url)) {
                return true;
            }
        }
        return super.SSLErrorProcess(url);
    }

    @Override
    public WVUIModel getWVUIModel(Context context, View uiContext) {
        return new LazadaWVUIModel(context, uiContext);
    }

    /**
     * Every resource request is handed to HtmlResourceCache, and its boolean result is returned
     * unchanged.
     */
    @Override
    public boolean onRequestResource(IRequest request) {
        return HtmlResourceCache.getInstance().loadHtmlAsync(request);
    }
}
