/*
 * Checks that an upgrade check against a server reporting a newer version ends in a confirm dialog
 * whose button opens the store page for this app. A gateway serving the files under the start
 * folder runs once for the whole class. The test starts `checkUpgrade` with a view that only
 * records the flag it receives. It then drains the main looper until a dialog exists, and checks
 * the flag, the upgrade request and the store intent the confirm button starts.
 */
package com.sc.lazada.platform.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import sellerserver.SellerGateway;

/** A newer version on the server shows the upgrade dialog, whose confirm opens the store. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpgradeTest {

    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
     */
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/start"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void newerVersionPromptsAndConfirmOpensTheStore() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback store a value the test body can read,
        // since captured locals must be effectively final.
        final boolean[] hasNew = new boolean[1];
        new UpgradeManager(new IUpgradeView() {
            @Override
            public void hasNewVersion(boolean hasNewVersion) {
                hasNew[0] = hasNewVersion;
            }
        }, host, true).checkUpgrade();

        Dialog dialog = null;
        // In paused looper mode, posted work runs only when the main looper is idled. Each round
        // drains it, looks for a dialog, then sleeps 50 ms, so 200 rounds bound the wait at about
        // 10 seconds.
        for (int i = 0; i < 200 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        assertNotNull("no upgrade dialog", dialog);
        // Checked only after the dialog exists, by which point the view callback is expected to
        // have run.
        assertTrue(hasNew[0]);
        assertNotNull(gateway.lastRequest("mtop.alibaba.iopmeta.client.upgrade.my.get"));

        dialog.findViewById(com.alibaba.sellercenter.taiwan.R.id.dialog_confirm).performClick();
        Intent store = Shadows.shadowOf(host).getNextStartedActivity();
        // The intent must carry a market details URI built from this app's own package name.
        assertEquals("market://details?id=" + host.getPackageName(), store.getDataString());
    }
}
