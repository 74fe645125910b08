/*
 * Lets a bridge caller pick photos or a video from a picker screen, or take a photo, and returns
 * the chosen images as JSON through the callback given to the constructor. handleAction parses the
 * request options into fields and opens the picker. Later, onActivityResult routes the picker or
 * camera result to sendFiles. sendFiles scales images on a background job through
 * buildAttachmentMetas, and buildResultJson shapes the success data. The optional action dialog,
 * the permission checks and every failure path report QAP_CANCELED through onResponse. Success
 * goes through onRequest.
 */
package com.sc.lazada.alisdk.qap.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.R;
import com.sc.lazada.alisdk.qap.utils.BaseActivityDelegate;
import com.sc.lazada.alisdk.qap.utils.ImageCompressUtils;
import com.sc.lazada.alisdk.qap.widget.MultiBtnsDialog;
import com.sc.lazada.alisdk.util.CameraImageHelper;
import com.sc.lazada.alisdk.util.FileHelper;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils.LazadaCoreJob;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选取和发送多张照片或是拍摄照片或是视频
 * 主要是这个发送功能
 */
public class SelectFilesModule extends BaseActivityDelegate {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * camera results from picker results.
     */
    public static final int DATA_CODE_CAMERA = 0x00c8;
    private static final String TAG = "ModuleSelectFiles";
    private static final int ACTION_CAMERA = 0;//开启相机
    private static final int ACTION_BUCKET = 1;//开启相册
    private static final int ACTION_NONE = 2;//没有操作
    public static final int REQUEST_CODE_PICK = 0x0064;
    private static final int REQUEST_CODE_UNUSED = 0x012c;
    private CallbackContext callbackContext;

    /**
     * Upper bound on selectable items, forwarded to the picker as its "limit" extra; stays
     * Integer.MAX_VALUE unless the request supplies a parsable value.
     */
    private int limit = Integer.MAX_VALUE;
    private int maxWidth = -1;
    private int maxHeight = -1;
    /**
     * Compression quality on a 0–100 scale, derived from the request's fractional "representation"
     * value; -1 when not given or unparsable.
     */
    private int quality = -1;
    private int filterType;//当前保留字段
    private int artwork;//当前保留字段
    /**
     * Action codes from the request's "actions" string; 0 offers the camera and 1 the album in
     * showDialog, and null when absent or unparsable.
     */
    private int[] actions;

    /**
     * Delayed task that shows the dialog, kept so the posted Runnable is held by the module.
     */
    private Runnable runnable;
    /**
     * Which path the user took: -1 before any choice, 0 for camera, 1 for picker; the dialog's
     * dismiss listener reports a cancel only while it is still negative.
     */
    private int resultState = -1;

    /**
     * Path of the file the camera was told to write into; set just before launching the camera and
     * consumed and cleared in onActivityResult.
     */
    private String cameraImagePath;

    /**
     * Results from every path below are reported to the callback stored here.
     */
    public SelectFilesModule(Activity activity, CallbackContext callbackContext) {
        super(activity);
        this.callbackContext = callbackContext;
    }

