/*
 * Extends the Weex SDK instance with app and page ids. It routes messages from the native side to
 * a single MessageReceiver, which WXWindmillModule registers from onmessage. Messages that arrive
 * before a receiver is registered are buffered and replayed in arrival order on registration.
 * Render errors go to an optional listener instead of the superclass handling.
 */
package com.taobao.windmill.rt.weex.app;

import android.content.Context;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.NativeInvokeHelper;
import com.taobao.windmill.rt.app.IRenderInstance;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.weex.module.WeexArgumentPreparer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMLSDKInstance extends WXSDKInstance implements IRenderInstance {
    private String mAppId;
    private String mPageId;
    private List<Object> mMessageBuffer;
    private AppRenderer.MessageReceiver mMessageReceiver;
    private OnRenderErrorListener renderErrorListener;

    public WMLSDKInstance(Context context) {
        super(context);
    }

    public void setAppAndPageId(String appId, String pageId) {
        mAppId = appId;
        mPageId = pageId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setRenderErrorListener(OnRenderErrorListener errorListener) {
        this.renderErrorListener = errorListener;
    }

    @Override
    public NativeInvokeHelper getNativeInvokeHelper() {
        // A new helper is built on every call with the current instance id.
        return new WeexArgumentPreparer(getInstanceId());
    }

    public void sendMessageToRenderer(Object msg) {
        // A message arriving with no receiver is not lost: it is appended to the buffer, which is
        // created lazily.
        if (mMessageReceiver != null) {
            mMessageReceiver.onMessage(msg);
        } else {
            if (mMessageBuffer == null) {
                mMessageBuffer = new CopyOnWriteArrayList<>();
            }
            mMessageBuffer.add(msg);
            Log.e("WMLSDKInstance", "message receiver is null, drop message: " + msg);
        }
    }

    /**
     * Replays the buffer first-in first-out: with m1 and m2 buffered, the receiver gets m1 then m2
     * and the buffer ends empty. Passing null only clears the receiver, so later messages are
     * buffered again.
     */
    public void registerMessageReceiver(AppRenderer.MessageReceiver receiver) {
        mMessageReceiver = receiver;
        if (mMessageReceiver != null && mMessageBuffer != null && mMessageBuffer.size() > 0) {
            while (mMessageBuffer.size() > 0) {
                mMessageReceiver.onMessage(mMessageBuffer.remove(0));
            }
        }
    }

    @Override
    public void onRenderError(String code, String msg) {
        if (renderErrorListener != null) {
            renderErrorListener.onRenderError(this, code, msg);
        }
    }

    public interface OnRenderErrorListener {
        void onRenderError(WXSDKInstance instance, String code, String msg);
    }

}
