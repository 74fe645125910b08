/*
 * Exposes two script-callable methods: one picks or records a video, the other saves a video to
 * the device gallery. chooseVideo stores the caller's invoke context and parses the allowed
 * sources. It then asks for runtime permissions and either opens the single matching picker or
 * recorder screen or shows a chooser dialog; each launched screen gets a fresh id kept in
 * sequenceIds. Results come back as local broadcasts, which the shared receiver matches against
 * those ids before answering the stored context. Permission outcomes also arrive as local
 * broadcasts, to PermissionResultReceiver instances, and onDestroy unregisters all receivers and
 * drops the activity and context.
 */
package com.taobao.android.minivideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.RecordVideoActivity;
import com.taobao.android.minivideo.video.VideoAlbumSaver;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.file.FileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Only the context of the latest chooseVideo call is kept, and every matched result broadcast is
 * reported to that one context.
 */
public class VideoBridge extends BridgeModule {
    private static final String TAG = "VideoBridge";
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Request code 32, passed to requestPermissions; PermissionResultReceiver ignores broadcasts
     * carrying any other requestCode.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 16 * 2;
    /**
     * Set by each chooseVideo call; it is sent to the recorder and compared against the duration
     * of a picked video.
     */
    private int maxDuration;
    /**
     * Taken lazily from the first invoke context; it is null only until the first call, so the
     * result receiver is registered once per module lifetime.
     */
    private Activity activity;
    private JSInvokeContext context;
    /**
     * Parallel arrays: sourceNames[i] is the dialog label for sourceItems[i], and the dialog maps
     * a click back by label text, not by position.
     */
    private String[] sourceItems;
    private String[] sourceNames;
    /**
     * Picker results use the action select_video_info with the id in VIDEO_SELECT_SEQ_ID; the
     * other two filtered actions use VIDEO_SEQ_ID. Broadcasts whose id is empty or not pending are
     * ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("select_video_info".equals(intent.getAction())) {
                String selectSeqId = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                if (TextUtils.isEmpty(selectSeqId)) {
                    return;
                }
                if (sequenceIds.contains(selectSeqId)) {
                    // The id is removed before replying, so a repeated broadcast with the same id
                    // cannot answer twice.
                    sequenceIds.remove(selectSeqId);
                    VideoModel videoModel = (VideoModel) intent.getExtras().get("vedio_model");
                    // A clip longer than maxDuration is not returned; instead a screen for action
                    // videoactivity opens with the path and both durations. For example,
                    // maxDuration 15 and duration 40 take this branch, while duration 10 is
                    // returned directly.
                    if(videoModel.duration > maxDuration){
                        //视频超过最长时长时启动视频页面
                        Intent intentVideo = new Intent("videoactivity");
                        intentVideo.putExtra("path",videoModel.apFilePath);
                        intentVideo.putExtra("maxDuration",maxDuration);
                        intentVideo.putExtra("duration", videoModel.duration);
                        intentVideo.putExtra("VIDEO_SEQ_ID", selectSeqId);
                        // The id is put back so that a later broadcast carrying it in VIDEO_SEQ_ID
                        // still matches the else branch below.
                        sequenceIds.add(selectSeqId);
                        activity.startActivity(intentVideo);

                    }else {
                        System.out.println("-------->VideoModel: " + videoModel);
                        Map map = new HashMap();
                        // The file is copied to a temporary location; an empty returned path fails
                        // the call instead of answering success.
                        String apFilePath = FileManager.getInstance().copyToTemporary(videoModel.apFilePath);
                        if (!TextUtils.isEmpty(apFilePath)) {
                            map.put("apFilePath", apFilePath);
                            // All numeric fields are sent back as strings.
                            map.put("width", "" + videoModel.width);
                            map.put("height", "" + videoModel.height);
                            map.put("duration", "" + videoModel.duration);
                            map.put("size", "" + videoModel.size);
                            VideoBridge.this.context.success(map);
                        } else {
                            VideoBridge.this.context.fail("获取视频文件相对路径失败");
                        }
                    }
                }
            } else {
                // Recorder results, and replies carrying an id re-added above, are matched here by
                // VIDEO_SEQ_ID.
                String seqId = intent.getStringExtra("VIDEO_SEQ_ID");
                if (TextUtils.isEmpty(seqId)) {
                    return;
                }
                if (sequenceIds.contains(seqId)) {
                    sequenceIds.remove(seqId);
                    System.out.println("------->收到消息了");
                    VideoModel videoModel = (VideoModel) intent.getExtras().get("vedio_model");
                    System.out.println("-------->VideoModel: " + videoModel);
                    Map map = new HashMap();
                    String apFilePath = FileManager.getInstance().copyToTemporary(videoModel.apFilePath);
                    if (!TextUtils.isEmpty(apFilePath)) {
                        map.put("apFilePath", apFilePath);
                        map.put("width", "" + videoModel.width);
                        map.put("height", "" + videoModel.height);
                        map.put("duration", "" + videoModel.duration);
                        map.put("size", "" + videoModel.size);
                        VideoBridge.this.context.success(map);
                    } else {
                        VideoBridge.this.context.fail("获取视频文件相对路径失败");
                    }
                }
            }
        }
    };
    /**
     * Ids of launched screens whose result is still awaited; each id is added before startActivity
     * and removed when its broadcast arrives.
     */
    private List<String> sequenceIds = new Vector<String>();
    /**
     * Each receiver unregisters itself after handling its request code, but stays in this list
     * until onDestroy unregisters everything in it.
     */
    private List<BroadcastReceiver> permissionReceivers = new Vector<BroadcastReceiver>();
    private IntentFilter filter = new IntentFilter();

