package com.sc.lazada.workbench;

import static com.sc.lazada.component.UiTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Share-image editor: a sticker is placed and dragged, a second one is placed and deleted by its corner, a pen colour
 * is picked, then the picture is shared through the system sheet with the sticker where it was dragged. Native graphics,
 * as the app runs, so a sticker that can't be decoded fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // a sticker is picked from the sticker panel and dragged 40 px down and right
        activity.findViewById(R.id.ll_texture).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_materials).getVisibility());
        ListView stickers = activity.findViewById(R.id.lv_materials);
        stickers.performItemClick(stickers.getAdapter().getView(0, null, stickers), 0, 0);
        View picture = activity.findViewById(R.id.container);
        touch(picture, MotionEvent.ACTION_DOWN, 10);
        for (int i = 20; i <= 50; i += 10) {
            touch(picture, MotionEvent.ACTION_MOVE, i);
        }
        touch(picture, MotionEvent.ACTION_UP, 50);
        // a second sticker is placed and deleted by its top-left corner; then a pen colour is picked from the pen panel
        activity.findViewById(R.id.ll_texture).performClick();
        stickers.performItemClick(stickers.getAdapter().getView(1, null, stickers), 1, 1);
        touch(picture, MotionEvent.ACTION_DOWN, 1);
        touch(picture, MotionEvent.ACTION_UP, 1);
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
        String path = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        assertTrue(path, path.endsWith("_share.jpg"));
        // the shared picture holds the first sticker (material_01, #1565C0) where it was dragged
        int pixel = BitmapFactory.decodeFile(path).getPixel(64, 64);
        assertEquals(0x15, Color.red(pixel), 12);
        assertEquals(0x65, Color.green(pixel), 12);
    }

    private static void touch(View view, int action, float at) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at, at, 0));
    }
}
