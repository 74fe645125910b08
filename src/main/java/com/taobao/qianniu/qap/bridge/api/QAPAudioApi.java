/*
 * Plays one audio source at a time for a page through a MediaPlayer subclass held in a static
 * field, so every plugin instance and stopFromRemote act on the same player. play requests
 * transient audio focus, creates or resets the player, prepares it asynchronously and answers
 * later from the prepared or error listener. The other bridge methods pause, resume, stop, adjust
 * or query that shared player. While playing, a Timer fires a time-update event each second, and
 * the player listeners turn loading, start, completion and seeks into page events through
 * nofidyEvent. Success replies go through onRequest and failures through onResponse, while each
 * Sync variant returns its result directly with code -1003 on any exception.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.utils.FeatureSwitch;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * QAP音频播放组件
 *
 */
public class QAPAudioApi extends BridgePlugin implements AudioManager.OnAudioFocusChangeListener
{
    /**
     * Shared by every instance of this plugin: play creates it lazily, and onDestroy of any
     * instance stops, releases and clears it, which also ends playback started from another
     * instance.
     */
    public static AudioPlayer mPlayer;
    /**
     * Drives the one-second time-update ticker; scheduleTimeTask replaces it, while completion and
     * onDestroy cancel it.
     */
    Timer timer = null;
    /**
     * Last srcType passed to play, reported back by getPlayInfo; a later play that omits the key
     * keeps the earlier value.
     */
    String srcType = "";
    /**
     * Player volume from 0 to 1 set by the last volume parameter, which updateParam reapplies when
     * mute is turned off.
     */
    float volumeLevel = 1f;

