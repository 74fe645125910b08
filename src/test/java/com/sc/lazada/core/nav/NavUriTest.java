/*
 * Two Robolectric checks: how NavUri rebuilds a URL and how ToastUtil hides its toast.
 */
package com.sc.lazada.core.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.sc.lazada.core.device.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavUriTest {

    @Test
    public void urlKeepsSchemeHostPathAndFirstValueOfEachParameter() {
        // The expected string shows what url() keeps: the scheme, host and path, without the port
        // or fragment and with only the first orderId value, followed by tab appended as a new
        // parameter.
        Uri uri = NavUri.get().url("lazada://seller:8080/order/detail?orderId=7&orderId=8#top")
                .param("tab", 2).build();
        assertEquals("lazada://seller/order/detail?orderId=7&tab=2", uri.toString());
    }

    @Test
    public void hideToastCancelsTheShownToastAndShowsNoOther() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtil.showTextToast(context, "Saved");
        ToastUtil.hideToast(context);
        // hideToast must cancel the one toast that was shown and must not show another, so the
        // shown count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(Shadows.shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }
}
