/*
 * Builds and writes image files in fixed folders on external storage. The string constants name
 * those folders relative to the external storage root. The create methods join a folder with a
 * System.nanoTime() file name and make directories as needed. The save methods use the create
 * methods to get a target, then write a Bitmap as JPEG through FileTools, re-encoding at lower
 * quality until the file fits a byte limit. Most lookup and create methods return null rather than
 * throwing when storage is unmounted or a target cannot be made.
 */
package com.sc.lazada.alisdk.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.sc.lazada.core.log.CoreLog;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;

import java.io.File;

public class CameraImageHelper {

    private static final String TAG = "CameraImageHelper";

    /**
     * 千牛终端本地图片存放目录
     */
    public final static String QIANNIU_DIR = "/qianniu";

    /**
     * Ends with a slash, like ADV_DIR, so a file name can be joined to it by plain string
     * concatenation.
     */
    public final static String ISSUES_DIR = QIANNIU_DIR+"/issues/";

    public final static String IMAGE_DIR = QIANNIU_DIR+"/image";

    public final static String PICTURE_DIR = QIANNIU_DIR+"/picture";
    public final static String ADV_DIR = QIANNIU_DIR+"/adv/";

    public final static String BUSINESS_ADV_DIR = QIANNIU_DIR+"/business_adv";

    /**
     * Returns the folder path as a string that ends in a slash because ADV_DIR does. It returns
     * null only when the folder is missing and mkdirs fails; the storage mount state is not
     * checked here.
     */
    public static String getAdvDir() {
        String dir = Environment.getExternalStorageDirectory()+ADV_DIR;
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * Returns a File that is named but not yet created, named by the nanoTime value with no
     * extension. The path is appended to the storage root by string concatenation, so it should
     * begin with a slash, as the constants do. A mkdirs failure is only logged, so the caller's
     * later write may fail instead.
     */
    public static File createImageFile(String path) {
        /* 检查SDCard可用状态 */
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
            long timeStamp = System.nanoTime();
            File fileDir = new File(sdcardDir + path);
            if(!fileDir.exists()){
                if(!fileDir.mkdirs()){
                    CoreLog.d(TAG, "make dir failed " + fileDir.getAbsolutePath());
                }
            }
            File file = new File(fileDir + "/" + String.valueOf(timeStamp));
            CoreLog.d(TAG, "generateImg file: " + file.getAbsolutePath());
            return file;
        } else {
            return null;
        }

    }

    public static File createImageFileWithSuffix(String path, String suffix) {
        /* 检查SDCard可用状态 */
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
            long timeStamp = System.nanoTime();
            File fileDir = null;
            // A path already under the storage root is used unchanged, and anything else is
            // resolved beneath the root, so absolute and root-relative inputs end up in the same
            // folder.
            if (path.startsWith(sdcardDir.getAbsolutePath())) {
                fileDir = new File(path);
            } else {
                fileDir = new File(sdcardDir, path);
            }
            if(!fileDir.exists()){
                if(!fileDir.mkdirs()){
                    CoreLog.d(TAG, "make dir failed " + fileDir.getAbsolutePath());
                }
            }
            // The suffix follows the digits directly: a suffix of ".jpg" gives a name like
            // 123456789.jpg. The save methods pass imageName here, so its value follows the
            // timestamp.
            return new File(fileDir + "/" + String.valueOf(timeStamp) + suffix);
        } else {
            LazadaLog.e(TAG, "sdCard does not Exist! cause generateImg failed");
            return null;
        }
    }

    public static File getPictureDir(){
       File tempPicDir=new File(Environment.getExternalStorageDirectory(), PICTURE_DIR);
        // The mkdirs result is ignored, so the returned File may not exist.
        if(!tempPicDir.exists() ) tempPicDir.mkdirs();
        return tempPicDir;
    }


    /**
     * A maxLen of -1 turns off the size limit.
     */
    public static String saveBitmap(Bitmap bitmap, String path, String imageName,int maxLen) {
        File file = null;
        if (StringUtils2.isBlank(imageName)){
            file = createImageFile(path);
        }else{
            file = createImageFileWithSuffix(path,imageName);
        }

        if (file == null) {
            LazadaLog.e(TAG, "saveBitmap  file  == null ");
            return null;
        }
        if (bitmap == null) {
            LazadaLog.e(TAG, "saveBitmap bitmap == null ");
            return null;
        }
        int quality = 80; // 压缩的等级
        file = FileTools.saveBitmapToFile(file.getAbsolutePath(), bitmap, "JPG", quality);

        // Each pass re-encodes the same bitmap over the same file 10 quality points lower, giving
        // 80, 70, 60 and so on. It stops once the file is at most maxLen bytes or the save returns
        // null.
        while (file != null && -1 != maxLen && file.length() > maxLen) {
            quality = quality - 10;
            file = FileTools.saveBitmapToFile(file.getAbsolutePath(), bitmap, "JPG", quality);
        }

        if (file != null) {
            LazadaLog.e(TAG, "saveBitmap " + file.length());
        }
        // An empty file counts as a failure and returns null, the same as a null save.
        return file == null || file.length() <= 0 ? null : file.getAbsolutePath();
    }

    public static String saveBitmapWithQuality(Bitmap bitmap, String path, String imageName,int maxLen,int quality) {
        File file = null;
        if (StringUtils2.isBlank(imageName)){
            file = createImageFile(path);
        }else{
            file = createImageFileWithSuffix(path,imageName);
        }

        if (file == null) {
            LazadaLog.e(TAG, "saveBitmap  file  == null ");
            return null;
        }
        if (bitmap == null) {
            LazadaLog.e(TAG, "saveBitmap bitmap == null ");
            return null;
        }
        // Out-of-range quality falls back to 60: 0 or 150 become 60, while 100 is kept.
        quality=((quality>0)&&(quality<=100))?quality:60; // 压缩的等级

        file = FileTools.saveBitmapToFile(file.getAbsolutePath(), bitmap, "JPG", quality);

        // This is the same shrink loop as in saveBitmap, starting from the clamped quality, for
        // example 60, then 50, then 40.
        while (file != null && -1 != maxLen && file.length() > maxLen) {
            quality = quality - 10;
            file = FileTools.saveBitmapToFile(file.getAbsolutePath(), bitmap, "JPG", quality);
        }

        if (file != null) {
            LazadaLog.d(TAG, "saveBitmap " + file.length());
        }

        return  file == null || file.length() <= 0 ? null : file.getAbsolutePath();
    }

    /**
     * The path is resolved under the external storage root; removal and its result come from
     * FileTools.deleteDir.
     */
    public static boolean deleteDir(String path){
        File dir=new File(Environment.getExternalStorageDirectory(),path);
        return FileTools.deleteDir(dir);
    }


}
