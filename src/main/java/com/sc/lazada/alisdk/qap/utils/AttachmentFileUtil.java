package com.sc.lazada.alisdk.qap.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.sc.lazada.alisdk.qap.module.IsvAttachmentMeta;
import com.sc.lazada.alisdk.util.FileHelper;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.core.device.Base64Util;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理以文件路径方式传递的参数。将路径中读出的二进制数据重新放入。
 */
public class AttachmentFileUtil {

    /**
     * Name of the subdirectory created under whichever cache root getDownloadCachePath picks.
     */
    private static final String DOWNLOAD_CACHE_DIR = "download_cache";

    /**
     * 标记，重新填写需要
     */
    public static final String CROP_IMAGE_NEED_FILL_DATA = "Crop_Image_needfilldata";
    /**
     * Key that hasAttachmentsKey looks for and encodeFilesInJsonArray strips before returning.
     */
    public static final String ATTACHMENTS_NEED_FILL_DATA = "IsvAttachmentsManager_needfilldata";
    /**
     * Written into a stream URI's data slot in place of a file path when no cache directory can be
     * found.
     */
    public static final String NO_SDCARD_MARKER = "IsvAttachmentsManager_no_sdcard";

    /**
     * Prefers the external cache directory and falls back to the default one, returning null only
     * when both are unavailable. If download_cache is missing and mkdir fails, the root itself is
     * returned, so the path need not end in download_cache. isInDownloadCache calls this same
     * method, so its check matches wherever files were actually written.
     */
    public static String getDownloadCachePath(Context context) {
        File dstDir = FileHelper.getExternalCacheDir(context);
        if(dstDir == null) {
            dstDir = FileHelper.getDefaultCacheDir();
        }
        if(dstDir == null) {
            return null;
        }
        File cacheDir = new File(dstDir, DOWNLOAD_CACHE_DIR);
        if(!cacheDir.exists()) {
            if(!cacheDir.mkdir()) {
                cacheDir = dstDir;
            }
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 构造默认返回json
     */
    public static String buildFailJson() {
        JSONObject res = new JSONObject();
        try {
            res.put("fail", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    /**
     * 如果result中有路径参数，这读取数据后返回基于base64编码的二进制数据
     *
     * @param result 原始返回结果
     * @return 内联二进制的json 字符串
     */
    public static String inlineFileDataInResponse(String result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject successObj = new JSONObject(result);
            String resString = successObj.optString("success");
            JSONObject resObj = new JSONObject(resString);
            // 删除标记
            resObj.remove(CROP_IMAGE_NEED_FILL_DATA);
            //重新填写 data
            String innerResString = resObj.optString("res");
            JSONObject innerObj = new JSONObject(innerResString);
            String dataPath = innerObj.optString("data");
            if (StringUtils2.isEmpty(dataPath)) {
                return buildFailJson();
            }
            File fl = new File(dataPath);
            // A path that exists but resolves outside the download cache is refused, so only
            // cached files are inlined.
            if (!fl.exists() || !isInDownloadCache(fl)) {
                return buildFailJson();
            }
            // The whole file is buffered in memory before encoding, which is why OutOfMemoryError
            // is caught below.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            boolean res = FileTools.copyStream(new FileInputStream(fl), bos);
            if (!res) {
                return buildFailJson();
            }
            try {
                byte[] imgData = bos.toByteArray();
                innerObj.remove("data");
                // Base64 grows the data by about 4/3: a 3 MB file becomes a 4 MB string, held in
                // memory alongside the raw bytes.
                innerObj.put("res", new String(Base64Util.encodeBase64(imgData), "UTF-8"));
            } catch (OutOfMemoryError e) {
                //读取失败，放回错误代码
                return buildFailJson();
            }
            successObj.put("success", innerObj);

            return successObj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return buildFailJson();
        }
    }


    /**
     * 读取指定文件，base64编码后返回
     *
     * @param filepath 文件路径
     * @return base64 编码后的字符串
     */
    public static String readFileAsBase64(String filepath) {
        try {
            if (StringUtils2.isEmpty(filepath)) {
                return null;
            }
            File fl = new File(filepath);
            if (!fl.exists()) {
                return null;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            boolean res = FileTools.copyStream(new FileInputStream(fl), bos);
            if (!res) {
                return null;
            }
            try {
                byte[] imgData = bos.toByteArray();
                return new String(Base64Util.encodeBase64(imgData), "UTF-8");
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the file's bare base64 text, not a JSON object. A null or empty name gives null, and
     * later failures give {"fail":-1}, so callers must tell these three outcomes apart. The
     * finally block closes both streams on every exit, including the early returns.
     */
    public static String encodeFileToJsonData(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        String res;
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileInputStream fis = null;
        try {
            JSONObject jsonObject = new JSONObject();

            if (StringUtils2.isEmpty(fileName)) {
                return buildFailJson();
            }
            File file = new File(fileName);
            if (!file.exists()) {
                return buildFailJson();
            }
            byteArrayOutputStream = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            boolean success = FileTools.copyStream(fis, byteArrayOutputStream);

            if (!success) {
                return buildFailJson();
            }

            byte[] imgData;
            try {
                imgData = byteArrayOutputStream.toByteArray();
                jsonObject.put("data", new String(Base64Util.encodeBase64(imgData),"UTF-8"));
            } catch (OutOfMemoryError error) {
                // 读取失败，放回错误代码
                return buildFailJson();
            }

            res = new String(Base64Util.encodeBase64(imgData),"UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            res = buildFailJson();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    /**
     * 对如下结果图集返回结果中的文件编码。
     * <p/>
     * {
     * "success":{
     * "IsvAttachmentsManager_needfilldata":1,
     * "res":[
     * {"data":"/path/to/download_cache/ss0"},
     * {"data":"/path/to/download_cache/ss1"},
     * ...
     * }
     * }
     * <p/>
     * 编码后的结果
     * {
     * "success":{
     * "res":[
     * {"data":"编码后数据 ss0"},
     * {"data":"编码后数据 ss1"},
     * ...
     * }
     * }
     */
    public static String encodeFilesInJsonArray(String result) {
        if (result == null) {
            return null;
        }
        String res;
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileInputStream fis = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String successMessage = jsonObject.optString("success");
            JSONObject successObject = new JSONObject(successMessage);
            // The marker is removed so it does not reach the caller in the rewritten result.
            successObject.remove(ATTACHMENTS_NEED_FILL_DATA);
            JSONArray JSONArray = successObject.optJSONArray("res");
            // If "res" is absent or not an array, optJSONArray returns null and length() throws,
            // which ends in the fail JSON.
            int length = JSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject fileItem = JSONArray.optJSONObject(i);

                String fileName = fileItem.optString("data");
                // A single bad entry fails the whole array, and entries already encoded are
                // discarded.
                if (StringUtils2.isEmpty(fileName)) {
                    return buildFailJson();
                }
                File file = new File(fileName);
                if (!file.exists() || !isInDownloadCache(file)) {
                    return buildFailJson();
                }
                // Each iteration closes the previous file's streams before opening new ones, and
                // the finally block closes those of the last iteration.
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                byteArrayOutputStream = new ByteArrayOutputStream();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                fis = new FileInputStream(file);
                boolean success = FileTools.copyStream(fis, byteArrayOutputStream);
                if (!success) {
                    return buildFailJson();
                }
                try {
                    byte[] imgData = byteArrayOutputStream.toByteArray();
                    // fileItem is the object stored in the array, so this in-place update is what
                    // the serialized successObject carries.
                    fileItem.put("data",
                            new String(Base64Util.encodeBase64(imgData), "UTF-8"));
                } catch (OutOfMemoryError error) {
                    // 读取失败，放回错误代码
                    return buildFailJson();
                }
            }
            jsonObject.put("success", successObject);
            res = jsonObject.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            res = buildFailJson();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. With cache
     * /c/download_cache, the file /c/download_cache/../x becomes /c/x and is rejected. Adding the
     * separator also rejects /c/download_cache2/f and the cache directory itself. With no cache
     * directory, nothing passes.
     */
    private static boolean isInDownloadCache(File file) throws IOException {
        String cache = getDownloadCachePath(AppContext.getContext());
        if (cache == null) {
            return false;
        }
        String base = new File(cache).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base + File.separator);
    }

    /**
     * 方法名 是否是文件类的API
     */
    public static boolean isFileApiMethod(String methodName) {
        // Exact, case-sensitive match against a fixed set of seven method names.
        if (methodName == null) {
            return false;
        }
        if (methodName.equals("getFiles") ||
                methodName.equals("previewFile") ||
                methodName.equals("uploadFiles") ||
                methodName.equals("uploadFilesToPerson") ||
                methodName.equals("uploadFilesToCDN") ||
                methodName.equals("getFileData") ||
                methodName.equals("saveFile")) {
            return true;
        }
        return false;
    }

    /**
     * 查看上层javascript在结果中加上了应该重写结果中文件数据的标志
     */
    public static boolean hasCropImageKey(String originSuccess) {
        // Plain substring test on the raw text, so the marker counts wherever it appears, even
        // inside a value.
        if (originSuccess == null) {
            return false;
        }
        return originSuccess.contains("Crop_Image_needfilldata");
    }

    /**
     * Same substring test as hasCropImageKey, applied to the attachments marker.
     */
    public static boolean hasAttachmentsKey(String originSuccess) {
        if (originSuccess == null) {
            return false;
        }
        return originSuccess.contains("IsvAttachmentsManager_needfilldata");
    }

    /**
     * 将参数中 stream uri 携带的base64数据写入文件，并以文件路径替换
     */
    public static String rewriteStreamUris(String param) {
        if (param == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(param);
            if (jsonObject.has("uris")) {//多图
                String uris = rewriteUriList(jsonObject.optString("uris"));
                jsonObject.put("uris", uris);
            } else if (jsonObject.has("uri")) {//单图
                String uri = jsonObject.optString("uri");
                uri = materializeStreamUri(uri);
                jsonObject.put("uri", uri);
            }
            return jsonObject.toString();
        } catch (Exception ignore) {
            //解析错误，返回原值。
            return param;
        }
    }

    private static String rewriteUriList(String uriList) {
        try {
            if (StringUtils2.isEmpty(uriList)) {
                return uriList;
            }
            StringBuffer buffer = new StringBuffer();
            String[] uris = uriList.split(",");
            for (String uri : uris) {
                if (uri != null && uri.startsWith("stream://")) {
                    //找到流URI，writeback
                    uri = materializeStreamUri(uri);
                }
                if (buffer.length() == 0) {
                    buffer.append(uri);
                } else {
                    buffer.append(",");
                    buffer.append(uri);
                }
            }
            return buffer.toString();
        } catch (Exception ignore) {
            // Returns null on failure rather than the original list.
            return null;
        }
    }

    private static String materializeStreamUri(String uri) {
        try {
            if (uri != null && uri.startsWith("stream://")) {
                //找到流URI，writeback
                IsvAttachmentMeta meta = IsvAttachmentMeta.parseFromUriString(uri);
                if (meta == null || meta.getBase64ImgData() == null) {
                    return uri;
                }
                Context context = AppContext.getContext();
                //先读取到文件，重写uri
                String cache = getDownloadCachePath(context);
                // With no usable cache directory, the marker replaces the data so the receiver can
                // tell why no file exists.
                if (cache == null) {
                    //无sd卡，写入标记
                    meta.setBase64ImgData(NO_SDCARD_MARKER);
                } else {
                    String base64imgData = meta.getBase64ImgData();
                    // Files are named by the current time in milliseconds. For example, with MIME
                    // type image/png, MimeTypeMap gives "png" and the name becomes
                    // <cache>/12345.png; an unknown type gets no extension.
                    String fileName = cache + File.separator + System.currentTimeMillis();
                    if (meta.getMimeType() != null) {
                        String suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(meta.getMimeType());
                        if (suffix != null) {
                            fileName = fileName + "." + suffix;
                        }
                    }
                    byte[] data = Base64Util.decodeBase64(base64imgData.getBytes("UTF-8"));
                    FileTools.writeToFile(new ByteArrayInputStream(data), fileName);
                    //重写uri
                    meta.setBase64ImgData(fileName);
                }
                return meta.toUriString();
            }
        } catch (Exception ignore) {
        }
        // Any failure, including bad base64 or a write error, returns the input URI unchanged,
        // still carrying its inline base64.
        return uri;
    }
}
