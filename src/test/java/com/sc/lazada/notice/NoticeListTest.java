/*
 * Checks with Robolectric that the notice list screen, reached through its deep-link route, loads
 * and shows the notices a local gateway serves for one category. One SellerGateway is started for
 * the whole class from a folder of canned responses and stopped after all tests, and it records
 * every request the app sends. The test switches an account in, resolves the route to the expected
 * activity, launches it with category extras, polls for rendered text, and finally searches the
 * recorded requests for the category code.
 */
package com.sc.lazada.notice;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.sc.lazada.notice.noticelist.NoticeListActivity;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.domain.Account;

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

/** Notice list: route /notice_activity shows the category's notices the server sent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeListTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // The folder path is relative, so it resolves against the working directory the tests run
        // in.
        gateway = SellerGateway.start(new File("src/test/resources/gateway/notice"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void noticeListShowsServerNoticesOfTheCategory() throws Exception {
        // The account is switched in before the activity is built, so the screen starts with it
        // already in place.
        Account account = new Account();
        account.userId = "4001";
        account.sid = "sid-4001";
        account.refreshToken = "auto-4001";
        LoginModule.getInstance().switchEmail("notice@example.com", account);
        Application app = RuntimeEnvironment.getApplication();
        // Building the route from the package name makes resolveActivity go through the manifest's
        // intent filters rather than a class name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/notice_activity"));
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        // Fails if the route resolves to any activity other than the notice list.
        assertEquals(NoticeListActivity.class.getName(), target.activityInfo.name);
        // The category code put here is what the request check at the end looks for.
        intent.putExtra(NoticeListActivity.KEY_CATEGORY_CODE, "order_notice");
        intent.putExtra(NoticeListActivity.KEY_CATEGORY_NAME, "Orders");
        // setup() runs create, start and resume. In paused looper mode, work posted to the main
        // looper waits until it is idled, which is why the text is polled below.
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The failure message lists the texts on screen, to show what rendered instead.
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Order 1001 shipped") != null));
        assertTrue(visibleTexts(root).contains("The parcel left the warehouse"));
        boolean asked = false;
        // OR-accumulates over every recorded request, so a single matching call anywhere in the
        // log is enough. The data is matched as a substring, not parsed.
        for (SellerGateway.Request r : gateway.getRequests()) {
            asked |= r.api.equals("mtop.alibaba.iopnotify.message.my.get") && r.data.contains("order_notice");
        }
        assertTrue("the list was asked for its category", asked);
    }
}