    /**
     * Assigned by checkAudio at the start of each play, so onDestroy abandons focus only if play
     * has run at least once.
     */
    AudioManager audioManager = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        // The timer is cancelled whether or not a player exists.
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if(null == mPlayer) {
            return ;
        }
        // Stopped before release, and the static is cleared afterwards so the next play builds a
        // fresh player.
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void play(String p,final CallbackContext callbackContext){
        final BridgeResult bridgeResult = new BridgeResult();
        try {
            // Focus is requested before the parameters are read, so even a call rejected for a
            // missing src has already asked for focus.
            checkAudio();
            // Input that fails to parse or read ends in the catch below and is answered with code
            // -1002.
            JSONObject params = JSONObject.parseObject(p);

            String src = params.getString("src");
            if(FeatureSwitch.isBlank(src)) {
                bridgeResult.setErrorMsg("param src needed.");
                bridgeResult.setErrorCode("-1001");
                callbackContext.onResponse(bridgeResult);
                return;
            }

            if(params.containsKey("srcType")){
                srcType = params.getString("srcType");
            }

            // reset returns a reused player to the idle state that setDataSource requires; the
            // listeners below are set again on every play so they capture this call's callback and
            // result.
            if (mPlayer == null) {
                mPlayer = new AudioPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mPlayer.reset();
            }

            // The AudioPlayer override records the URI text as the source and clears the stopped
            // flag, which lets setPlay work again after an earlier stop.
            mPlayer.setDataSource(getRealContext(), Uri.parse(src));
            // Returns at once; the reply to this call comes later from onPrepared or onError, not
            // from this method.
            mPlayer.prepareAsync();

            final JSONObject mParams = params;
            // play() answers once: from onPrepared, or from onError when preparing fails.
            final boolean[] answered = {false};

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (!answered[0]) {
                        answered[0] = true;
                        bridgeResult.setErrorMsg("play error what=" + what + ", extra=" + extra);
                        bridgeResult.setErrorCode("-1002");
                        callbackContext.onResponse(bridgeResult);
                    }
                    // Returning false lets MediaPlayer go on to call the completion listener after
                    // reporting the error.
                    return false;
                }
            });

            mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // AudioPlayStop is fired only once the ticker exists, that is after onPrepared
                    // ran; this overload takes seconds directly, e.g. a position of 12500 ms is
                    // sent as 12.5.
                    if (timer != null) {
                        nofidyEvent(callbackContext, "AudioPlayStop", "AUDIO_STOP", mp.getCurrentPosition()*1.0f/1000);
                        timer.cancel();
                    }
                }
            });

            mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // The position is passed in milliseconds and the two-argument overload
                    // converts it to seconds.
                    nofidyEvent(callbackContext, "AudioPlayTimeJump", mp.getCurrentPosition());
                }
            });

            // Preparation is asynchronous, so play() answers through onRequest from this callback,
            // once the duration is known. The position ticker starts here, then the start-time,
            // volume and loop settings are applied, and only then does playback start.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Marks the call answered so a later playback error does not send a second
                    // reply.
                    answered[0] = true;
                    JSONObject resultData = new JSONObject();
                    // Whole seconds by integer division, e.g. a duration of 185400 ms is reported
                    // as 185.
                    resultData.put("duration",mp.getDuration()/1000);
                    bridgeResult.setData(resultData);
                    callbackContext.onRequest(bridgeResult);
                    nofidyEvent(callbackContext,"AudioPlayStart",0);
                    scheduleTimeTask(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread each second and skips the tick while
                            // paused, stopped or after the player was cleared.
                            if(mPlayer == null || !mPlayer.isPlaying()) {
                                return;
                            }
                            nofidyEvent(callbackContext, "AudioPlayTimeUpdate",mPlayer.getCurrentPosition());
                        }
                    });
                    // Guards against the static having been cleared, for instance by onDestroy,
                    // before playback is started.
                    if(mPlayer!=null){
                        if(mParams!=null){
                            try {
                                // The parameters given to play are applied before start, so
                                // initialTime, volume, loop and mute take effect from the first
                                // frame; a JSON error here is printed and playback still starts.
                                updateParam(mParams);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        mPlayer.start();
                    }
                }
            });

            // Fired right after prepareAsync, so the page sees AudioLoading before AudioPlayStart.
            nofidyEvent(callbackContext,"AudioLoading",0);
        }catch (Exception e){
            Log.e("QAPAudioApi", ""+e.getMessage(), e);
            bridgeResult.setErrorMsg(e.getMessage()+", "+e.toString());
            bridgeResult.setErrorCode("-1002");
            callbackContext.onResponse(bridgeResult);
        }
    }

    /**
     * Looks up the AudioManager from the real context and requests focus; play calls it every time
     * before touching the player.
     */
    public void checkAudio() {
        audioManager = (AudioManager) getRealContext().getSystemService(Context.AUDIO_SERVICE);
        audioFocused();
    }

    /**
     * Requests transient, duckable focus on the music stream with this plugin as listener, and
     * returns true whatever requestAudioFocus answers.
     */
    boolean audioFocused() {
        audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        return  true;
    }

    /**
     * Keeps at most one ticker: any earlier timer is cancelled and purged before a new Timer runs
     * the task every second, the first run one second after scheduling.
     */
    void scheduleTimeTask(TimerTask task){
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        timer = new Timer();
        timer.scheduleAtFixedRate(task, TimeUnit.SECONDS.toMillis(1),TimeUnit.SECONDS.toMillis(1));
    }

    void nofidyEvent(CallbackContext callbackContext, String eventName, String
            code,float currentTime){

        // The payload is currentTime plus code when one is given, e.g. currentTime 12.5 with code
        // AUDIO_STOP on completion.
        JSONObject  eventData = new JSONObject();
        eventData.put("currentTime", currentTime);

        if(null != code) {
            eventData.put("code", code);
        }

        // Events are fired only when the page context is a PageContextImpl; otherwise the payload
        // is built and dropped without notice.
        if(getPageContext() == null || !(getPageContext() instanceof PageContextImpl)) {
            return ;
        }

        // Every event goes to the QAPAppEventCenter target under the given event name.
        getPageContext().fireEvent("QAPAppEventCenter",eventName,eventData);
    }

    void nofidyEvent(CallbackContext callbackContext, String eventName,
            float currentTime){
        // Callers pass milliseconds; dividing by 1000 yields seconds, e.g. 3200 becomes 3.2.
        nofidyEvent(callbackContext,eventName,null,currentTime*1.0f/1000);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object pauseSync(String p,final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        try {
            // With no player the NullPointerException lands in the catch and the call returns
            // -1003 instead of success.
            mPlayer.pause();
            result.setData(getSuccessObj());
            nofidyEvent(callbackContext,"AudioPlayPause",  mPlayer.getCurrentPosition());
        } catch (Exception e) {
            result.setErrorCode("-1003");
            result.setErrorMsg(""+e.getMessage());
        }

        return result.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void pause(String p, final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        // Any exception, including one thrown by the player, is reported through onResponse.
        try {
            mPlayer.pause();
            JSONObject resultData = new JSONObject();
            JSONObject data = new JSONObject();
            // The reply nests the position in seconds under data, e.g. 4500 ms gives
            // data.currentTime 4.5.
            data.put("currentTime",mPlayer.getCurrentPosition()*1.0/1000);
            resultData.put("data",data);
            result.setData(resultData);
            callbackContext.onRequest(result);

            // Milliseconds are passed because the event overload divides by 1000 itself.
            nofidyEvent(callbackContext,"AudioPlayPause", mPlayer.getCurrentPosition()*1.0f);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = new JSONObject();
            try {
                error.put("code", "QAP_ERROR");
                // This error reply sends an empty msg, whereas resume and stop pass the exception
                // message.
                error.put("msg", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result.setData(error);
            callbackContext.onResponse(result);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object resumeSync(String p,final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        try {
            mPlayer.start();
            result.setData(getSuccessObj());
            nofidyEvent(callbackContext,"AudioPlayResume",  mPlayer.getCurrentPosition());
        } catch (Exception e) {
            result.setErrorCode("-1003");
            result.setErrorMsg(""+e.getMessage());
        }

        return result.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void resume(String p, final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        try {
            mPlayer.start();
            result.setData(new JSONObject());
            callbackContext.onRequest(result);
            nofidyEvent(callbackContext,"AudioPlayResume", mPlayer.getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = new JSONObject();
            try {
                error.put("code", "QAP_ERROR");
                error.put("msg", ""+e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result.setData(error);
            callbackContext.onResponse(result);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object stopSync(String p,final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        try {
            // Unlike stop, a missing player here raises an exception and returns -1003 rather than
            // success.
            mPlayer.stop();
            result.setData(getSuccessObj());
        } catch (Exception e) {
            result.setErrorCode("-1003");
            result.setErrorMsg(""+e.getMessage());
        }

        return result.getResult();
    }

    JSONObject getSuccessObj(){
        return new JSONObject();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void stop(String p, final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        try {
            // Any existing player is stopped, whether playing or paused, before success is
            // reported.
            if(mPlayer!=null){
                // AudioPlayer.stop sets the stopped flag, so setPlay skips its settings until play
                // loads a source again.
                mPlayer.stop();
            }
            result.setData(getSuccessObj());
            callbackContext.onRequest(result);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = new JSONObject();
            try {
                error.put("code", "QAP_ERROR");
                error.put("msg", ""+e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result.setData(error);
            callbackContext.onResponse(result);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getCurrentTimeSync(String p,final CallbackContext callbackContext){
        BridgeResult result = new BridgeResult();
        try {
            JSONObject resultData = getSuccessObj();
            JSONObject data = new JSONObject();

            // Position in seconds with fractions; with no player the reply is 0 rather than an
            // error.
            double currentTime=0;
            if(mPlayer!=null){
                currentTime = mPlayer.getCurrentPosition()*1.0/1000;
            }
            data.put("currentTime",currentTime);
            resultData.put("data",data);
            result.setData(resultData);
        } catch (Exception e) {
            result.setErrorCode("-1003");
            result.setErrorMsg(""+e.getMessage());
        }

        return result.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void getPlayInfo(String p,final CallbackContext callbackContext){

        BridgeResult result = new BridgeResult();
        JSONObject resultData = new JSONObject();
        if(mPlayer != null){
            resultData.put("src", mPlayer.getSourceUrl());
            resultData.put("srcType", srcType);
            resultData.put("autoPlay", mPlayer.autoPlay);
            // pause is true whenever the player is not playing, which includes a stopped or not
            // yet prepared player.
            resultData.put("pause", !mPlayer.isPlaying());
            resultData.put("currentTime", mPlayer.getCurrentPosition()*1.0f/1000);
            resultData.put("loop", mPlayer.isLooping());
            resultData.put("stop", mPlayer.isStopped());
        } else {
            // With no player the reply is still sent through onRequest, carrying only this code.
            resultData.put("code", "no player prepared");
        }

        result.setData(resultData);
        callbackContext.onRequest(result);

    }

    @QAPPluginAnno(runOnUIThread = false)
    public void getCurrentTime(String p, final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        try {
            JSONObject resultData = new JSONObject();
            JSONObject data = new JSONObject();

            double currentTime=0;
            if(mPlayer!=null){
                currentTime = mPlayer.getCurrentPosition()*1.0/1000;
            }
            data.put("currentTime",currentTime);
            resultData.put("data",data);
            result.setData(resultData);
            callbackContext.onRequest(result);
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject error = new JSONObject();
            try {
                error.put("code", "QAP_ERROR");
                error.put("msg", ""+e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result.setData(error);
            callbackContext.onResponse(result);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object setPlaySync(String p,final CallbackContext callbackContext){
        BridgeResult result = new BridgeResult();
        try {
            JSONObject params = JSONObject.parseObject(p);
            // Settings are applied only while the player is not stopped; after stop they are
            // skipped and success is still returned, and with no player the exception yields
            // -1003.
            if(!mPlayer.isStopped()){
                updateParam(params);
            }
            result.setData(getSuccessObj());
        } catch (Exception e) {
            result.setErrorCode("-1003");
            result.setErrorMsg(""+e.getMessage());
        }

        return result.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void setPlay(String p, final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        try {
            JSONObject params = JSONObject.parseObject(p);
            // Same stopped-player rule as setPlaySync: a stopped player ignores the settings but
            // the call still reports success.
            if(!mPlayer.isStopped()){
                updateParam(params);
            }

            result.setData(new JSONObject());
            callbackContext.onRequest(result);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = new JSONObject();
            try {
                error.put("code", "QAP_ERROR");
                error.put("msg", ""+e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result.setData(error);
            callbackContext.onResponse(result);
        }
    }

    private void updateParam(JSONObject params) throws JSONException {
        if(params.containsKey("initialTime")){
            // initialTime is in seconds and truncated to milliseconds for seekTo, e.g. 2.5 seeks
            // to 2500.
            double initialTime = params.getDouble("initialTime");
            int mPosition = (int)(initialTime*1000);
            mPlayer.seekTo(mPosition);
        }

        if(params.containsKey("volume")){
            double volume = params.getInteger("volume");

            //将0~100的音量按对数刻度换算为播放器的0~1音量
            float lvl = 1 - (float) (Math.log(Math.max(1, 100 -volume)) / Math.log(100));
            // Worked values for the level above: volume 90 gives 100-90=10 and log 10 / log 100 =
            // 0.5, so level 0.5; volume 50 gives about 0.15, 0 gives 0, and 99 or more is clamped
            // by max to 1, giving 1.
            mPlayer.setVolume(lvl, lvl);
            // Remembered for unmuting; volume is handled before mute, so a call with volume 50 and
            // mute true stays silent while still saving about 0.15.
            volumeLevel = lvl;
        }

        if(params.containsKey("loop")){
            mPlayer.setLooping(params.getBoolean("loop"));
        }

        if(params.containsKey("mute")){
            // Unmuting restores the last volume level, which is 1 if no volume was ever set.
            float muteLvl = params.getBoolean("mute") ? 0f : volumeLevel;
            mPlayer.setVolume(muteLvl, muteLvl);
        }

        // playRate 暂未生效
        params.containsKey("playRate");
    }

    @Override
    public void onAudioFocusChange(int currentFocus) {
        // Every loss, even the transient duckable one, stops the shared player instead of pausing
        // or lowering it, and regaining focus does not restart playback.
        switch (currentFocus) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //失去焦点
                if (mPlayer != null) {
                    mPlayer.stop();
                }
                break;

        }
    }

    /**
     * Static entry for callers outside the bridge; it only stops the shared player, leaving the
     * ticker to skip its ticks because the player is no longer playing.
     */
    public static void stopFromRemote() {
        if(mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * MediaPlayer that remembers its source and whether stop was the last state change; only the
     * Context and Uri overload of setDataSource clears the stopped flag, while the String overload
     * just records the path.
     */
    public static class AudioPlayer extends MediaPlayer {
        private String sourceUrl = null;
        public boolean autoPlay = false;
        boolean stopped = false;
        @Override
        public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
            super.setDataSource(path);
            this.sourceUrl = path;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        @Override
        public void stop() {
            super.stop();
            stopped = true;
        }

        public boolean isStopped() {
            return stopped;
        }

        @Override
        public void setDataSource(@NonNull Context context, @NonNull Uri uri) throws IOException {
            super.setDataSource(context, uri);
            this.sourceUrl = uri.toString();
            stopped = false;
        }
    }
}