    /**
     * Copies the request options into fields and then opens the picker directly, without the
     * action dialog. Fields persist on the instance, so an option that is missing or fails to
     * parse keeps whatever value it had before rather than being reset.
     */
    public void handleAction(JSONObject param, CallbackContext mCallbackContext, int sendingSource) {
        // These defaults apply only when param is null; otherwise getString may return null, and
        // the null checks below then leave the field unchanged.
        String limit = "2147483647";
        if (param != null) {
            limit = param.getString("limit");
        }

        String maxWidth = "-1";

        if (param != null) {
            maxWidth = param.getString("maxWidth");
        }

        String maxHeight = "-1";

        if (param != null) {
            maxHeight = param.getString("maxHeight");
        }

        String qualityStr = "-1";

        if (param != null) {
            qualityStr = param.getString("representation");
        }

        String filetype = "-1";

        if (param != null) {
            filetype = param.getString("filetype");
        }
        String artwork = "-1";
        if (param != null) {
            artwork = param.getString("artwork");
        }
        // Parse failures are swallowed on purpose, so a malformed option silently falls back to
        // the field's current value instead of failing the request.
        if (limit != null) {
            try {
                this.limit = Integer.parseInt(limit);
            } catch (Exception e) {
            }
        }
        LazadaLog.d(TAG, "action -- lim " + this.limit);
        if (maxWidth != null) {
            try {
                this.maxWidth = Integer.parseInt(maxWidth);
            } catch (Exception e) {
            }
        }
        LazadaLog.d(TAG, "action -- maxW " + this.maxWidth);
        if (maxHeight != null) {
            try {
                this.maxHeight = Integer.parseInt(maxHeight);
            } catch (Exception e) {
            }
        }
        LazadaLog.d(TAG, "action -- maxH " + this.maxHeight);
        if (qualityStr != null) {
            try {
                // The fraction is scaled to a percentage and truncated, e.g. "0.8" gives 80 and
                // "0.755" gives 75.
                this.quality = (int) (Float.parseFloat(qualityStr) * 100.0F);
            } catch (Exception e) {
            }
        }
        LazadaLog.d(TAG, "action -- qualityStr " + this.quality);
        if (filetype != null) {
            try {
                this.filterType = Integer.parseInt(filetype);
            } catch (Exception e) {
            }
        }
        LazadaLog.d(TAG, "action -- eCloudContentFilterType " + this.filterType);
        if (artwork != null) {
            try {
                this.artwork = Integer.parseInt(artwork);
            } catch (Exception e) {
            }
        }
        this.actions = param != null ? parseActionTypes(param.getString("actions")) : null;
        //直接走相册
        resultState = 1;
        openPicker(this.limit);
    }

