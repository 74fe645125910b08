/*
 * Shows an action-sheet picker from a Weex call. show checks for an Activity context, URL-decodes
 * and parses the options string, and hands the default type to showBottomSheetDialog, which builds
 * and shows an ActionSheetPickerDialog. Any other type, a parse error or a non-Activity context
 * ends in a fail callback carrying a "result" message.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.we.component.ActionSheetPickerDialog;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;
import java.util.HashMap;

public class WXActionSheetModule extends WXModule {
    private String mTAG = "WXActionSheetModule";

    @JSMethod
    public void show(String options, JSCallback showTimePickerResultCallBack, JSCallback failCallback, JSCallback successCallback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // An empty options string does nothing at all: no dialog and no callback.
            if(!TextUtils.isEmpty(options)){
                try {
                    // Options arrive URL-encoded and are decoded as UTF-8 before JSON parsing.
                    options = URLDecoder.decode(options,"utf-8");

                    JSONObject param = JSONObject.parseObject(options);
                    String type = param.getString("type");
                    // A missing type, or "default" in any letter case, selects the bottom sheet.
                    // Any other type, e.g. "picker", yields result "Unsupported picker type:
                    // picker".
                    if(TextUtils.isEmpty(type) || "default".equalsIgnoreCase(type)){
                        showBottomSheetDialog(param,showTimePickerResultCallBack,failCallback,successCallback);
                    }else{
                        HashMap map = new HashMap(1);
                        map.put("result", "Unsupported picker type: "+type);
                        failCallback.invoke(map);
                    }

                } catch (Exception e) {
                    QapLogUtils.error(mTAG, "show picker failed! param :" + options, e);

                    if(failCallback != null) {
                        HashMap map = new HashMap(1);
                        map.put("result", "failed");
                        failCallback.invoke(map);
                    }
                }
            }
        }else{
            QapLogUtils.error(mTAG, "When call alert mWXSDKInstance.getContext() must instanceof Activity");
            HashMap map = new HashMap(1);
            map.put("result", "failed : Activity may be finished! ");
            if(failCallback != null) {
                failCallback.invoke(map);
            }
        }
    }


    /**
     * Called from show with its failCallback in the third position and its successCallback in the
     * fourth. Once the dialog is shown, showTimePickerResultCallBack is invoked with null. If
     * construction or show throws, the third-position callback receives {response: "failed"}.
     */
    protected void showBottomSheetDialog(JSONObject param,JSCallback showTimePickerResultCallBack,JSCallback successCallback,JSCallback failCallback ){
        try {
            ActionSheetPickerDialog actionSheetPickerDialog = new ActionSheetPickerDialog(mWXSDKInstance.getContext(), param, failCallback, successCallback);
            actionSheetPickerDialog.show();
            if(showTimePickerResultCallBack != null) {
                showTimePickerResultCallBack.invoke(null);
            }

        }catch (Exception e){
            QapLogUtils.error(mTAG, "show actionsheet failed! param :" + param, e);

            if(successCallback != null) {
                HashMap map = new HashMap(1);
                map.put("response", "failed");
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Sends failCallback a map whose result is "String array expected," followed by the exception
     * message.
     */
    protected void catchException(Exception e,JSCallback failCallback){
        HashMap map = new HashMap(1);
        map.put("result", "String array expected,"+e.getMessage());
        failCallback.invoke(map);
    }
}
