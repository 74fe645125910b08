/*
 * Runs the picture viewer end to end. The test writes a 40 by 30 PNG to the app cache, wraps it in
 * a MessageVO with ImageContent, and opens ImageDetailActivity through its start helper from a
 * plain activity. The recorded intent then builds a real viewer. The test waits for the image
 * view's drawable, clicks the view labelled Save, and waits for a .png in the public Pictures
 * directory.
 */
package com.sc.lazada.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.im.activity.ImageDetailActivity;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.model.MessageVO;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a picture in a chat opens the viewer; Save writes it to the Pictures folder. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Test
    public void pictureIsShownAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front so that saving can write to external
        // storage without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File png = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MessageVO<ImageContent> vo = new MessageVO<>();
        vo.type = "3";
        vo.tag = new MessageDO();
        // Width and height 40 and 30 match the bitmap written above.
        vo.content = new ImageContent(png.getAbsolutePath(), null, null, 40, 30);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric, start only records the intent; the viewer is not created until it is
        // built from that intent below.
        ImageDetailActivity.start(chat, vo);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), opened.getComponent().getClassName());

        // Building from the recorded intent passes the MessageVO extras on just as a real launch
        // would.
        ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, opened).setup().get();
        ImageView image = viewer.findViewById(com.zalnotra.msg.ui.UiResources.Id.image_detail_img);
        // The drawable is set asynchronously, so the test polls for it instead of checking once.
        ChatTestSupport.await("picture shown", () -> image.getDrawable() != null);

        // The Save action has no id lookup here, so it is found by its text anywhere in the decor
        // view, title bar included.
        View save = findText(viewer.getWindow().getDecorView(), "Save");
        assertNotNull("Save action in the title bar", save);
        save.performClick();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // listFiles returns null while the directory does not exist, hence the null check before
        // length.
        ChatTestSupport.await("picture saved", () -> pictures.listFiles() != null && pictures.listFiles().length > 0);
        // Only the first entry is checked, so the folder is expected to hold just this picture.
        assertTrue(pictures.listFiles()[0].getName().endsWith(".png"));
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string, or
     * null if none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
