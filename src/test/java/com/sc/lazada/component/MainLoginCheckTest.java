/*
 * Starts a fake seller gateway from the illegal-session fixture once for the class, then opens the
 * main screen through MainTabsTest.openMain. It checks the dialog that shows up: its text, that
 * back leaves it showing, and that Robolectric's shadow reports it as not cancelable. The looper
 * is paused, so nothing posted runs until the test idles it.
 */
package com.sc.lazada.component;

import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import sellerserver.SellerGateway;

/** A session the server calls illegal gets a dialog that back cannot close. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainLoginCheckTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/workbench_illegal"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void illegalSessionShowsADialogThatStays() throws Exception {
        MainTabsTest.openMain("");
        // until idles the paused main looper between checks, so a dialog posted to it gets the
        // chance to appear; it gives up after 200 rounds.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).toString(),
                visibleTexts(dialog.getWindow().getDecorView()).contains("This account can no longer sign in here"));
        // Back would dismiss a cancelable dialog, so the two asserts after it check that the
        // dialog is still showing and is flagged as not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowCancelable(dialog));
    }

    private static boolean shadowCancelable(Dialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).isCancelable();
    }
}
