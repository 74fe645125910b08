/*
 * Fixed business code and file type strings, used as Task.Builder defaults and by the debug
 * screen.
 */
package com.zalnotra.android.videoenable.module.upload;

public class TaskConstants {
    public final static String BIZ_CODE = "lazada_video_upload";

    public final static String FILE_TYPE_IMAGE = "image";
    public final static String FILE_TYPE_VIDEO = "video";
}
