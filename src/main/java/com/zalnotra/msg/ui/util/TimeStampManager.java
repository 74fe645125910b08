/*
 * Estimates server time on the device. It keeps one server timestamp and the elapsedRealtime
 * reading taken with it, then adds the time elapsed since. The constructor seeds this pair from
 * the device clock and starts a fetch. A successful response replaces both values, and each
 * getCurrentTimeStamp call starts another fetch while no server value has arrived or when the base
 * is over an hour old. fetching makes calls skip while a request is pending, and init records that
 * a server value has been received.
 */
package com.zalnotra.msg.ui.util;

import android.os.SystemClock;

import com.zalnotra.msg.ui.mtop.time.GetTimeStampRequest;
import com.zalnotra.msg.ui.mtop.time.GetTimeStampResponse;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.b_2;

import java.util.Date;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TimeStampManager {

    public String TAG = "LazadaTimeStampManager";

    /**
     * 服务器时间戳
     */
    private long baseServerTime;

    /**
     * 服务器请求的时间
     */
    private long baseElapsedTime;

    private static TimeStampManager instance;

    private volatile boolean init = false;
    private volatile boolean fetching = false;

    private TimeStampManager(){
        // elapsedRealtime is a monotonic clock, so later offsets are not affected if the user
        // changes the wall clock.
        baseElapsedTime = SystemClock.elapsedRealtime();
        baseServerTime = new Date().getTime();
        fetchBaseTimeStamp();
    }

    /**
     * Created lazily. The first call also starts the network fetch.
     */
    public static TimeStampManager getInstance(){
        if(instance == null){
            instance = new TimeStampManager();
        }
        return instance;
    }

    private void fetchBaseTimeStamp(){
        if(fetching){
            return;
        }
        // Cleared in each of the three callbacks, so a failed request allows a retry on a later
        // getCurrentTimeStamp call.
        fetching = true;
        b_2 remoteBusiness = b_2.b(new GetTimeStampRequest(), Env.getTTID());
        remoteBusiness.b(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                fetching = false;
                String t = ((GetTimeStampResponse)baseOutDo).getData().getT();
                MessageLog.d(TAG, "pull baseServerTimeStamp success: ", t);
                // A non-numeric t throws NumberFormatException inside this callback. fetching is
                // already cleared at that point, but init stays unchanged.
                long baseServerTime = Long.parseLong(t);
                init = true;
                updateBaseTimeStamp(baseServerTime);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                fetching = false;
                MessageLog.e(TAG, "pull baseServerTimeStamp fail: ", mtopResponse == null ? null : mtopResponse.getRetMsg());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                fetching = false;
                MessageLog.e(TAG, "pull baseServerTimeStamp system fail: ", mtopResponse == null ? null : mtopResponse.getRetMsg());
            }
        });
        remoteBusiness.v(GetTimeStampResponse.class);
    }

    private void refreshTimeStampIfStale(){
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // 1000 * 60 * 60 is 3,600,000 ms, one hour since the last base was taken.
        if(elapsedRealtime - baseElapsedTime > 1000 * 60 * 60 || !init){
            fetchBaseTimeStamp();
        }
    }

    /**
     * 刷新基准时间
     */
    private void updateBaseTimeStamp(long timestamp){
        // Both values are reset together, so the sum in getCurrentTimeStamp restarts exactly from
        // the server value.
        baseElapsedTime = SystemClock.elapsedRealtime();
        baseServerTime = timestamp;
        MessageLog.d(TAG, "update baseServerTimeStamp: ", baseServerTime, " | update baseTimeElapsed: ", baseElapsedTime);
    }

    public long getCurrentTimeStamp(){
        // For example, a base of 1,000,000 taken at elapsed time 5,000, read at elapsed time
        // 65,000, gives 1,060,000. The result is computed before any refresh, so a fetch started
        // here affects only later calls.
        long result = baseServerTime + SystemClock.elapsedRealtime() - baseElapsedTime;
        refreshTimeStampIfStale();
        return result;
    }
}
