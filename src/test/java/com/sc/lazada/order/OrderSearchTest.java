/*
 * Drives the Taiwan order search flow against a local seller gateway loaded with order fixture
 * data. Each test gets a fresh gateway in setUp, which tearDown stops. The test opens the order
 * list by route and taps its search action. It then opens whatever screen that tap started, and
 * checks that typing an order number sends an order list request carrying that number and that the
 * matching order shows.
 */
package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.order.list.OrderListActivity;
import com.sc.lazada.taiwan.order.TwOrderSearchActivity;
import com.taobao.qui.component.titlebar.ImageTitleBarItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import sellerserver.SellerGateway;

/** Taiwan order search: the list's search button opens route order/tw_search, typing an order number searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderSearchTest {
    /**
     * Gateway serving the order fixtures, started anew per test so requests recorded in one test
     * are not seen by the next.
     */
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
    public void searchButtonOpensTaiwanSearchThatQueriesTheOrderNumber() throws Exception {
        OrderListActivity list = OrderTestSupport.open(OrderTestSupport.route("order"), OrderListActivity.class);
        OrderTestSupport.awaitText(list, "Blue Mug");
        // Drains the activities started while the list opened, so that next(list) below returns
        // only what the search tap started.
        OrderTestSupport.clearStarted();
        ((ImageTitleBarItem) ReflectionHelpers.getField(list, "searchAction")).getView().performClick();
        // The search action is a private field, read by reflection and clicked; this picks up the
        // intent the click started.
        Intent intent = OrderTestSupport.next(list);
        assertEquals("mtop.global.merchant.app.order.list.get", intent.getStringExtra("mtop_api"));
        TwOrderSearchActivity search = OrderTestSupport.open(intent, TwOrderSearchActivity.class);
        assertEquals("Order Number", ((android.widget.TextView) search.findViewById(R.id.spinner_sort_search_field)).getText().toString());

        // Forgets the requests made so far, so the awaited request below can only come from the
        // typed order number.
        gateway.clearRequests();
        ((EditText) search.findViewById(R.id.order_search_editext)).setText("1001");
        // Setting the text alone, with no submit tap, must be enough to send the search request.
        SellerGateway.Request request = OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.order.list.get");
        assertEquals("1001", request.param("orderNumber"));
        OrderTestSupport.awaitText(search, "Blue Mug");
    }
}
