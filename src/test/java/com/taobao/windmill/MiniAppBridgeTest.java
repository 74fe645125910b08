/*
 * Checks that bridge calls from the mini-app worker reach their module and answer the worker, that
 * an API is refused under licence checking, and that network and page modules keep their rules.
 * Each test starts a MiniAppTestSupport, optionally with extra app-info fields, and launches a
 * WMLActivity. It then sends a method name, JSON parameters and a callback id through callBridge,
 * and waits on that id before reading the callback result. Teardown always stops the support, so
 * the gateway and the runtime do not carry over between tests.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.api.basic.calendar.CalendarBridge;
import com.taobao.windmill.api.basic.connection.ConnectionBridge;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.bridge.ToastBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.runtime.AppInstanceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Worker bridge calls reach their module and answer the worker; API licences stay in force. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppBridgeTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own support
     * object.
     */
    private final MiniAppTestSupport support = new MiniAppTestSupport();

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void bridgeCallIsDispatchedToItsModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Passing null starts the support without extra app-info fields.
        support.start(app, null);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        MiniAppTestSupport.callBridge(activity, "memoryStorage.setItem", "{\"key\":\"shop\",\"value\":\"A1\"}", "cb1");
        // The result is read afterwards with callbackResult under the same id "cb1".
        MiniAppTestSupport.awaitCallback(activity, "cb1", 5000);

        assertEquals("A1", activity.getMemoryStorage("shop"));
        assertEquals("SUCCESS", MiniAppTestSupport.callbackResult(activity, "cb1").getString("status"));
    }

    @Test
    public void apiWithoutLicenceIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The extra fields are passed as a JSON fragment with no braces; here they turn on licence
        // checking for the given app key.
        support.start(app, "\"appKey\":\"24000001\",\"licenseEnable\":true");
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        MiniAppTestSupport.callBridge(activity, "device.vibrateShort", "{}", "cb2");
        // A denied call still answers, with status NO_PERMISSION instead of running the vibration.
        MiniAppTestSupport.awaitCallback(activity, "cb2", 15000);

        JSONObject result = MiniAppTestSupport.callbackResult(activity, "cb2");
        assertNotNull(result);
        assertEquals("NO_PERMISSION", result.getString("status"));
    }

    @Test
    public void networkRequestSendsRequestIdHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        // The request URL points at the local gateway, so the gateway can record the request and
        // its headers under the API name taken from the path.
        MiniAppTestSupport.callBridge(activity, "network.request", "{\"url\":\"" + support.gateway.getAddress()
                + "/gw/mtop.seller.miniapp.shop.get/1.0/\"}", "cb3");
        MiniAppTestSupport.awaitCallback(activity, "cb3", 15000);

        assertNotNull(MiniAppTestSupport.callbackResult(activity, "cb3"));
        // Only the header's presence is checked, not its value.
        assertNotNull(support.gateway.lastRequest("mtop.seller.miniapp.shop.get").headers.get("x-miniapp-request-id"));
    }

    @Test
    public void formRequestWithEncodedBodyIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        // A POST with a form-encoded body "shopId=7" and an explicit Content-Type header, which
        // exercises the encoded-body path of the same module.
        MiniAppTestSupport.callBridge(activity, "network.request", "{\"url\":\"" + support.gateway.getAddress()
                + "/gw/mtop.seller.miniapp.shop.get/1.0/\",\"method\":\"POST\",\"body\":\"shopId=7\","
                + "\"headers\":{\"Content-Type\":\"application/x-www-form-urlencoded\"}}", "cb4");
        MiniAppTestSupport.awaitCallback(activity, "cb4", 15000);

        assertNotNull(MiniAppTestSupport.callbackResult(activity, "cb4"));
    }

    @Test
    public void toastCallAnswersTheWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        // The toast module is registered before launch, so the launched instance can find it.
        WMLModuleManager.registerModule("toast", ToastBridge.class, true);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        MiniAppTestSupport.callBridge(activity, "toast.toast", "{\"message\":\"Saved\"}", "cb5");

        // awaitCallback returns the callback's result directly, so no separate callbackResult call
        // is needed here.
        JSONObject result = MiniAppTestSupport.awaitCallback(activity, "cb5", 5000);
        assertNotNull(result);
        assertEquals("SUCCESS", result.getString("status"));
    }

    @Test
    public void callThatThrowsAnswersTheWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        // No setItem for "shop" comes before this call in this test, and the expected answer is
        // FAILED rather than no callback at all.
        MiniAppTestSupport.callBridge(activity, "memoryStorage.removeItem", "{\"key\":\"shop\"}", "cb6");

        JSONObject result = MiniAppTestSupport.awaitCallback(activity, "cb6", 5000);
        assertNotNull(result);
        assertEquals("FAILED", result.getString("status"));
    }

    @Test
    public void calendarEventThatIsNotAddedFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        WMLModuleManager.registerModule("calendar", CalendarBridge.class, true);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);

        MiniAppTestSupport.callBridge(activity, "calendar.addEvent", "{\"title\":\"Flash sale\",\"note\":\"Shop\","
                + "\"startDate\":\"2030-05-01 10:00:00\",\"endDate\":\"2030-05-01 12:00:00\"}", "cb7");
        // Runs the main-thread work the addEvent call queued before the permission result is
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // Reports both calendar permissions as granted through the activity's callback with
        // request code 25. Even with the grant, the call is expected to end with FAILED.
        activity.onRequestPermissionsResult(25, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        JSONObject result = MiniAppTestSupport.awaitCallback(activity, "cb7", 5000);
        assertNotNull(result);
        assertEquals("FAILED", result.getString("status"));
    }

    @Test
    public void networkChangeListenerIsReleasedWhenThePageCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        WMLModuleManager.registerModule("connection", ConnectionBridge.class, true);
        final WMLActivity activity = MiniAppTestSupport.launch(app, null);
        MiniAppTestSupport.callBridge(activity, "navigator.push", "{\"url\":\"pages/detail/index\"}", "cb8");
        // A back-stack count of 2 shows the pushed page is on top of the first page.
        MiniAppTestSupport.await(() -> activity.getBackStackCount() == 2, 5000);
        // The pushed page's id, so the change listener below is registered for that page and not
        // the first one.
        String pageId = ((WMLBaseFragment) activity.getRouter().getCurrentFragment()).getPageId();

        // Dispatches straight to the runtime instance for this page, skipping callBridge, to
        // subscribe to network changes.
        AppInstanceManager.getInstance().dispatchMessage(activity.getRuntimeInstance().getInstanceId(), pageId,
                "{\"method\":\"connection.onChange\",\"params\":{}}", "cb9");
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one connectivity receiver must exist while the page is open.
        assertEquals(1L, connectivityReceivers(app));
        MiniAppTestSupport.callBridge(activity, "navigator.pop", "{\"delta\":1}", "cb10");
        // Waits until the pop has left only the first page.
        MiniAppTestSupport.await(() -> activity.getBackStackCount() == 1, 5000);

        // Closing the page must unregister the receiver, so the count drops back to zero.
        assertEquals(0L, connectivityReceivers(app));
    }

    /**
     * Counts the receivers registered on the application whose intent filter has
     * CONNECTIVITY_ACTION. Receivers for other actions are ignored.
     */
    private static long connectivityReceivers(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count();
    }
}
