/*
 * Drives notice features through real activities and broadcasts under Robolectric against a
 * gateway serving the notice resource folder: the message tab's category rows and unread marks, a
 * category's notification switch, the once-per-day system popup, and the activity a push-click
 * broadcast opens. The gateway is shared by the class. Before each test a fixed account is signed
 * in and the recorded requests are cleared, so request checks see only the current test's calls.
 * Assertions read rendered text and started intents, polling with until for work the paused looper
 * runs later.
 */
package com.sc.lazada.notice;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.component.MainActivity;
import com.sc.lazada.me.MeTestSupport;
import com.sc.lazada.notice.notificationsettings.NotificationSettingsActivity;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.message.INoticeService;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import sellerserver.SellerGateway;

/** Notice categories, notification settings, system popup, push click. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/notice"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void signIn() throws Exception {
        MeTestSupport.signIn("4002");
        // Drops requests recorded by earlier tests or by the sign-in, so the popup test's count of
        // exactly one refers only to its own calls.
        gateway.clearRequests();
    }

    /**
     * Climbs from the view showing the title until its parent is the ViewGroup with id
     * rv_category_list, and returns that whole row so its own unread icon can be looked up. The
     * title must be shown inside that list; otherwise the climb runs past the root and throws.
     */
    private static View row(View root, String title) {
        View view = findText(root, title);
        while (!(view.getParent() instanceof ViewGroup && ((View) view.getParent()).getId() == R.id.rv_category_list)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void messageTabListsCategoriesWithUnreadMarks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The query asks the main screen to start on its message tab, where the category rows
        // appear.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/main?gotomessagetab=true"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The Orders unread icon is part of the wait condition, so the wait lasts until unread
        // state is applied rather than only until the rows exist.
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "System") != null
                && row(root, "Orders").findViewById(R.id.ic_unread).isShown()));
        // The System row is the negative case: its unread icon must stay hidden.
        assertFalse(row(root, "System").findViewById(R.id.ic_unread).isShown());
        row(root, "Orders").performClick();
        // getNextStartedActivity removes and returns the intent the row click started.
        Intent list = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(list.getDataString(), list.getDataString().endsWith("/notice_activity"));
        // The extra is read by its literal key, so renaming that key fails this line.
        assertEquals("order_notice", list.getStringExtra("k_category_code"));
    }

    @Test
    public void switchingACategoryOnTellsTheServer() throws Exception {
        // The settings screen is opened by its route through the shared helper.
        NotificationSettingsActivity activity = MeTestSupport.openRoute("notification_settings", NotificationSettingsActivity.class);
        final View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "System") != null));
        assertTrue(visibleTexts(root).contains("Ringtone"));
        View system = findText(root, "System");
        // Climbs from the System label to its enclosing SwitchMenuLayout row, which holds the
        // toggle. The label must sit inside such a row.
        while (!(system instanceof com.sc.lazada.common.ui.view.SwitchMenuLayout)) {
            system = (View) system.getParent();
        }
        CompoundButton button = findSwitch(system);
        // The canned settings have the switch off, so the click turns it on and the request is
        // expected to carry true.
        assertFalse(button.isChecked());
        button.performClick();
        // lastRequest gives null until a call with that api has been recorded, so this waits for
        // the toggle's request.
        assertTrue(until(() -> gateway.lastRequest("mtop.alibaba.iopnotify.category.setting") != null));
        String data = gateway.lastRequest("mtop.alibaba.iopnotify.category.setting").data;
        // Both substrings are checked in the raw data, so true appearing anywhere in it passes.
        assertTrue(data, data.contains("system_notice") && data.contains("true"));
    }

    /**
     * Depth-first search with children visited in order. Returns the view itself if it is a
     * CompoundButton, otherwise the first one found in its subtree, or null when there is none,
     * which would make the later isChecked call throw.
     */
    private static CompoundButton findSwitch(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = findSwitch(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void systemPopupShowsOncePerDayAndOpensItsPage() throws Exception {
        // A bare Activity is enough to host the dialog, because the popup is raised by the notice
        // service rather than by a screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        INoticeService service = ServiceManager.getInstance().getService(INoticeService.class);
        // On the first call of the day the service reports true, meaning it shows the popup.
        assertTrue(service.showSystemNotification(host));
        // getLatestDialog returns the most recently created dialog, which must also be showing.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(dialog).toString(), visibleTexts(dialog).contains("Holiday shipping"));
        assertTrue(visibleTexts(dialog).contains("Ship by Friday to keep your rating"));
        // After the tap, idling the main looper runs the work it posted, including the dismissal
        // checked next.
        MeTestSupport.tap(dialog, "Read more");
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A second call on the same day must return false.
        assertFalse("not again the same day", service.showSystemNotification(host));
        // Exactly one popup fetch across both calls: the second decision must not ask the server
        // again.
        assertEquals(1, gateway.getRequests().stream().filter(r -> r.api.equals("mtop.lazada.lsms.popup.get")).count());
    }

    @Test
    public void pushClickWithAnOrderOpensTheOrderDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit-package broadcast with the app's COMMAND action and the message_readed
        // command represents a clicked push.
        Intent push = new Intent(app.getPackageName() + ".intent.action.COMMAND").setPackage(app.getPackageName());
        push.putExtra("command", "message_readed");
        // The target address carries orderId and tab as query parameters, and both must survive
        // into the started intent.
        push.putExtra("notifyContentTargetUrl", "lazada://" + app.getPackageName() + "/order/detail?orderId=1001&tab=toship");
        app.sendBroadcast(push);
        // peekNextStartedActivity looks without removing, so the getNextStartedActivity call below
        // still returns the same intent.
        assertTrue(until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null));
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("1001", opened.getData().getQueryParameter("orderId"));
        assertEquals("toship", opened.getData().getQueryParameter("tab"));
    }

    @Test
    public void pushClickOpensItsPageWithThePushExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app.getPackageName() + ".intent.action.COMMAND").setPackage(app.getPackageName());
        push.putExtra("command", "message_readed");
        push.putExtra("id", "push-7");
        push.putExtra("notifyContentTargetUrl", "lazada://" + app.getPackageName() + "/order");
        app.sendBroadcast(push);
        // the app's start may open the sign-in page first; the push opens a page by its address
        Intent[] opened = new Intent[1];
        // Each poll pops one started intent and keeps polling until one carries a data URI,
        // skipping those without one. The one-slot array lets the lambda hand the match back to
        // the test.
        assertTrue(until(() -> (opened[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null && opened[0].getData() != null));
        assertTrue(opened[0].getDataString(), opened[0].getDataString().endsWith("/order"));
        // The push's own id extra must be copied onto the opened intent.
        assertEquals("push-7", opened[0].getStringExtra("id"));
    }
}
