/*
 * Adapts the remote-business success, error and system-error callbacks, plus two cache callbacks,
 * to an RxJava2 emitter. A successful response is parsed and emitted and the stream then
 * completes. Failures end it with a RuntimeException or a MtopResponseErrorException. A cache
 * result emits without completing, and a separate cache-hit signal completes the stream.
 */
package com.sc.lazada.net.mtop.rxjava2;

import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.mtop.IMtopCacheHitResultListener;
import com.sc.lazada.net.mtop.IMtopCacheResultListener;
import com.sc.lazada.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.sc.lazada.net.mtop.rxjava2.parse.IParser;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import io.reactivex.ObservableEmitter;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mtop listener
 *
 */
class RxRemoteListener<T> implements IMtopCacheHitResultListener, IMtopCacheResultListener,
        IRemoteBaseListener {
    private IParser<T> mParser;
    private ObservableEmitter<T> emitter;

    public RxRemoteListener(ObservableEmitter<T> emitter, IParser<T> parser) {
        this.emitter = emitter;
        mParser = parser;
    }

    @Override
    public void onSystemError(int i, MtopResponse response, Object o) {
        String msg;
        if (response == null) {
            // Fallback text so the exception and the log always carry a message even without a
            // response.
            msg = "system error, mtop response is null";
        } else {
            msg = response.getRetMsg();
        }

        try {
            emitter.onError(new RuntimeException(msg));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Logged after the error is signalled, even if the emitter threw.
        LazadaLog.e(msg);
    }

    @Override
    public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        if (response != null) {
            this.onSuccess(response.getDataJsonObject(), response.isApiSuccess(), false);
        } else {
            // A success with no response completes the stream without emitting any value.
            emitter.onComplete();
        }
    }

    @SuppressWarnings("unchecked") private void onSuccess(final JSONObject data, final boolean success,
                                                          final boolean hitCache) {
        try {
            T dataObj = null;
            if (null != mParser) {
                dataObj = mParser.parse(data);
            } else if (success) {
                // Without a parser, an API success emits Boolean.TRUE through an unchecked cast,
                // so T must be Boolean or a supertype for the subscriber to receive it without a
                // cast failure.
                dataObj = (T) new Boolean(true);
            }

            emitter.onNext(dataObj);
            // Only a network success completes here; cache data leaves the stream open for a later
            // reply or onCacheHit.
            if (!hitCache) {
                emitter.onComplete();
            }
        } catch (JSONException e) {
            // A JSON parse failure ends the stream with that exception.
            emitter.onError(e);
        }
    }

    @Override
    public void onError(int i, MtopResponse response, Object o) {
        try {
            if (null == response) {
                emitter.onError(new RuntimeException("error, mtop response is null"));
            } else {
                emitter.onError(new MtopResponseErrorException(response.getRetCode(), response.getRetMsg()));
                LazadaLog.e(response.getRetMsg());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCache(JSONObject data) {//cache result
        // Cached data is treated as a successful API result, so the Boolean fallback also applies
        // when there is no parser.
        this.onSuccess(data, true, true);
    }

    @Override
    public void onCacheHit() { //hit cache
        // Completes without emitting, so any value must already have come through onCache.
        emitter.onComplete();
    }
}
