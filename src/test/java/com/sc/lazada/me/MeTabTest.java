package com.sc.lazada.me;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sc.lazada.component.MainActivity;
import com.sc.lazada.platform.login.LoginModule;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import sellerserver.SellerGateway;

/** Me tab: opened from the main tabs with a saved session. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeTabTest {

    /**
     * Static because it is started once in startGateway and stopped once in stopGateway, so every
     * test in the class shares one running gateway.
     */
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/me"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    static View openMeTab() throws Exception {
        // Signing in must come before the activity is built, so the main screen finds a saved
        // session when it starts.
        MeTestSupport.signIn("5001");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/main"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // until polls the condition. Passing visibleTexts as the message prints what the screen
        // showed if the tab label never appears.
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Me") != null));
        MeTestSupport.tap(root, "Me");
        return root;
    }

    @Test
    public void meTabShowsProfileMenusAndWalletRow() throws Exception {
        final View root = openMeTab();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Seller wallet") != null));
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("sunny.seller"));
        assertTrue(visibleTexts(root).contains("Sunny Shop"));
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("About"));
    }

    @Test
    public void logoutAfterConfirmClearsTheSession() throws Exception {
        final View root = openMeTab();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Log out") != null));
        MeTestSupport.tap(root, "Log out");
        // The tap opens a confirmation dialog in its own window, so its texts are searched from
        // the dialog's decor view rather than the activity root.
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(dialog).toString(), until(() -> findText(dialog, "Yes") != null));
        findText(dialog, "Yes").performClick();
        // The session id is cleared after the click's work runs, so the check polls until
        // getSessionId turns empty.
        assertTrue(until(() -> android.text.TextUtils.isEmpty(LoginModule.getInstance().getSessionId())));
    }

    @Test
    public void walletRowAndAboutOpenTheirRoutes() throws Exception {
        final View root = openMeTab();
        assertTrue(until(() -> findText(root, "Seller wallet") != null));
        Application app = RuntimeEnvironment.getApplication();
        MeTestSupport.tap(root, "Seller wallet");
        // getNextStartedActivity takes the intent off the started queue. The later call after
        // tapping About therefore sees the About launch, not the wallet one.
        assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getDataString().endsWith("/tw_wallet/entry"));
        MeTestSupport.tap(root, "About");
        // the config centre's default opens the Flutter about page
        assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getDataString().endsWith("/flutter?route=about"));
    }
}
