/*
 * Checks the mini-app bar's menu and the public-frame layout. Feedback must open the host app's
 * feedback page, share must send the app link through the host's share sheet, and a public-frame
 * app must show its first page with a bonus button. Each test calls launch, which sets up the host
 * AppContext, starts the support with optional app-info fields and opens the app. Menu tests open
 * the "more" menu, tap an item by its text, and then read the activity the app started or the
 * dialog it showed. Teardown always stops the support.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.component.UiTestSupport;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.me.feedback.FeedbackActivity;
import com.taobao.windmill.bundle.WMLActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mini-app bar's menu hands feedback and share to the app; a public-frame app shows its bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppNavBarTest {
    private final MiniAppTestSupport support = new MiniAppTestSupport();
    private Application app;

    /**
     * The AppContext is built before the support starts, giving the host's scheme "lazada", its
     * package name as host and a main-looper handler to the code the menu items run.
     */
    private WMLActivity launch(String appInfoExtra) throws Exception {
        app = RuntimeEnvironment.getApplication();
        new AppContext.AppContextBuilder().setApplication(app).setContext(app)
                .setHandler(new Handler(Looper.getMainLooper())).setScheme("lazada").setHost(app.getPackageName()).build();
        support.start(app, appInfoExtra);
        return MiniAppTestSupport.launch(app, null);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** Opens the bar's "more" menu and taps an item of it, as the user does. */
    private static void tapMenuItem(WMLActivity activity, String item) throws Exception {
        // The menu button is looked up inside the page container, not across the whole window.
        View page = activity.findViewById(R.id.wml_tab_page_container);
        page.findViewById(R.id.menu).performClick();
        // The menu shows as a dialog, and it is the most recent one after the click.
        Dialog menu = ShadowDialog.getLatestDialog();
        UiTestSupport.findText(menu.getWindow().getDecorView(), item).performClick();
        // The condition never holds, so this call runs to its 300 ms limit and acts as a fixed
        // pause after the tap.
        MiniAppTestSupport.await(() -> false, 300);
    }

    @Test
    public void feedbackItemOpensTheAppsFeedbackPage() throws Exception {
        WMLActivity activity = launch(null);

        // Taps the menu item with this label, as the menu shows it.
        tapMenuItem(activity, "我要反馈");

        // The activity is started through the application, so the application's shadow records it.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("/feedback", started.getData().getPath());
        // Resolving the intent through the package manager must land on FeedbackActivity, so the
        // link targets the host's own page.
        assertEquals(FeedbackActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void shareItemSharesTheAppsLinkOnTheAppsShareSheet() throws Exception {
        WMLActivity activity = launch(null);

        tapMenuItem(activity, "分享");

        // After the share tap, the share sheet is the newest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View grid = sheet.findViewById(R.id.grid_share);
        // the sheet's grid gets its room as on a device screen
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 200);
        // The text view labelled "LINE" sits inside an item cell, and the click goes to that cell.
        View line = UiTestSupport.findText(grid, "LINE");
        ((View) line.getParent()).performClick();

        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text must begin with the app's link, up to its _wml_code parameter.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://m.seller.example/app.htm?_wml_code="));
    }

    @Test
    public void publicFrameAppShowsItsFirstPageWithTheBonusButton() throws Exception {
        // The public-frame template is selected through an extra app-info field.
        WMLActivity activity = launch("\"frameTempType\":\"pubArea\"");

        View page = activity.findViewById(R.id.wml_tab_page_container);
        assertNotNull(activity.getRouter().getCurrentFragment());
        assertNotNull(page.findViewById(R.id.btnBonus));
    }
}
