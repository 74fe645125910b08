/*
 * Drives the photo editor end to end on a 120 by 80 JPEG: open it, choose brightness, move the
 * seek bar, confirm, then tap Done and check that the result intent names a file that decodes.
 * ShadowGPUImage replaces GPUImage, so the filter step hands back the bitmap GPUImage holds. The
 * test therefore checks the edit flow and the saving, not the pixels. Taps go through tap, which
 * climbs from the found view to the nearest ancestor that has a click listener.
 */
package com.sc.lazada.alisdk.qap.module.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.alibaba.sellercenter.taiwan.R;
import com.jaygoo.widget.RangeSeekBar;
import com.sc.lazada.component.UiTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** Photo editor: open it on a picture, raise the brightness, Done returns the saved picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoEditorTest.ShadowGPUImage.class)
public class PhotoEditorTest {

    /** Robolectric has no OpenGL: GPUImage may start, and the filtered picture is the picture it holds. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Robolectric injects the GPUImage this shadow stands for, so its private fields can be
         * read.
         */
        @RealObject
        private GPUImage real;

        @Implementation
        protected boolean supportsOpenGLES2(Context context) {
            // Answers true for any context.
            return true;
        }

        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            // Reads the private currentBitmap field by reflection, so the result is whatever
            // bitmap GPUImage currently holds.
            return ReflectionHelpers.getField(real, "currentBitmap");
        }
    }

    @Test
    public void brightnessEditIsSavedAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "edit-source.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, PhotoEditorActivity.class)
                .putExtra(PhotoEditorActivity.KEY_INPUT_IMAGE_URI, Uri.fromFile(picture).toString())
                .putExtra(PhotoEditorActivity.KEY_OUTPUT_IMAGE_PATH, app.getCacheDir().getPath());
        final PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        final View root = editor.getWindow().getDecorView();
        // Undo starts disabled because nothing has been applied yet.
        assertFalse(editor.findViewById(R.id.title_editor_undo).isEnabled());

        editor.findViewById(R.id.img_editor_operation_container).performClick();
        tap(UiTestSupport.findText(root, editor.getString(R.string.photo_editor_operation_brightness)));
        RangeSeekBar seekBar = editor.findViewById(R.id.photo_editor_operation_seek_bar);
        // A progress of 750 must show as "5" in the value label.
        seekBar.setProgress(750);
        assertEquals("5", ((android.widget.TextView) editor.findViewById(R.id.photo_editor_operation_value)).getText().toString());
        // Confirming the operation is what must enable undo.
        editor.findViewById(R.id.img_editor_operation_confirm_container).performClick();
        assertTrue(editor.findViewById(R.id.title_editor_undo).isEnabled());

        tap(UiTestSupport.findText(root, editor.getString(R.string.photo_editor_done)));
        // Done may finish the activity later, so until polls isFinishing instead of checking it
        // once.
        assertTrue(UiTestSupport.until(editor::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String saved = shadowOf(editor).getResultIntent().getStringExtra(PhotoEditorActivity.KEY_OUTPUT_IMAGE_PATH);
        // A positive width proves the saved path holds a decodable image.
        assertTrue(BitmapFactory.decodeFile(saved).getWidth() > 0);
    }

    private static void tap(View v) {
        // Climbs parents until a view has a click listener or the parent is no longer a View, then
        // clicks that view. If none has a listener, the topmost view is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
