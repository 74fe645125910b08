/*
 * Watches the external images table of MediaStore and reports a newly stored image whose path
 * contains "screenshot" in any letter case. startListen registers one ContentObserver on the main
 * looper; on each change it reads the path of the most recently added image and passes it to the
 * listener given to setListener. stopListen unregisters it, and the two can be called again in
 * turn.
 */
package com.taobao.windmill.api.basic.device;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new screenshots and reports their paths.
 */
public class ScreenShotListenManager {

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;

    private ScreenShotListenManager(Context context) {
        this.context = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    /**
     * The listener is read when a change arrives, so it can be set or replaced before or after
     * startListen.
     */
    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // A second startListen while an observer is registered does nothing, so changes are not
        // reported twice.
        if (observer != null) {
            return;
        }
        // Callbacks run on the main thread, so the media query in latestImagePath runs there too.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestImagePath();
                // The newest image is checked rather than the changed uri; a path such as
                // /sdcard/Pictures/Screenshots/a.png matches after lower-casing. One save can
                // raise several notifications, and each that passes is reported.
                if (listener != null && path != null && path.toLowerCase().contains("screenshot")) {
                    listener.onShot(path);
                }
            }
        };
        // true also delivers changes for descendant uris, which is where individual inserted image
        // rows live.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * Takes the DATA column (file path) of the row with the newest DATE_ADDED; returns null when
     * the table is empty, the cursor is null or the query throws, for example without storage
     * permission.
     */
    private String latestImagePath() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
