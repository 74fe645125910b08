/*
 * Checks the order detail screen opened by route order/detail and the screens it leads to:
 * rendered groups, items and actions; the ready-to-ship validation and ship screen; packages
 * without items; which items the ship screen lists; the Chat links; the notice list on closing a
 * warm-started detail; and the print sheet. setUp takes a gateway from OrderTestSupport and
 * tearDown stops it, and requests are checked by api name and parameter. Most tests open the
 * detail for order 1001 on the pending tab and wait for a known text before tapping, since the
 * content loads after setup returns.
 */
package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sc.lazada.im.activity.MessageListActivity;
import com.sc.lazada.order.detail.OrderDetailActivity;
import com.sc.lazada.order.detail.rts.OrderDetailRtsActivity;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.message.platform.init.MessageDataInit;
import com.zalnotra.msg.ui.ImConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sellerserver.SellerGateway;

/** Order detail and its Chat link, the ready-to-ship start and print, opened by route order/detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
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
    public void routeShowsGroupsItemsAndActions() throws Exception {
        OrderDetailActivity activity = OrderTestSupport.open(
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending"), OrderDetailActivity.class);
        OrderTestSupport.awaitText(activity, "Blue Mug");
        String text = OrderTestSupport.text(activity);
        // The detail request must carry the orderId taken from the route.
        assertEquals("1001", gateway.lastRequest("mtop.global.merchant.app.order.detail.get").param("orderId"));
        // Each string is one expected piece of the canned detail, checked against the whole page
        // text.
        for (String s : new String[]{"Pending", "Chen Mei", "Package 1", "NT$120", "Ready to Ship", "Cancel Order", "Copy"}) {
            // assertEquals against true is used so the failure message names the missing string
            // along with the page text.
            assertEquals(s + " in " + text, true, text.contains(s));
        }
    }

    @Test
    public void readyToShipValidatesThenOpensShipScreen() throws Exception {
        OrderDetailActivity activity = OrderTestSupport.open(
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending"), OrderDetailActivity.class);
        OrderTestSupport.awaitText(activity, "Ready to Ship");
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Ready to Ship"));
        // Tapping Ready to Ship first sends the filladdress validation, which is awaited before
        // the started ship screen.
        OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.validate.filladdress");
        OrderTestSupport.await("ship screen", () -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = OrderTestSupport.next(activity);
        // The started intent names its activity class explicitly.
        assertEquals(OrderDetailRtsActivity.class.getName(), next.getComponent().getClassName());
        // order_next_action tells the ship screen which action it is serving.
        assertEquals("readyToShip", next.getStringExtra("order_next_action"));
    }

    @Test
    public void readyToShipValidatesTheShownOrder() throws Exception {
        OrderDetailActivity activity = OrderTestSupport.open(
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending"), OrderDetailActivity.class);
        OrderTestSupport.awaitText(activity, "Ready to Ship");
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Ready to Ship"));
        SellerGateway.Request validate = OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.validate.filladdress");
        // The validation must name the shown order and the readyToShip action.
        assertEquals("1001", validate.param("orderId"));
        assertEquals("readyToShip", validate.param("action"));
    }

    @Test
    public void packageWithoutItemsLeavesTheOtherPackagesShown() throws Exception {
        OrderDetailActivity activity = OrderTestSupport.open(
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending"), OrderDetailActivity.class);
        OrderTestSupport.awaitText(activity, "Blue Mug");
        // onLoadData is fed a package with no items field ahead of one with an item. The second
        // package's item must still render, so the missing field must not stop the rest of the
        // packages.
        activity.onLoadData(new JSONObject("{\"orderPackages\":[{\"packageID\":\"P0\",\"title\":\"Package 0\"},"
                + "{\"packageID\":\"P1\",\"title\":\"Package 1\",\"items\":[{\"orderItemID\":5002,\"itemName\":\"Red Plate\"}]}]}"));
        assertTrue(OrderTestSupport.text(activity).contains("Red Plate"));
    }

    @Test
    public void shipScreenListsOnlyItemsReadyToShip() throws Exception {
        // Opens the ship screen straight from extras. The order data holds one item with
        // supportRTS true and one with false.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetailRtsActivity.class);
        intent.putExtra("orderId", "1001");
        intent.putExtra("tab", "pending");
        intent.putExtra("order_next_action", "readyToShip");
        intent.putExtra("order_original_data", "{\"orderPackages\":[{\"packageID\":\"P1\",\"title\":\"Package 1\",\"items\":["
                + "{\"orderItemID\":5001,\"itemName\":\"Blue Mug\",\"supportRTS\":true},"
                + "{\"orderItemID\":5002,\"itemName\":\"Red Plate\",\"supportRTS\":false}]}]}");
        OrderDetailRtsActivity ship = OrderTestSupport.open(intent, OrderDetailRtsActivity.class);
        OrderTestSupport.awaitText(ship, "Blue Mug");
        String text = OrderTestSupport.text(ship);
        // The item with supportRTS false must not be listed.
        assertFalse("Red Plate in " + text, text.contains("Red Plate"));
    }

    @Test
    public void chatLinksOfDetailAndShipScreenOpenTheBuyersChat() throws Exception {
        // the chat opens for a signed-in seller whose chat data is set up
        OrderTestSupport.await("chat set up at start", () -> ImConfig.getInstance().getConfigParamProvider() != null);
        Account account = new Account();
        account.userId = "1001";
        account.sid = "sid-1";
        account.refreshToken = "token-1";
        // Login success is dispatched through the login service for user 1001, and the chat data
        // for that user is awaited before the detail opens.
        ServiceManager.getInstance().getService(ILoginService.class).dispatchLoginSuccess("seller@shop.tw", account);
        OrderTestSupport.await("chat data", () -> MessageDataInit.isInitSuccess("1001"));
        OrderDetailActivity activity = OrderTestSupport.open(
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending"), OrderDetailActivity.class);
        OrderTestSupport.awaitText(activity, "Chat");
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Chat"));
        Intent chat = OrderTestSupport.next(activity);
        // The Chat link's targetid must be 200, the buyer's chat id in the canned detail.
        assertEquals("200", chat.getData().getQueryParameter("targetid"));
        // The chat screen built from the link must not finish as soon as it opens.
        assertFalse(OrderTestSupport.open(chat, MessageListActivity.class).isFinishing());
        // the ship screen shows the same rows, its link with a host of its own
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Ready to Ship"));
        OrderTestSupport.await("ship screen", () -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        // The ship screen is built from the intent started by tapping Ready to Ship on the same
        // detail.
        OrderDetailRtsActivity ship = OrderTestSupport.open(OrderTestSupport.next(activity), OrderDetailRtsActivity.class);
        OrderTestSupport.tap(OrderTestSupport.find(ship, "Chat"));
        chat = OrderTestSupport.next(ship);
        // Both Chat links must lead to the same buyer.
        assertEquals("200", chat.getData().getQueryParameter("targetid"));
        assertFalse(OrderTestSupport.open(chat, MessageListActivity.class).isFinishing());
    }

    @Test
    public void warmStartedDetailOpensTheNoticeListOnlyWhenClosed() throws Exception {
        // The route adds warmStart=1 to the usual order and tab parameters.
        ActivityController<OrderDetailActivity> page = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending", "warmStart", "1")).setup();
        OrderTestSupport.awaitText(page.get(), "Blue Mug");
        // Clears earlier starts so the null check below sees only what recreate starts.
        OrderTestSupport.clearStarted();
        // Recreating the activity is not closing it, so no activity may start.
        page.recreate();
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The notice list must open only after a real finish followed by pause, stop and destroy,
        // and it is checked by route path.
        page.get().finish();
        page.pause().stop().destroy();
        assertEquals("/notice_activity", OrderTestSupport.next(page.get()).getData().getPath());
    }

    @Test
    public void printSheetSendsPrintCallForChosenDocument() throws Exception {
        OrderDetailActivity activity = OrderTestSupport.open(
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending"), OrderDetailActivity.class);
        OrderTestSupport.awaitText(activity, "Print");
        OrderTestSupport.tap(OrderTestSupport.find(activity, "Print"));
        // The print sheet is a DialogFragment added under the tag actionSheet. It is awaited so
        // that its dialog's window can be searched.
        OrderTestSupport.await("print sheet", () -> activity.getSupportFragmentManager().findFragmentByTag("actionSheet") != null);
        android.support.v4.app.DialogFragment sheet =
                (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        OrderTestSupport.tap(OrderTestSupport.find(sheet.getDialog().getWindow().getDecorView(), "Print Invoice"));
        SellerGateway.Request print = OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.order.print");
        // Choosing Print Invoice sends printType invoice with the order's single item 5001 as a
        // JSON array.
        assertEquals("invoice", print.param("printType"));
        assertEquals("[\"5001\"]", print.param("orderItemIds"));
    }
}
