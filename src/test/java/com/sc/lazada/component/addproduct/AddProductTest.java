/*
 * Exercises the add-product flow against a fake gateway that each test starts from the product
 * fixture and stops afterwards, so requests recorded in one test never show up in the next. The
 * main test follows the route to the entry screen, feeds a generated JPEG back as the album result
 * and lets the form open its forced crop. It then fills the texts and the recent category and
 * checks that the image upload goes out, and that the light-publish request goes out with the
 * right fields only once a brand is chosen. Private helpers repeat those steps for the price
 * tests; the other tests drive the brand page, a variation adapter and the album panel behaviour
 * directly.
 */
package com.sc.lazada.component.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.alisdk.qap.module.photoeditor.PhotoEditorActivity;
import com.sc.lazada.component.UiTestSupport;
import com.sc.lazada.component.addproduct.adapter.SingleVariationListAdapter;
import com.sc.lazada.component.addproduct.bean.BrandBean;
import com.sc.lazada.component.addproduct.bean.PropertyMember;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.SpUtils;
import com.taobao.android.pissarro.album.behavior.TargetBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sellerserver.SellerGateway;

/** Add product: route /lightpublish/presentSemi -> album photo -> name, category, brand -> submit. */
@RunWith(RobolectricTestRunner.class)
public class AddProductTest {
    private SellerGateway gateway;

