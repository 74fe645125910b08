/*
 * Tests shipping an order through the mail info screen: from the order detail, through the
 * ready-to-ship screen, to the pickup address, the ship request and the result screen. It also
 * checks that chosen address state survives activity recreation. setUp takes a gateway from
 * OrderTestSupport and tearDown stops it; one test replaces it with a gateway serving another
 * folder. Robolectric does not launch started activities on its own, so each screen is built from
 * the intent the previous screen started, after waiting for that intent to appear.
 */
package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.order.detail.OrderDetailActivity;
import com.sc.lazada.order.detail.rts.OrderDetailRtsActivity;
import com.sc.lazada.taiwan.order.mail.AddressFragment;
import com.sc.lazada.taiwan.order.mail.MailInfoActivity;
import com.sc.lazada.taiwan.order.mail.MailResultActivity;
import com.sc.lazada.taiwan.order.mail.model.ShopShippingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sellerserver.SellerGateway;

/** Taiwan ship by platform pickup: ready-to-ship items -> route order/mail_info -> pickup address -> ship -> result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MailInfoTest {
    /**
     * Not final because the DC test stops it and assigns a new one, which tearDown then stops.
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
    public void pickupShowsAddressShipsPackageAndShowsResult() throws Exception {
        OrderDetailActivity detail = OrderTestSupport.open(
                OrderTestSupport.route("order/detail", "orderId", "1001", "tab", "pending"), OrderDetailActivity.class);
        OrderTestSupport.awaitText(detail, "Ready to Ship");
        // Earlier started intents are cleared, so the wait below only succeeds on the intent the
        // tap starts.
        OrderTestSupport.clearStarted();
        OrderTestSupport.tap(OrderTestSupport.find(detail, "Ready to Ship"));
        OrderTestSupport.await("ship screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        // The ship screen is built from the intent the detail screen started.
        OrderDetailRtsActivity rts = OrderTestSupport.open(OrderTestSupport.next(detail), OrderDetailRtsActivity.class);
        OrderTestSupport.awaitText(rts, "Blue Mug");
        OrderTestSupport.tap(OrderTestSupport.find(rts, "Ready to Ship"));

        // Confirming on the ship screen starts the mail info screen, and the intent must ask for
        // pickup shipping.
        Intent route = OrderTestSupport.next(rts);
        assertEquals("pickup", route.getStringExtra("shipType"));
        MailInfoActivity mail = OrderTestSupport.open(route, MailInfoActivity.class);
        OrderTestSupport.awaitText(mail, "1 Main Rd, Taipei");
        assertTrue(OrderTestSupport.text(mail).contains("Pickup service: Black Cat"));
        // The address lookup is sent for item 5001, the canned order's only item, under
        // subOrderidList.
        assertEquals("5001", gateway.lastRequest("mtop.global.merchant.app.deliveryaddress.get").param("subOrderidList"));

        // The confirm button sends the ship request. packInfoList is JSON text, so it is checked
        // by substring for the home_pickup service and the item id.
        mail.findViewById(R.id.btn_mail_sure).performClick();
        String packInfo = OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.package.ship").param("packInfoList");
        assertTrue(packInfo, packInfo.contains("\"deliveryService\":\"home_pickup\"") && packInfo.contains("\"subOrderidList\":\"5001\""));
        OrderTestSupport.await("result screen", () -> shadowOf(mail).peekNextStartedActivity() != null);
        MailResultActivity result = OrderTestSupport.open(OrderTestSupport.next(mail), MailResultActivity.class);
        // The result screen is opened from the intent mail info started, and its text must show
        // the success count from the canned ship response.
        assertTrue(OrderTestSupport.text(result), OrderTestSupport.text(result).contains("成功1個"));
    }

    @Test
    public void dcAddressPickedAfterRotationIsShipped() throws Exception {
        // Swaps the default gateway for one serving the DC variant of the responses, found through
        // the classpath.
        gateway.stop();
        gateway = SellerGateway.start(new java.io.File(MailInfoTest.class.getResource("/gateway/orders_mail_dc").toURI()));
        // Opens mail info directly with mail shipping and a minimal order JSON of one package
        // holding item 5001, skipping the earlier screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailInfoActivity.class);
        intent.putExtra("shipType", "mail");
        intent.putExtra("orderId", "1001");
        intent.putExtra("order_original_data", "{\"orderPackages\":[{\"packageID\":\"P1\",\"items\":["
                + "{\"orderItemID\":5001,\"itemName\":\"Blue Mug\",\"itemInfos\":[{\"name\":\"Price\",\"value\":\"NT$120\"}]}]}]}");
        ActivityController<MailInfoActivity> mail = Robolectric.buildActivity(MailInfoActivity.class, intent).setup();
        // Waits for the address fetch, then for the DC pager's adapter, which is only set once the
        // response has arrived.
        OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.deliveryaddress.get");
        OrderTestSupport.await("address tabs", () -> ((ViewPager) mail.get().findViewById(R.id.vp_address_dc)).getAdapter() != null);
        ((ViewPager) mail.get().findViewById(R.id.vp_address_dc)).setCurrentItem(1);
        mail.recreate();
        OrderTestSupport.await("address tabs again", () -> ((ViewPager) mail.get().findViewById(R.id.vp_address_dc)).getAdapter() != null);
        // The pick on the rebuilt screen must reach the ship request, carrying dcCode DC7 and
        // service dc_svc for the DC North entry.
        OrderTestSupport.tap(OrderTestSupport.find(mail.get(), "DC North"));
        mail.get().findViewById(R.id.btn_mail_sure).performClick();
        String packInfo = OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.package.ship").param("packInfoList");
        assertTrue(packInfo, packInfo.contains("\"dcCode\":\"DC7\"") && packInfo.contains("\"deliveryService\":\"dc_svc\""));
    }

    @Test
    public void addressTabKeepsItsShopWhenRecreated() {
        // The fragment is created with a shop whose name is set and null as its second argument,
        // and is added to a plain host. When the host is recreated, the fragment manager rebuilds
        // the fragment, and the shop name must still show. This means the fragment has to keep its
        // shop through a restore and not only through its constructor.
        ShopShippingInfo shop = new ShopShippingInfo();
        shop.shopName = "FamilyMart Xinyi";
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AddressFragment(shop, null)).commitNow();
        host.recreate();
        assertTrue(OrderTestSupport.text(host.get()).contains("FamilyMart Xinyi"));
    }
}
