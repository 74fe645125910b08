package com.sc.lazada.core.nav;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavUriTest {

    @Test
    public void urlKeepsSchemeHostPathAndFirstValueOfEachParameter() {
        Uri uri = NavUri.get().url("lazada://seller:8080/order/detail?orderId=7&orderId=8#top")
                .param("tab", 2).build();
        assertEquals("lazada://seller/order/detail?orderId=7&tab=2", uri.toString());
    }
}
