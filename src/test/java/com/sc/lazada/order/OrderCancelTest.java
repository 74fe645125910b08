/*
 * Walks the cancel flow. Tapping Cancel Order on the detail screen sends a validate request and
 * opens the cancel screen. There a reason is picked on a separate list screen and a description is
 * typed, then a confirm dialog sends the cancel. Robolectric does not pass results between
 * activities, so the list screen's result intent is delivered to the cancel screen by hand with
 * receiveResult. setUp takes a gateway from OrderTestSupport and tearDown stops it.
 */
package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.order.detail.OrderDetailActivity;
import com.sc.lazada.order.detail.rts.OrderDetailCancelReasonListActivity;
import com.sc.lazada.order.detail.rts.OrderDetailRtsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sellerserver.SellerGateway;

/** Cancel order: detail action -> validate -> items, reason, description -> confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderCancelTest {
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
    public void cancelSendsChosenItemsReasonAndDescription() throws Exception {
        OrderDetailActivity detail = OrderTestSupport.open(
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending"), OrderDetailActivity.class);
        OrderTestSupport.awaitText(detail, "Cancel Order");
        OrderTestSupport.clearStarted();
        OrderTestSupport.tap(OrderTestSupport.find(detail, "Cancel Order"));
        // The validate request is awaited first, then the cancel screen the detail started.
        OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.order.cancel.validate");
        OrderTestSupport.await("cancel screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderDetailRtsActivity rts = OrderTestSupport.open(OrderTestSupport.next(detail), OrderDetailRtsActivity.class);

        OrderTestSupport.awaitText(rts, "Blue Mug");
        // Clicking the reason row starts the reason list. The started intent is kept in pick so
        // the result delivered later matches that request.
        rts.findViewById(R.id.order_reason_container).performClick();
        Intent pick = OrderTestSupport.next(rts);
        OrderDetailCancelReasonListActivity reasons = OrderTestSupport.open(pick, OrderDetailCancelReasonListActivity.class);
        OrderTestSupport.awaitText(reasons, "Wrong price");
        // Any reason other than the first is tapped, so a default choice cannot pass the test.
        OrderTestSupport.tap(OrderTestSupport.find(reasons, "Out of stock"));
        shadowOf(rts).receiveResult(pick, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
        ((android.widget.EditText) rts.findViewById(R.id.order_discription_value)).setText("Sold out today");

        // Button texts are read from string resources rather than written inline.
        OrderTestSupport.tap(OrderTestSupport.find(rts, rts.getString(R.string.lazada_order_cancel_button)));
        // The latest dialog is the confirm prompt opened by the cancel button.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        OrderTestSupport.tap(OrderTestSupport.find(confirm.getWindow().getDecorView(), rts.getString(R.string.lazada_global_confirm)));
        SellerGateway.Request request = OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.order.cancel.confirm");
        // r1 is the reason id the canned list gives for Out of stock.
        assertEquals("r1", request.param("reason"));
        assertEquals("Sold out today", request.param("description"));
        // Item ids are sent as a JSON array of strings.
        assertEquals("[\"5001\"]", request.param("orderItemIds"));
        // The cancel screen must finish once the confirm has gone through.
        OrderTestSupport.await("cancel screen closed", rts::isFinishing);
    }
}
