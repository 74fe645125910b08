/*
 * Signs in a cross-border seller through the gateway, forces Malaysia and a two-country list,
 * opens MainActivity by deep link and goes to Me, where the Country item must show. One test
 * checks that the password item stays beside it. The other picks Singapore, then checks the
 * requests the gateway received, the new country, and that MainActivity is started again. The
 * country and its list are process-wide, so restoreCountry puts them back after each test.
 */
package com.sc.lazada.component;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static com.sc.lazada.me.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.SpUtils;
import com.sc.lazada.platform.login.main.LoginManager2;
import com.taobao.login4android.Login;

import org.junit.After;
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
import java.util.Arrays;

import sellerserver.SellerGateway;

/** Country switch: a cross-border seller's Me item "Country" signs in to the country picked. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CountrySwitchTest {

    /**
     * One gateway per class, serving the country switch responses from its resource folder.
     */
    private static SellerGateway gateway;
    /**
     * The country in force right after sign-in; it stays null until openMeAsCrossBorderSeller
     * runs, and then restoreCountry leaves the country alone.
     */
    private String signedInCountry;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/country_switch"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** The country and its list live in process-wide caches: leave them as the sign-in found them. */
    @After
    public void restoreCountry() {
        if (signedInCountry != null) {
            CountryConfig.setCountry(signedInCountry);
        }
        // The list is always reset to the app config's default, even when no sign-in happened.
        LoginManager2.getInstance().updateCountries(ConfigManager2.getInstance().getAppConfig().getDefaultCountryList());
    }

    /** Signs in as a Malaysian cross-border seller (what such a sign-in leaves behind) and opens Me. */
    private View openMeAsCrossBorderSeller() throws Exception {
        UiTestSupport.signIn("cross@example.com", "6001");
        // the start-up sets the Taiwan country when it sets up the login SDK; this seller's country comes after that
        assertTrue(until(() -> Login.getContext() == RuntimeEnvironment.getApplication()));
        // Saved before any change, so restoreCountry can put it back.
        signedInCountry = CountryConfig.getCountry();
        CountryConfig.setCountry("Malaysia");
        LoginManager2.getInstance().updateCountries(Arrays.asList("Malaysia", "Singapore"));
        // Stores the cross-border flag under sp_crossboard / crossboard in shared preferences, as
        // such a sign-in leaves it.
        SpUtils.putValue("sp_crossboard", "crossboard", true);
        Application app = RuntimeEnvironment.getApplication();
        // A deep link with the lazada scheme, the package name as host and the path /main opens
        // the main screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/main"));
        final View root = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(until(() -> findText(root, "Me") != null));
        tap(root, "Me");
        // If this fails, the message lists the visible texts, showing what was on screen instead.
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Country") != null));
        return root;
    }

    @Test
    public void crossBorderSellerKeepsThePasswordItemBesideCountry() throws Exception {
        View root = openMeAsCrossBorderSeller();
        assertTrue(visibleTexts(root).toString(), findText(root, "\u91cd\u7f6e\u5bc6\u78bc") != null);
    }

    @Test
    public void pickingAnotherCountrySignsInThereAndRestartsMain() throws Exception {
        View root = openMeAsCrossBorderSeller();
        Application app = RuntimeEnvironment.getApplication();
        tap(root, "Country");
        // The Country tap opens a dialog, and that dialog's window is searched for the choices.
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(dialog).toString(), until(() -> findText(dialog, "Singapore") != null));
        // Both countries set earlier must be listed, together with Cancel and Confirm.
        assertTrue(visibleTexts(dialog).containsAll(Arrays.asList("Malaysia", "Cancel", "Confirm")));
        tap(dialog, "Singapore");
        tap(dialog, "Confirm");
        // Once switchlogin has arrived, the passport request must have asked for user 6001, and
        // switchlogin must carry the passport sg-6001.
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.user.switchlogin") != null));
        assertEquals("6001", gateway.lastRequest("mtop.lazada.lsms.user.passport").param("userId"));
        assertEquals("sg-6001", gateway.lastRequest("mtop.lazada.lsms.user.switchlogin").param("passport"));
        assertEquals("Singapore", CountryConfig.getCountry());
        // Reads started screens until MainActivity is started again, within the limit of until.
        assertTrue(until(() -> {
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }
}
