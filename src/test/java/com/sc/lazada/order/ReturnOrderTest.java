/*
 * Exercises the seller's return handling screens against a local gateway started with order
 * fixtures, one gateway per test. Most tests enter through route order/reverse for return 77 and
 * tap the item row to reach its detail. From there they run an action from the dialog fragment
 * tagged "actionSheet" or open status history; runItemAction packages the action path and returns
 * the intent of the screen it opens. The reject and dispute tests fill in text, feed a photo
 * through pickPhoto, confirm the no-Wi-Fi upload prompt, then inspect the submit request the
 * gateway recorded.
 */
package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.order.reverse.detail.OrderReverseDetailActivity;
import com.sc.lazada.order.reverse.detail.SubOrderReverseDetailActivity;
import com.sc.lazada.order.reverse.detail.history.OrderReverseHistoryActivity;
import com.sc.lazada.order.reverse.detail.despute.ProvideEvidenceActivity;
import com.sc.lazada.order.reverse.detail.despute.ProvideEvidencePhotoGridAdapter;
import com.sc.lazada.order.reverse.detail.reject.OrderRejectActivity;
import com.sc.lazada.order.reverse.detail.reject.OrderRejectPhotoGridAdapter;
import com.sc.lazada.order.reverse.detail.reject.OrderRejectReasonListActivity;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import sellerserver.SellerGateway;

