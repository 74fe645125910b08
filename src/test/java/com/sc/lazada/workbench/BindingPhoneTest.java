/*
 * Checks that a master account with no phone, on its second visit to the main screen, gets a phone
 * prompt whose get-code button sends a verify request for the typed number. The first launch shows
 * the first-run guide; closing it must lead to a popup request. A second launch with the same deep
 * link must then show a dialog. The test types a number there, taps get-code, and checks the
 * verify request carries that number.
 */
package com.sc.lazada.workbench;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.signIn;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.component.MainActivity;
import com.sc.lazada.platform.login.LoginModule;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import sellerserver.SellerGateway;

/** Phone binding prompt: a master account without a phone is asked for one on the work tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindingPhoneTest {

    /**
     * Serves the binding fixture folder to this class's test.
     */
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/binding"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void promptSendsTheCodeRequestForTheTypedPhone() throws Exception {
        signIn("master@example.com", "2001");
        // Both values are set after `signIn`, so they are the ones in place when `MainActivity`
        // starts.
        LoginModule.getInstance().setMaster(1);
        LoginModule.getInstance().setPhone("");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/main"));
        final View root = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Close") != null));
        // closing the first-run guide asks for the system notice first; the next visit prompts
        findText(root, "Close").performClick();
        // Waiting for this request makes the first visit's notice step complete before the second
        // launch.
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.popup.get") != null));
        // The second activity isn't kept; its dialog is found through `ShadowDialog`.
        Robolectric.buildActivity(MainActivity.class, intent).setup();

        // `isShowing` is also required, so a dialog that exists but has been dismissed doesn't
        // count.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText("912345678");
        View getCode = dialog.findViewById(R.id.code_get);
        // A missing button fails here with an assertion instead of a null pointer on click.
        assertNotNull(getCode);
        getCode.performClick();
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.verify.get") != null));
        // The verify request must contain the number typed into the dialog.
        assertTrue(gateway.lastRequest("mtop.lazada.lsms.verify.get").data.contains("912345678"));
    }
}
