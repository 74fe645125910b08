/*
 * Exposes audio recording to the JS bridge: startRecord asks for microphone and storage
 * permissions, then builds a ChattingRecorder that writes to a new file under AudioStorage's base
 * path, and wires its end and volume listeners. The chattingRecorder and pathName fields are
 * shared by startRecord, stopRecord, cancelRecord, onDestroy and the end listener, so stopRecord
 * can only return a file after a granted startRecord has set them. A recording ends through
 * stopRecord or through the recorder reaching maxDuration. Both paths read the file's duration,
 * copy the file with FileManager's copyToTemporary and answer with apFilePath and duration in
 * seconds. Permission results come back as a local broadcast handled by PermissionResultReceiver.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniaudio.util.AudioStorage;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.BridgeResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioRecordBridge extends com.taobao.windmill.module.base.BridgeModule {

  //申请权限的请求码
  private static final  int REQUEST_MEDIA_PERMISSION_CODE = 25;
  private static final String TAG = "AudioRecordBridge";
  private String pathName;
  /**
   * Holds the context of the latest startRecord call. The volume listener reports every
   * averagePower sample through it, so a later startRecord redirects volume updates to the new
   * caller.
   */
  private JSInvokeContext startRecordCallback;

  @JSBridgeMethod
  public void startVoice(JSONObject params,JSInvokeContext context){

    System.out.println("-------->startVoice");
  }

  @JSBridgeMethod
  public void startRecord(final JSONObject params, final JSInvokeContext context) {
    startRecordCallback = context;
    final Context appContext = context.getContext();
    // The invoking context must be an Activity, because the permission check and request need one;
    // any other Context type makes this cast throw ClassCastException.
    requestPermission((Activity) appContext, new PermissionCallback() {
      @Override
      public void onPermissionsGranted() {
        System.out.println("------>申请了权限");
        // maxDuration is in seconds and ChattingRecorder multiplies it by 1000, so 60 becomes a
        // 60000 ms limit; a missing key leaves 0, which MediaRecorder treats as no limit.
        int duration = 0;
        if (params.containsKey("maxDuration")) {
          duration = params.getInteger("maxDuration");
        }
        int minDuration = 0;
        if (params.containsKey("minDuration")) {
          minDuration = params.getInteger("minDuration");
        }
        // Every grant stops any previous recorder, then creates a fresh recorder and file name,
        // overwriting the previous fields.
        if (chattingRecorder != null) {
          chattingRecorder.stop();
          chattingRecorder.recycle();
          chattingRecorder.cancelVolumePolling();
        }
        chattingRecorder = new ChattingRecorder();
        // pathName is kept in a field because stopRecord and the end listener both read the file
        // back from it after recording.
        pathName = AudioStorage.getBasePath(appContext) + AudioStorage.createFileName(AudioStorage.AUDIO_FILE_NAME);
        chattingRecorder.setOutputFile(new File(pathName));
        // Runs when MediaRecorder reports the maxDuration limit. It finishes the recording the
        // same way stopRecord does, but answers this startRecord's context.
        chattingRecorder.setOnRecordEndListener(new ChattingRecorder.OnRecorderEndListener() {
          @Override
          public void onRecordEnd() {
            MediaMetadataRetriever mmr = null;
            try {
              chattingRecorder.stop();
              chattingRecorder.recycle();
              chattingRecorder.cancelVolumePolling();
              // Clearing the field makes later stopRecord or cancelRecord calls take their null
              // branch.
              chattingRecorder = null;
              mmr = new MediaMetadataRetriever();
              mmr.setDataSource(pathName);
              // METADATA_KEY_DURATION is in milliseconds and integer division drops the remainder,
              // so 12345 ms becomes 12; a null value makes parseLong throw, which lands in the
              // catch below.
              long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
              Map<String, Object> result = new ArrayMap<>();
              // Only the copied temporary path is given to JS; an empty or null result is reported
              // as a failure.
              String path = com.taobao.windmill.rt.file.FileManager.getInstance().copyToTemporary(pathName);
              if (!TextUtils.isEmpty(path)) {
                result.put("apFilePath", path);
                result.put("duration", duration+"");
                context.success(result);
              } else {
                context.fail("获取音频相对路径失败");
              }
            } catch (Exception e) {
              e.printStackTrace();
              context.fail("自然结束录制异常");
            }finally {
              if(mmr !=null){
                try {
                  // release() is declared with IOException here, and this listener cannot throw
                  // it, so it is swallowed; stopRecord lets it propagate through its throws clause
                  // instead.
                  mmr.release();
                } catch (IOException ignored) {
                }
              }
            }
          }
        });
        // Calls success on startRecordCallback for every reported sample, in addition to the final
        // result sent by the end listener or by stopRecord.
        chattingRecorder.setOnVolumeChangeListener(new ChattingRecorder.OnVolumeChangeListener() {
          @Override
          public void onVolumeChange(double db) {
            System.out.println("-------->监听到的音量是: " +db);
            Map<String, Object> result = new ArrayMap<>();
            result.put("averagePower", db);
            startRecordCallback.success(result);
          }
        });
        // ChattingRecorder catches its own prepare and start errors, so this call does not throw
        // when recording fails to start.
        chattingRecorder.startRecording(duration);
      }

      @Override
      public void onPermissionsDenied(String permission) {
        System.out.println("------>拒绝了权限");
        Log.v(TAG, TAG + "," + "用户拒绝了权限");
        Map<String, Object> result = new ArrayMap<>();
        result.put("msg", TAG + "," + "用户拒绝了权限");
        // Only the first denied permission reaches here, and the call finishes with NO_PERMISSION
        // and a msg naming this bridge.
        context.finish(BridgeResult.NO_PERMISSION, result);
      }
    }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  private ChattingRecorder chattingRecorder;

  /**
   * 结束录制
   */
  @JSBridgeMethod
  public void stopRecord(JSONObject params, JSInvokeContext context) throws IOException {
    // stop() releases and nulls the inner MediaRecorder, so the recycle() that follows finds
    // nothing left to stop; cancelVolumePolling then removes the pending volume poll.
    if (chattingRecorder != null) {
      chattingRecorder.stop();
      chattingRecorder.recycle();
      chattingRecorder.cancelVolumePolling();
      chattingRecorder = null;
      MediaMetadataRetriever mmr = null;
      try {
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(pathName);
        long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        Map<String, Object> result = new ArrayMap<>();
        String path = com.taobao.windmill.rt.file.FileManager.getInstance().copyToTemporary(pathName);
        if (!TextUtils.isEmpty(path)) {
          result.put("apFilePath", path);
          result.put("duration", duration+"");
          context.success(result);
        } else {
          context.fail("获取音频相对路径失败");
        }
      } catch (Exception e) {
        e.printStackTrace();
        context.fail("录音失败");
      }finally {
        if(mmr !=null){
          mmr.release();
        }
      }
    }else{
      // Without a live recorder the call fails rather than returning an empty result.
      context.fail("结束录制");
    }
  }

  /**
   * 取消录制
   */
  @JSBridgeMethod
  public void cancelRecord(JSONObject params, JSInvokeContext context) {
    // chattingRecorder is cleared and the call succeeds. Repeated stop() and recycle() calls
    // tolerate the already-null inner recorder.
    if (chattingRecorder != null) {
      chattingRecorder.stop();
      chattingRecorder.recycle();
      chattingRecorder.cancelVolumePolling();
      chattingRecorder = null;
    }
    context.success(new ArrayMap<String, Object>());
  }

  /**
   * requestPermission or PermissionResultReceiver invokes at most one of these per request.
   */
  private interface PermissionCallback {
    void onPermissionsGranted();

    void onPermissionsDenied(String permission);
  }

  /**
   * android 6.0以上需要动态申请权限
   */
  private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
    // Below Android 6.0 permissions are granted at install time, so the grant callback runs
    // straight away.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
//            向系统索要权限
      List<String> askPermissions = new ArrayList<String>();
      // Only permissions not yet held are requested. If all three are already held, the grant
      // callback runs synchronously inside startRecord.
      for (String permission : permissions) {
        int hasType = ActivityCompat.checkSelfPermission(activity, permission);
        if (hasType != PackageManager.PERMISSION_GRANTED) {
          askPermissions.add(permission);
        }
      }
      String[] tempPermissions = new String[askPermissions.size()];
      if (askPermissions.size() == 0) {
        if (callback != null) {
          callback.onPermissionsGranted();
        }
      } else {
//                请求授权，并且有回调方法。
        try {
          // requestPermissions only shows the system dialog. The outcome is read from a local
          // broadcast with action actionRequestPermissionsResult, carrying requestCode,
          // permissions and grantResults extras.
          ActivityCompat.requestPermissions(activity, askPermissions.toArray(tempPermissions), REQUEST_MEDIA_PERMISSION_CODE);
          LocalBroadcastManager.getInstance(activity).registerReceiver(new PermissionResultReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
        } catch (Throwable throwable) {
          // A failure here is only logged, so neither callback runs.
          Log.e("Bridge", Log.getStackTraceString(throwable));
        }
      }
    } else {
      if (callback != null) {
        callback.onPermissionsGranted();
      }
    }
  }

  private static class PermissionResultReceiver extends BroadcastReceiver {
    PermissionCallback callback;

    PermissionResultReceiver(PermissionCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        // A broadcast with another requestCode is ignored, but it still unregisters this receiver,
        // because the unregister below runs for every broadcast.
        if (intent.getIntExtra("requestCode", 0) == REQUEST_MEDIA_PERMISSION_CODE) {
          int[] grantResults = intent.getIntArrayExtra("grantResults");
          String[] permissions = intent.getStringArrayExtra("permissions");
          boolean allGranted = true;
          // Stops at the first entry that is not granted and reports the permission name at the
          // same index. A null grantResults array leaves allGranted true.
          for (int i = 0; grantResults != null && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
              allGranted = false;
              callback.onPermissionsDenied(permissions[i]);
              break;
            }
          }
          if (allGranted) {
            callback.onPermissionsGranted();
          }
        }
        // Each receiver handles one broadcast and removes itself, so requestPermission registers a
        // fresh receiver for every request.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
      } catch (Throwable throwable) {
        Log.e("Bridge", Log.getStackTraceString(throwable));
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // recycle() stops and releases the MediaRecorder only while it is recording, then drops the
    // reference.
    if(chattingRecorder!=null){
      chattingRecorder.recycle();
      chattingRecorder = null;
    }
  }

  private Map<Integer,ChattingRecorder> sources = new HashMap<>();

}