/** Return detail (route order/reverse), an item action validated, confirmed and submitted, reject with reason,
 * comment and photo, dispute evidence, status history paged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ReturnOrderTest {
    /**
     * Started in setUp and stopped in tearDown, so lastRequest only sees requests made during the
     * current test.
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
    public void routeShowsReturnAndAgreeIsSubmitted() throws Exception {
        OrderReverseDetailActivity detail = OrderTestSupport.open(
                OrderTestSupport.route("order/reverse", "reverseOrderId", "77"), OrderReverseDetailActivity.class);
        OrderTestSupport.awaitText(detail, "Red Scarf");
        String text = OrderTestSupport.text(detail);
        for (String s : new String[]{"Return 77", "Lin Wei", "Chat", "Requested", "Wrong size"}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
        // The detail screen must ask for the return by the id passed in the route's query.
        assertEquals("77", OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.detailinfo").param("reverseOrderId"));

        // tap climbs to the nearest ancestor with a click listener, so tapping the title text
        // opens the item row it belongs to.
        OrderTestSupport.tap(OrderTestSupport.find(detail, "Red Scarf"));
        SubOrderReverseDetailActivity item = OrderTestSupport.open(OrderTestSupport.next(detail), SubOrderReverseDetailActivity.class);
        OrderTestSupport.awaitText(item, "NT$300");
        OrderTestSupport.tap(OrderTestSupport.find(item, "Take action"));
        // The sheet appears asynchronously as a dialog fragment, so the test polls for the tag
        // before reaching into its dialog's views.
        OrderTestSupport.await("action sheet", () -> item.getSupportFragmentManager().findFragmentByTag("actionSheet") != null);
        DialogFragment sheet = (DialogFragment) item.getSupportFragmentManager().findFragmentByTag("actionSheet");
        OrderTestSupport.tap(OrderTestSupport.find(sheet.getDialog().getWindow().getDecorView(), "Agree to return"));

        // Choosing an action sends a validate request first; the confirm dialog awaited next only
        // appears after that.
        SellerGateway.Request validate = OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.validate");
        assertEquals("agreeReturn", validate.param("actionType"));
        OrderTestSupport.await("confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        OrderTestSupport.find(confirm.getWindow().getDecorView(), "Agree to return this item?");
        // Confirming sends the submit, whose item ids go as a JSON array string, here the single
        // item 7701.
        confirm.findViewById(R.id.dialog_confirm).performClick();
        SellerGateway.Request submit = OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.submit");
        assertEquals("77", submit.param("reverseOrderId"));
        assertEquals("[\"7701\"]", submit.param("reverseOrderItemIds"));
        // A successful submit closes the item page.
        OrderTestSupport.await("item page closed", item::isFinishing);
    }

    @Test
    public void statusHistoryShowsEntriesAndPagesOn() throws Exception {
        OrderReverseDetailActivity detail = OrderTestSupport.open(
                OrderTestSupport.route("order/reverse", "reverseOrderId", "77"), OrderReverseDetailActivity.class);
        OrderTestSupport.awaitText(detail, "Red Scarf");
        // Drains earlier started activities so next(detail) returns the item screen the tap
        // starts.
        OrderTestSupport.clearStarted();
        OrderTestSupport.tap(OrderTestSupport.find(detail, "Red Scarf"));
        SubOrderReverseDetailActivity item = OrderTestSupport.open(OrderTestSupport.next(detail), SubOrderReverseDetailActivity.class);
        OrderTestSupport.tap(OrderTestSupport.find(item, "Status history"));
        // Status history is its own activity, started by the item page.
        OrderReverseHistoryActivity history = OrderTestSupport.open(OrderTestSupport.next(item), OrderReverseHistoryActivity.class);
        OrderTestSupport.awaitText(history, "Seller reviewing");
        // The first history page is asked for by the item id, not the return id.
        assertEquals("7701", OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.status.history").param("reverseOrderItemId"));

        // Forgets the first page's request so the request awaited below is the one the pull-up
        // makes.
        gateway.clearRequests();
        CoPullToRefreshView refresh = history.findViewById(R.id.corder_swipe_refresh_layout);
        ((CoPullToRefreshView.OnRefreshListener) ReflectionHelpers.getField(refresh, "onRefreshListener")).onPullUp();
        // The pull-up listener is read by reflection and called directly; the next-page request
        // must carry attachInfo "h2".
        assertEquals("h2", OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.status.history").param("attachInfo"));
    }

    @Test
    public void rejectUploadsPhotoThenSubmitsReasonAndComment() throws Exception {
        OrderRejectActivity reject = OrderTestSupport.open(runItemAction("Refuse return"), OrderRejectActivity.class);

        // Tapping the reason row starts the reason list; its intent is kept as pick so the result
        // can be delivered back against that same request.
        reject.findViewById(R.id.order_reason_container).performClick();
        Intent pick = OrderTestSupport.next(reject);
        OrderRejectReasonListActivity reasons = OrderTestSupport.open(pick, OrderRejectReasonListActivity.class);
        OrderTestSupport.tap(OrderTestSupport.find(reasons, "Item used"));
        // Robolectric does not pass results between activities, so the reason list's result intent
        // is handed to the reject screen by hand; the submit later checks reasonId "rr1" for "Item
        // used".
        org.robolectric.Shadows.shadowOf(reject).receiveResult(pick, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(reasons).getResultIntent());
        ((android.widget.EditText) reject.findViewById(R.id.et_content)).setText("The scarf was worn");
        pickPhoto(reject);

        // Reject asks for confirmation on Submit, then the no-Wi-Fi upload prompt follows before
        // the submit request is sent.
        OrderTestSupport.tap(OrderTestSupport.find(reject, "Submit"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        confirmUploadWithoutWifi(reject);
        SellerGateway.Request submit = OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.submit");
        assertEquals("refuseReturn", submit.param("actionType"));
        assertEquals("rr1", submit.param("reasonId"));
        assertEquals("The scarf was worn", submit.param("comment"));
        String urls = submit.param("imageUrls");
        // The upload yields server URLs, so only the shape of the JSON array is checked: an https
        // entry, "returns" somewhere in it, and a .png ending.
        assertTrue(urls, urls.startsWith("[\"https:") && urls.contains("returns") && urls.endsWith(".png\"]"));
    }

    @Test
    public void disputeUploadsPhotoThenSubmitsEvidence() throws Exception {
        // Unlike reject, the dispute screen goes straight from Submit to the upload prompt without
        // a confirm dialog.
        ProvideEvidenceActivity evidence = OrderTestSupport.open(runItemAction("Respond to dispute"), ProvideEvidenceActivity.class);
        ((android.widget.EditText) evidence.findViewById(R.id.et_content)).setText("Sent in perfect shape");
        pickPhoto(evidence);
        OrderTestSupport.tap(OrderTestSupport.find(evidence, "Submit"));
        confirmUploadWithoutWifi(evidence);
        SellerGateway.Request submit = OrderTestSupport.awaitRequest(gateway, "mtop.lazada.lsms.reverse.order.dispute.submit");
        assertEquals("disputeRespond", submit.param("actionType"));
        assertEquals("7701", submit.param("reverseOrderItemId"));
        assertEquals("Sent in perfect shape", submit.param("comment"));
        assertTrue(submit.param("imageUrls"), submit.param("imageUrls").endsWith(".png\"]"));
    }

    @Test
    public void photoGridsHandedTwoPhotosStillOfferTheAddCell() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        java.util.List<String> photos = java.util.Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg");
        // Two photos under a maximum of 5 must give 3 cells, the two photos plus the add cell, for
        // both adapters alike.
        assertEquals(3, new OrderRejectPhotoGridAdapter(activity, null, photos, 5).getItemCount());
        assertEquals(3, new ProvideEvidencePhotoGridAdapter(activity, null, photos, 5).getItemCount());
    }

    /** Opens the return's item from route order/reverse and runs the named action; returns the screen it opens. */
    private Intent runItemAction(String action) throws Exception {
        // Same entry path as the agree test; clearStarted before the row tap keeps next(detail) on
        // the item screen.
        OrderReverseDetailActivity detail = OrderTestSupport.open(
                OrderTestSupport.route("order/reverse", "reverseOrderId", "77"), OrderReverseDetailActivity.class);
        OrderTestSupport.awaitText(detail, "Red Scarf");
        OrderTestSupport.clearStarted();
        OrderTestSupport.tap(OrderTestSupport.find(detail, "Red Scarf"));
        SubOrderReverseDetailActivity item = OrderTestSupport.open(OrderTestSupport.next(detail), SubOrderReverseDetailActivity.class);
        OrderTestSupport.tap(OrderTestSupport.find(item, "Take action"));
        OrderTestSupport.await("action sheet", () -> item.getSupportFragmentManager().findFragmentByTag("actionSheet") != null);
        DialogFragment sheet = (DialogFragment) item.getSupportFragmentManager().findFragmentByTag("actionSheet");
        OrderTestSupport.tap(OrderTestSupport.find(sheet.getDialog().getWindow().getDecorView(), action));
        // The action screen may start only after async work, so this waits with peek, which leaves
        // the intent queued for next(item) to take.
        OrderTestSupport.await("action screen", () -> org.robolectric.Shadows.shadowOf(item).peekNextStartedActivity() != null);
        return OrderTestSupport.next(item);
    }

    /** Taps the add-photo cell and answers the photo picker it starts with one photo file. */
    private static void pickPhoto(android.app.Activity activity) throws Exception {
        // Writes a three-byte file only so the path handed back names an existing file.
        java.io.File photo = new java.io.File(activity.getCacheDir(), "proof.png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Both storage permissions are granted on the application before the add cell is tapped.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.view.View add = activity.findViewById(R.id.btn_add_photo);
        // The add cell must have been laid out with a nonzero size before it is clicked.
        assertTrue("add-photo cell has a size", add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        Intent picker = OrderTestSupport.next(activity);
        // The picker's result carries the chosen paths as a string list under "k_photo_list"; here
        // it holds the one file written above.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("k_photo_list", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
    }

    /** Off Wi-Fi the upload is confirmed first. */
    private static void confirmUploadWithoutWifi(android.app.Activity activity) {
        // The prompt is the latest dialog; its text must be the no-Wi-Fi upload tip before its
        // Confirm is tapped.
        android.app.Dialog noWifi = ShadowDialog.getLatestDialog();
        OrderTestSupport.find(noWifi.getWindow().getDecorView(), activity.getString(R.string.lazada_me_uploadnowifitips));
        OrderTestSupport.tap(OrderTestSupport.find(noWifi.getWindow().getDecorView(), "Confirm"));
    }
}
