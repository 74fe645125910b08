/*
 * Reads and writes plain text on the system clipboard for bridge callers. setString and getString
 * run on the UI thread and answer through the callback, onRequest on success and onResponse with
 * QAP_FAILURE otherwise. The Sync variants run off the UI thread, prepare a Looper for the calling
 * thread when it has none, and return the result object directly. Both setters write through
 * copyToClipboard, which picks the clip API by SDK level.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.ClipboardManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

/**
 * 剪切板
 */
public class ClipBoardPlugin extends BridgePlugin {
    //setString({text:xxxx})
    @QAPPluginAnno(runOnUIThread = true)
    public void setString(String params, CallbackContext callbackContext) {
        // When "text" is absent, nothing is copied and a failure is reported.
        JSONObject jsonObject = JSONObject.parseObject(params);
        String text = jsonObject.getString("text");
        if (text != null) {
            copyToClipboard(getRealContext(), text);
            BridgeResult result = new BridgeResult();
            callbackContext.onRequest(result);
        } else {
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_FAILURE");
            callbackContext.onResponse(result);
        }
    }

    //getString({})
    @QAPPluginAnno(runOnUIThread = true)
    public void getString(String params, CallbackContext callbackContext) {
        // The parsed value is discarded; parsing only makes malformed params throw before the
        // clipboard is read.
        JSON.parseObject(params);
        Context context = getRealContext();
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard is reported as QAP_FAILURE, not as an empty string.
        if (cmb.hasText()) {
            BridgeResult result = new BridgeResult();
            // toString keeps only the characters, dropping any styling on the clip text.
            result.setData(cmb.getText().toString());
            callbackContext.onRequest(result);
        } else {
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_FAILURE");
            callbackContext.onResponse(result);
        }
    }

    // setStringSync({text:xxxx})
    @QAPPluginAnno(runOnUIThread = false)
    public Object setStringSync(String params) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        String text = jsonObject.getString("text");
        try {
            // A worker thread may lack a Looper, so one is prepared before the clipboard service
            // is obtained; the null check avoids a second prepare, which would throw.
            Looper myLooper = Looper.myLooper();
            if (myLooper == null) {
                Looper.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing text skips the copy but still returns the default result, with no error code.
        if(text != null) {
            copyToClipboard(getRealContext(),text);
        }
        BridgeResult result = new BridgeResult();
        // getResult turns the result into the object handed straight back to the synchronous
        // caller.
        return result.getResult();

    }

    // getStringSync({})
    @QAPPluginAnno(runOnUIThread = false)
    public Object getStringSync(String params) {
        JSON.parseObject(params);
        try {
            Looper myLooper = Looper.myLooper();
            if (myLooper == null) {
                Looper.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context context = getRealContext();
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb.hasText()) {
            BridgeResult result = new BridgeResult();
            result.setData(cmb.getText().toString());
            return result.getResult();
        }else{
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_FAILURE");
            return result.getResult();
        }

    }


    /**
     * 实现文本复制功能
     *
     * @param content
     */
    private void copyToClipboard(Context context, CharSequence content) {
        Object clip = context.getSystemService(Context.CLIPBOARD_SERVICE);
        // ClipData and setPrimaryClip need API 11; earlier devices fall back to the legacy
        // setText. The clip label is Text.
        if (Build.VERSION.SDK_INT >= 11) {
            ((android.content.ClipboardManager) clip)
                    .setPrimaryClip(ClipData.newPlainText("Text", content));
        } else {
            ((android.text.ClipboardManager) clip).setText(content);
        }
    }
}
