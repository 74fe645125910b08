/*
 * Drives the main screen the way a route link would. openMain signs a seller in, builds a view
 * intent for the main path, checks that the manifest resolves it to MainActivity, and then creates
 * and resumes that activity. One fake gateway, loaded from the workbench fixture, serves every
 * test in the class and is stopped after the last one. With the looper paused, each test idles the
 * main looper before it reads the fragments or the bottom bar.
 */
package com.sc.lazada.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sc.lazada.message.FragmentMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import sellerserver.SellerGateway;

/** Main tabs, workbench home, tools grid: opened by the route "main" with a saved session. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainTabsTest {

    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/workbench"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /**
     * The query, either empty or starting with '?', is appended straight after the path;
     * MainLoginCheckTest reuses this method with its own gateway running.
     */
    static MainActivity openMain(String query) throws Exception {
        UiTestSupport.signIn("seller@example.com", "1001");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/main" + query));
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("route main resolves through the manifest", target);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible, so the returned activity
        // already has its views and fragments in place.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns the first fragment the support manager holds that is visible, or null if none is;
     * when several are visible, the order of getFragments decides.
     */
    static Fragment shownFragment(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void messageTabOpensFromTheRouteQuery() throws Exception {
        MainActivity activity = openMain("?gotomessagetab=true");
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof FragmentMessage);
    }

    @Test
    public void workTabStaysSelectedWhenTheServerLayoutRebuildsTheBar() throws Exception {
        MainActivity activity = openMain("");
        // Dispatches a local event of type 12 on the app's bus, then idles so the handlers it
        // posts run before the first child of the bottom bar is checked for its selected state.
        com.sc.lazada.core.event.LocalEventBus.getInstance().dispatchEvent(new com.sc.lazada.core.event.LocalMessage(12, ""));
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup bar = activity.findViewById(ComponentResources.IdRes2.main_bottombar);
        assertTrue("work tab shown as selected", bar.getChildAt(0).isSelected());
    }

}
