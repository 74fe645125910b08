/*
 * Checks two debug-link paths of the mini-app container: a reload broadcast for the running app,
 * and a request for an app link. Setup starts the support for each test, and teardown stops it.
 * The reload test marks the host as debuggable and launches the app. It then broadcasts a reload
 * for the app id, polls until a new runtime instance has finished its app script and shows a page,
 * and counts the app-info requests the gateway saw. The link test polls until the success callback
 * has stored the link, then checks the URL and the appId sent to the gateway.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.support.WMLLinkApp;
import com.taobao.windmill.support.WMLLinkCallBack;
import com.taobao.windmill.support.WMLLinkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** A debug reload broadcast for the app relaunches it; an app link is fetched from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppDebugLinkTest {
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
    public void reloadBroadcastForThisAppRelaunchesIt() throws Exception {
        // a debug build of the host
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The debuggable flag is set before launch, so the activity starts in a debug build of the
        // host.
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);
        // Keeps the first runtime instance so the relaunch can be detected by identity.
        final AppInstance first = activity.getRuntimeInstance();

        // The broadcast is local and names this app's id in its appId extra.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("debug_windmill_reload").putExtra("appId", MiniAppTestSupport.APP_ID));
        MiniAppTestSupport.await(new MiniAppTestSupport.Condition() {
            @Override
            public boolean holds() {
                // All three must hold: a new instance, a finished app script and a current page. A
                // new instance alone could still be loading.
                return activity.getRuntimeInstance() != first && activity.isAppJsJobFinish()
                        && activity.getRouter().getCurrentFragment() != null;
            }
        }, 20000);

        assertNotSame(first, activity.getRuntimeInstance());
        int appInfoRequests = 0;
        for (sellerserver.SellerGateway.Request r : support.gateway.getRequests()) {
            if ("mtop.taobao.miniapp.appinfo.get".equals(r.api)) {
                appInfoRequests++;
            }
        }
        // Exactly two app-info requests are expected: one for the first launch and one for the
        // relaunch.
        assertEquals(2, appInfoRequests);
    }

    @Test
    public void appLinkIsFetchedFromServer() throws Exception {
        // Holds the callback's result so the polling condition can read it.
        final AtomicReference<WMLLinkApp> link = new AtomicReference<>();
        WMLLinkManager.requestLink(MiniAppTestSupport.APP_ID, new WMLLinkCallBack<WMLLinkApp>() {
            @Override
            public void onSuccess(WMLLinkApp data) {
                link.set(data);
            }

            // Errors are not stored, so a failed request leaves the reference null. The wait then
            // runs out after 10 s and assertNotNull fails.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        MiniAppTestSupport.await(new MiniAppTestSupport.Condition() {
            @Override
            public boolean holds() {
                return link.get() != null;
            }
        }, 10000);

        assertNotNull(link.get());
        assertEquals("https://m.seller.example/app.htm?_wml_code=link", link.get().appUrl);
        // The request's data is parsed as JSON, and its appId must match the app the link was
        // requested for.
        assertEquals(MiniAppTestSupport.APP_ID,
                com.alibaba.fastjson.JSON.parseObject(support.gateway.lastRequest("mtop.taobao.miniapp.applink.get").data)
                        .getString("appId"));
    }
}
