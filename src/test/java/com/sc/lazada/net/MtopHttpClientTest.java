/*
 * Tests the app's mtop client on its own against a SellerGateway started on a classpath folder,
 * with only the app context and app config built in setUp. Replies are delivered on the main
 * looper, so await idles it in 10 ms steps for up to about 5 s while waiting for a listener or
 * subscriber to fill an AtomicReference. Tests cover a POST with listener callbacks, config lines
 * stored in preferences, an RxJava request parsed into FileUploadInfo, error codes on both paths,
 * and a retry after a login. The gateway records each request, so assertions check method,
 * version, parameters and headers as well as the reply.
 */
package com.sc.lazada.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.AliAppConfig;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.net.cache.LazadaConfigManager;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.sc.lazada.net.mtop.rxjava2.parse.ObjectParser;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sellerserver.SellerGateway;

/**
 * The app's mtop client against the gateway stand-in serving src/test/resources/gateway/net; the
 * net layer alone, without the app's start jobs (they log in and register sessions themselves).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopHttpClientTest {
    /**
     * An instance field, because setUp starts a fresh gateway for each test and tearDown stops it.
     * The config test swaps it for one started on another folder.
     */
    private SellerGateway gateway;

    @Before
    public void setUp() throws Exception {
        // The folder is taken from the test classpath rather than a working-directory path, so it
        // resolves wherever the test runs.
        gateway = SellerGateway.start(new File(getClass().getResource("/gateway/net").toURI()));
        // the parts of the app's start this client reads (context, ttid), and no session yet
        Application app = RuntimeEnvironment.getApplication();
        // The handler is bound to the main looper, which is why await must idle that looper for
        // replies to arrive.
        new AppContext.AppContextBuilder().setApplication(app).setContext(app)
                .setHandler(new Handler(Looper.getMainLooper())).setHost(app.getPackageName()).build();
        AliAppConfig.initConfig(new AliAppConfig.AliAppConfigBuilder().setAppName("seller").setChannel("test").build());
        com.taobao.tao.remotebusiness.login.e.a(MtopManager.getMtop(), null);
        MtopManager.getMtop().ei(null, null);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void postReachesGatewayAndReplyReachesListener() throws Exception {
        final AtomicReference<JSONObject> data = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("key", "crash_control");
        MtopHttpClient.requestPost("mtop.lazada.lsms.config.default.get", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject json) {
                data.set(json);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject json) {
                fail(retCode + " " + retMsg);
            }
        });
        await(data);
        // The gateway replied with this model string. The recorded request shows the client sent a
        // POST with version 1.0 and the key parameter unchanged.
        assertEquals("crash_control/crash_interval=60000", data.get().optString("model"));
        SellerGateway.Request got = gateway.lastRequest("mtop.lazada.lsms.config.default.get");
        assertEquals("POST", got.method);
        assertEquals("1.0", got.version);
        assertEquals("crash_control", got.param("key"));
    }

    @Test
    public void configLinesEndingInLineFeedAreAllStored() throws Exception {
        // Replaces the setUp gateway with one serving the net_lines folder, before init asks it
        // for config.
        gateway.stop();
        gateway = SellerGateway.start(new File(getClass().getResource("/gateway/net_lines").toURI()));
        LazadaConfigManager.getInstance().init();
        final AtomicReference<String> value = new AtomicReference<>();
        // init stores values asynchronously, so the loop idles the main looper for up to 500
        // rounds of 10 ms and treats an empty string as not yet stored.
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            String v = PreferenceStore.getDefaultPreferences().getString("live/enable", "");
            value.set(v.isEmpty() ? null : v);
        }
        assertEquals("true", value.get());
        // Both keys must be present, so every config line from the reply was stored, not just the
        // first.
        assertEquals("60000", PreferenceStore.getDefaultPreferences().getString("crash_control/crash_interval", ""));
    }

    @Test
    public void rxRequestGivesTheParsedBean() throws Exception {
        final AtomicReference<FileUploadInfo> info = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("base64", "AAAA");
        // The request runs on the io scheduler and delivers on the main thread, so await's looper
        // idling lets info::set run.
        Observable.create(new MtopRequestBuilder<FileUploadInfo>().path("mtop.lazada.lsms.image.upload").params(params)
                .parser(new ObjectParser<>(FileUploadInfo.class)).build())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info::set, error -> fail(error.toString()));
        await(info);
        assertEquals("img/1.jpg", info.get().objectKey);
        assertEquals("image/jpeg", info.get().mimeType);
        assertEquals("AAAA", gateway.lastRequest("mtop.lazada.lsms.image.upload").param("base64"));
    }

    @Test
    public void failuresTakeTheErrorPaths() throws Exception {
        final AtomicReference<String> failed = new AtomicReference<>();
        final AtomicReference<String> missing = new AtomicReference<>();
        final AtomicReference<Throwable> rxError = new AtomicReference<>();
        // Both calls pass null parameters. Logout without a session must fail with
        // FAIL_BIZ_USER_NOT_LOGIN, and the unknown API only has its code prefix checked, since its
        // message is not fixed.
        MtopHttpClient.requestPost("mtop.lazada.lsms.user.logout", null, errorListener(failed));
        MtopHttpClient.requestPost("mtop.lazada.lsms.no.such.api", null, errorListener(missing));
        Observable.create(new MtopRequestBuilder<FileUploadInfo>().path("mtop.lazada.lsms.user.logout")
                .parser(new ObjectParser<>(FileUploadInfo.class)).build())
                .subscribe(value -> fail("no value expected"), rxError::set);
        await(failed);
        await(missing);
        await(rxError);
        assertEquals("FAIL_BIZ_USER_NOT_LOGIN You are not signed in", failed.get());
        assertTrue(missing.get(), missing.get().startsWith("FAIL_SYS_API_NOT_FOUND "));
        // On the RxJava path the same failure arrives as an MtopResponseErrorException carrying
        // the code.
        assertEquals("FAIL_BIZ_USER_NOT_LOGIN", ((MtopResponseErrorException) rxError.get()).getCode());
    }

    @Test
    public void expiredSessionLogsInAndSendsAgain() throws Exception {
        final AtomicInteger logins = new AtomicInteger();
        // This login handler counts login calls, reports success at once and gives session sid-1
        // for user 1001.
        com.taobao.tao.remotebusiness.login.e.a(MtopManager.getMtop(), new IRemoteLogin() {
            @Override
            public void login(onLoginListener listener, boolean showLoginUI) {
                logins.incrementAndGet();
                listener.onLoginSuccess();
            }

            @Override
            public boolean isSessionValid() {
                return true;
            }

            @Override
            public boolean isLogining() {
                return false;
            }

            @Override
            public LoginContext getLoginContext() {
                LoginContext context = new LoginContext();
                context.sid = "sid-1";
                context.userId = "1001";
                return context;
            }
        });
        final AtomicReference<JSONObject> data = new AtomicReference<>();
        MtopHttpClient.requestWithOptions("mtop.lazada.lsms.im.master.get", "1.0", true, true, new HashMap<String, String>(),
                false, false, true, 0, "json", new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject json) {
                        data.set(json);
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject json) {
                        fail(retCode + " " + retMsg);
                    }
                });
        // The first send fails for lack of a session. After one login the client sends again, and
        // the reply's model is the user id 1001.
        await(data);
        assertEquals(1001, data.get().optLong("model"));
        assertEquals(1, logins.get());
        List<SellerGateway.Request> requests = gateway.getRequests();
        // Exactly two requests reach the gateway: the first with no x-sid header, and the resend
        // carrying sid-1 from the login context.
        assertEquals(2, requests.size());
        assertNull(requests.get(0).headers.get("x-sid"));
        assertEquals("sid-1", requests.get(1).headers.get("x-sid"));
    }

    /**
     * Joins the code and message with one space, so a test compares a single string. Any success
     * call fails the test.
     */
    private static AbsMtopListener errorListener(final AtomicReference<String> error) {
        return new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject json) {
                fail("no success expected: " + json);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject json) {
                error.set(retCode + " " + retMsg);
            }
        };
    }

    /**
     * Idles the main looper and sleeps 10 ms up to 500 times, about 5 s. It then fails with a
     * message if nothing was set, instead of blocking forever.
     */
    private static void await(AtomicReference<?> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer within 5 s", value.get() != null);
    }
}
