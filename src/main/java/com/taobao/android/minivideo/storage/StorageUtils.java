/*
 * Static helpers that locate a fixed app folder on external storage and build timestamped file
 * names.
 */
package com.taobao.android.minivideo.storage;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;


public class StorageUtils {

    public static String videoSuffix = ".mp4";
    public static String audioSuffix = ".aac";
    public static final String folderName = "/ExampleApp/";

    /**
     * 获取app文件夹
     * @return SD卡上的短视频文件夹，SD卡不存在时返回null
     */
    public static String getAppDirectory(Context context) {
        // When storage is not mounted, a toast is shown and null returned, so callers must check
        // for null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            File appDirectory= new File(sdcardDir.toString() + folderName);
            if (!appDirectory.exists()) {
                // mkdir makes only the last level and its result is ignored, so the path is
                // returned even if the folder fails.
                appDirectory.mkdir();
            }
            return sdcardDir.toString() +folderName;
        } else {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * 根据后缀名组装一个存储文件名
     * @param suffix 后缀名
     * @return 文件名
     */
    public static String buildFileName(String suffix) {
        // Names have one-second resolution, so two calls in the same second with one suffix give
        // the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        return "TB_" + dateFormat.format(date) + suffix;

    }
}
