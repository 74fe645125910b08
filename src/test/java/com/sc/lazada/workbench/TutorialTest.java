/*
 * Opens the tutorial through its deep link and checks the guide pager in a Robolectric run with a
 * paused main looper. The link must resolve to TutorialActivity, the "Try it now" button must be
 * absent on the first page, and clicking it once the pager shows its last page must finish the
 * activity.
 */
package com.sc.lazada.workbench;

import static com.sc.lazada.component.UiTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sc.lazada.component.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** Tutorial: route "tutorial" pages through the guide; "try it now" on the last page closes it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TutorialTest {

    @Test
    public void lastPageOffersTryNowWhichClosesTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        // The link's host is the running package name, so it resolves against this app's own
        // routes whatever application ID the build uses.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lazada://" + app.getPackageName() + "/tutorial"));
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(TutorialActivity.class.getName(), target.activityInfo.name);
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // On the first page the button is not in the view tree at all, so findText returns null
        // rather than a hidden view.
        assertNull(findText(root, "Try it now"));

        ViewPager pager = (ViewPager) root.findViewById(com.alibaba.sellercenter.taiwan.R.id.vp_guide_image);
        // Jumps straight to the last index, which is the count minus one: a three-image adapter
        // puts the pager on item 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // With the looper paused, work posted by the page change runs only when the main looper is
        // idled; without this, findText still returns null and the click throws
        // NullPointerException.
        ShadowLooper.idleMainLooper();
        findText(root, "Try it now").performClick();
        assertTrue(activity.isFinishing());
    }
}
