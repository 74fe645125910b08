/*
 * Each test starts a fresh SellerGateway from the classpath resource /gateway/qap and runs
 * QapTestStart on a plain Application to bring up the plug-in container. Most tests go through
 * call(), which builds a page for a tools URL and sends one bridge request through
 * ApiPluginManager, then polls the main looper until a callback hands back a result. The others
 * drive the scan screen, push protocols, the language broadcast, the server plugin list, and the
 * picker dialogs by clicking their views directly.
 */
package com.sc.lazada.alisdk.qap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sc.lazada.alisdk.qap.ui.activity.QAPCustomLoadingActivity;
import com.sc.lazada.alisdk.qap.ui.activity.QapCaptureActivity;
import com.sc.lazada.alisdk.qap.utils.AppUtils;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.bridge.ApiPluginManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.bridge.we.WXDatePickerModule;
import com.taobao.qianniu.qap.bridge.we.WXPickerModule;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.WheelView;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPStackManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sellerserver.SellerGateway;

/** Bridge calls from a plug-in page, the scan screen, push protocols, locale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QapBridgeTest {
    private Application app;
    private SellerGateway gateway;

    @Before
    public void setUp() throws Exception {
        // The resource is found on the classpath, so this works from any working directory, unlike
        // PushTest's relative path.
        gateway = SellerGateway.start(new File(getClass().getResource("/gateway/qap").toURI()));
        app = RuntimeEnvironment.getApplication();
        // Runs after the application is obtained, because container start-up needs it.
        QapTestStart.start(app);
    }

    @After
    public void tearDown() {
        // Stopped after every test, since each test starts its own gateway.
        gateway.stop();
    }

    @Test
    public void mtopCallFromPageReachesGatewayAndAnswersThePage() throws Exception {
        // The params name the API, its version and a shopId of "88".
        BridgeResult result = call(app, "QianNiu", "mtopPost",
                "{\"api\":\"mtop.lazada.qap.shop.info.get\",\"v\":\"1.0\",\"param\":{\"shopId\":\"88\"}}");
        // The result's message is used as the failure text.
        assertTrue(String.valueOf(result.getResult()), result.isSuccess());
        assertTrue(String.valueOf(result.getData()).contains("Demo Shop"));
        // The gateway records each request, so the test checks that shopId reached it unchanged.
        assertEquals("88", gateway.lastRequest("mtop.lazada.qap.shop.info.get").param("shopId"));
    }

    @Test
    public void apiOutsideTheWhitelistIsRefused() throws Exception {
        // A class name outside the whitelist is expected to be answered with NO_PERMISSION.
        BridgeResult result = call(app, "QAPSecret", "read", "{}");
        assertEquals(BridgeResult.NO_PERMISSION, result.getErrorCode());
    }

    @Test
    public void standardApiAnswersFromTheContainer() throws Exception {
        BridgeResult result = call(app, "QAPEnv", "getEnv", "{}");
        assertTrue(result.isSuccess());
        // The environment data is expected to contain "LSC".
        assertTrue(String.valueOf(result.getData()).contains("LSC"));
    }

    @Test
    public void cookieThePageNeverSetReadsAsEmpty() throws Exception {
        // A different key is stored first, so the read below is of a key that was never set.
        assertTrue(call(app, "QAPCookie", "setItem", "{\"key\":\"seen_tip\",\"value\":\"1\"}").isSuccess());
        BridgeResult result = call(app, "QAPCookie", "getItem", "{\"key\":\"first_visit\"}");
        // Reading a key that was never set must still succeed rather than fail.
        assertTrue(String.valueOf(result.getResult()), result.isSuccess());
    }

    @Test
    public void scanCallOpensTheScanScreen() throws Exception {
        // An activity host is used because the scan call starts an activity from its context.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        call(host, "QianNiu", "scan", "{}");
        Intent started = null;
        // Polls up to 200 times at 10 ms for the host to start an activity.
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(host).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(QapCaptureActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void scannedLinkKeepsItsQueryWithoutTheSceneParameter() {
        // Worked example: with the scene parameter first, it is dropped along with its trailing
        // "&", leaving "?id=5".
        assertEquals("https://m.seller.example/shop?id=5",
                AppUtils.stripJdySceneParam("https://m.seller.example/shop?jdyscene=qr&id=5"));
        // With the scene parameter last, it is dropped along with its leading "&", giving the same
        // result.
        assertEquals("https://m.seller.example/shop?id=5",
                AppUtils.stripJdySceneParam("https://m.seller.example/shop?id=5&jdyscene=qr"));
    }

    @Test
    public void pushProtocolOpensItsPageAndReturnsToNotices() throws Exception {
        // An openWebsite event coming from "msg.order_notice", carrying the page URL in bizData.
        new PluginService().executeProtocol("{\"eventName\":\"openWebsite\",\"from\":\"msg.order_notice\","
                + "\"bizData\":{\"url\":\"https://m.seller.example/notice/detail\"}}");
        Intent started = null;
        // Polls up to 500 times at 10 ms, roughly 5 s.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(QAPCustomLoadingActivity.class.getName(), started.getComponent().getClassName());
        // The container passes the page record as the "qapAppPageRecord" extra.
        QAPAppPageRecord record = started.getParcelableExtra("qapAppPageRecord");
        String url = record.getQAPAppPage().getValue();
        // Expected flags: backnoticeactiviy=1, and msgtype taken from the part of "from" after
        // "msg.", here order_notice.
        assertTrue(url, url.contains("backnoticeactiviy=1"));
        assertTrue(url, url.contains("msgtype=order_notice"));
    }

    @Test
    public void languageSwitchTellsEveryPluginPage() throws Exception {
        final AtomicReference<String> event = new AtomicReference<>();
        // Listens on the container's global local-broadcast action and records the event key it
        // carries.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                event.set(intent.getStringExtra("com.taobao.qianniu.qap.broadcast.key"));
            }
        }, new IntentFilter("com.taobao.qianniu.qap.broadcast.action_global"));
        QapHelper.switchLanguage(app, "English");
        // Local broadcasts are delivered on the main looper, so it must be idled before reading
        // the event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LocaleChange", event.get());
    }

    @Test
    public void pluginListFromServerRegistersPluginsAndItsLinkOpensIt() throws Exception {
        // The plugin list is fetched from the gateway and registered asynchronously, so the lookup
        // by space id and app key is polled.
        new PluginService().loadOfflinePackage();
        QAPApp plugin = null;
        for (int i = 0; i < 500 && plugin == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            plugin = QAPAppManager.getInstance().queryPluginByAppKey(QapHelper.getSpaceId(), "shop_reports");
            Thread.sleep(10);
        }
        assertEquals("1.0.2", plugin.getVersionName());
        assertEquals(QAPApp.APP_TYPE_QAP, plugin.getAppType());
        // The package request must have carried a versionsData parameter.
        assertNotNull(gateway.lastRequest("mtop.lazada.program.package.get").param("versionsData"));

        // This URL is expected to open in the shop_reports plugin that was just registered from
        // the list.
        QapInstance.getInstance().openCommonUrlPage(app, "https://m.seller.example/tools/home");
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        QAPAppPageRecord record = started.getParcelableExtra("qapAppPageRecord");
        assertEquals("shop_reports", record.getQAPApp().getAppKey());
    }

    @Test
    public void dateTimePickedAfterChangingTheDayKeepsTheTimeShown() {
        // setup() runs the full lifecycle so the picker dialog can attach to a resumed window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXDatePickerModule module = new WXDatePickerModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
        final AtomicReference<Object> picked = new AtomicReference<>();
        // Placed in the two callback slots the test does not observe; only the fourth slot is
        // captured.
        JSCallback none = new JSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        };
        JSCallback onPicked = new JSCallback() {
            @Override
            public void invoke(Object data) {
                picked.set(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                picked.set(data);
            }
        };
        // A dateTime picker with a title and a default value.
        module.show("{\"type\":\"dateTime\",\"title\":\"Ship by\",\"default\":\"2024-03-10 14:30\"}", none, none, onPicked);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no picker shown", dialog);
        WheelView day = dialog.findViewById(AppResources.IdRes2.wv_birth_day);
        // Moves the day wheel forward one item; the expected answer is the next day at the same
        // hour and minute, with seconds "00" appended.
        day.setCurrentItem(day.getCurrentItem() + 1);
        dialog.findViewById(AppResources.IdRes2.btn_myinfo_sure).performClick();
        assertEquals("2024-03-11 14:30:00", picked.get());
    }

    /**
     * Native graphics mode makes image decoding real, so a text file really fails to decode and
     * the print call is expected to report QAP_FAILURE.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printingAFileThatIsNotAnImageReportsFailure() throws Exception {
        File notImage = new File(app.getCacheDir(), "label.txt");
        // The file holds plain text, not image data.
        java.nio.file.Files.write(notImage.toPath(), "order 5021".getBytes("UTF-8"));
        BridgeResult result = call(app, "QianNiu", "print",
                "{\"type\":\"image\",\"dataType\":\"localpath\",\"data\":[\"" + notImage.getAbsolutePath() + "\"]}");
        assertEquals("QAP_FAILURE", result.getErrorCode());
    }

    @Test
    public void tappingOutsideTheListPickerReportsCancel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXPickerModule module = new WXPickerModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
        final AtomicReference<Object> answer = new AtomicReference<>();
        JSCallback onAnswer = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer.set(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answer.set(data);
            }
        };
        // A one-item list with "post" selected; the same callback fills all three slots, so
        // whichever one fires is recorded.
        module.show("{\"title\":\"Carrier\",\"selectedKey\":\"post\",\"dataSource\":[{\"key\":\"post\",\"value\":\"Post\"}]}",
                onAnswer, onAnswer, onAnswer);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the ly_myinfo view, outside the list, is expected to answer with a map whose
        // string form is "{cancel=true}".
        ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes2.ly_myinfo).performClick();
        assertEquals("{cancel=true}", String.valueOf(answer.get()));
    }

    /**
     * Builds a page record for a tools URL in the app's space, attaches a page context to it, and
     * sends one bridge request through that context.
     */
    private BridgeResult call(Context context, String className, String method, String params) throws Exception {
        QAPAppPageIntent intent = new QAPAppPageIntent(16);
        intent.setSpaceId(QapHelper.getSpaceId());
        intent.setPageValue("https://m.seller.example/tools");
        QAPAppPageRecord record = QAPStackManager.getInstance().getStartPageRecord(null, intent);
        PageContextImpl page = new PageContextImpl();
        page.attach(null, record, null);
        RequestContext request = new RequestContext();
        request.className = className;
        request.methodName = method;
        request.params = params;
        final AtomicReference<BridgeResult> answer = new AtomicReference<>();
        // Whichever of the three callbacks fires stores the result, and a later one overwrites an
        // earlier one.
        new ApiPluginManager(page).callApi(context, request, new CallbackContext() {
            @Override
            public void onRequest(BridgeResult data) {
                answer.set(data);
            }

            @Override
            public void onResponse(BridgeResult data) {
                answer.set(data);
            }

            @Override
            public void onFinish(BridgeResult data) {
                answer.set(data);
            }
        });
        // Polls up to 500 times at 10 ms, roughly 5 s.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // On timeout a blank BridgeResult is returned, so the caller's assertions fail on its
        // fields instead of on a null.
        return answer.get() != null ? answer.get() : new BridgeResult();
    }
}
