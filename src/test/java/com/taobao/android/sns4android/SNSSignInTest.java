/*
 * Checks what SNSHelperFactory.signIn reports for several platforms, with a Recorder turning each
 * callback into a string. startedApp first waits until the login SDK's context is the application,
 * because the helpers depend on it, and then builds a FragmentActivity to sign in from. A helper
 * is registered with createSignInHelper before each signIn call, and the main looper is idled so
 * that posted callbacks reach the recorder. Facebook with no account ends in a cancel, Google
 * without Play services ends in an error, and Alipay, for which nothing is registered, ends in an
 * "init error".
 */
package com.taobao.android.sns4android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.ali.user.mobile.model.SNSPlatform;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.android.sns4android.factory.SNSHelperFactory;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A social sign-in started through SNSHelperFactory reaches the platform's helper and its answer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SNSSignInTest {

    /** Records each outcome as "succeed|cancel|error:type:code:message". */
    private static class Recorder implements SNSSignInListener {
        /**
         * Outcomes in the order the callbacks arrive; the tests compare the list's toString.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onSucceed(SNSSignInAccount account) {
            events.add("succeed:" + account.snsType);
        }

        @Override
        public void onCancel(String snsType) {
            events.add("cancel:" + snsType);
        }

        @Override
        public void onError(String snsType, int code, String message) {
            events.add("error:" + snsType + ":" + code + ":" + message);
        }
    }

    private static FragmentActivity startedApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The login SDK (whose context the helpers use) is set up by the app's start.
        for (int i = 0; i < 200 && Login.getContext() != app; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void facebookSignInEndsInCancelWhenFacebookGivesNoAccount() throws Exception {
        FragmentActivity activity = startedApp();
        // Registers the Facebook helper with an app id and null for the remaining arguments before
        // signIn looks it up.
        SNSHelperFactory.createSignInHelper(SNSPlatform.PLATFORM_FACEBOOK, "fb-app", null, null, null);
        Recorder listener = new Recorder();

        SNSHelperFactory.signIn(activity, SNSPlatform.PLATFORM_FACEBOOK, listener);
        // Runs the callbacks posted to the main looper so that the cancel reaches the recorder.
        ShadowLooper.idleMainLooper();

        assertEquals("[cancel:Facebook]", listener.events.toString());
    }

    @Test
    public void signInErrorsForMissingPlayServicesAndUnregisteredPlatform() throws Exception {
        FragmentActivity activity = startedApp();
        SNSHelperFactory.createSignInHelper(SNSPlatform.PLATFORM_GOOGLE, "google-client", null, null, null);
        Recorder listener = new Recorder();

        // Play services are absent in the test environment, so the Google helper reports error -1
        // with its message.
        SNSHelperFactory.signIn(activity, SNSPlatform.PLATFORM_GOOGLE, listener);
        // Alipay has no branch in the factory, so nothing is registered for it.
        SNSHelperFactory.createSignInHelper(SNSPlatform.PLATFORM_ALIPAY3, "alipay", null, null, null);
        SNSHelperFactory.signIn(activity, SNSPlatform.PLATFORM_ALIPAY3, listener);
        // Both errors are delivered by this single idle, Google's first and then Alipay's.
        ShadowLooper.idleMainLooper();

        assertEquals("[error:Google:-1:Google Play services are not available on this device., "
                + "error:alipay:-1:init error]", listener.events.toString());
    }
}