    @Before
    public void setUp() throws Exception {
        // getResource finds the fixture on the test classpath, so the folder is located whatever
        // the working directory is.
        gateway = SellerGateway.start(new File(AddProductTest.class.getResource("/gateway/product").toURI()));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void albumPhotoAndMinimalFormAreSubmitted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front so the photo steps run without a runtime permission
        // prompt in between.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        File photo = new File(app.getCacheDir(), "product.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 60 by 40 JPEG is written so the form has an actual file to crop and encode
            // for upload.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Robolectric records the started activity instead of launching it, so the test takes that
        // intent and builds AddProductEntryActivity from it itself.
        Dragon.navigation(app, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost())
                .path("/lightpublish/presentSemi")).start();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertNotNull(route);
        AddProductEntryActivity entry = Robolectric.buildActivity(AddProductEntryActivity.class, route).setup().get();
        entry.findViewById(R.id.tv_photo).performClick();
        // Idling lets the work the click posted run before the album request is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(entry).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The album result carries the picked paths under k_photo_list, and the entry screen then
        // starts the form, which is read next from the shadow.
        shadowOf(entry).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("k_photo_list", picked));

        AddProductActivity form = Robolectric.buildActivity(AddProductActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        // The looper clock is advanced 300 ms so that delayed work the form posts, such as
        // starting the crop, has run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditorActivity.class.getName(), crop.getComponent().getClassName());
        // The crop must be forced: the extra must read true, with false as the fallback when it is
        // absent.
        assertTrue(crop.getBooleanExtra(PhotoEditorActivity.KEY_FORCE_CROP_IMAGE, false));
        ViewGroup rows = fillUpToCategory(form, crop, photo);
        // The image upload follows the returned crop, so the test waits for the gateway to record
        // it and then checks that its base64 field is not empty.
        assertTrue(UiTestSupport.until(() -> gateway.lastRequest("mtop.lazada.lsms.image.upload") != null));
        assertFalse(gateway.lastRequest("mtop.lazada.lsms.image.upload").param("base64").isEmpty());

        // Without a brand the submit tap must send nothing; idling first lets any posted request
        // work run before the gateway is asked.
        tapSubmit(form);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no submit without a brand", gateway.lastRequest("mtop.lazada.lsms.product.light.upload"));

        chooseNoBrand(form, rows);
        tapSubmit(form);
        assertTrue(UiTestSupport.until(() -> gateway.lastRequest("mtop.lazada.lsms.product.light.upload") != null));
        SellerGateway.Request submit = gateway.lastRequest("mtop.lazada.lsms.product.light.upload");
        // The request carries the category as a parameter of its own and the product as a JSON
        // string under json, whose name and brand text are checked next.
        assertEquals("10", submit.param("categoryId"));
        JSONObject product = new JSONObject(submit.param("json"));
        assertEquals("Tea cup", product.getString("name"));
        assertEquals("No Brand", product.getJSONObject("brand").getString("text"));
        // After the submit succeeds the form finishes itself; until keeps idling until isFinishing
        // turns true.
        assertTrue(UiTestSupport.until(form::isFinishing));
    }

    @Test
    public void priceAndStockSetTwiceSubmitOneSku() throws Exception {
        AddProductActivity form = openFormWithBrand();
        // Handing the form a price and stock result twice checks that the second replaces the
        // first: the request must hold one sku with price 120, not two skus.
        for (String price : new String[] {"100", "120"}) {
            form.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("price", price).putExtra("stock", "5"));
        }
        tapSubmit(form);
        assertTrue(UiTestSupport.until(() -> gateway.lastRequest("mtop.lazada.lsms.product.light.upload") != null));
        JSONObject product = new JSONObject(gateway.lastRequest("mtop.lazada.lsms.product.light.upload").param("json"));
        assertEquals(1, product.getJSONArray("sku").length());
        assertEquals(120, product.getJSONArray("sku").getJSONObject(0).getInt("price"));
    }

    @Test
    public void decimalPriceIsSubmitted() throws Exception {
        AddProductActivity form = openFormWithBrand();
        // 99.50 must arrive as a number: getDouble reads 99.5, compared with zero tolerance.
        form.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("price", "99.50").putExtra("stock", "5"));
        tapSubmit(form);
        assertTrue(UiTestSupport.until(() -> gateway.lastRequest("mtop.lazada.lsms.product.light.upload") != null));
        JSONObject product = new JSONObject(gateway.lastRequest("mtop.lazada.lsms.product.light.upload").param("json"));
        assertEquals(99.5, product.getJSONArray("sku").getJSONObject(0).getDouble("price"), 0);
    }

    @Test
    public void recentBrandWithUnderscoreKeepsItsNameAndId() throws Exception {
        // recent brands are kept per country, which the start jobs set to Taiwan
        assertTrue(UiTestSupport.until(() -> "tw".equals(CountryConfig.getCountryCode())));
        // The stored recent entry is Tom_Tailor_123, so the page must split it at the last
        // underscore, giving the name Tom_Tailor and the id 123 rather than Tom and Tailor_123.
        SpUtils.putValue("addProduct" + CountryConfig.getCountryCode(), "brand", "Tom_Tailor_123");
        // The brand page is handed a minimal PropertyMember under the data extra.
        PropertyMember member = new PropertyMember();
        member.id = 1;
        member.name = "brand";
        ProductBrandActivity page = Robolectric.buildActivity(ProductBrandActivity.class,
                new Intent().putExtra("data", member)).setup().get();
        ((ViewGroup) page.findViewById(R.id.layout_recent_item)).getChildAt(0).performClick();
        // The page returns its choice as a serializable BrandBean under result, read here from the
        // shadow's result intent.
        BrandBean brand = (BrandBean) shadowOf(page).getResultIntent().getSerializableExtra("result");
        assertEquals("Tom_Tailor", brand.text);
        assertEquals("123", brand.id);
    }

    @Test
    public void addNewOptionRowHidesTheLabelOfTheRowItReuses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Row 0 is an option and row 1 is the add-new entry with id -1. Passing row 0's view back
        // as convertView for position 1 checks that the reused row's category label ends up hidden
        // rather than staying visible from its earlier use.
        SingleVariationListAdapter adapter = new SingleVariationListAdapter(activity);
        adapter.updateItemList(new ArrayList<>(Arrays.asList(new PropertyOptions(7, "Red"), new PropertyOptions(-1, "add_new_item"))));
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.tv_category).getVisibility());
    }

    @Test
    public void albumPanelRisesBeforeItsListScrolls() {
        Application app = RuntimeEnvironment.getApplication();
        // With 300 passed in, the asserts expect the panel to take the whole 100 px upward drag
        // (consumed[1] is the vertical part) and its offset to read 200 afterwards.
        TargetBehavior behavior = new TargetBehavior(app, 300);
        int[] consumed = new int[2];
        // The list is at its top, so an upward drag of 100 px lifts the lowered panel first
        behavior.onNestedPreScroll(null, new View(app), new View(app), 0, 100, consumed);
        assertEquals(100, consumed[1]);
        assertEquals(200, behavior.getTargetCurrentOffset());
    }

    /** The add-product form from an album photo, filled in up to a chosen brand. */
    private AddProductActivity openFormWithBrand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the storage permissions are granted here, because this path starts the form
        // directly rather than through the entry screen's photo button.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "product.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The form is started straight from a photoPath extra, skipping the route, the entry
        // screen and the album.
        AddProductActivity form = Robolectric.buildActivity(AddProductActivity.class,
                new Intent(app, AddProductActivity.class).putExtra("photoPath", photo.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // fillUpToCategory returns the category rows, and chooseNoBrand clicks the first of them
        // to open the brand page.
        chooseNoBrand(form, fillUpToCategory(form, crop, photo));
        // Waiting for the image upload means the photo step is done before a test taps submit.
        assertTrue(UiTestSupport.until(() -> gateway.lastRequest("mtop.lazada.lsms.image.upload") != null));
        return form;
    }

    /** Hands the form its cropped photo, types its texts and picks the recent category; returns the category's rows. */
    private ViewGroup fillUpToCategory(AddProductActivity form, Intent crop, File photo) throws Exception {
        // The crop result names the same file as its output and marks it as cropped, so the form
        // keeps the generated JPEG as the product photo.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putExtra(PhotoEditorActivity.KEY_OUTPUT_IMAGE_PATH, photo.getPath())
                .putExtra(PhotoEditorActivity.KEY_OUTPUT_IMAGE_HAS_CROP, true));
        ((EditText) form.findViewById(R.id.et_product)).setText("Tea cup");
        ((EditText) form.findViewById(R.id.et_desc)).setText("A white tea cup");
        ((EditText) form.findViewById(R.id.et_highlight)).setText("Porcelain");
        // The category dialog lists the recent categories from the gateway, so the test waits for
        // that request and then idles once more so the reply is applied before the dialog opens.
        assertTrue(UiTestSupport.until(() -> gateway.lastRequest("mtop.lazada.lsms.product.recentcategories") != null));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.layout_category).performClick();
        // The dialog is reached through ShadowDialog, which tracks the most recently shown one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_recent_a).performClick();
        final ViewGroup rows = form.findViewById(R.id.layout_dynamic_category);
        // Picking a category fills layout_dynamic_category with its property rows, so the test
        // waits until at least one row exists.
        assertTrue(UiTestSupport.until(() -> rows.getChildCount() > 0));
        return rows;
    }

    /** Picks "No Brand" on the brand page that the category's first row opens. */
    private static void chooseNoBrand(AddProductActivity form, ViewGroup rows) {
        // The first row's click starts the brand page for a result, which is read back from the
        // shadow.
        rows.getChildAt(0).performClick();
        Intent brandPage = shadowOf(form).getNextStartedActivityForResult().intent;
        BrandBean brand = new BrandBean();
        brand.id = "39704";
        brand.text = "No Brand";
        // The result hands back the PropertyMember the page was started with under tag, together
        // with the chosen BrandBean under result.
        shadowOf(form).receiveResult(brandPage, Activity.RESULT_OK, new Intent()
                .putExtra("tag", (PropertyMember) brandPage.getSerializableExtra("data")).putExtra("result", brand));
    }

    private static void tapSubmit(Activity form) {
        // The submit label is found by its text; the text view itself may have no listener, so the
        // loop climbs through the parents until it reaches the view that has one.
        View submit = UiTestSupport.findText(form.getWindow().getDecorView(), form.getString(R.string.lazada_light_publish_submit));
        while (!submit.hasOnClickListeners()) {
            submit = (View) submit.getParent();
        }
        submit.performClick();
    }
}
