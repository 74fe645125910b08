/*
 * Runs the "photos" panel action: it logs a click event, then opens a picker limited to one photo
 * when external storage is mounted, and otherwise shows a short toast. The picker result comes
 * back through onBack. Each picked path is given to a PhotoSaveTask. In the background, that task
 * decodes the image at a reduced size, applies EXIF rotation and writes it as a JPEG at quality 70
 * into the app cache directory. Then, in onPostExecute, it builds a message from the saved file
 * and passes it to the SendMessageHandler. The Activity passed in must implement UTtracer, because
 * execute casts it.
 */
package com.sc.lazada.im.component.media.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.zalnotra.msg.ui.sendmessage.MessageFactory;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPicker;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.image.ExifRotationProcessor;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.uicommon.listener.OnPageBackListener;
import com.taobao.qui.component.CoToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoPickHandler implements ActionHandler, OnPageBackListener {
  private Activity mContext;
  private int requestCode;
  private SendMessageHandler sendHandler;

  public PhotoPickHandler(Activity activity, int requestCode, SendMessageHandler sendHandler) {
    this.mContext = activity;
    this.requestCode = requestCode;
    this.sendHandler = sendHandler;
  }

  @Override public boolean execute(ActionEventHelper.ActionEvent actionEvent) {
    // The cast throws ClassCastException if the Activity does not implement UTtracer. A null
    // out-param map is replaced by a new empty one, so the put below always has a map.
    Map outParam = ((UTtracer) mContext).getOutParam();
    if (outParam == null) {
      outParam = new HashMap<>();
    }
    // The spm value is the page's AB value plus ".plus.photos", so "a.b" becomes
    // "a.b.plus.photos".
    outParam.put("spm", ((UTtracer) mContext).getSpmABValue() + ".plus.photos");
    UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(), "plus.photos_click",outParam);
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      // The picker is opened without a camera entry and with a maximum of one photo, so the result
      // list normally holds a single path.
      PhotoPicker.from(mContext)
          .needCamera(false)
          .maxCount(1)
          .startForResult(requestCode);
    } else {
      CoToast.showShortToast(Env.getApplication(), "请插入SD卡");
    }
    // Returns true whether the picker opened or the toast was shown.
    return true;
  }

  @Override public void onBack(int requestCode, int resultCode, Intent data) {
    // Cancelled results and any other result code are ignored, so nothing is sent.
    if (resultCode == Activity.RESULT_OK) {
      onPhotosPicked(data);
    }
  }

  private void onPhotosPicked(Intent data) {
    // The picked paths arrive under "k_photo_list". A null or empty list sends no message.
    ArrayList<String> picList = data.getStringArrayListExtra("k_photo_list");
    if (picList != null && picList.size() > 0) {
      for (String photoPath : picList) {
        // One task runs per path. The save path is null, so the task falls back to the cache
        // directory, and the picked path is used as the source file.
        new PhotoSaveTask(null, photoPath).execute();
      }
    }
  }

  /**
   * The task's Integer result is SUCCESS_SAVE, FAIL_GET when there is no source path, or FAIL_FULL
   * when the write fails. Only SUCCESS_SAVE leads to a send.
   */
  private class PhotoSaveTask extends AsyncTask<Object, Void, Integer> {

    private final static int FAIL_GET = 1;

    private final static int SUCCESS_SAVE = 0;

    private final static int FAIL_FULL = 2;

    private String mSavePath;

    private Bitmap bmp;

    private String mFileName;

    private File file;

    public PhotoSaveTask(String savePath, String fileName) {
      mFileName = fileName;

      // The external cache directory can be null, and in that case the internal cache directory is
      // used instead.
      File file = Env.getApplication().getExternalCacheDir();
      if (file == null) {
        file = Env.getApplication().getCacheDir();
      }

      mSavePath = TextUtils.isEmpty(savePath) ? file.getAbsolutePath() : savePath;
    }

    @Override
    protected Integer doInBackground(Object... o) {
      // Starts at 0, which equals SUCCESS_SAVE, so a run without an exception or failed write
      // counts as success.
      int result = 0;

      if (!TextUtils.isEmpty(mFileName)) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, and these
        // sizes drive the sampling below.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFileName, opts);
        // Calculate inSampleSize
        int maxRatioH = (int) Math.ceil(opts.outHeight / (float) 1400);
        int maxRatioW = (int) Math.ceil(opts.outWidth / (float) 800);
        // The image is subsampled only when both ratios exceed 1, and the larger ratio is used.
        // For 4000 wide by 3000 tall, the ratios are ceil(3000/1400)=3 and ceil(4000/800)=5, so
        // inSampleSize is 5. For 2000 wide by 1000 tall, the height ratio is 1, so the image is
        // decoded at full size.
        if (maxRatioH > 1 && maxRatioW > 1) {
          if (maxRatioH > maxRatioW) {
            opts.inSampleSize = maxRatioH;
          } else {
            opts.inSampleSize = maxRatioW;
          }
        }
        // Decode bitmap with inSampleSize set
        opts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(mFileName, opts);
        ExifRotationProcessor processor = new ExifRotationProcessor();
        // The rotated bitmap replaces the decoded one only when process returns non-null.
        Bitmap newBitmap = processor.process(mFileName, null, bmp);
        if(newBitmap != null){
          bmp = newBitmap;
        }
        FileOutputStream output = null;
        try {

          // The output name is the current time in milliseconds plus ".jpg", placed in the save
          // directory.
          file = new File(mSavePath, String.valueOf(System.currentTimeMillis() + ".jpg"));
          file.createNewFile();
          output = new FileOutputStream(file);
          // A false return from compress is recorded as FAIL_FULL. A null bitmap makes compress
          // throw, and the catch below records that as FAIL_FULL too.
          if (!bmp.compress(Bitmap.CompressFormat.JPEG, 70, output)) {
            result = FAIL_FULL;
          }
        } catch (Exception e) {
          e.printStackTrace();
          result = FAIL_FULL;
        } finally {
          // The stream is flushed and closed in finally, so it is released after a failure as
          // well. Close errors are only printed and do not change the result.
          if (output != null) {
            try {
              output.flush();
              output.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      } else {
        result = FAIL_GET;
      }

      return result;
    }

    @Override
    protected void onPostExecute(Integer result) {

      switch (result) {
        case SUCCESS_SAVE:
          if (bmp != null && file != null) {
            // Width and height come from the decoded bitmap, so they reflect sampling and rotation
            // rather than the source file's size.
            MessageDO messageDO = MessageFactory
                .buildOrderCardMessage(file.getAbsolutePath(), bmp.getWidth(), bmp.getHeight(), null, null);
            List<MessageDO> messages = new ArrayList<>();
            messages.add(messageDO);
            sendHandler.onSendMessage(messages);
          }

          break;
        default:
          break;
      }

      // The bitmap is recycled only after its size has been read for the message.
      if (bmp != null) {
        bmp.recycle();
      }
    }
  }
}
