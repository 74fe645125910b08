package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.sc.lazada.order.reverse.detail.OrderReverseDetailActivity;
import com.sc.lazada.order.reverse.detail.SubOrderReverseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sellerserver.SellerGateway;

/** B8 return detail by route order/reverse, and B9 a return-item action through validate and submit. */
@RunWith(RobolectricTestRunner.class)
public class OrderReturnTest {
    private SellerGateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = OrderTestSupport.gateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void routeShowsGroupsAndReturnedItems() throws Exception {
        OrderReverseDetailActivity activity = OrderTestSupport.open(
                OrderTestSupport.route("order/reverse", "reverseOrderId", "77"), OrderReverseDetailActivity.class);
        OrderTestSupport.awaitText(activity, "Red Scarf");
        String text = OrderTestSupport.text(activity);
        assertEquals("77", gateway.lastRequest("mtop.lazada.lsms.reverse.order.detailinfo").param("reverseOrderId"));
        assertTrue(text, text.contains("Lin Wei") && text.contains("Wrong size"));
    }

    @Test
    public void agreeReturnIsValidatedConfirmedAndSubmitted() throws Exception {
        OrderReverseDetailActivity list = OrderTestSupport.open(
                OrderTestSupport.route("order/reverse", "reverseOrderId", "77"), OrderReverseDetailActivity.class);
        OrderTestSupport.awaitText(list, "Red Scarf");
        OrderTestSupport.tap(OrderTestSupport.find(list, "Red Scarf"));
        Intent intent = OrderTestSupport.next(list);
        SubOrderReverseDetailActivity item = OrderTestSupport.open(intent, SubOrderReverseDetailActivity.class);
        OrderTestSupport.awaitText(item, "Take action");
        assertTrue(OrderTestSupport.text(item).contains("NT$300"));

        OrderTestSupport.tap(OrderTestSupport.find(item, "Take action"));
        OrderTestSupport.await("action sheet", () -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        OrderTestSupport.tap(OrderTestSupport.find(sheet.getWindow().getDecorView(), "Agree to return"));
        SellerGateway.Request validate = OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.validate");
        assertEquals("agreeReturn", validate.param("actionType"));

        OrderTestSupport.await("confirm dialog", () -> ShadowDialog.getLatestDialog() != sheet);
        Dialog confirm = ShadowDialog.getLatestDialog();
        OrderTestSupport.tap(OrderTestSupport.find(confirm.getWindow().getDecorView(), item.getString(OrderResources.string.lazada_global_confirm)));
        SellerGateway.Request submit = OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.submit");
        assertEquals("77", submit.param("reverseOrderId"));
    }
}
