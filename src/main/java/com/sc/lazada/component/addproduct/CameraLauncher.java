/*
 * Launches the system camera to take a photo into a new timestamped .jpg in the app's external
 * cache directory. Before that it checks for an SD card and a camera, then asks for storage and
 * camera permissions. takePhoto returns the planned path at once, while the capture starts later
 * from the permission callback. The caller must keep that path and read the image when its
 * activity gets the result for the same request code.
 */
package com.sc.lazada.component.addproduct;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.sc.lazada.alisdk.util.FileHelper;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.core.device.FileUtils2;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.permission.PermissionHelper;

import java.io.File;

public class CameraLauncher {

    /**
     * Returns null when there is no SD card or no camera, after showing a toast. It returns an
     * empty string when no file could be made, and otherwise the absolute path. The path is
     * returned even if permission is later denied, so the file may never be written.
     */
    public static String takePhoto(Context context, int requestCode) {
        String imagePath = "";

        if (!FileHelper.hasSDCard()) {
            ToastUtil.showFormattedMessage(context, ComponentResources.string.no_sdcard_forbid_op);
            return null;
        }

        PackageManager pm = context.getPackageManager();
        boolean hasCameraFeature = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (!hasCameraFeature) {
            ToastUtil.showFormattedMessage(context, ComponentResources.string.no_carmera_forbid_op);
            return null;
        }

        File cameraFile = FileUtils2.getTimestampedFile(context.getExternalCacheDir().getAbsolutePath(), ".jpg");
        // If no file is returned, imagePath stays empty and startCameraIntent later returns
        // without launching anything.
        if (cameraFile != null) {
            imagePath = cameraFile.getAbsolutePath();
        }

        // Both permissions are requested together. The camera starts only when they are granted,
        // and a denial shows a toast instead.
        PermissionHelper.newRequest(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA})
                .setExplain("You need permission to access album")
                .setPermissionGrantedRunnable(() -> startCameraIntent(context, cameraFile, requestCode))
                .setPermissionDeniedRunnable(() -> showPermissionDenied(context))
                .execute();
        return imagePath;
    }

    /**
     * context must be an Activity, since it is cast in order to start the capture for a result.
     */
    private static void startCameraIntent(Context context, File cameraFile, int requestCode) {
        if (cameraFile == null) {
            return;
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N a FileProvider content URI is used, because file URIs passed to other
        // apps are rejected. The authority built here must match the provider declared for this
        // package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any earlier flags and lets the camera app write to the granted
            // URI.
            captureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //可以将临时存储图片的文件进行FileProvider封装
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    cameraFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        captureIntent.putExtra("mime_type", "image/jpeg");
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ((Activity) context).startActivityForResult(captureIntent, requestCode);
    }

    private static void showPermissionDenied(Context context) {
        ToastUtil.showTextToast(context, "Permission Denied!");
    }
}
