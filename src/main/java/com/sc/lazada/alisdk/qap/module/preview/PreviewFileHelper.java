/*
 * Helper calls for attachment preview: a fixed error JSON string, a fresh temp path in the
 * download cache, and renaming a downloaded file to add an extension taken from its MIME type.
 * TaskDownload uses the last two in that order, first naming the file and then extending it once
 * the MIME type is known.
 */
package com.sc.lazada.alisdk.qap.module.preview;

import android.webkit.MimeTypeMap;

import com.sc.lazada.alisdk.qap.utils.AttachmentFileUtil;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewFileHelper {

    public final static String LOCAL_SCHEME = "jdylocal";

    /**
     * Always yields {"error":-1}; the catch is only there because JSONObject.put declares
     * JSONException.
     */
    public String buildErrorJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("error", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Returns null when the cache directory is unavailable. Otherwise the name is the current time
     * in milliseconds, so two calls within the same millisecond give the same path.
     */
    public String createTempFilePath() {
        String rootPath = AttachmentFileUtil.getDownloadCachePath(
                AppContext.getContext());
        if (rootPath == null) {
            return null;
        }
        return rootPath + File.separator + System.currentTimeMillis();
    }

    /**
     * Returns the name unchanged when either argument is empty, Android's MimeTypeMap knows no
     * extension for the type, or the rename fails. For example, "image/png" maps to "png", giving
     * fullFileName + ".png".
     */
    public String appendMimeExtension(String fullFileName, String mime) {
        if (StringUtils2.isEmpty(fullFileName) || StringUtils2.isEmpty(mime)) {
            return fullFileName;
        }
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = mimeTypeMap.getExtensionFromMimeType(mime);
        if (StringUtils2.isEmpty(extension)) {
            return fullFileName;
        }
        String newFileName = fullFileName + "." + extension;
        if (FileTools.renameFile(fullFileName, newFileName, true)) {
            return newFileName;
        }
        return fullFileName;
    }

}
