/*
 * Checks the login SDK's register activity as the app sets it up. openWithNumber waits for
 * start-up to hand the app to the login SDK, builds the register activity and types a mobile
 * number. One test clicks the send-code button; the other delivers a slide-check result straight
 * to the register fragment. Both then look for the send-code request on the class-wide gateway and
 * read the JSON carried in its info parameter.
 */
package com.sc.lazada.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.alibaba.sellercenter.taiwan.R;
import com.taobao.login4android.Login;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import sellerserver.SellerGateway;

/** The login SDK's register screen with the app's SMS register page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterScreenTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/start"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** The register screen, once the login SDK holds the app, with a mobile number typed in. */
    private static AliUserRegisterActivity openWithNumber(String number) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Polls up to about 10 seconds (200 rounds of 50 ms) for start-up to give the login SDK
        // the application as its context.
        for (int i = 0; i < 200 && Login.getContext() != app; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        AliUserRegisterActivity screen = Robolectric.buildActivity(AliUserRegisterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.aliuser_register_mobile_et)).setText(number);
        return screen;
    }

    @Test
    public void smsRegisterSendsTheCodeRequestAndShowsTheTip() throws Exception {
        AliUserRegisterActivity screen = openWithNumber("13800138000");
        screen.findViewById(R.id.aliuser_register_send_smscode_btn).performClick();

        TextView tip = screen.findViewById(R.id.aliuser_send_sms_success_tip);
        // The tip turning visible shows the send-code reply was handled, so the request is read
        // only after this wait.
        for (int i = 0; i < 200 && tip.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        SellerGateway.Request send = gateway.lastRequest("mtop.global.user.register.sdk.send.smscode");
        assertNotNull("no send-code request", send);
        // The number travels inside a JSON string in the info parameter, so that string is parsed
        // before checking.
        JSONObject info = new JSONObject(send.param("info"));
        assertEquals("13800138000", info.getString("mobileNum"));
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(screen.getString(R.string.aliuser_sms_code_success_hint), tip.getText().toString());
        // The send button is expected to stay disabled after a successful send.
        assertFalse(screen.findViewById(R.id.aliuser_register_send_smscode_btn).isEnabled());
    }

    @Test
    public void passedSlideCheckSendsTheCodeToTheTypedNumber() throws Exception {
        AliUserRegisterActivity screen = openWithNumber("13800138000");
        // The register page is the fragment under this tag; the slide-check result is delivered to
        // it directly, as if the check screen had returned.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("aliuser_mobile_reg");
        page.onActivityResult(257, 259, new Intent().putExtra("sig", "sig-257")
                .putExtra("csessionid", "session-257").putExtra("token", "token-257"));

        JSONObject info = null;
        for (int i = 0; i < 200 && info == null; i++) {
            ShadowLooper.idleMainLooper();
            SellerGateway.Request send = gateway.lastRequest("mtop.global.user.register.sdk.send.smscode");
            // The gateway is shared with the other test, so the newest send-code request may be
            // that test's. Only a request carrying the signature passed in the result counts.
            if (send != null && new JSONObject(send.param("info")).optString("ncSignature").equals("sig-257")) {
                info = new JSONObject(send.param("info"));
            } else {
                Thread.sleep(50);
            }
        }
        assertNotNull("no send-code request after the slide check", info);
        // The code must go to the number typed before the check.
        assertEquals("13800138000", info.optString("mobileNum"));
    }
}