    //constructor
    public VideoBridge() {
        // The receiver treats select_video_info as a picker result and both other actions as
        // recorder results.
        filter.addAction("get_vedio_info_action");
        filter.addAction("get_vedio_info_from_album_action");
        filter.addAction("select_video_info");
    }


    /**
     * 选择或录制视频
     * params:
     * maxDuration: 最长拍摄时间
     * sourceType：视频来源
     */
    @JSBridgeMethod
    public void chooseVideo(JSONObject params, final JSInvokeContext context) {

        // Below API 16 the call is rejected with NOT_SUPPORTED before any field is changed.
        if (Build.VERSION.SDK_INT < 16) {
            Map errMap = new HashMap();
            errMap.put("msg", "当前的系统版本暂不支持chooseVideo API");
            context.finish(BridgeResult.NOT_SUPPORTED, errMap);
            return;
        }
        try {
            // getInteger yields an Integer, so a missing maxDuration throws on unboxing, and a
            // missing sourceType throws on size(); both end in the catch, which fails the call.
            maxDuration = params.getInteger("maxDuration");
            JSONArray sourceType = params.getJSONArray("sourceType");

            sourceItems = new String[sourceType.size()];
            sourceNames = new String[sourceType.size()];
            this.context = context;

            // Unknown source strings get a generic label. For example, [album, camera] yields two
            // labels and leads to the dialog.
            for (int i = 0; i < sourceType.size(); i++) {
                sourceItems[i] = sourceType.getString(i);
                if ("album".equals(sourceItems[i])) {
                    sourceNames[i] = "相册";
                } else if ("camera".equals(sourceItems[i])) {
                    sourceNames[i] = "相机";
                } else {
                    sourceNames[i] = "其他来源";
                }
            }

            //初始化
            if (activity == null) {
                // The cast assumes the invoke context's Context is an Activity; otherwise it
                // throws and the catch fails the call.
                activity = (Activity) context.getContext();
                LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
            }

            // Audio, both storage permissions and camera are requested, whichever sources were
            // given.
            requestPermission(activity, new PermissionCallback() {

                @Override
                public void onPermissionsGranted() {
                    // With exactly one source the matching screen opens directly; any other count,
                    // including an empty array, shows the dialog.
                    if (sourceItems.length == 1) {
                        Intent intent = null;
                        String sequenceId = null;
                        if ("camera".equals(sourceItems[0])) {
                            intent = new Intent(activity, RecordVideoActivity.class);
                            intent.putExtra("maxDuration", maxDuration);

                            // The timestamp keeps ids apart between launches, and the prefix tells
                            // recorder ids from picker ids.
                            sequenceId = "video_record_" + System.currentTimeMillis();

                            intent.putExtra("VIDEO_SEQ_ID", sequenceId);
                        } else if ("album".equals(sourceItems[0])) {
                            intent = new Intent(activity, SelectVideoActivity.class);
                            sequenceId = "video_select_" + System.currentTimeMillis();
                            intent.putExtra("VIDEO_SELECT_SEQ_ID", sequenceId);
                        }

                        // The id is recorded before launching so the result broadcast is already
                        // expected when it arrives.
                        if (intent != null && !TextUtils.isEmpty(sequenceId)) {
                            sequenceIds.add(sequenceId);
                            activity.startActivity(intent);
                        }

                    } else {
                        showSelectDialog(sourceNames);
                    }
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    Map errMap = new ArrayMap();
                    errMap.put("msg", "VideoBridge 没有权限进行录制操作");
                    context.finish(BridgeResult.NO_PERMISSION, errMap);
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            context.fail("选择视频失败");
        }
    }

    /**
     * 保存视频到相册
     *
     * @param params  filePath
     */
    @JSBridgeMethod
    public void saveVideoToPhotosAlbum(final JSONObject params, final JSInvokeContext context) {
        // The same lazy setup as in chooseVideo, so this method also works when it is called
        // first.
        if (activity == null) {
            activity = (Activity) context.getContext();
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        }

        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                String apfilePath = params.getString("filePath");
                // Success is reported as soon as saveToAlbum returns, with an empty result map.
                VideoAlbumSaver.saveToAlbum(activity, apfilePath, System.currentTimeMillis(), 0L);
                Map result = new ArrayMap();
                context.success(result);
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.e(TAG, "Permission denied");
                Map errMap = new ArrayMap();
                errMap.put("msg", "VideoBridge 没有权限进行录制操作");
                context.finish(BridgeResult.NO_PERMISSION, errMap);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
        // Unregistering needs the activity, so it runs only if a call ever set one.
        if (receiver != null && activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
        if (activity != null) {
            for (BroadcastReceiver permissionReceiver : permissionReceivers) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(permissionReceiver);
            }
        }
        permissionReceivers.clear();
        activity = null;
    }


    /**
     * Collects only the permissions not yet held. On API below 23, or when none are missing, the
     * callback runs at once. Otherwise the system prompt is shown and a new
     * PermissionResultReceiver waits for an actionRequestPermissionsResult broadcast. If issuing
     * the request throws, the error is only logged and the callback is not called.
     */
    private void requestPermission(final Activity activity, PermissionCallback callback, String... permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            ///请求需要的权限
            List<String> permissions = new ArrayList<>();
            for (String permiss : permission) {
                if (ActivityCompat.checkSelfPermission(activity, permiss) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permiss);
                }
            }

            if (permissions.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), REQUEST_VEDIO_PERMISSION_CODE);
                    PermissionResultReceiver permissionReceiver = new PermissionResultReceiver(callback);
                    permissionReceivers.add(permissionReceiver);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(permissionReceiver, new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable e) {
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }

    private void showSelectDialog(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setTitle("请选择视频来源");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clicks are matched against the Chinese labels set in chooseVideo, so the strings
                // in both places must stay identical.
                if ("相册".equals(items[which])) {
                    Intent intent = new Intent(activity, SelectVideoActivity.class);
                    String sequenceId = "video_select_" + System.currentTimeMillis();

                    intent.putExtra("VIDEO_SELECT_SEQ_ID", sequenceId);
                    sequenceIds.add(sequenceId);

                    activity.startActivity(intent);
                } else if ("相机".equals(items[which])) {
                    Intent intent = new Intent(activity, RecordVideoActivity.class);
                    intent.putExtra("maxDuration", maxDuration);

                    String sequenceId = "video_record_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SEQ_ID", sequenceId);

                    sequenceIds.add(sequenceId);
                    activity.startActivity(intent);
                } else {
                    // Any other label shows a toast and fails the call.
                    Toast.makeText(activity, "暂不支持该来源", Toast.LENGTH_LONG).show();
                    context.fail("暂不支持该来源");
                }
            }
        });
        // Both the cancel button and a dialog cancelled by back or an outside touch fail the call
        // with the same message.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.fail("用户取消选择");
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                context.fail("用户取消选择");
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * For each handled request the receiver calls exactly one method: denied for the first
     * rejected permission, otherwise granted.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }

    private static class PermissionResultReceiver extends BroadcastReceiver {
        PermissionCallback callback;

        PermissionResultReceiver(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts with other request codes are ignored, and the receiver stays
                // registered for them.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    boolean isGrand = true;
                    int[] grantingResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    // A missing grantResults array is treated as all granted.
                    if (grantingResults != null) {
                        for (int i = 0; i < grantingResults.length; i++) {
                            if (grantingResults[i] != PackageManager.PERMISSION_GRANTED) {
                                // Only the first denied permission is reported, taken from
                                // permissions at the same index as grantResults.
                                callback.onPermissionsDenied(permissions[i]);
                                isGrand = false;
                                break;
                            }
                        }
                    }
                    if (isGrand) {
                        callback.onPermissionsGranted();
                    }
                    // Unregisters itself once its request code has been handled.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }

        }
    }
}
