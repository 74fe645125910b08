/*
 * Checks that a splash ad fetched ahead of time is shown when the splash screen next opens, and
 * that the app moves on from it. Class setup starts one gateway from the ad fixtures and a local
 * image server answering every path with the same 8 by 8 PNG; all tests share both until the class
 * ends. The looper runs paused, so each helper idles the main looper in a bounded polling loop
 * while waiting for the image file, the skip button or the next started activity. After logout,
 * moving on must lead to the sign-in screen.
 */
package com.sc.lazada.platform.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.OnLoginModuleCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import sellerserver.SellerGateway;

/** The splash ad is fetched in the background and shown, with its skip button, on the next launch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashAdTest {

    /**
     * Static because both servers are started once for the whole class rather than per test.
     */
    private static SellerGateway gateway;
    private static HttpServer images;

    @BeforeClass
    public static void startServers() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/ad"));
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        final byte[] body = png.toByteArray();
        // Bound to a fixed loopback port; a backlog of 0 leaves the queue length to the system
        // default.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 18181), 0);
        images.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                // The length is sent in the headers before the body, and the try block closes the
                // body stream, which ends the exchange.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        images.start();
    }

    @AfterClass
    public static void stopServers() {
        gateway.stop();
        images.stop(0);
    }

    @Test
    public void fetchedAdShowsOnNextLaunchAndSkipMovesOn() throws Exception {
        fetchAd();
        // The ad request must have carried a width parameter.
        assertNotNull(gateway.lastRequest("mtop.alibaba.iopmeta.ad.my.get").param("width"));

        // Without a session, the splash is expected to move on to the sign-in screen.
        LoginModule.getInstance().logout();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = awaitSkip(splash);
        // The downloaded image must have been set on the ad view.
        assertNotNull(((ImageView) splash.findViewById(AppResources.Id.ad_img)).getDrawable());

        skip.performClick();
        Intent next = awaitNextScreen();
        assertNotNull(next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLeftAndReopenedDuringTheAdStillMovesOn() throws Exception {
        fetchAd();
        OnLoginModuleCallback none = () -> { };
        // Polls up to 200 times, 50 ms apart (about 10 s), until the login module reports it is
        // initialized; the empty callback only fills the method's parameter.
        for (int i = 0; i < 200 && !LoginModule.getInstance().isInitialed(none); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        LoginModule.getInstance().logout();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        awaitSkip(controller.get());

        // the seller leaves the app while the ad shows, and comes back
        controller.pause();
        ShadowLooper.idleMainLooper();
        // Drains activities started before the pause, so the only screen counted is one started
        // after coming back.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the splash was left
        }
        controller.resume();

        // Without a skip tap, the resumed splash must still start the sign-in screen by itself
        // within the wait.
        Intent next = awaitNextScreen();
        assertNotNull("splash stayed after coming back", next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void fetchAd() throws Exception {
        // Constructed with null and asked to load in the background; success shows as the image
        // file appearing in the cache.
        new AdPresenterImpl(null).loadAdInBackground();
        File image = new File(StorageUtils.getCacheDirectoryPath() + "/Download/ad/ad-1.png");
        // Up to 200 tries 50 ms apart, idling the main looper each time so work posted by the
        // download runs.
        for (int i = 0; i < 200 && !image.exists(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("ad image not downloaded", image.exists());
    }

    /** Waits for the ad's skip button, which shows once the ad is on screen. */
    private static View awaitSkip(SplashActivity splash) throws Exception {
        View skip = splash.findViewById(AppResources.Id.times);
        // Up to 100 checks 20 ms apart, about 2 s, idling the looper so the ad can be put on
        // screen.
        for (int i = 0; i < 100 && skip.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, skip.getVisibility());
        return skip;
    }

    private static Intent awaitNextScreen() throws Exception {
        Intent next = null;
        // Polls every 50 ms for about 10 s and returns null if nothing started, leaving the
        // failure to the caller's assertion.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        return next;
    }
}
