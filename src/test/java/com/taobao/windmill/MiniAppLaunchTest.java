package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;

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
        ActivityController<WMLActivity> controller = Robolectric.buildActivity(WMLActivity.class,
                MiniAppTestSupport.openIntent(app, MiniAppTestSupport.appUrl(null))).setup();
        final WMLActivity activity = controller.get();
        awaitFirstPage(activity);

        SellerGateway.Request info = support.gateway.lastRequest("mtop.taobao.miniapp.appinfo.get");
        assertNotNull(info);
        assertEquals("8", com.alibaba.fastjson.JSON.parseObject(info.data).getString("sdk_version"));
        assertEquals("Shop tools", activity.getManifest().defaultWindow.defaultTitle);
        WMLBaseFragment page = (WMLBaseFragment) activity.getRouter().getCurrentFragment();
        assertEquals("pages/index/index", page.getPageModel().getPageName());
        String instanceId = activity.getRuntimeInstance().getInstanceId();
        assertFalse(BridgeManager.getInstance().getWorkerScripts(instanceId).isEmpty());
        assertTrue(BridgeManager.getInstance().getWorkerContexts(instanceId).get(0).contains("App("));
    }

    @Test
    public void appCodeWithoutLinkStillLaunches() throws Exception {
        Intent open = new Intent().setClassName(app, WMLActivity.class.getName())
                .putExtra("appCode", MiniAppTestSupport.appUrl(null).getQueryParameter("_wml_code"));
        final WMLActivity activity = Robolectric.buildActivity(WMLActivity.class, open).setup().get();
        awaitFirstPage(activity);

        assertEquals(MiniAppTestSupport.APP_ID, activity.getAppCode().getAppId());
        WMLBaseFragment page = (WMLBaseFragment) activity.getRouter().getCurrentFragment();
        assertEquals("pages/index/index", page.getPageModel().getPageName());
    }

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
