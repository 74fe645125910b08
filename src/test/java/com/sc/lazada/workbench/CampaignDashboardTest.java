/*
 * Opens three dashboard routes through deep links, each first resolved by the package manager to
 * its activity. Each test then checks the page text and what its share action produces. The main
 * dashboard waits for its read request and data. It draws the chart into a bitmap to find the two
 * dashboard colours, and its share starts the image editor with a saved picture path. The result
 * and congratulation pages share through a system chooser, whose inner send intent must carry the
 * saved picture.
 */
package com.sc.lazada.workbench;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.signIn;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.sc.lazada.workbench.dashboard.DashBoardCampaignDetailActivity;
import com.sc.lazada.workbench.dashboard.DashBoardMainActivity;
import com.sc.lazada.workbench.dashboard.DashBoardPerformanceRewardActivity;
import com.sc.lazada.workbench.sticker.TextureActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.stream.IntStream;

import sellerserver.SellerGateway;

/** Campaign dashboard and its result and congratulation pages, each opened by its route; each shares its picture. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CampaignDashboardTest {

    /**
     * Serves the campaign dashboard fixture folder to every test in the class.
     */
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/campaign_dashboard"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /**
     * Native graphics only for this test, since it is the one that reads real drawn pixels from
     * the chart.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void routeReadsTheCampaignData() throws Exception {
        signIn("campaign@example.com", "3001");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/dashboard/main_20190712"));
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(DashBoardMainActivity.class.getName(), target.activityInfo.name);
        final View root = Robolectric.buildActivity(DashBoardMainActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.dashboard.data.read") != null));
        // The route's suffix after `main_` must reach the read request's data.
        assertTrue(gateway.lastRequest("mtop.lazada.lsms.dashboard.data.read").data.contains("20190712"));
        assertTrue(visibleTexts(root).toString(), until(() -> visibleTexts(root).contains("SGD 300")));
        assertTrue(visibleTexts(root).containsAll(java.util.Arrays.asList("Revenue", "Visitors", "Buyers", "Order", "Pageview")));

        // chart: the hourly bars and the running-total line are drawn
        View chart = root.findViewById(com.alibaba.sellercenter.taiwan.R.id.combineChart);
        // The chart is drawn at its laid-out size into an off-screen bitmap so its pixels can be
        // read.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Matches must be exact colour values, so at least one pixel of each resource colour must
        // be drawn unblended.
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == app.getColor(com.alibaba.sellercenter.taiwan.R.color.dashboard_color_32)));
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == app.getColor(com.alibaba.sellercenter.taiwan.R.color.dashboard_color_100)));

        // share: the dashboard area is saved as a picture and handed to the share-image editor
        root.findViewById(com.alibaba.sellercenter.taiwan.R.id.btn_share).performClick();
        // Read from the application's shadow, with no wait, so the editor must be started during
        // the click itself.
        Intent editor = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TextureActivity.class.getName(), editor.getComponent().getClassName());
        // The picture path travels as the intent action, and `File.length` is 0 for a missing
        // file, so this checks both the name and that the file was written.
        assertTrue(editor.getAction(), editor.getAction().endsWith("_examplemart_share.jpg") && new File(editor.getAction()).length() > 0);
    }

    @Test
    public void resultPageShowsTheCampaignTotals() throws Exception {
        signIn("campaign@example.com", "3001");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/dashboard/result_20190712/present"));
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(DashBoardCampaignDetailActivity.class.getName(), target.activityInfo.name);
        // Granted before the activity is built, so the storage permissions are already held when
        // the share writes its picture.
        Shadows.shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        DashBoardCampaignDetailActivity activity = Robolectric.buildActivity(DashBoardCampaignDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> visibleTexts(root).contains("SGD 1,234")));
        // Checked once after the totals appear, with no further wait.
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("42"));

        findText(root, "Share").performClick();
        final Intent[] chooser = new Intent[1];
        // The array lets the lambda hand out the peeked intent; peeking leaves it recorded.
        assertTrue(until(() -> (chooser[0] = Shadows.shadowOf(activity).peekNextStartedActivity()) != null));
        // A chooser intent wraps the real send intent in `EXTRA_INTENT`.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("lazada_share.jpg"));
    }

    @Test
    public void congratulationPageSharesItsRewardCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/dashboard/congratulation_20181212/present"));
        assertEquals(DashBoardPerformanceRewardActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        DashBoardPerformanceRewardActivity activity = Robolectric.buildActivity(DashBoardPerformanceRewardActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Checked straight after setup without waiting, and with no sign-in in this test.
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("Congratulations! Your shop reached its campaign goal."));
        findText(root, "Share").performClick();
        final Intent[] chooser = new Intent[1];
        assertTrue(until(() -> (chooser[0] = Shadows.shadowOf(activity).peekNextStartedActivity()) != null));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("examplemart_share.jpg"));
    }
}
