/*
 * Turns icon images into Drawables, either from PNG files in the app's assets or from
 * base64-encoded bytes. Both loaders decode through BitmapFactory and mark the bitmap as XXHIGH
 * density, so BitmapDrawable scales it to the device's screen density.
 */
package com.sc.lazada.alisdk.qap.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.sc.lazada.core.device.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于根据图片的名称返回Drawable对象
 *
 */
public class IconDrawables {

    public static class IconItem {

        private String name;

        private Drawable icon;

        private String text;

        private View.OnClickListener onClickListener;

        /**
         * The icon name fills the %s, so the name "back" opens the asset
         * "iconfont/iconfont-back.png".
         */
        private static final String ICON_PATH_FORMAT = "iconfont/iconfont-%s.png";

        public static Drawable loadAssetIcon(Context context, String name) throws IOException {
            String iconPath = String.format(ICON_PATH_FORMAT, name);
            InputStream fis = null;
            try {
                fis = context.getAssets().open(iconPath);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                // Marking the bitmap as 480 dpi makes an icon drawn for that density shrink on
                // lower-density screens instead of showing at its raw pixel size.
                bitmap.setDensity(DisplayMetrics.DENSITY_XXHIGH);
                return new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                // The finally block closes the asset stream even when opening the bitmap or
                // building the drawable throws; an IOException from open still reaches the caller.
                if (fis != null) {
                    fis.close();
                }
            }
        }

        public static Drawable decodeBase64Icon(Context context, byte[] base64String) throws IOException {
            // The argument holds base64 text, not image bytes, and is replaced by the decoded
            // bytes before BitmapFactory reads them.
            base64String = Base64Util.decodeBase64(base64String);
            InputStream inputStream = new ByteArrayInputStream(base64String);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                bitmap.setDensity(DisplayMetrics.DENSITY_XXHIGH);
                return new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                inputStream.close();
            }
        }
    }
}
