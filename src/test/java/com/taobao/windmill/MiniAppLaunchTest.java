/*
 * Checks the mini-app launch chain: opening an app link or a bare app code reaches the first page,
 * and the launch report passes stage times to the performance adapter. Setup starts the support
 * for each test, and teardown stops it. The launch tests build a WMLActivity from an intent and
 * wait in awaitFirstPage until the page and the app script are ready. They then inspect the
 * gateway's app-info request, the manifest, the router and the worker scripts. The report test
 * installs a recording adapter through the shared delegating factory and always restores the
 * default factory afterwards.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.taobao.monitor.performance.DefaultApmAdapterFactory;
import com.taobao.monitor.performance.DelegatingApmAdapterFactory;
import com.taobao.monitor.performance.IApmAdapterFactory;
import com.taobao.monitor.performance.IWXApmAdapter;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sellerserver.SellerGateway;

/** A mini-app link opened as a user opens it runs the launch chain to its first page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppLaunchTest {
    private final MiniAppTestSupport support = new MiniAppTestSupport();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        support.start(app, null);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void appLinkRunsLaunchChainToFirstPage() throws Exception {
        // The intent is the one a user's link would produce, built by the support from the app
        // URL.
        ActivityController<WMLActivity> controller = Robolectric.buildActivity(WMLActivity.class,
                MiniAppTestSupport.openIntent(app, MiniAppTestSupport.appUrl(null))).setup();
        final WMLActivity activity = controller.get();
        awaitFirstPage(activity);

        SellerGateway.Request info = support.gateway.lastRequest("mtop.taobao.miniapp.appinfo.get");
        assertNotNull(info);
        // The app-info request's data is parsed as JSON, and its sdk_version must be "8".
        assertEquals("8", com.alibaba.fastjson.JSON.parseObject(info.data).getString("sdk_version"));
        // The title comes from the manifest the gateway serves for this app.
        assertEquals("Shop tools", activity.getManifest().defaultWindow.defaultTitle);
        WMLBaseFragment page = (WMLBaseFragment) activity.getRouter().getCurrentFragment();
        assertEquals("pages/index/index", page.getPageModel().getPageName());
        String instanceId = activity.getRuntimeInstance().getInstanceId();
        // The worker for this instance must have loaded at least one script.
        assertFalse(BridgeManager.getInstance().getWorkerScripts(instanceId).isEmpty());
        // The first worker context must contain the app's "App(" registration code.
        assertTrue(BridgeManager.getInstance().getWorkerContexts(instanceId).get(0).contains("App("));
    }

    @Test
    public void appCodeWithoutLinkStillLaunches() throws Exception {
        // The intent carries only the appCode extra, taken from the _wml_code query parameter of
        // the app URL, with no link data.
        Intent open = new Intent().setClassName(app, WMLActivity.class.getName())
                .putExtra("appCode", MiniAppTestSupport.appUrl(null).getQueryParameter("_wml_code"));
        final WMLActivity activity = Robolectric.buildActivity(WMLActivity.class, open).setup().get();
        awaitFirstPage(activity);

        assertEquals(MiniAppTestSupport.APP_ID, activity.getAppCode().getAppId());
        WMLBaseFragment page = (WMLBaseFragment) activity.getRouter().getCurrentFragment();
        assertEquals("pages/index/index", page.getPageModel().getPageName());
    }

    @Test
    public void launchReportCarriesTheActivatingStage() throws Exception {
        final Map<String, Long> stages = new HashMap<>();
        // A dynamic proxy stands in for the adapter. It stores each onStage call's name and time
        // in the map and returns null for every method.
        final IWXApmAdapter recorder = (IWXApmAdapter) Proxy.newProxyInstance(IWXApmAdapter.class.getClassLoader(),
                new Class<?>[]{IWXApmAdapter.class}, (proxy, method, args) -> {
                    if ("onStage".equals(method.getName())) {
                        stages.put((String) args[0], (Long) args[1]);
                    }
                    return null;
                });
        // The app is launched before the delegate is installed, so only the report below reaches
        // the recorder and not the launch's own reporting.
        WMLActivity activity = MiniAppTestSupport.launch(app, null);
        DelegatingApmAdapterFactory.getInstance().setDelegate(new IApmAdapterFactory() {
            @Override
            public IWXApmAdapter createApmAdapter() {
                return recorder;
            }

            @Override
            public IWXApmAdapter createApmAdapterByType(String type) {
                return recorder;
            }
        });
        // The finally block resets the process-wide factory, so the recorder cannot leak into
        // later tests even when an assertion fails.
        try {
            PerfLog log = new PerfLog();
            // The stage values 1000 and 1250 must reach onStage unchanged.
            log.getPerformanceData().put("appActivating", 1000L);
            log.getPerformanceData().put("appActivated", 1250L);
            WMLUTUtils.PerfTracker.reportAppLaunch(activity, activity, log, "cache", "SUCCESS", null);

            assertEquals(Long.valueOf(1000L), stages.get("appActivating"));
            assertEquals(Long.valueOf(1250L), stages.get("appActivated"));
        } finally {
            DelegatingApmAdapterFactory.getInstance().setDelegate(new DefaultApmAdapterFactory());
        }
    }

    /**
     * Polls for up to 20 s. Checking the router for null first avoids calling getCurrentFragment
     * before the router exists.
     */
    private static void awaitFirstPage(final WMLActivity activity) throws Exception {
        MiniAppTestSupport.await(new MiniAppTestSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.getRouter() != null && activity.getRouter().getCurrentFragment() != null
                        && activity.isAppJsJobFinish();
            }
        }, 20000);
    }
}
