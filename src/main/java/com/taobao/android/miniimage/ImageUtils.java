/*
 * Static helpers behind the image bridge calls: opening a preview screen, launching a picker, and
 * writing bitmaps to files. Each entry point answers through the JSInvokeContext it receives, with
 * success on the normal path or finish with a BridgeResult code on errors. The compress helpers
 * fit together: getCompressFormat picks a format from the file suffix and reports the error itself
 * when it returns null, getCompressQuality picks a 0 to 100 quality, and saveBitmap returns null
 * when handed a null format.
 */
package com.taobao.android.miniimage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.ui.SimpleImagePreviewActivity;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.PissarroService;
import com.taobao.interact.publish.service.IServiceCallBack;
import com.taobao.interact.publish.service.Image;
import com.taobao.interact.publish.service.PublishClient;
import com.taobao.interact.publish.service.PublishConfig;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {
    private static final String TAG = "ImageUtils";
    /**
     * Qualities on Bitmap.compress's 0 to 100 scale. Some formats, such as PNG, ignore the value.
     */
    private static final int QUALITY_MAX = 100;
    private static final int QUALITY_HIGH = 90;
    private static final int QUALITY_MEDIUM = 75;
    private static final int QUALITY_LOW = 50;

    /**
     * The preview screen gets its data from the intent URI. The JSON object with imgIndex and
     * imgPath is URL-encoded into the imgData query parameter.
     */
    static void openImagePreview(JSInvokeContext context, JSONArray paths, int imgIndex) {
        JSONObject data = new JSONObject();
        data.put("imgIndex", imgIndex);
        data.put("imgPath", paths);

        String dataStr = "http://h5.mobile.example/rate/imagepreview.htm?imgData=" + Uri.encode(data.toJSONString());
        Intent intent = new Intent(context.getContext(), SimpleImagePreviewActivity.class);
        intent.setData(Uri.parse(dataStr));
        context.getContext().startActivity(intent);

        // Success is reported as soon as the activity is started, not when the preview closes.
        context.success(new ArrayMap<String, Object>());
    }

    /**
     * The multiple flag picks the backend: PublishClient for multi-select, the Pissarro service
     * otherwise. camera and album select the source. When camera is set, the CAMERA permission is
     * requested first and a denial finishes with NO_PERMISSION. When neither is set, the call
     * finishes with PARAM_ERR. maxDuration is passed as the image count limit to both backends.
     */
    static void openImagePicker(final JSInvokeContext context, boolean multiple,
                                boolean camera, boolean album, boolean filter,
                                int width, int height, int maxDuration) {
        if (multiple) {
            final PublishConfig config = new PublishConfig.Builder()
                    .setMultiable(true).setVersion("1.0")
                    .setBizCode("mtopupload")
                    .setRequestFilter(filter)
                    .setMaxMultiCount(maxDuration)
                    .setRequestGraffiti(false)
                    .setRequestSticker(false)
                    .setRequestMosaic(false)
                    .build();
            final PublishClient publishClient = new PublishClient(context.getContext(), config);
            try {
                // The callback is registered before the gallery or camera is opened. If
                // registration throws, the call finishes with EXCEPTION and the method returns
                // without opening anything.
                publishClient.registerRemoteCallback(new IServiceCallBack.Stub() {
                    public void aG(List<Image> list) throws RemoteException {
                        // A null or empty list sends no reply from this callback.
                        if (list != null && list.size() > 0) {
                            JSONObject result = new JSONObject();
                            JSONArray paths = new JSONArray();
                            for (Image image : list) {
                                paths.add(
                                        com.taobao.windmill.rt.file.FileManager.getInstance().copyToTemporary(image.getImagePath()));
                            }
                            result.put("apFilePaths", paths);
                            context.success(result);
                        }
                    }
                });
            } catch (Exception e) {
                reportException(context, e);
                return;
            }

            if (camera) {
                com.taobao.windmill.rt.runtimepermission.RuntimePermissions.request(context.getContext(),
                        new String[]{Manifest.permission.CAMERA}).onGranted(new Runnable() {
                    @Override
                    public void run() {
                        // In this backend, setting both camera and album opens the gallery once
                        // the permission is granted.
                        if (album) {
                            try {
                                publishClient.callGallery();
                            } catch (Exception e) {
                                reportException(context, e);
                            }
                        } else {
                            try {
                                publishClient.callCamera();
                            } catch (Exception e) {
                                reportException(context, e);
                            }
                        }
                    }
                }).onDenied(new Runnable() {
                    @Override
                    public void run() {
                        context.finish(com.taobao.windmill.module.base.BridgeResult.NO_PERMISSION, new JSONObject());
                    }
                }).execute();
            } else {
                if (album) {
                    try {
                        publishClient.callGallery();
                    } catch (Exception e) {
                        reportException(context, e);
                    }
                } else {
                    Map<String, Object> errorMsg = new ArrayMap<>();
                    errorMsg.put("msg", "sourceType is wrong, neither of camera or album is detected");
                    context.finish(com.taobao.windmill.module.base.BridgeResult.PARAM_ERR, errorMsg);
                }
            }
        } else {
            // The config is built once and shared by whichever open call runs. Each open call gets
            // its own ImagePickCallback bound to this context.
            final IService pissarroService = new PissarroService(context.getContext());
            final Config pissarroConfig = new Config.a_2()
                    .cG(maxDuration != 1)
                    .lE(2)
                    .cE(filter) // 是否启用滤镜
                    .b(new AspectRatio(width, height)) // 裁剪比例
                    .cF(false) //使用画笔
                    .cH(false)//使用贴纸
                    .cI(false)//使用马赛克
                    .cD(true)
                    .lC(maxDuration)//设置图片张数
                    .aae();

            if (camera) {
                com.taobao.windmill.rt.runtimepermission.RuntimePermissions.request(context.getContext(),
                        new String[]{Manifest.permission.CAMERA}).onGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Camera plus album opens the combined chooser; camera alone opens the
                        // camera directly.
                        if (album) {
                            pissarroService.openCameraOrAlbum(pissarroConfig, new ImagePickCallback(context));
                        } else {
                            pissarroService.openCamera(pissarroConfig, new ImagePickCallback(context));
                        }
                    }
                }).onDenied(new Runnable() {
                    @Override
                    public void run() {
                        context.finish(com.taobao.windmill.module.base.BridgeResult.NO_PERMISSION, new JSONObject());
                    }
                }).execute();
            } else {
                if (album) {
                    pissarroService.openAlbum(pissarroConfig, new ImagePickCallback(context));
                } else {
                    Map<String, Object> errorMsg = new ArrayMap<>();
                    errorMsg.put("msg", "sourceType is wrong, neither of camera or album is detected");
                    context.finish(com.taobao.windmill.module.base.BridgeResult.PARAM_ERR, errorMsg);
                }
            }
        }
    }

    /**
     * Writes the bitmap to a new file in dir, named by a random UUID with no extension, and
     * returns its absolute path. With a null format it returns null without touching the bitmap.
     * On IOException or RuntimeException it finishes the context with EXCEPTION. When format is
     * non-null and recycle is true, the bitmap is recycled even after a failure, so the caller
     * must not use it afterwards.
     */
    @Nullable
    static String saveBitmap(JSInvokeContext context, int quality, File dir,
                           Bitmap bitmap, Bitmap.CompressFormat format, boolean recycle) {
        String filePath = null;
        if (format != null) {
            try {
                File file = new File(dir, UUID.randomUUID().toString());
                BufferedOutputStream os;
                os = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    // filePath is set only after compress returns without throwing, so an
                    // exception from compress leaves it null.
                    bitmap.compress(format, quality, os);
                    filePath = file.getAbsolutePath();
                } finally {
                    // Closing in finally releases the file handle even when compress throws.
                    os.close();
                }
            } catch (IOException | RuntimeException e) {
                Map<String, Object> errorMsg = new ArrayMap<>();
                errorMsg.put("msg", Log.getStackTraceString(e));
                context.finish(com.taobao.windmill.module.base.BridgeResult.EXCEPTION, errorMsg);
            } finally {
                if (recycle) {
                    bitmap.recycle();
                }
            }
        }
        return filePath;
    }

    /**
     * The suffix match is case-sensitive, so photo.JPG yields null. For an unknown suffix the
     * context is finished with PARAM_ERR before null is returned, so a null result means the error
     * is already reported.
     */
    @Nullable
    static Bitmap.CompressFormat getCompressFormat(String srcPath, JSInvokeContext context) {
        Bitmap.CompressFormat format;
        if (srcPath.endsWith(".jpg") || srcPath.endsWith(".jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (srcPath.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (srcPath.endsWith(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        } else {
            format = null;
            Map<String, Object> errorMsg = new ArrayMap<>();
            errorMsg.put("msg", "image type is none of jpeg/jpg/web/png .");
            context.finish(com.taobao.windmill.module.base.BridgeResult.PARAM_ERR, errorMsg);
        }
        return format;
    }

    /**
     * qualityType 0 to 3 maps to 50, 75, 90 and 100. Any other value, for example -1 or 4, falls
     * back to a quality chosen from the current network.
     */
    static int getCompressQuality(int qualityType, Context context) {
        switch (qualityType) {
            case 0:
                return QUALITY_LOW;
            case 1:
                return QUALITY_MEDIUM;
            case 2:
                return QUALITY_HIGH;
            case 3:
                return QUALITY_MAX;
            default:
                return getNetworkQuality(context);
        }
    }

    /**
     * Renders the drawable at its intrinsic size onto a new bitmap. A drawable with no intrinsic
     * size reports -1, which makes createBitmap throw, so the method logs and returns null.
     */
    @Nullable
    static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // An opaque drawable needs no alpha, so it gets RGB_565 at 2 bytes per pixel instead
            // of 4 for ARGB_8888. Every other drawable keeps alpha in ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable paints into whatever bounds it had
            // before.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "drawableToBitmap e:", e);
            return null;
        }
    }

    /**
     * Returns 90 only for a connected or connecting Wi-Fi network. Mobile data, no active network
     * and a missing ConnectivityManager all give 75.
     */
    private static int getNetworkQuality(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return QUALITY_HIGH;
                }
            }
        }
        return QUALITY_MEDIUM;
    }

    /**
     * Sends the full stack trace as msg with EXCEPTION, the same error shape saveBitmap builds
     * inline.
     */
    private static void reportException(JSInvokeContext context, Exception e) {
        Map<String, Object> errorMsg = new ArrayMap<>();
        errorMsg.put("msg", Log.getStackTraceString(e));
        context.finish(com.taobao.windmill.module.base.BridgeResult.EXCEPTION, errorMsg);
    }
}
