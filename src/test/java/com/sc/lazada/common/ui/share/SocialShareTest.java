/*
 * Checks the share sheet for two platforms and the popup dialog it builds on. The share helper
 * builds a payload with a fixed link and one platform name, and the asserts check that this link
 * is what each platform receives. For Facebook the link is read from ShareDialog.shown after the
 * paused looper is idled; for LINE it is read from a started ACTION_SEND intent.
 */
package com.sc.lazada.common.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sc.lazada.component.UiTestSupport;
import com.taobao.qui.component.CoPopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The share sheet hands a link to Facebook, or to LINE through the system share. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SocialShareTest {

    /**
     * The platform string is stored under sharePlatforms exactly as given, for example "Facebook"
     * or "LINE".
     */
    private static JSONObject share(String platform) {
        JSONObject data = new JSONObject();
        data.put("shareLink", "https://shop.example/item/42");
        data.put("sharePlatforms", platform);
        return data;
    }

    @Test
    public void facebookGetsTheLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback write a result that the test reads
        // afterwards.
        final boolean[] result = new boolean[1];
        // shown is static, so it is cleared first and entries from other tests cannot affect the
        // size of 1.
        ShareDialog.shown.clear();
        new SocialShare(activity, share("Facebook"), new SocialShare.ShareCallback() {
            @Override
            public void onShareResult(boolean success) {
                result[0] = success;
            }
        }).share();
        // The looper is paused, so work posted by share, including the callback, runs only here.
        ShadowLooper.idleMainLooper();

        assertTrue(result[0]);
        assertEquals(1, ShareDialog.shown.size());
        assertEquals("https://shop.example/item/42",
                ((ShareLinkContent) ShareDialog.shown.get(0)).getContentUrl().toString());
    }

    @Test
    public void popupActionShowsItsTextAndRunsItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] tapped = new boolean[1];
        CoPopupDialog dialog = CoPopupDialog.builder().setTitle("Share to").setActionText("Done")
                .setOnClickListener2(v -> tapped[0] = true).create(activity);
        dialog.show();
        // The action is found by its text in the dialog's own window, not in the activity's.
        View action = UiTestSupport.findText(dialog.getWindow().getDecorView(), "Done");
        assertNotNull(action);
        action.performClick();
        assertTrue(tapped[0]);
    }

    @Test
    public void lineGetsTheLinkThroughTheSystemShare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No callback is given, and the started intent is read at once without idling the looper.
        new SocialShare(activity, share("LINE"), null).share();
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://shop.example/item/42", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
