/*
 * Adapts the mtop finish callback and the cache callback to an RxJava2 emitter. onFinished sorts a
 * response by its return code and flags: success parses and emits the data, session or
 * system-level failures end the stream with a RuntimeException built from the return message, and
 * any other failure ends it with MtopResponseErrorException. A cache result emits a value without
 * completing, so a later network reply can emit a second value and then complete.
 */
package com.sc.lazada.net.mtop.rxjava2;

import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.mtop.IMtopCacheResultListener;
import com.sc.lazada.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.sc.lazada.net.mtop.rxjava2.parse.IParser;

import io.reactivex.ObservableEmitter;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

class RxMtopListener<T> implements IMtopCacheResultListener, MtopCallback.MtopFinishListener {
    /**
     * Compared without regard to case, so "SUCCESS" and "success" both count as success.
     */
    private final static String SUCCESS = "Success";

    private ObservableEmitter<T> emitter;
    private IParser<T> mParser;

    public RxMtopListener(ObservableEmitter<T> emitter, IParser<T> parser) {
        this.emitter = emitter;
        mParser = parser;
    }

    @Override
    public void onFinished(final MtopFinishEvent event, Object object) {
        // getMtopResponse is dereferenced without a check, so this method relies on the finish
        // event always carrying a response.
        MtopResponse mtopResponse = event.getMtopResponse();
        final String retCode = mtopResponse.getRetCode();
        JSONObject dataObject = mtopResponse.getDataJsonObject();

        if (SUCCESS.equalsIgnoreCase(retCode)) { //success
            this.onResponseSuccess(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataObject);
        } else if (mtopResponse.isSessionInvalid()) { //session invalid
            // An invalid session is reported the same way as a system error, as a plain
            // RuntimeException holding only the message.
            this.onSystemError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataObject);
        } else if (mtopResponse.isSystemError() ||//系统错误
                mtopResponse.isNetworkError() || //网络请求错误
                mtopResponse.isExpiredRequest() || //过期请求
                mtopResponse.is41XResult() || //41x错误
                mtopResponse.isApiLockedResult() || //api接口被锁
                mtopResponse.isMtopSdkError()) {//mtopsdk错误

            this.onSystemError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataObject);
        } else {
            // Reached only when none of the flags above is set; this path keeps the return code
            // inside the exception.
            onError(mtopResponse);
        }
    }

    public void onResponseSuccess(final String retCode, final String msg, final JSONObject data) {
        onResponseSuccess(retCode, msg, data, false);
    }

    /**
     * hitCache separates the two callers: a cache hit emits and leaves the stream open, a network
     * success emits and completes. For example, a cache hit followed by a successful reply gives
     * two onNext calls and one onComplete.
     */
    private void onResponseSuccess(final String retCode, final String msg, final JSONObject data,
                                   boolean hitCache) {
        try {
            T dataObj = null;
            if (null != mParser) {
                // With no parser the emitted value stays null.
                dataObj = mParser.parse(data);
            }
            emitter.onNext(dataObj);

            if (!hitCache) {
                emitter.onComplete();
            }
        } catch (JSONException e) {
            // A parse failure ends the stream with the JSONException instead of emitting a value.
            emitter.onError(e);
        }
    }

    public void onSystemError(final String retCode, final String msg, final JSONObject dataJsonObject) {
        try {
            // Only the message reaches the subscriber; retCode and dataJsonObject are not passed
            // on.
            emitter.onError(new RuntimeException(msg));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onError(MtopResponse response) {
        try {
            if (null == response) {
                emitter.onError(new RuntimeException("error, mtop response is null"));
            } else {
                emitter.onError(new MtopResponseErrorException(response.getRetCode(), response.getRetMsg()));
                // The message is logged only after the error has been signalled.
                LazadaLog.e(response.getRetMsg());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCache(JSONObject data) {//hit cache
        this.onResponseSuccess("cache", "cache result", data, true);
    }
}
