/*
 * Exercises the plug-in container's media screens under Robolectric: the photo picker launch and
 * its config, a camera result delivered after the picker was recreated, the crop screen opened on
 * a JPEG written to the cache, and the debug URL check. Before each test, setUp runs QapTestStart
 * so the container's context and init are in place before any screen is built. Started intents are
 * not launched; they are read back from the host activity's shadow, and queued main-looper work is
 * drained with idle so that posted starts are recorded.
 */
package com.sc.lazada.alisdk.qap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.sc.lazada.alisdk.qap.module.ImageOptions;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPicker;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPickerActivity;
import com.sc.lazada.alisdk.qap.ui.activity.QAPCustomDebugActivity;
import com.sc.lazada.alisdk.qap.ui.activity.cropimage.CropImageActivity;
import com.sc.lazada.alisdk.qap.ui.activity.cropimage.FixedCropImageView;
import com.sc.lazada.alisdk.R;
import com.sc.lazada.kit.context.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The photo picker, the crop screen on a test image and the plug-in debug screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QapMediaTest {
    /**
     * Robolectric's application for the current test, set again in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This must run before any test builds a screen, so the app context and qap config are set
        // first.
        QapTestStart.start(app);
    }

    @Test
    public void photoPickerOpensItsScreenWithTheConfig() {
        // Storage permissions are granted first so the picker has them when it starts, and the
        // asserts expect it to stay open.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        PhotoPicker.from(host).maxCount(3).rowCount(4).startForResult(7);
        // Drains the main looper so a start that the picker posts, rather than runs at once, is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), started.getComponent().getClassName());
        // The config travels as a parcelable extra, and a max count of 3 here shows the builder
        // value reached the started intent.
        PhotoPicker config = started.getParcelableExtra(PhotoPicker.KEY_PICKER_CONFIG);
        assertEquals(3, config.getMaxCount());
        // The picker is built from the very intent the host started, so it gets the same config
        // extra.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started).setup().get();
        assertFalse(picker.isFinishing());
    }

    @Test
    public void photoTakenAfterThePickerWasRecreatedIsReturned() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The shadowed external storage state is set to mounted before the camera is asked for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(PhotoPickerActivity.class).setup();
        controller.get().onPhotoTaken();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The system may destroy the picker while the camera is in front.
        AppContext.setLeakCanaryInterface(object -> { });
        // recreate destroys and rebuilds the activity, and the result is then delivered to the new
        // instance with the request code the first instance used.
        PhotoPickerActivity picker = controller.recreate().get();
        // An empty intent stands in for the camera's answer, yet the asserts expect exactly one
        // path ending in .jpg under "k_photo_list".
        shadowOf(picker).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        ArrayList<String> photos = shadowOf(picker).getResultIntent().getStringArrayListExtra("k_photo_list");
        assertEquals(1, photos.size());
        assertNotNull(photos.get(0));
        assertTrue(photos.get(0), photos.get(0).endsWith(".jpg"));
    }

    @Test
    public void cropScreenShowsTheImageToCrop() throws Exception {
        // A real 120 by 80 JPEG in the cache gives the crop screen an image it can decode.
        File image = new File(app.getCacheDir(), "crop-source.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageOptions options = new ImageOptions();
        // The image location is given as a file URI string built from the absolute path.
        options.data = "file://" + image.getAbsolutePath();
        // The options go in under the extra key written here, and the test then expects the screen
        // not to be finishing.
        Intent intent = new Intent(app, CropImageActivity.class)
                .putExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", options);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // A crop view that is found, together with a screen that is not finishing, shows the
        // layout was inflated with these options.
        FixedCropImageView view = crop.findViewById(R.id.CropImageView);
        assertNotNull(view);
        assertFalse(crop.isFinishing());
    }

    @Test
    public void debugUrlOpensTheDebugScreenAndOtherUrlsDoNot() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // An ordinary https URL must return false, and nothing is started.
        assertFalse(QapInstance.getInstance().openDebugPageIfMatched(host, "https://m.seller.example/help"));
        assertTrue(QapInstance.getInstance().openDebugPageIfMatched(host, "qap://debug?debugInfo=%7B%7D"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(QAPCustomDebugActivity.class.getName(), started.getComponent().getClassName());
        // The full URL is passed on unchanged in the "url" extra.
        assertEquals("qap://debug?debugInfo=%7B%7D", started.getStringExtra("url"));
    }
}
