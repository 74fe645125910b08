/*
 * Checks the navigator bridge calls: push opens a page of the app, pop returns to the first one,
 * and an unknown page is not opened. It also checks that a page URL turned to H5 keeps its query
 * values. Setup starts the support for each test, and teardown stops it. The navigation tests poll
 * the router's current page name until the expected page shows.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The script's navigator calls push a page of the app and pop back to the first one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppNavigationTest {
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

    /**
     * The current fragment is always a WMLBaseFragment here, and its page model gives the page
     * name.
     */
    private static String currentPage(WMLActivity activity) {
        return ((WMLBaseFragment) activity.getRouter().getCurrentFragment()).getPageModel().getPageName();
    }

    @Test
    public void navigatorPushOpensPageAndPopReturns() throws Exception {
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        MiniAppTestSupport.callBridge(activity, "navigator.push", "{\"url\":\"pages/detail/index\"}", "nav1");
        MiniAppTestSupport.await(new MiniAppTestSupport.Condition() {
            @Override
            public boolean holds() {
                return "pages/detail/index".equals(currentPage(activity));
            }
        }, 5000);
        assertEquals("pages/detail/index", currentPage(activity));
        // After one push, the stack holds the first page and the pushed one.
        assertEquals(2, activity.getBackStackCount());

        // A delta of 1 pops one page, leaving the first page.
        MiniAppTestSupport.callBridge(activity, "navigator.pop", "{\"delta\":1}", "nav2");
        MiniAppTestSupport.await(new MiniAppTestSupport.Condition() {
            @Override
            public boolean holds() {
                return "pages/index/index".equals(currentPage(activity));
            }
        }, 5000);
        assertEquals("pages/index/index", currentPage(activity));
    }

    @Test
    public void unknownPageIsNotOpened() throws Exception {
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        MiniAppTestSupport.callBridge(activity, "navigator.push", "{\"url\":\"pages/missing/index\"}", "nav3");
        // The callback is awaited so the refused push has finished before the page and stack are
        // checked.
        MiniAppTestSupport.awaitCallback(activity, "nav3", 5000);
        assertEquals("pages/index/index", currentPage(activity));
        // The stack still holds only the first page.
        assertEquals(1, activity.getBackStackCount());
    }

    @Test
    public void pageUrlTurnedToH5KeepsItsQueryValues() {
        // Only wh_weex should change. The other parameter's encoded plus should survive.
        Uri url = Uri.parse(CommonUtils2.resetWhWxParam("https://m.seller.example/p.html?wh_weex=true&q=a%2Bb"));

        // wh_weex goes from "true" to "false".
        assertEquals("false", url.getQueryParameter("wh_weex"));
        // "%2B" decodes to "+", not to a space, so "a+b" shows the value was not re-encoded or
        // turned into a space.
        assertEquals("a+b", url.getQueryParameter("q"));
    }
}
