/*
 * Each test starts the plug-in container on a plain Application through QapTestStart, then opens
 * pages through QapInstance and checks the page record carried by the started intent.
 * awaitStartedActivity() polls the main looper for that intent. Other tests register plugins built
 * by shopToolsPlugin(), run the package downloader, render a page in the container's web view,
 * send it a key press, exercise the file chooser fallback, and feed a bar chart data set that has
 * no entries.
 */
package com.sc.lazada.alisdk.qap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.alisdk.qap.ui.activity.QAPCustomActivity;
import com.sc.lazada.alisdk.qap.ui.activity.QAPCustomLoadingActivity;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.bridge.ApiPluginManager;
import com.taobao.qianniu.qap.container.h5.WebViewFileChooserHandler;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.ui.chart.WXQAPBarChart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plug-in container started as the app's jobs start it, and pages opened by url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QapContainerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The container starts again before each test; the test's application comes from @Config,
        // not the app's own class.
        QapTestStart.start(app);
    }

    @Test
    public void initQapStartsTheContainerWithItsBridges() {
        // After start-up both the initializer and the SDK must report initialised.
        assertTrue(QapInitializer.isInited());
        assertTrue(QAPSdk.isInitialized());
        // The three bridge class names are expected among the registered plugin classes.
        assertTrue(ApiPluginManager.getPluginClassNames().contains("QianNiu"));
        assertTrue(ApiPluginManager.getPluginClassNames().contains("QAPI18N"));
        assertTrue(ApiPluginManager.getPluginClassNames().contains("QAPLocalStorage"));
    }

    @Test
    public void webUrlOpensInTheContainerActivity() throws Exception {
        // Only the page's URL, type, app and "title" parameter are checked below.
        QapInstance.getInstance().openCommonUrlPage(app, "https://m.seller.example/orders/address", false, "Address", true);
        // The loading activity is what starts first; the page itself is launched from it later.
        Intent started = awaitStartedActivity();
        assertEquals(QAPCustomLoadingActivity.class.getName(), started.getComponent().getClassName());
        QAPAppPageRecord record = started.getParcelableExtra("qapAppPageRecord");
        assertEquals("https://m.seller.example/orders/address", record.getQAPAppPage().getValue());
        // A plain web URL becomes an H5 page belonging to the SDK's inner app.
        assertEquals(QAPAppPage.TYPE_H5, record.getQAPAppPage().getType());
        assertEquals(QAPSdk.INNER_APP_KEY, record.getQAPApp().getAppKey());
        assertEquals("Address", record.getQAPAppPageIntent().getPageParams().getString("title"));
    }

    @Test
    public void pageOpenedWithParamsGetsThoseParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", "5021");
        // Each entry of params is expected to appear in the page's params.
        QapInstance.getInstance().openCommonUrlPageWithParams(app, "https://m.seller.example/orders/detail", params);
        Intent started = awaitStartedActivity();
        QAPAppPageRecord record = started.getParcelableExtra("qapAppPageRecord");
        assertNotNull(record.getQAPAppPageIntent().getPageParams());
        assertEquals("5021", record.getQAPAppPageIntent().getPageParams().getString("orderId"));
    }

    @Test
    public void registeredPluginPageOpensAsWeexPageOfThatPlugin() throws Exception {
        QAPApp plugin = shopToolsPlugin();
        // A plugin description with a single page, marked default.
        plugin.setQAPJson("{\"appKey\":\"shop_tools\",\"version\":\"1.0.0\",\"jssdk\":\"1.0.0\","
                + "\"pages\":[{\"url\":\"qap:///index.js\",\"default\":true}]}");
        QAPSdk.getInstance().registerApp(plugin);

        QapInstance.getInstance().openQapPage(app, "shop_tools", "qap:///index.js");
        Intent started = awaitStartedActivity();
        QAPAppPageRecord record = started.getParcelableExtra("qapAppPageRecord");
        // The record must name the registered plugin, and its page must be a Weex page marked
        // default.
        assertEquals("shop_tools", record.getQAPApp().getId());
        assertEquals(QAPAppPage.TYPE_WEEX, record.getQAPAppPage().getType());
        assertTrue(record.getQAPAppPage().isDefault());
    }

    @Test
    public void pluginPageNamedByHostOpensWithItsDeclaredSettings() throws Exception {
        QAPApp plugin = shopToolsPlugin();
        // report.js is written with two slashes, unlike index.js with three; the test expects it
        // to be found all the same, keeping its landscape flag.
        plugin.setQAPJson("{\"appKey\":\"shop_tools\",\"version\":\"1.0.0\",\"jssdk\":\"1.0.0\","
                + "\"pages\":[{\"url\":\"qap:///index.js\",\"default\":true},"
                + "{\"url\":\"qap://report.js\",\"landscape\":true}]}");
        QAPSdk.getInstance().registerApp(plugin);

        QapInstance.getInstance().openQapPage(app, "shop_tools", "qap://report.js");
        Intent started = awaitStartedActivity();
        QAPAppPageRecord record = started.getParcelableExtra("qapAppPageRecord");
        assertEquals("shop_tools", record.getQAPApp().getId());
        assertTrue(record.getQAPAppPage().isLandscape());
    }

    @Test
    public void pluginPackageWithoutAddressReportsEveryDownloadAsFailed() {
        QAPApp plugin = shopToolsPlugin();
        final List<String> failures = new ArrayList<>();
        UpdateCallback callback = new UpdateCallback() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadSuccess(File file) {
            }

            @Override
            public void onDownloadFail(String errorCode, String errorMsg) {
                failures.add(errorCode);
            }

            @Override
            public void onUnzipSuccess(File dir) {
            }

            @Override
            public void onUnzipFail(String errorCode, String errorMsg) {
            }
        };
        // Both calls pass an empty address, and each must report a failure of its own: 2 failures
        // for 2 calls.
        QAPPackageDownloader.getInstance().downloadPackage("", plugin, callback);
        QAPPackageDownloader.getInstance().downloadPackage("", plugin, callback);
        assertEquals(2, failures.size());
    }

    @Test
    public void webPageRendersInTheContainersWebViewWithItsQuery() throws Exception {
        QapInstance.getInstance().openCommonUrlPage(app, "https://m.seller.example/help?topic=orders");
        Intent loading = awaitStartedActivity();
        // The loading activity starts the page activity, which the test then has to build itself.
        QAPCustomLoadingActivity loadingActivity = Robolectric.buildActivity(QAPCustomLoadingActivity.class, loading).setup().get();
        Intent page = shadowOf(loadingActivity).getNextStartedActivity();
        assertEquals(QAPCustomActivity.class.getName(), page.getComponent().getClassName());
        QAPCustomActivity activity = Robolectric.buildActivity(QAPCustomActivity.class, page).setup().get();
        // A fixed 100 idles at 10 ms, roughly 1 s, so the web view is created and loads before it
        // is looked up.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        android.webkit.WebView webView = findWebView(activity.getWindow().getDecorView());
        assertNotNull("no web view on the page", webView);
        // The query string must survive into the URL the web view loads.
        assertEquals("https://m.seller.example/help?topic=orders", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void keyOtherThanBackLeavesTheWebPageOpen() throws Exception {
        QapInstance.getInstance().openCommonUrlPage(app, "https://m.seller.example/help");
        Intent loading = awaitStartedActivity();
        QAPCustomLoadingActivity loadingActivity = Robolectric.buildActivity(QAPCustomLoadingActivity.class, loading).setup().get();
        QAPCustomActivity activity = Robolectric.buildActivity(QAPCustomActivity.class, shadowOf(loadingActivity).getNextStartedActivity()).setup().get();
        // Polls until a web view appears on the page, for up to 100 rounds.
        for (int i = 0; i < 100 && findWebView(activity.getWindow().getDecorView()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A volume-down key-up must not finish the page.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_VOLUME_DOWN, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the page stays open", activity.isFinishing());
    }

    @Test
    public void cancellingTheFallbackFileChooserAnswersThePage() {
        // A one-element array serves as a mutable counter inside the lambda. The first launch
        // throws ActivityNotFoundException to force the fallback chooser, and later launches do
        // nothing.
        final int[] launches = {0};
        WebViewFileChooserHandler chooser = new WebViewFileChooserHandler((intent, owner) -> {
            if (launches[0]++ == 0) {
                throw new ActivityNotFoundException();
            }
        });
        final List<Uri> answers = new ArrayList<>();
        chooser.openFileChooser(answers::add, "image/*", "camera");
        // Cancelling with no data must still deliver exactly one answer to the page.
        chooser.whenActivityResult(Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
    }

    @Test
    public void barChartDataSetWithoutEntriesIsSkippedAndTheOthersShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // createView() runs before setData so the host chart view exists to receive the data.
        WXQAPBarChart<BarChart> chart = new WXQAPBarChart<>(new WXSDKInstance(host), null, new BasicComponentData("1", "bar-chart", null));
        chart.createView();
        // Two data sets, the second without entries: 2 go in and 1 is expected to be shown.
        chart.setData("{\"dataSets\":[{\"label\":\"Orders\",\"entries\":[{\"x\":0,\"y\":3},{\"x\":1,\"y\":5}]},"
                + "{\"label\":\"Returns\"}]}");
        assertEquals(1, chart.getHostView().getData().getDataSets().size());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A plugin with a space id but no id is expected to be refused with RegisterAppException.
     */
    @Test(expected = RegisterAppException.class)
    public void pluginWithoutIdIsRefused() throws Exception {
        QAPApp plugin = new QAPApp();
        plugin.setSpaceId(QapHelper.getSpaceId());
        QAPSdk.getInstance().registerApp(plugin);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms only while nothing has started, then fails with a
     * message if no activity started.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no activity started within 5 s", intent);
        return intent;
    }

    /**
     * Builds the shop_tools plugin with space id, id, app key and type set, without registering
     * it; callers add pages and register it themselves.
     */
    private static QAPApp shopToolsPlugin() {
        QAPApp plugin = new QAPApp();
        plugin.setSpaceId(QapHelper.getSpaceId());
        plugin.setId("shop_tools");
        plugin.setAppKey("shop_tools");
        plugin.setAppType(QAPApp.APP_TYPE_QAP);
        return plugin;
    }
}
