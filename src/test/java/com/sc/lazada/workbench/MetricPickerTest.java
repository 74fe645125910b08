/*
 * Checks that turning a metric on in the picker reached through dashboard/add sends a status
 * update for that metric. The test signs in with a hand-built account, resolves the route to
 * `AddDataListActivity`, and opens it. It waits for the Visitors row, climbs from that text to its
 * enclosing row, and finds the switch inside with a depth-first search. It then scans every
 * recorded request for the status update and checks its data.
 */
package com.sc.lazada.workbench;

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

import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.CommonSwitchButton;
import com.sc.lazada.common.ui.view.SwitchMenuLayout;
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

/** Metric picker: route dashboard/add lists the metrics; switching one tells the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MetricPickerTest {

    /**
     * Serves the dashboard fixture folder to this class's test.
     */
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/dashboard"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void switchingAMetricOnIsSentToTheServer() throws Exception {
        Account account = new Account();
        account.userId = "5001";
        account.sid = "sid-5001";
        account.refreshToken = "auto-5001";
        LoginModule.getInstance().switchEmail("metrics@example.com", account);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/dashboard/add"));
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(AddDataListActivity.class.getName(), target.activityInfo.name);
        AddDataListActivity activity = Robolectric.buildActivity(AddDataListActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Visitors") != null));

        // Walks up from the label to the first enclosing `SwitchMenuLayout`, so the switch clicked
        // is the one in the Visitors row.
        View row = findText(root, "Visitors");
        while (!(row instanceof SwitchMenuLayout)) {
            row = (View) row.getParent();
        }
        findSwitch(row).performClick();
        final String[] sent = new String[1];
        // Scans all recorded requests rather than only the last one, keeping the data of the first
        // status update found.
        assertTrue(until(() -> {
            for (SellerGateway.Request r : gateway.getRequests()) {
                if (r.api.equals("mtop.lazada.lsms.metrics.updateStatus")) {
                    sent[0] = r.data;
                    return true;
                }
            }
            return false;
        }));
        // The update must name the metric in lower case and carry true.
        assertTrue(sent[0], sent[0].contains("visitors") && sent[0].contains("true"));
    }

    /**
     * Pre-order depth-first search that returns the view itself if it is a `CommonSwitchButton`,
     * otherwise the first match among its children in order, or null. For a row holding a label
     * and then a switch, the label yields null and the switch is returned.
     */
    private static View findSwitch(View view) {
        if (view instanceof CommonSwitchButton) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findSwitch(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
