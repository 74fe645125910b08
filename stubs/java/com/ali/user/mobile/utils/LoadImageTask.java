// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: loads an avatar
// URL into an ImageView on a background thread (HttpURLConnection + BitmapFactory).
package com.ali.user.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<ImageView> view;
    private final int size;

    public LoadImageTask(Context context, ImageView view, String folder, int size) {
        this.view = new WeakReference<>(view);
        this.size = size;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null || size <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, size, size, true);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = view.get();
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
