/*
 * Checks that the wallet/entry deep link opens the wallet home and shows the balance and bank the
 * server returns. The test signs in by handing a hand-built account to the login module. It
 * resolves the link through the package manager to prove the manifest maps it to
 * `WalletEntryActivity`, then launches that activity with the same intent. It waits for the
 * balance text, then checks the bank name.
 */
package com.sc.lazada.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.sc.lazada.component.UiTestSupport;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.wallet.entry.WalletEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import sellerserver.SellerGateway;

/** Wallet home: route wallet/entry shows the activated wallet's balance from the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletEntryTest {

    /**
     * One gateway serves the wallet fixture folder to every test in the class.
     */
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/wallet"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void walletEntryShowsBalanceOfActivatedWallet() throws Exception {
        // The credentials are set directly on the account, so no login request is made before the
        // page loads.
        Account account = new Account();
        account.userId = "3001";
        account.sid = "sid-3001";
        account.refreshToken = "auto-3001";
        LoginModule.getInstance().switchEmail("wallet@example.com", account);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/wallet/entry"));
        // `resolveActivity` returns null when no activity matches the link, which the next
        // assertion reports before the class name is compared.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(WalletEntryActivity.class.getName(), target.activityInfo.name);
        WalletEntryActivity activity = Robolectric.buildActivity(WalletEntryActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The visible texts are the failure message, so a wait that runs out prints what the
        // screen showed instead.
        assertTrue(UiTestSupport.visibleTexts(root).toString(),
                UiTestSupport.until(() -> UiTestSupport.findText(root, "1234.50") != null));
        // Checked once, with no wait, after the balance has appeared.
        assertTrue(UiTestSupport.visibleTexts(root).contains("Demo Bank"));
    }
}
