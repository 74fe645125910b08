/*
 * Lets the user crop an image described by an ImageOptions extra, then returns either the saved
 * file path or an error to the caller through setResult. onCreate reads the options and sets up
 * the shared ImageLoader. The first window focus loads the image from a base64 data string, a
 * local file or a remote URL. Each loaded bitmap goes through reLoadImage, which configures the
 * crop view from the options before showing it. Save crops the image, checks the minimum size,
 * writes it to the cache directory and returns a success JSON. Cancel and load failures return a
 * fail JSON with RESULT_CANCELED.
 */
package com.sc.lazada.alisdk.qap.ui.activity.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sc.lazada.alisdk.qap.R;
import com.sc.lazada.alisdk.qap.module.ImageOptions;
import com.sc.lazada.alisdk.qap.utils.AppUtils;
import com.sc.lazada.alisdk.qap.utils.ToastUtils;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.Base64Util;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.pool.GlobalThreadPools;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.log.LogUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class CropImageActivity extends AbsBaseActivity implements View.OnClickListener {

    private static final String sTAG = "CropImageActivity";
    private static final String FORMAT_JPG = "jpg";
    private static final String FORMAT_PNG = "png";
    private static final String REMOTE_URL = "remoteurl";
    private static final String FILE_URL = "fileurl";
    private static final String DATA_UIRL = "dataurl";
    private static final String IMAGE_LODER_PREFIX_DATA = "file://";
    /**
     * Error codes for the fail JSON: -2 when the user cancels, -1 for load, decode or save
     * failures.
     */
    private static final int ERROR_CODE_CALCLE = -2;
    private static final int ERROR_CODE_EXCEPTION = -1;

    /**
     * Optional intent extras read in cropImage; the size check only runs when both are greater
     * than zero.
     */
    public static final String MIN_WIDTH = "minWidth";

    public static final String MIN_HEIGHT = "minHeight";

    private static final String res_param = "res";

    /**
     * data属性
     */
    private static final String res_data = "data";

    FixedCropImageView cropImageView;

    /**
     * Caller-supplied options, read by the loading, view setup and saving code, and echoed back in
     * the success result under the same extra key.
     */
    private        ImageOptions              parmas            = null;
    private        boolean                   isNeedWaterMarking = true;
    private DisplayImageOptions mLImgOption       = null;
    /**
     * Set after the first load so that later focus changes do not load the image again.
     */
    private boolean             hasLoaded         = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common_crop_image);
        // ImageLoader is a process-wide singleton, so it is configured here only if no one has
        // initialised it yet. This config uses LIFO task queues and MD5 disk cache names.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).build();
            // Initialize ImageLoader with a configuration
            ImageLoaderConfiguration config =
                    new ImageLoaderConfiguration.Builder(AppContext.getContext())
                            .taskExecutor(GlobalThreadPools.getLifoPool())
                            .taskExecutorForCachedImages(GlobalThreadPools.getLifoPool())
                            .defaultDisplayImageOptions(options).diskCacheFileNameGenerator(
                                    new Md5FileNameGenerator())
                            .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }
        // 设置监听
        setOnClickListener(R.id.btn_save_image);
        setOnClickListener(R.id.img_save_image);
        setOnClickListener(R.id.btn_cancle);
        setOnClickListener(R.id.img_cancle);

        cropImageView = (FixedCropImageView) findViewById(R.id.CropImageView);

        // Options for loading the crop source: no memory or disk caching, EXIF orientation
        // applied, and a placeholder shown while loading or for an empty URI.
        mLImgOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .considerExifParams(true)
                .cacheOnDisk(false)
                .showImageOnLoading(R.drawable.jdy_widget_default_pic)
                .showImageForEmptyUri(R.drawable.jdy_widget_default_pic)
                .build();


        Intent intent = getIntent();

        parmas = (ImageOptions) intent
                .getSerializableExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser");

        // When no clipping is requested, the screen closes at once without calling setResult.
        if (!parmas.needClip) {
            finish();
        }

    }

    private void setOnClickListener(int viewID) {
        View view = findViewById(viewID);
        if (null != view) {
            view.setOnClickListener(this);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for window focus instead of happening in onCreate. The hasLoaded flag
        // means that losing and regaining focus does not reload the image or discard the current
        // crop.
        if (!hasLoaded) {
            this.getBitmapFromParams(parmas);
            hasLoaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save_image || id == R.id.img_save_image) {
            cropImage(v);
        } else if (id == R.id.btn_cancle || id == R.id.img_cancle) {
            cancle(v);
        }
    }

    public void cropImage(View v) {
        Bitmap bmp = null;
        try {
            // If getCropImage returns null or throws, bmp stays null and the method returns at the
            // null check below, leaving the screen open.
            bmp = cropImageView.getCropImage();
            int minWidth = getIntent().getIntExtra(MIN_WIDTH, 0);
            int minHeight = getIntent().getIntExtra(MIN_HEIGHT, 0);
            // Example: with both extras set to 200 and a 150 by 300 crop, the width is too small.
            // The toast shows "200*200" and "150*300", and the screen stays open for another try.
            if (bmp != null && minWidth > 0 && minHeight > 0 && (bmp.getWidth() < minWidth
                    || bmp.getHeight() < minHeight)) {
                ToastUtils.showTextToastAlt(AppContext.getContext(),
                        AppContext.getContext().getString(R.string.crop_image_min_size,
                                minWidth + "*" + minHeight, bmp.getWidth() + "*" + bmp.getHeight()));
                return;
            }
        } catch (Exception e) {
            LogUtils.errorTagged(LogCategory.Printers.QAP, e.getMessage(), e.getMessage());

        }
        if (bmp == null) {
            return;
        }
        finishAcitivity(bmp);

    }

    public void cancle(View v) {
        // Produces the response {"fail":{...}} holding an empty msg and code -2.
        setFailResult(this.getFailJson(ERROR_CODE_CALCLE, ""));
        this.finish();
    }

    private void finishWithMsg(String msg) {
        setFailResult(this.getFailJson(ERROR_CODE_EXCEPTION, msg));
        this.finish();
    }

    private void finishAcitivity(Bitmap bmp) {
        if (bmp != null) {
            Bitmap crop_bmp = bmp;

            boolean needWaterParam = isNeedWaterMarking;
            try {
                File cacheDir = getCacheDir();
                // createTempFile needs a prefix of at least three characters, which the
                // millisecond timestamp always meets. The ".jpg" suffix is fixed whatever
                // parmas.format is.
                File temp = File.createTempFile("" + System.currentTimeMillis(), ".jpg", cacheDir);

                File newFile = FileTools.saveBitmapToFile(temp.getAbsolutePath(), crop_bmp, parmas.format,
                        parmas.quality);
                JSONObject jsonObj = new JSONObject();

                JSONObject resObj = new JSONObject();
                if (newFile != null) {
                    resObj.put(res_data, newFile.getAbsolutePath());
                }

                // res holds the inner object as a JSON string, not a nested object, so the caller
                // has to parse it a second time. If saving returned null, res is "{}".
                jsonObj.put(res_param, resObj.toString());
                jsonObj.put("Crop_Image_needfilldata", "true");
                setSuccessResult(jsonObj.toString());

            } catch (IOException e) {
                LogUtils.error(sTAG, "finishAcitivity exception:" + e.getMessage());
                // Only IOException is caught; the activity still finishes below with this fail
                // result.
                setFailResult(this.getFailJson(ERROR_CODE_EXCEPTION, e.getMessage()));
            }
        } else {
            setFailResult(this.getFailJson(ERROR_CODE_EXCEPTION, ""));
        }

        this.finish();
    }

    /**
     * Uses org.json rather than fastjson because its put declares JSONException. If that exception
     * is thrown, "" is returned, which setFailResult turns into {}.
     */
    private String getFailJson(int errorCode, String errorMsg) {
        org.json.JSONObject jsonObj = new org.json.JSONObject();
        try {
            jsonObj.put("msg", errorMsg);
            jsonObj.put("code", errorCode);
        } catch (JSONException e) {
            return "";
        }
        return jsonObj.toString();
    }

    private void getBitmapFromParams(com.sc.lazada.alisdk.qap.module.ImageOptions param) {
        if (param == null) {
            return;
        }
        // A data string is base64-decoded and decoded to a bitmap right here on the calling
        // thread. An undecodable payload gives a null bitmap, which reLoadImage ignores, so the
        // screen stays empty.
        if (param.type.equals(DATA_UIRL) && param.data != null) {
            byte[] bmpBase64 = Base64Util.decodeBase64(param.data.getBytes());
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(bmpBase64, 0, bmpBase64.length);
                this.reLoadImage(bitmap);
            } catch (OutOfMemoryError e) {
                LogUtils.error("upload-", e.getMessage());
            }

        } else if (param.type.equals(FILE_URL)) {
            ImageLoader.getInstance()
                    .loadImage(IMAGE_LODER_PREFIX_DATA + param.data, mLImgOption,
                            new ImageLoadListener());
        } else if (param.type.equals(REMOTE_URL)) {
            ImageLoader.getInstance().loadImage(param.data, mLImgOption, new ImageLoadListener());
        }
    }

    /**
     * Matches substrings, so "image/png" gives PNG, and anything containing neither jpg nor png
     * falls back to JPEG.
     */
    private Bitmap.CompressFormat getOutputMimeType(String jsMimeType) {
        if (jsMimeType.contains(FORMAT_JPG)) {
            return Bitmap.CompressFormat.JPEG;
        } else if (jsMimeType.contains(FORMAT_PNG)) {
            return Bitmap.CompressFormat.PNG;
        }
        return Bitmap.CompressFormat.JPEG;

    }

    private void reLoadImage(Bitmap bitmap) {
        if (null != bitmap) {
            // The view is configured before the bitmap is set, so the size limits, initial crop
            // size and crop type apply to the new image.
            initCropImageView();
            cropImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * EventBus 事件响应
     *
     * @param holder
     */
    public void onEventMainThread(BitmapHolder holder) {
        // Sends an event-delivered bitmap down the same path as loaded images.
        this.reLoadImage(holder.mBitmap);
    }

    private void initCropImageView() {
        cropImageView.setMaxSize(parmas.maxWidth, parmas.maxHeight);

        Point ponit = AppUtils.getScreenSize(this);

        cropImageView.setNeedInitCrop(parmas.needInitCrop);

        // A negative clip width or height means 80 % of the screen in that direction, truncated to
        // an int. Example: on a 1080 by 1920 screen with both set to -1, the initial crop is 864
        // by 1536.
        cropImageView.setInitSize((parmas.clipWidth < 0) ? (int) (ponit.x * 0.8)
                : parmas.clipWidth, (parmas.clipHeight < 0) ? (int) (ponit.y * 0.8)
                : parmas.clipHeight);
        // Maps the option's ratio mode to the view's crop type; any other value leaves the view's
        // current type unchanged.
        switch (parmas.mFixedRatio) {
            case fixedRatio:
                cropImageView.setFixedType(CropImageViewParams.CropType.FIXEDRATIO);
                break;
            case nonfixed:
                cropImageView.setFixedType(CropImageViewParams.CropType.NONE);
                break;
            case fixedSize:
                cropImageView.setFixedType(CropImageViewParams.CropType.FIXEDSIZE);
                break;
        }
    }

    public void setSuccessResult(String data) {
        Intent intent = new Intent();

        // data is inserted raw, so it must already be JSON text, for example
        // {"success":{"res":"{\"data\":\"/path\"}","Crop_Image_needfilldata":"true"}}.
        String response = String.format("{\"success\":%s}", data);
        intent.putExtra(
                "com.taobao.qianniu.biz.protocol.ProtocolManager.ser",
                parmas);
        intent.putExtra("RESPONSE", response);

        setResult(RESULT_OK, intent);
    }

    public void setFailResult(String data) {
        Intent intent = new Intent();

        String response = String
                .format("{\"fail\":%s}", StringUtils2.isBlank(data) ? "{}" : data);
        intent.putExtra("RESPONSE", response);
        setResult(RESULT_CANCELED, intent);
    }

    /**
     * Bridges ImageLoader callbacks to the activity. A failure finishes with the failure type name
     * as msg and code -1. A completed load goes to reLoadImage, which skips a null bitmap.
     */
    class ImageLoadListener extends SimpleImageLoadingListener {

        public ImageLoadListener() {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogUtils.error(sTAG, "type:" + failReason.getType().toString() + failReason.toString());
            finishWithMsg(failReason.getType().toString());
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            reLoadImage(loadedImage);
            if (loadedImage != null) {
                LazadaLog.debug(sTAG,
                        "{width:" + loadedImage.getWidth() + ", height:" + loadedImage.getHeight()
                                + "}");
            }

        }
    }

    /**
     * Carries a bitmap to onEventMainThread.
     */
    private class BitmapHolder {
        public Bitmap mBitmap = null;

        BitmapHolder(Bitmap bmp) {
            mBitmap = bmp;
        }
    }
}
