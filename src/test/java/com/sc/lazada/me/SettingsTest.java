/*
 * Robolectric tests of the seller settings screens, each opened from its route or built directly,
 * against a SellerGateway serving src/test/resources/gateway/me. Before each test, seller 5002 is
 * signed in and the gateway's recorded requests are cleared, so lastRequest reflects only that
 * test. Each test drives one screen and then checks the intent it started, a stored value, or the
 * request data the gateway received: general info, language switch, About, feedback, photo grid,
 * debug cache clearing, Facebook unlinking, chat admin account and chat work time. Tests that
 * change shared singletons, such as the country list, restore them in a finally block.
 */
package com.sc.lazada.me;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.impl.CountryItem;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.me.feedback.FeedbackActivity;
import com.sc.lazada.me.feedback.FeedbackPhotoGridAdapter;
import com.sc.lazada.me.im.IMSettingDetailActivity;
import com.sc.lazada.platform.login.main.LoginManager2;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

import org.junit.AfterClass;
import org.junit.Before;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sellerserver.SellerGateway;

/** General info, language, About, feedback, debug tools, Facebook account, chat work time: each opened by its route from the Me menus. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {

    /**
     * Static so one gateway, started in startGateway and stopped in stopGateway, serves every test
     * in the class.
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

    @Before
    public void signIn() throws Exception {
        MeTestSupport.signIn("5002");
        // Clearing after sign-in drops any requests the sign-in itself caused, so later
        // lastRequest checks see only calls made by the screen under test.
        gateway.clearRequests();
    }

    @Test
    public void generalInfoWarehouseOpensTheTaiwanForm() throws Exception {
        // the seller-center forms plug-in, as the plug-in list registers it
        QAPApp forms = new QAPApp();
        forms.setSpaceId(QapHelper.getSpaceId());
        forms.setId("100001");
        forms.setAppKey("100001");
        forms.setAppType(QAPApp.APP_TYPE_QAP);
        // The plug-in's JSON declares one default page, common-form-page.js. The record checked
        // below carries that page's URL with groupId=12 appended.
        forms.setQAPJson("{\"appKey\":\"100001\",\"version\":\"1.0.0\",\"jssdk\":\"1.0.0\","
                + "\"pages\":[{\"url\":\"qap:///common-form-page.js\",\"default\":true}]}");
        // The plug-in is registered before the activity opens, so tapping "Warehouse address" can
        // find app 100001 when it starts the page.
        QAPSdk.getInstance().registerApp(forms);
        GeneralInfoSettingsActivity activity = MeTestSupport.openRoute("me/accountsetting", GeneralInfoSettingsActivity.class);
        View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("Business information"));
        MeTestSupport.tap(root, "Warehouse address");
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity only looks without removing, so the getNextStartedActivity call
        // below still receives the same intent.
        assertTrue(until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null));
        QAPAppPageRecord record = Shadows.shadowOf(app).getNextStartedActivity().getParcelableExtra("qapAppPageRecord");
        assertEquals("qap:///common-form-page.js?groupId=12", record.getQAPAppPage().getValue());
    }

    @Test
    public void languageSwitchStoresItTellsTheServerAndRestartsMain() throws Exception {
        // The country list is copied first because the test replaces its contents. The finally
        // block refills the same list object with the saved entries.
        List<CountryItem> saved = new ArrayList<>(LoginManager2.getInstance().getCountries());
        try {
            // a seller of a country with two languages, reading English
            LoginManager2.getInstance().updateCountries(Collections.singletonList("Thailand"));
            CountryConfig.setCountry(CountryConfig.COUNTRY_THAILAND);
            CountryConfig.setLanguageForCountry("English");
            LanguageSettingsActivity activity = MeTestSupport.openRoute("me/languagesetting", LanguageSettingsActivity.class);
            final View root = activity.getWindow().getDecorView();
            // Waits until the second language option, written as Unicode escapes, is listed beside
            // English. That option is then tapped.
            assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22") != null));
            assertTrue(visibleTexts(root).contains("English"));
            MeTestSupport.tap(root, "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22");
            assertEquals("th", CountryConfig.getLanguageCode());
            // The restart intent is read from this activity's shadow. It must target MainActivity
            // so the whole app comes back in the new language.
            Intent restart = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("com.sc.lazada.component.MainActivity", restart.getComponent().getClassName());
            // The language switch call reaches the gateway after the tap's work runs, so it is
            // polled before its data is checked for "th".
            assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.user.language.switch") != null));
            assertTrue(gateway.lastRequest("mtop.lazada.lsms.user.language.switch").data.contains("th"));
        } finally {
            LoginManager2.getInstance().getCountries().clear();
            LoginManager2.getInstance().getCountries().addAll(saved);
        }
    }

    @Test
    public void aboutShowsVersionOffersUpgradeAndUploadsLogs() throws Exception {
        AboutUsActivity activity = MeTestSupport.openRoute("aboutus", AboutUsActivity.class);
        final View root = activity.getWindow().getDecorView();
        final View update = root.findViewById(R.id.btn_update);
        // The update button only turns visible after the screen's own version check finishes, so
        // its visibility is polled.
        assertTrue(until(() -> update.getVisibility() == View.VISIBLE));
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).toString().contains("Version "));
        // The upload-logs link opens a confirmation dialog. After Confirm, the feedback upload
        // request must carry the text "upload logs".
        root.findViewById(R.id.txt_terms_upload_logs).performClick();
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(until(() -> findText(dialog, "Confirm") != null));
        MeTestSupport.tap(dialog, "Confirm");
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.feedback.upload") != null));
        assertTrue(gateway.lastRequest("mtop.lazada.lsms.feedback.upload").data.contains("upload logs"));
    }

    @Test
    public void feedbackNeedsTenCharactersThenSendsTheText() throws Exception {
        FeedbackActivity activity = MeTestSupport.openRoute("feedback", FeedbackActivity.class);
        View root = activity.getWindow().getDecorView();
        EditText content = root.findViewById(R.id.et_content);
        // "Too short" has 9 characters, one below the ten the test name requires, so Submit stays
        // disabled. The 27-character sentence that follows enables it.
        content.setText("Too short");
        assertFalse(findText(root, "Submit").isEnabled());
        content.setText("The order list loads slowly");
        assertTrue(findText(root, "Submit").isEnabled());
        MeTestSupport.tap(root, "Submit");
        // After the upload the activity finishes with RESULT_OK, and the request data holds the
        // typed sentence.
        assertTrue(until(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(gateway.lastRequest("mtop.lazada.lsms.feedback.upload").data.contains("The order list loads slowly"));
    }

    @Test
    public void feedbackPhotoGridWithTwoPhotosStillOffersTheAddTile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> photos = Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg");
        // Two photos with a limit of 6 give 3 items: the two photos plus the add tile, which stays
        // while fewer than 6 are chosen.
        assertEquals(3, new FeedbackPhotoGridAdapter(activity, null, photos, 6).getItemCount());
    }

    @Test
    public void debugToolsClearTheSellersCache() throws Exception {
        // Writes into the per-seller store of 5002, the id signed in by signIn, so Clear Cache
        // must remove it.
        PreferenceStore.getPreferences("5002").putString("draft", "kept until cleared");
        DebugOnlyActivity activity = MeTestSupport.openRoute("me/debug", DebugOnlyActivity.class);
        View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("Scan"));
        MeTestSupport.tap(root, "Clear Cache");
        assertEquals(null, PreferenceStore.getPreferences("5002").getString("draft", null));
    }

    @Test
    public void facebookAccountInfoUnlinksTheAccount() throws Exception {
        // The Facebook SDK's current token and profile are set before the activity is built, so
        // the screen reads the name Sunny Chen and user id fb-user-9 from them.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-user-9",
                Collections.singletonList("public_profile"), null, null, null, null, null));
        Profile.setCurrentProfile(new Profile("fb-user-9", "Sunny", null, "Chen", "Sunny Chen", null));
        FacebookAccountInfoActivity activity = Robolectric.buildActivity(FacebookAccountInfoActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("Connected to Facebook as Sunny Chen"));
        MeTestSupport.tap(root, "Unlink account");
        assertTrue(until(activity::isFinishing));
        // The unbind request must name the linked account by the token's user id in the extId
        // parameter.
        assertEquals("fb-user-9", gateway.lastRequest("mtop.lazada.lsms.social.account.unbind").param("extId"));
    }

    @Test
    public void chatAdminAccountListsSubAccountsToChooseFrom() throws Exception {
        // The extra k_im_settings picks which section the shared settings detail screen shows.
        // Here setting_im_admin selects the admin account list.
        Intent intent = MeTestSupport.routeIntent("im_settings_detail", IMSettingDetailActivity.class)
                .putExtra("k_im_settings", "setting_im_admin");
        IMSettingDetailActivity activity = Robolectric.buildActivity(IMSettingDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Amy Lin") != null));
        MeTestSupport.tap(root, "Amy Lin");
        // The check box lives in the list row, two parents above the text view showing the name.
        // Tapping the name must leave that box checked.
        assertTrue(until(() -> ((android.widget.CompoundButton) ((View) findText(root, "Amy Lin").getParent().getParent())
                .findViewById(R.id.adminaccount_item_check_box)).isChecked()));
    }

    @Test
    public void facebookPageChoiceShowsTheNoPageRowChecked() throws Exception {
        FacebookSharePageActivity activity = MeTestSupport.openRoute("facebook_pagelist", FacebookSharePageActivity.class);
        View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), findText(root, "No pages") != null);
        // With no pages to choose from, the view_none row stands for the choice, and its check
        // mark must be shown.
        assertTrue(root.findViewById(R.id.view_none).findViewById(R.id.iv_check).isShown());
    }

    @Test
    public void chatWorkTimeLoadsChangesAndSaves() throws Exception {
        Intent intent = MeTestSupport.routeIntent("im_settings_detail", IMSettingDetailActivity.class)
                .putExtra("k_im_settings", "setting_im_work");
        IMSettingDetailActivity activity = Robolectric.buildActivity(IMSettingDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "18:00") != null));
        root.findViewById(R.id.setting_worktime_starttime).performClick();
        View picker = root.findViewById(R.id.setting_worktime_starttime_timepicker_layout);
        // Tapping the start time opens a picker. Choosing hour 08 makes the screen show 08:00, and
        // Save must send both 08:00 and the unchanged 18:00.
        assertTrue(until(() -> findText(picker, "08") != null));
        MeTestSupport.tap(picker, "08");
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("08:00"));
        MeTestSupport.tap(root, "Save");
        assertTrue(until(activity::isFinishing));
        String data = gateway.lastRequest("mtop.lazada.lsms.im.worktime.save").data;
        assertTrue(data, data.contains("08:00") && data.contains("18:00"));
    }
}
