/*
 * Decodes an image file off the UI thread and hands the Bitmap to a listener on the UI thread,
 * through AsyncTask's doInBackground and then onPostExecute.
 */
package com.taobao.windmill.api.basic.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 非UI线程的数据解析任务
 */

public class BitmapDecodeTask extends AsyncTask<String, Void, Bitmap> {
  /**
   * Held weakly so a pending decode does not keep the listener alive; if the listener has been
   * collected, the result is dropped.
   */
  private WeakReference<OnDecodedListener> listenerRef;

  public BitmapDecodeTask(OnDecodedListener listener) {
    this.listenerRef = new WeakReference<>(listener);
  }

  @Override
  protected Bitmap doInBackground(String... strings) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    // Only the first argument is decoded. decodeFile returns null for an unreadable file, and that
    // null is passed to the listener as it is.
    return BitmapFactory.decodeFile(strings[0], options);
  }

  @Override
  protected void onPostExecute(Bitmap bitmap) {
    if (null == listenerRef) {
      return;
    }
    OnDecodedListener decodedListener = listenerRef.get();
    if (null == decodedListener) {
      return;
    }

    // Exceptions from the listener are caught and printed so they cannot escape onPostExecute.
    try {
      decodedListener.onDecoded(bitmap);
    } catch (Exception e) {
      e.printStackTrace();
      //ignore
    }
  }

  public interface OnDecodedListener {
    void onDecoded(Bitmap bitmap);
  }
}