    /**
     * Builds a dialog with one button per known action plus a final cancel button, and shows it
     * after a delay. Requires actions to be non-null, since the loop iterates it directly.
     */
    private void showDialog() {
        final MultiBtnsDialog dialog = new MultiBtnsDialog(getActivity());
        List collection = new ArrayList();
        // Code 0 adds the camera label and 1 adds the album label; any other code adds no button.
        for (int i : this.actions) {
            if (i == 0) {
                collection.add(Integer.valueOf(R.string.ecloud_open_camera));
            } else if (i == 1) {
                collection.add(Integer.valueOf(R.string.ecloud_open_bucket));
            }
        }
        // Cancel is always last, so its position equals actions.length and the click handler maps
        // it to -1.
        collection.add(Integer.valueOf(R.string.cancel));
        dialog.setItems(collection, new MultiBtnsDialog.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions past the end of actions become -1, which handleDialogChoice treats as
                // a cancel; e.g. with actions [0,1], position 2 is cancel.
                SelectFilesModule.this.handleDialogChoice(position >= SelectFilesModule.this.actions.length ? -1 : SelectFilesModule.this.actions[position]);
            }
        });
        dialog.setOnDismissListener(new MultiBtnsDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal after a choice leaves resultState at 0 or 1, so only a dismissal
                // without any choice sends the cancel result here.
                if (resultState < 0) {
                    if (callbackContext != null) {
                        com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                        bridgeResult.setErrorCode("QAP_CANCELED");
                        bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.operator_canceled));
                        callbackContext.onResponse(bridgeResult);
                    }
                }
            }
        });
        this.runnable = new Runnable() {
            @Override
            public void run() {
                Activity activity = SelectFilesModule.this.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dialog.show();
            }
        };
        // The show is deferred 300 ms on the decor view, and the runnable skips it if the activity
        // is gone or finishing by then.
        getActivity().getWindow().getDecorView().postDelayed(this.runnable, 300);
    }

    /**
     * Records the choice in resultState before starting camera or picker, so a dismissal triggered
     * by the click does not also report a cancel.
     */
    private void handleDialogChoice(int which) {
        if (which == 0) {
            resultState = 0;
            openCamera();
        } else if (which == 1) {
            resultState = 1;
            openPicker(limit);
        } else {
            if (callbackContext != null) {
                com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                bridgeResult.setErrorCode("QAP_CANCELED");
                bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.operator_canceled));
                callbackContext.onResponse(bridgeResult);
            }
        }
    }

    /**
     * Without external storage it fails at once with a toast and a cancel result. Otherwise it
     * asks for camera and storage permissions and, once granted, starts the picker screen for a
     * result under REQUEST_CODE_PICK.
     */
    private void openPicker(final int lim) {
        if (!FileHelper.hasSDCard()) {
            showToastRes(R.string.no_sdcard_forbid_op);
            if (callbackContext != null) {
                com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                bridgeResult.setErrorCode("QAP_CANCELED");
                bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.no_sdcard_forbid_op));
                callbackContext.onResponse(bridgeResult);
            }
        } else {
            PermissionHelper
                    .newRequest(this.activity,
                            new String[]{"android.permission.CAMERA",
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE"})
                    .setExplain(activity.getResources().getString(R.string.lazada_plugin_selectpic_permission_request_hint))
                    .setPermissionGrantedRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The picker activity is addressed by its class name string, so
                            // renaming or moving that class breaks this launch without a compile
                            // error.
                            ComponentName componentName = new ComponentName(
                                    activity,
                                    "com.sc.lazada.alisdk.qap.module.photopicker.PhotoPickerActivity");
                            Intent intent = new Intent();
                            intent.setComponent(componentName);
                            // The picker receives the selection cap; with no "limit" in the
                            // request this is Integer.MAX_VALUE.
                            intent.putExtra("limit", lim);
                            startActivityForResult(intent, REQUEST_CODE_PICK);
                        }
                    })
                    .setPermissionDeniedRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showToast(activity.getResources().getString(R.string.lazada_plugin_selectpic_permission_request_failed));
                            if (callbackContext != null) {
                                com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                                bridgeResult.setErrorCode("QAP_CANCELED");
                                bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.lazada_plugin_selectpic_permission_request_failed));
                                callbackContext.onResponse(bridgeResult);
                            }
                        }
                    }).execute();
        }
    }


    /**
     * Checks storage and then camera hardware, each failing with a toast and cancel result. After
     * permissions are granted it launches the system capture intent with a pre-created output
     * file.
     */
    private void openCamera() {
        if (!FileHelper.hasSDCard()) {
            showToastRes(R.string.no_sdcard_forbid_op);
            if (callbackContext != null) {
                com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                bridgeResult.setErrorCode("QAP_CANCELED");
                bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.no_sdcard_forbid_op));
                callbackContext.onResponse(bridgeResult);
            }
        } else if (!hasSystemFeature("android.hardware.camera")) {
            showToastRes(R.string.no_carmera_forbid_op);
            if (callbackContext != null) {
                com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                bridgeResult.setErrorCode("QAP_CANCELED");
                bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.no_carmera_forbid_op));
                callbackContext.onResponse(bridgeResult);
            }
        } else {

            PermissionHelper
                    .newRequest(this.activity,
                            new String[]{"android.permission.CAMERA",
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE"})
                    .setExplain(activity.getString(R.string.lazada_plugin_camera_permission_request_hint))
                    .setPermissionGrantedRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Intent takeImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            String imageFilePath = "/qianniu/picture";
                            // If the output file cannot be created the method logs and returns
                            // without launching the camera.
                            File imageFile = CameraImageHelper.createImageFileWithSuffix(imageFilePath, ".jpg");
                            if (imageFile == null) {
                                LazadaLog.e(TAG, "拍照发送时，无法创建照片文件");
                                return;
                            }
                            // The capture intent writes to the given URI, so the path must be
                            // remembered here to find the photo when the result comes back.
                            cameraImagePath = imageFile.getAbsolutePath();
                            takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                            takeImageIntent.putExtra("mime_type", "image/jpeg");
                            startActivityForResult(takeImageIntent, DATA_CODE_CAMERA);
                        }
                    })
                    .setPermissionDeniedRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showToast(activity.getString(R.string.lazada_plugin_camera_permission_request_failed));
                            if (callbackContext != null) {
                                com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                                bridgeResult.setErrorCode("QAP_CANCELED");
                                bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.lazada_plugin_camera_permission_request_failed));
                                callbackContext.onResponse(bridgeResult);
                            }
                        }
                    }).execute();
        }
    }

    /**
     * A non-OK result from either launch reports a cancel and returns early, before the super
     * call. For OK results, picked image paths or the captured photo go to sendFiles, while a
     * picked video goes to VideoUploadTask.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            if (this.callbackContext != null) {
                com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                bridgeResult.setErrorCode("QAP_CANCELED");
                bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.operator_canceled));
                callbackContext.onResponse(bridgeResult);
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK://相册
                // Images take priority: the video path is consulted only when the picker returned
                // no photo list or an empty one.
                ArrayList<String> files = data.getStringArrayListExtra("k_photo_list");
                if (files != null && files.size() > 0) {
                    String[] array = new String[files.size()];
                    sendFiles(data.getStringArrayListExtra("k_photo_list").toArray(array), maxWidth, maxHeight, quality);
                } else if (!TextUtils.isEmpty(data.getStringExtra("k_video_path"))) {
                    // The video task gets a videos folder under the external cache as its output
                    // directory; the task is started only if that folder exists or can be created.
                    File file = new File(activity.getExternalCacheDir() + "/videos");
                    if (file.mkdirs() || file.isDirectory())
                        new VideoUploadTask(activity, callbackContext)
                                .execute(new String[]{data.getStringExtra("k_video_path"), file.getPath()});
                }
                break;
            case DATA_CODE_CAMERA://相机
                // Clearing the stored path before sending means each captured photo is sent once,
                // even if another result arrives later.
                String newFile = cameraImagePath;
                cameraImagePath = null;
                sendFiles(new String[]{newFile}, maxWidth, maxHeight, quality);
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty or null input reports a cancel immediately. Otherwise the metadata build and image
     * scaling run on a background job. That job reports a cancel if nothing was built, or success
     * with the JSON from buildResultJson via onRequest.
     */
    private void sendFiles(final String[] files, final int maxWidth, final int maxHeight, final int quality) {
        if (files == null || files.length == 0) {
            if (this.callbackContext != null) {
                com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                bridgeResult.setErrorCode("QAP_CANCELED");
                bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.operator_canceled));
                callbackContext.onResponse(bridgeResult);
            }
        } else {
            LazadaCoreJob.post(new Runnable() {
                @Override
                public void run() {
                    List<IsvAttachmentMeta> array = buildAttachmentMetas(files, maxWidth, maxHeight, quality);
                    if (array == null || array.size() == 0) {
                        if (callbackContext != null) {
                            com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                            bridgeResult.setErrorCode("QAP_CANCELED");
                            bridgeResult.setErrorMsg(AppContext.getContext().getString(R.string.operator_canceled));
                            callbackContext.onResponse(bridgeResult);
                        }
                    } else {
                        // On success the data is the JSON object from buildResultJson, whose
                        // "type" is always "photo".
                        JSONObject jsonObject = buildResultJson(array);
                        if (callbackContext != null) {
                            com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
                            bridgeResult.setErrorCode("QAP_SUCCESS");
                            bridgeResult.setData(jsonObject);
                            callbackContext.onRequest(bridgeResult);
                        }
                    }
                }
            }, "converLocalFileToIsvAttachmentMeta");
        }
    }

    /**
     * Must run off the main thread, which sendFiles ensures by calling it inside a posted job.
     * Returns null for null or empty input, otherwise one LOCAL attachment per path in input
     * order.
     */
    @WorkerThread
    private List<IsvAttachmentMeta> buildAttachmentMetas(String[] files, int maxWidth, int maxHeight, int quality) {

        if (files != null && files.length != 0) {
            List<IsvAttachmentMeta> array = new ArrayList();
            String[] paths;
            if (files != null) {
                paths = files;
                int length = files.length;

                for (int index = 0; index < length; ++index) {
                    String file = paths[index];
                    IsvAttachmentMeta attachment = new IsvAttachmentMeta();
                    attachment.setAttachmentType(IsvAttachmentMeta.AttachmentType.LOCAL);
                    attachment.setLocalPath(file);
                    // only files that need processing are scaled and compressed
                    if (!FileTools.skipCompression(file)) {
                        // Scaled files replace the local path and fill width, height and size;
                        // files skipped by the check above keep the original path and leave those
                        // three fields unset.
                        ImageCompressUtils.Result2 result = ImageCompressUtils.scaleImage(file, maxWidth, maxHeight, quality);
                        attachment.setHeight(result.height);
                        attachment.setWidth(result.width);
                        attachment.setSize(result.fileSize);
                        attachment.setLocalPath(result.path);
                    }
                    array.add(attachment);
                }
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * Builds three arrays kept index-aligned, one entry per non-null attachment: "res" holds URI
     * strings, "ext" holds URLs, and "resNew" holds objects combining both. Any exception yields
     * null.
     */
    public JSONObject buildResultJson(List<IsvAttachmentMeta> attachments) {
        try {
            JSONObject result = new JSONObject();
            JSONArray uriAry = new JSONArray();
            JSONArray resNews = new JSONArray();
            JSONArray urlAry = new JSONArray();
            Iterator iterator = attachments.iterator();
            while (iterator.hasNext()) {
                IsvAttachmentMeta attachment = (IsvAttachmentMeta) iterator.next();
                // Null entries are skipped in all three arrays together, so position i refers to
                // the same attachment in each.
                if (attachment != null) {
                    JSONObject resNew = new JSONObject();
                    resNew.put("uri", attachment.toUriString());
                    uriAry.add(attachment.toUriString());
                    if (attachment.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL) {
                        urlAry.add("https://" + "jdylocal" + "?" + attachment.setLocalPathEncode());
                        resNew.put("url", "https://" + "jdylocal" + "?" + attachment.setLocalPathEncode());
                        resNew.put("width", Integer.valueOf(attachment.getWidth()));
                        resNew.put("height", Integer.valueOf(attachment.getHeight()));
                        resNew.put("size", Long.valueOf(attachment.getSize()));
                    } else {
                        // Non-local attachments keep their place in "ext" with an empty string;
                        // their "resNew" entry has only the "uri" key.
                        urlAry.add("");
                    }

                    resNews.add(resNew);
                }
            }

            result.put("ext", urlAry);
            result.put("res", uriAry);
            result.put("resNew", resNews);
            // The type label is fixed even when the attachments came from video or non-image
            // files.
            result.put("type", "photo");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a comma-separated list of integers into an array, e.g. "0,1" gives [0,1]. Null input,
     * or any element that fails to parse, yields null. Spaces are not trimmed, so "0, 1" yields
     * null.
     */
    public int[] parseActionTypes(String actionsString) {
        if (actionsString == null) {
            return null;
        } else {
            try {
                String[] parts = actionsString.split(",");
                // Reached for input made only of commas such as ",", since split drops trailing
                // empty strings; an empty string instead yields one empty part, which fails to
                // parse.
                if (parts.length == 0) {
                    return null;
                } else {
                    int[] types = new int[parts.length];
                    for (int i = 0; i < parts.length; ++i) {
                        types[i] = Integer.parseInt(parts[i]);
                    }

                    return types;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
