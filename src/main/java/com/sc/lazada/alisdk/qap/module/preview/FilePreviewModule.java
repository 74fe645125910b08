/*
 * Previews attachments for a bridge call. previewFile reads the request, picks single-file or list
 * mode, shows a progress dialog and hands off to previewUri or previewUris. Those two resolve
 * attachments in a JobManager background job. Results go back through sendResult or
 * sendListResult, which post them to a main-looper Handler, so onFileResult and onListResult run
 * on the main thread. There they hide the dialog, toast on failure and answer the stored
 * callbackContext. Each request is tagged with getUniqueId(), the activity's hash code as a
 * string.
 */
package com.sc.lazada.alisdk.qap.module.preview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.qap.module.IsvAttachmentMeta;
import com.sc.lazada.alisdk.qap.ui.activity.QTaskAttachmentDetailActivity;
import com.sc.lazada.alisdk.qap.utils.BaseActivityDelegate;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Module 文件预览
 */
public class FilePreviewModule extends BaseActivityDelegate {

    private static final String TAG = "ModulePreviewFile";

    //为true时不再回调结果
    private boolean isDestroyed = false;

    /**
     * Replaced by every previewFile call and read only when a result is delivered, so a pending
     * job answers whichever call came last; params and index behave the same way.
     */
    private CallbackContext callbackContext;
    private JSONObject params;
    //预览列表中初始显示的文件位置
    private int index;

    /**
     * Created on the first remote download in previewUri and reused for later downloads.
     */
    private TaskDownload downloadTask;
    PreviewFileHelper downloadListener = new PreviewFileHelper();

    /**
     * Bound to the main looper, so the dialog and result handling run on the UI thread even when
     * posted from the background job.
     */
    private Handler handler;

    public FilePreviewModule(Activity activity) {
        super(activity);
        handler = new Handler(Looper.getMainLooper());

        // Results carry this id as seq, and onFileResult and onListResult ignore any result whose
        // seq does not match it.
        setUniqueId(String.valueOf(activity.hashCode()));
    }

