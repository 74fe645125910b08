package com.sc.lazada.workbench;

import static com.sc.lazada.component.UiTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.workbench.sticker.TextureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

/** C15 share-image editor: a sticker and a pen colour are picked, then the picture is shared through the system sheet. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareImageEditorTest {

    @Test
    public void shareSendsTheEditedImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        File shot = new File(app.getCacheDir(), "dashboard.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, TextureActivity.class).setAction(shot.getAbsolutePath());
        TextureActivity activity = Robolectric.buildActivity(TextureActivity.class, intent).setup().get();
        // a sticker is picked from the sticker panel, then a pen colour from the pen panel
        activity.findViewById(R.id.ll_texture).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_materials).getVisibility());
        ListView stickers = activity.findViewById(R.id.lv_materials);
        stickers.performItemClick(stickers.getAdapter().getView(0, null, stickers), 0, 0);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.sticker_layout)).getChildCount());
        activity.findViewById(R.id.ll_pen).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_pen).getVisibility());
        ((ViewGroup) activity.findViewById(R.id.ll_pen_size)).getChildAt(2).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.container_pen).getVisibility());
        activity.findViewById(R.id.tv_share).performClick();

        final Intent[] chooser = new Intent[1];
        assertTrue(until(() -> (chooser[0] = Shadows.shadowOf(activity).peekNextStartedActivity()) != null));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("_share.jpg"));
    }
}
