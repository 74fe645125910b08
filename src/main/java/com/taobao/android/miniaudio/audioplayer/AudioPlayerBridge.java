/*
 * Serves the play, pause and stop voice calls of the script bridge, backed by a map of
 * ChattingPlayer objects keyed by instance id. playVoice first makes sure storage permissions are
 * held, requesting them at runtime on Android M and later and taking the result through a local
 * broadcast. It then resolves the src path, picks or creates the player for that instance, and
 * starts playback on a new thread, resuming instead when the same path is paused. The last invoke
 * context and the last player used are kept in fields, so pause and stop act on that player and
 * play events report to that context. Hiding the page recycles players that are not paused, and
 * destroying it recycles all of them.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniaudio.util.AudioStorage;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.file.FileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayerBridge extends BridgeModule implements IPlayerListener {
    private static final String TAG = "AudioPlayerBridge";

    private ChattingPlayer chattingPlayer;
    /**
     * Resolved path of the latest playVoice request; it is compared with the player's mPlayUrl to
     * decide between resuming and restarting.
     */
    public String mPathName;
    /**
     * Keys are the instance id as a decimal string, such as "1"; entries are added only in
     * playVoice, and onPageHide and onDestroy recycle players but leave them in the map.
     */
    private Map<String,ChattingPlayer> sources = new HashMap<>();
    private Context activity;
    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;
    private BroadcastReceiver receiver;
    /**
     * onPlay reports the duration to this field, so it goes to whichever playVoice call ran most
     * recently.
     */
    private JSInvokeContext context;

    @JSBridgeMethod
    public void playVoice(final JSONObject params, final JSInvokeContext context){
        Log.v(TAG,"AudioPlayerBridge playVoice");
        // Stored before the permission request because onPlay reads this field once playback
        // starts.
        this.context = context;
        activity = context.getContext();
        // The callback runs at once when the permissions are already held or on releases before M;
        // otherwise it runs later, from PermissionResultReceiver.
        requestPermission((Activity)activity, new PermissionCallback() {
            // Held as a field of the callback so the completion listener below reports the id this
            // call used.
            int instanceId;
            @Override
            public void onPermissionsGranted() {
                Log.v(TAG,"AudioPlayerBridge申请了权限");
                instanceId = 0;
                String path = params.getString("src");
                // A "tmp/" path is mapped through FileManager; if that gives nothing, the prefix
                // is stripped and the audio dir is prepended, so "tmp/a.amr" becomes the audio dir
                // plus "a.amr".
                if (path != null && path.startsWith("tmp/")) {
                    mPathName = FileManager.getInstance().getRealPath(path);
                    if (TextUtils.isEmpty(mPathName)){
                        String name = path.replace("tmp/","");
                        mPathName = AudioStorage.getAudioDir(activity) + name;
                    }
                }else{
                    mPathName = path;
                }
                // A null or empty path ends the call with no success or failure sent to the
                // context.
                if (TextUtils.isEmpty(mPathName)) {
                    return;
                }

                if (params.containsKey("instanceId")) {
                    instanceId = params.getInteger("instanceId");
                }
                // A missing id and an explicit 0 both map to instance 1, so calls without an id
                // share one player.
                if (instanceId == 0) {
                    instanceId = 1;
                }

                if (sources.get(instanceId+""  )== null ){
                    chattingPlayer = new ChattingPlayer(activity ,AudioPlayerBridge.this);
                    sources.put(instanceId+"" ,chattingPlayer);
                }else {
                    chattingPlayer = sources.get(instanceId +"");
                }
                // Replaced on every call, so completion is reported to the context of the latest
                // playVoice for this instance.
                chattingPlayer.setOnCompletedListener(new ChattingPlayer.OnCompletedListener(){
                    @Override
                    public void onCompleted() {
                        Map result = new ArrayMap();
                        result.put("isComplete",1);
                        result.put("instanceId",instanceId);
                        context.success(result);
                    }
                });
                // The runnables need effectively final copies, and the fields may change if
                // another playVoice arrives before the thread runs.
                final ChattingPlayer player = chattingPlayer;
                final String pathName = mPathName;
                 // Resume only when the player is paused on the same path; any other case,
                 // including a paused player with a different path, restarts from the beginning
                 // through playUrl.
                 if (chattingPlayer.state == ChattingPlayer.PAUSE && mPathName.equals(chattingPlayer.mPlayUrl)) {
                     new Thread(new Runnable(){
                         @Override
                         public void run() {
                             player.play();
                         }
                     }).start();

                }else{
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            player.playUrl(pathName);
                        }
                    }).start();
                }

            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.v(TAG,"AudioPlayerBridge,用户拒绝了权限");
                Map result = new ArrayMap();
                result.put("msg","AudioPlayerBridge,用户拒绝了权限");
                context.finish(BridgeResult.NO_PERMISSION, result);
            }
        }, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    @JSBridgeMethod
    public void pauseVoice(final JSONObject params, final JSInvokeContext context){
        Log.v(TAG,"AudioPlayerBridge pauseVoice");
        // Acts on the player last chosen by playVoice and ignores params; before any playVoice, no
        // reply is sent.
        if (chattingPlayer != null){
            chattingPlayer.pause();
            context.success(new ArrayMap());
        }
    }

    @JSBridgeMethod
    public void stopVoice(final JSONObject params, final JSInvokeContext context){
        Log.v(TAG,"AudioPlayerBridge stoe");
        if (chattingPlayer != null){
            chattingPlayer.stop();
            context.success(new ArrayMap());
        }
    }


    /** begin ---------------------------申请权限---------------------------*/
    private void requestPermission(Activity context, PermissionCallback callback, String... permissions) {
        // Only the permissions not yet granted are requested; if none are missing, the callback
        // fires immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> target = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    target.add(permission);
                }
            }
            if (target.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    ActivityCompat.requestPermissions(context, target.toArray(new String[target.size()]), REQUEST_AUDIO_PLAYER_PERMISSION_CODE);
                    // The result is expected as a local broadcast with this action, carrying
                    // requestCode, permissions and grantResults extras; if the request throws, the
                    // error is only logged and the callback never runs.
                    BroadcastReceiver receiver = new PermissionResultReceiver(callback);
                    IntentFilter filter = new IntentFilter("actionRequestPermissionsResult");
                    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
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

    private interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied(String denied);
    }

    /**
     * Calls denied with the first permission that was not granted, and granted otherwise,
     * including when grantResults is absent.
     */
    private static class PermissionResultReceiver extends BroadcastReceiver {
        PermissionCallback callback;
        PermissionResultReceiver(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_AUDIO_PLAYER_PERMISSION_CODE) {

                    int[] grantedResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");

                    boolean granted = true;
                    for (int i = 0; grantedResults != null && i<grantedResults.length; i++) {
                        if (grantedResults[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            callback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (granted) {
                        callback.onPermissionsGranted();
                    }
                }
                // The receiver unregisters itself after any broadcast with this action, even one
                // carrying a different request code.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }
    /** end ---------------------------申请权限---------------------------*/

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlay(int seconds) {
        // ChattingPlayer.play calls this with the duration rounded up to whole seconds, and it
        // sends {"duration": n}; the same context may later also get an isComplete result.
        if (context != null) {
            Map result = new ArrayMap();
            result.put("duration",seconds);
            context.success(result);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        for (String key : sources.keySet()) {
            ChattingPlayer chattingPlayer = sources.get(key);
            if (chattingPlayer != null) {
                chattingPlayer.recycle();
            }
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // A paused player is kept so that playVoice resumes it when the page shows again;
        // onDestroy releases it.
        for (String key : sources.keySet()) {
            ChattingPlayer chattingPlayer = sources.get(key);
            if (chattingPlayer != null && chattingPlayer.state != ChattingPlayer.PAUSE) {
                chattingPlayer.recycle();
            }
        }
    }
}