    /**
     * Expects args with "uris" (comma-separated), "format" and "index"; downstream calls always
     * get userId 0.
     */
    public void previewFile(JSONObject args, final CallbackContext callback) {
        this.callbackContext = callback;
        params = args;

        String uris = null;
        if (params != null) {
            uris = params.getString("uris");
        }
        String format = null;
        if (params != null) {
            format = params.getString("format");
        }
        String indexStr = null;
        if (params != null) {
            indexStr = params.getString("index");
        }

        String uri = null;
        // Format "0" is single-file mode and keeps only the first entry, e.g. "a,b" gives uri "a";
        // any other format leaves uri null and the whole list goes to previewUris.
        if (format != null && format.equals("0") && uris != null) {
            String[] urisList = uris.split(",");
            if (urisList.length > 0) {
                uri = urisList[0];
            }
        }

        // A missing or non-numeric index makes parseInt throw; the error is only logged, and index
        // keeps its previous value (0 on a fresh instance).
        try {
            index = Integer.parseInt(indexStr);
        } catch (Exception e) {
            LazadaLog.e(TAG, "doFilePreview: " + e.getMessage());
        }

        // When both are empty the call fails at once, with no dialog and no background work.
        if (StringUtils2.isEmpty(uri) && StringUtils2.isEmpty(uris)) {
            showToastRes(AppResources.ModuleStrings.attachment_view_data_is_null);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg(AppContext.getContext().getString(AppResources.ModuleStrings.attachment_view_data_is_null));
            if (callbackContext != null) {
                callbackContext.onResponse(bridgeResult);
            }
            return;
        }

        // Posted to the main-looper handler, so the dialog is shown on the UI thread whichever
        // thread calls previewFile.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(AppResources.ModuleStrings.ecloud_preparing_data);
            }
        });

        if (!StringUtils2.isEmpty(uri)) {
            previewUri(0, uri, getUniqueId());
        } else {
            previewUris(0, uris, getUniqueId());
        }
    }

    /**
     * 单个文件预览
     */
    public void previewUri(final long userId, final String url, final String seq) {
        // A string that cannot be parsed is reported as missing data and never reaches the
        // background job.
        final IsvAttachmentMeta attachmentMeta = IsvAttachmentMeta.parseFromUriString(url);
        if (attachmentMeta == null) {
            sendResult(false, false, AppResources.ModuleStrings.attachment_view_data_is_null, null, null, seq);
            return;
        }
        // The rest runs as a JobManager job named "optview", so the blocking download below holds
        // that job's thread and not the caller's.
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // Local files and inline base64 data need no download: path becomes the local path
                // or the base64 string itself and is later handed to openFile.
                if (attachmentMeta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL
                        || attachmentMeta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN) {

                    String path = null;
                    if (attachmentMeta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL) {
                        path = attachmentMeta.getLocalPath();
                    } else {
                        path = attachmentMeta.getBase64ImgData();
                    }

                    // This marker value is reported as a missing SD card instead of being opened.
                    if (path != null && path.equals("IsvAttachmentsManager_no_sdcard")) {
                        sendResult(false, false, AppResources.ModuleStrings.attachment_sdcard_not_exist, null, null, seq);
                    } else if (attachmentMeta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN && StringUtils2.isEmpty(attachmentMeta.getMimeType())) {
                        sendResult(false, false, AppResources.ModuleStrings.attachment_view_file_param_is_null, null, null, seq);
                    } else {
                        sendResult(false, true, 0, path, attachmentMeta.getMimeType(), seq);
                    }
                } else {
                    if (downloadTask == null) {
                        //Task初始化
                        downloadTask = new TaskDownload(downloadListener);
                    }
                    // Interim loading report: onFileResult returns on it without touching the
                    // dialog or the callback.
                    sendResult(true, false, 0, null, null, seq);
                    // Checked before downloading, so no download starts once isDestroyed is set.
                    if (isDestroyed) {
                        return;
                    }
                    try {
                        List<IsvAttachmentMeta> attmList = new ArrayList<>();
                        attmList.add(attachmentMeta);
                        //下载文件
                        downloadTask.downloadAttachments(userId, attmList, null);
                        // Reached only when downloadAttachments did not throw; the attachment's
                        // local path and MIME type then go to openFile.
                        sendResult(false, true, 0, attachmentMeta.getLocalPath(), attachmentMeta.getMimeType(), seq);
                    } catch (TaskDownload.DownloadErrorException drEx) {
                        // The exception carries the string resource id that is toasted and
                        // returned as the error message.
                        sendResult(false, false, drEx.errorMsgId, null, null, seq); //下载失败
                    }
                }
            }
        }, "optview", true);
    }

    /**
     * 打开文件
     */
    public int openFile(long userId, String path, String mimeType) {
        // Returns 0 when TaskOpenFile opens the file, otherwise the string resource id from its
        // exception; onFileResult treats any value above 0 as a failure.
        TaskOpenFile openFile = new TaskOpenFile();
        try {
            openFile.openFile("", path, mimeType);
            return 0;
        } catch (TaskOpenFile.OpenFileErrorException openEx) {
            return openEx.errorMsgId;
        }
    }

    public void previewUris(long userId, final String urlStrings, final String seq) {
        // Entries that failed to parse were already dropped, so null or empty means nothing usable
        // was given.
        final java.util.List<IsvAttachmentMeta> list = parseUris(urlStrings);
        if (list == null || list.size() == 0) {
            sendListResult(false, AppResources.ModuleStrings.attachment_view_data_is_null, null, null, seq);
            return;
        }
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> localPaths = new ArrayList<String>();
                ArrayList<String> urls = new ArrayList<String>();
                // BIN base64 data and LOCAL paths go to localPaths and WEBHTTP URLs go to urls;
                // empty values and other types are skipped. For example, one local file plus one
                // remote URL gives one item in each list.
                for (IsvAttachmentMeta meta : list) {
                    switch (meta.getAttachmentType()) {
                        case BIN: {
                            String base64Data = meta.getBase64ImgData();
                            if (!TextUtils.isEmpty(base64Data)) {
                                localPaths.add(base64Data);
                            }
                            break;
                        }
                        case LOCAL: {
                            String localPath = meta.getLocalPath();
                            if (!TextUtils.isEmpty(localPath)) {
                                localPaths.add(localPath);
                            }
                            break;
                        }
                        case WEBHTTP: {
                            String url = meta.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                urls.add(url);
                            }
                            break;
                        }
                    }
                }

                if (localPaths.isEmpty() && urls.isEmpty()) {
                    sendListResult(false, AppResources.ModuleStrings.attachment_view_data_is_null, null, null, seq);
                } else {
                    // errorMsgId is passed here too, but onListResult ignores it because success
                    // is true.
                    sendListResult(true, AppResources.ModuleStrings.attachment_view_data_is_null, localPaths, urls, seq);
                }
            }
        }, "optview", true);
    }

    /**
     * Returns null for null input or on any exception, otherwise the parsed entries in input
     * order; e.g. "a,b" where only "a" parses gives a one-element list.
     */
    public static java.util.List<IsvAttachmentMeta> parseUris(String urlStrings) {
        if (urlStrings == null) {
            return null;
        }

        try {
            String[] split = urlStrings.split(",");
            int urlCount = split.length;
            java.util.List<IsvAttachmentMeta> list = new ArrayList<>(urlCount);
            for (int i = 0; i < urlCount; i++) {
                IsvAttachmentMeta meta = IsvAttachmentMeta.parseFromUriString(split[i]);
                if (meta != null) {
                    list.add(meta);
                }
            }
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDialogCanceled() {
    }

    /**
     * Carries one single-file outcome from the background job to the main thread; loading marks an
     * interim report.
     */
    public static class PreviewFileResult {
        public boolean loading, success;
        public int errorMsgId;
        public String path;
        public String mimeType;
        public String seq;
    }

    /**
     * Once isDestroyed is set, results are dropped here; otherwise the result is posted so
     * onFileResult runs on the main looper.
     */
    private void sendResult(boolean loading, boolean success, int errorMsgId, String path, String mimeType, String seq) {
        if (isDestroyed) {
            return;
        }

        final PreviewFileResult result = new PreviewFileResult();
        result.loading = loading;
        result.success = success;
        result.errorMsgId = errorMsgId;
        result.path = path;
        result.mimeType = mimeType;
        result.seq = seq;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFileResult(result);
            }
        });
    }

    @MainThread
    public void onFileResult(PreviewFileResult result) {
        // Drops results not tagged with this instance's id.
        if (result == null || !getUniqueId().equals(result.seq)) {
            return;
        }

        if (result.loading) {
            return;
        }

        hideProgressDialog();

        // The failure branch needs both success false and a positive message id; every other
        // result goes on to openFile with its path and MIME type.
        if (!result.success && result.errorMsgId > 0) { // 失败
            showToastRes(result.errorMsgId);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg(result.errorMsgId > 0 ? AppContext.getContext().getString(result.errorMsgId) : null);
            if (callbackContext != null) {
                callbackContext.onResponse(bridgeResult);
            }
        } else {
            // Opens the file on the main thread; a positive return is the string resource id of
            // the error.
            int rescode = openFile(0, result.path, result.mimeType);
            if (rescode > 0) {
                showToastRes(rescode);
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode("QAP_FAILURE");
                bridgeResult.setErrorMsg(rescode > 0 ? AppContext.getContext().getString(rescode) : null);
                if (callbackContext != null) {
                    callbackContext.onResponse(bridgeResult);
                }
            } else {
                BridgeResult bridgeResult = new BridgeResult();
                // Success answers through onRequest with the original request params as data,
                // while failures answer through onResponse.
                bridgeResult.setErrorCode("QAP_SUCCESS");
                if (params != null)
                    bridgeResult.setData(params);
                if (callbackContext != null) {
                    callbackContext.onRequest(bridgeResult);
                }
            }
        }
    }

    /**
     * Carries one list outcome from the background job; localPaths and urls are null on failure.
     */
    public static class PreviewListResult {
        public ArrayList<String> localPaths, urls;
        public boolean success;
        public int errorMsgId;
        public String seq;
    }

    /**
     * Like sendResult, it drops the result once isDestroyed is set and otherwise posts it to the
     * main looper.
     */
    private void sendListResult(boolean success, int errorMsgId, ArrayList<String> localPaths, ArrayList<String> urls, String seq) {
        if (isDestroyed) {
            return;
        }
        final PreviewListResult result = new PreviewListResult();
        result.success = success;
        result.errorMsgId = errorMsgId;
        result.localPaths = localPaths;
        result.urls = urls;
        result.seq = seq;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onListResult(result);
            }
        });
    }

    /**
     * There is no loading state here, so every matching result hides the dialog.
     */
    public void onListResult(PreviewListResult result) {
        if (result == null || !getUniqueId().equals(result.seq)) {
            return;
        }

        hideProgressDialog();

        if (!result.success && result.errorMsgId > 0) { // 失败
            showToastRes(result.errorMsgId);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg(result.errorMsgId > 0 ? AppContext.getContext().getString(result.errorMsgId) : null);
            if (callbackContext != null) {
                callbackContext.onResponse(bridgeResult);
            }
        } else {
            Activity activity = getActivity();
            // Opens the detail screen with both lists; a negative index is clamped to 0, e.g. -1
            // starts at the first item.
            QTaskAttachmentDetailActivity.start(activity, 0, result.localPaths, result.urls, index < 0 ? 0 : index);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode("QAP_SUCCESS");
            if (params != null)
                bridgeResult.setData(params);
            if (callbackContext != null) {
                callbackContext.onRequest(bridgeResult);
            }
        }
    }
}
