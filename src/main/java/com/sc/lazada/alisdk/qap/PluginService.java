/*
 * Implements the plugin service by forwarding calls to QapInstance, OfflinePackageManager,
 * LZCookieManager and ProtocolManager. Offline package loads are posted to a background job.
 * Protocol execution runs on a JobManager job that first waits for QAP initialization.
 */
package com.sc.lazada.alisdk.qap;

import android.content.Context;

import com.sc.lazada.alisdk.qap.bridge.LZCookieManager;
import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.alisdk.qap.protocol.ProtocolManager;
import com.sc.lazada.alisdk.qap.offline.OfflinePackageManager;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.service.plugin.IPluginService;

import java.util.List;

public class PluginService implements IPluginService {
    public PluginService() {
    }

    /**
     * 跳转某个qap的 url
     */
    @Override
    public void openQapPage(Context context, String appKey, String url) {
        QapInstance.getInstance().openQapPage(context, appKey, url);
    }


    /**
     * 跳转某个qap的 url
     */
    @Override
    public void openQapPageNoUser(Context context, String appKey, String url) {
        // Routed exactly like openCommonUrlPage(context, url).
        openCommonUrlPage(context, url);
    }

    /**
     * 加载未登录的离线包
     */
    @Override
    public void loadNoUserOfflinePackage() {
        // Posted to a background job so that package loading runs off the calling thread.
        StorageUtils.LazadaCoreJob.post(() -> runLoadNoUserOffline(), "");
    }

    private static void runLoadNoUserOffline() {
        OfflinePackageManager.getInstance().loadNoUserOfflinePackage();
    }


    @Override
    public void loadOfflinePackage() {
        StorageUtils.LazadaCoreJob.post(() -> runLoadOffline(), "");
    }

    private static void runLoadOffline() {
        OfflinePackageManager.getInstance().loadOfflinePackage();
    }

    /**
     * 打开一个qap单页面
     *
     * @param url     qap://web-main.js?a=b&c=d
     */
    @Override
    public void openCommonUrlPage(Context context, String url) {
        // Ends in QapInstance's queued path with the defaults: navbar shown, no title, immersive
        // padding on.
        QapInstance.getInstance().openCommonUrlPage(context, url);
    }

    @Override
    public void openCommonUrlPage(Context context, String url, boolean hideNavbar, String title, boolean useImmersivePadding) {
        // Passes every option through unchanged; the page is likewise queued on a background job.
        QapInstance.getInstance().openCommonUrlPage(context, url, hideNavbar, title, useImmersivePadding);
    }

    /**
     * 更新cookie
     */
    @Override
    public void updateCookie(List<String> cookies) {
        LZCookieManager.setCookies(cookies);
    }

    /**
     * 执行 protocol
     */
    @Override
    public void executeProtocol(final String protocol) {
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // Allows up to 10 * 1000 = 10,000 ms for QAP initialization. The result is not
                // checked, so executeDefault runs once the wait returns, whether or not init
                // finished.
                QapInitializer.waitForInit(10 * 1000);
                ProtocolManager.getInstance().executeDefault(protocol);
            }
        }, "executeProtocol", true);
    }

}
