/*
 * Tests the order list screen opened by route order: its sub-tabs, rows and tips text, the
 * load-more request, the screen each row opens, switching between the Orders and Returns tabs, and
 * how the list copes with a failing load more or an empty active tab key. Two tests need altered
 * responses. ordersGatewayCopy stops the gateway and copies the orders resource folder to a temp
 * directory, the test edits or deletes files there, and then starts a new gateway on it, which
 * tearDown stops.
 */
package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sc.lazada.order.detail.OrderDetailActivity;
import com.sc.lazada.order.list.OrderListActivity;
import com.sc.lazada.order.reverse.detail.OrderReverseDetailActivity;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import sellerserver.SellerGateway;

/**
 * Order list, opened by route order: server sub-tabs, rows from the template, load more, a row
 * opens order or return (with the tips header above the rows), and the top tabs switch both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderListTest {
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
    public void routeListsSubTabsRowsLoadsMoreAndOpensRows() throws Exception {
        OrderListActivity activity = OrderTestSupport.open(OrderTestSupport.route("order"), OrderListActivity.class);
        OrderTestSupport.awaitText(activity, "Blue Mug");
        OrderTestSupport.awaitText(activity, "2 orders to ship today");
        String text = OrderTestSupport.text(activity);
        for (String s : new String[]{"Pending", "Shipped", "Red Scarf", "NT$300"}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
        // The first list request must sort by orderDate.
        assertEquals("orderDate", OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.order.list.get").param("sort"));

        // Cleared so the next list request awaited is the load-more one and not the first load.
        gateway.clearRequests();
        CoPullToRefreshView refresh = activity.findViewById(com.alibaba.sellercenter.taiwan.R.id.corder_swipe_refresh_layout);
        ((CoPullToRefreshView.OnRefreshListener) ReflectionHelpers.getField(refresh, "onRefreshListener")).onPullUp();
        SellerGateway.Request more = OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.order.list.get");
        // Load more sends attachInfo page2 and stays on the pending tab.
        assertEquals("page2", more.param("attachInfo"));
        assertEquals("pending", more.param("tab"));

        OrderTestSupport.clearStarted();
        // An order row must open the detail with its orderId, and a return row must open the
        // reverse detail with reverseOrderId 77.
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Blue Mug"));
        Intent detail = OrderTestSupport.next(activity);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("orderId"));
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Red Scarf"));
        Intent reverse = OrderTestSupport.next(activity);
        assertEquals(OrderReverseDetailActivity.class.getName(), reverse.getComponent().getClassName());
        assertEquals("77", reverse.getStringExtra("reverseOrderId"));

        // Switching to Returns and back must show each tab's own rows.
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Returns"));
        OrderTestSupport.awaitText(activity, "Green Cap");
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Orders"));
        OrderTestSupport.awaitText(activity, "Blue Mug");
    }

    @Test
    public void failedLoadMoreEndsTheFooterRefresh() throws Exception {
        File folder = ordersGatewayCopy();
        gateway = SellerGateway.start(folder);
        OrderListActivity activity = OrderTestSupport.open(OrderTestSupport.route("order"), OrderListActivity.class);
        OrderTestSupport.awaitText(activity, "Blue Mug");
        // The list response file is deleted after the first load, so the load-more request has no
        // canned response.
        assertTrue(new File(folder, "mtop.global.merchant.app.order.list.get.json").delete());
        CoPullToRefreshView refresh = activity.findViewById(com.alibaba.sellercenter.taiwan.R.id.corder_swipe_refresh_layout);
        // Starts the footer refresh by hand; the failed load must still end it.
        refresh.setFooterRefreshing();
        OrderTestSupport.await("footer refresh ended", () -> !refresh.isRefreshing());
    }

    @Test
    public void listWithoutActiveTabKeyStillShowsOrders() throws Exception {
        File folder = ordersGatewayCopy();
        Path list = new File(folder, "mtop.global.merchant.app.order.list.get.json").toPath();
        String json = new String(Files.readAllBytes(list), StandardCharsets.UTF_8);
        // Blanks activeKey in the copied list response. The screen must still show its orders.
        Files.write(list, json.replace("\"activeKey\":\"pending\"", "\"activeKey\":\"\"").getBytes(StandardCharsets.UTF_8));
        gateway = SellerGateway.start(folder);

        OrderListActivity activity = OrderTestSupport.open(OrderTestSupport.route("order"), OrderListActivity.class);
        OrderTestSupport.awaitText(activity, "Blue Mug");
    }

    /** Stops the shared gateway and starts none: the caller edits the copy, then starts one on it. */
    private File ordersGatewayCopy() throws Exception {
        // Stops the gateway from setUp first, so the one the caller starts replaces it and is the
        // one tearDown stops.
        gateway.stop();
        File folder = Files.createTempDirectory("orders").toFile();
        // Copies only the entries directly inside the resources folder into the temp folder,
        // keeping their names.
        for (File f : new File(getClass().getResource("/gateway/orders").toURI()).listFiles()) {
            Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
        }
        return folder;
    }
}
