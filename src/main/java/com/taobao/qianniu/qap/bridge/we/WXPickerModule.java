/*
 * Weex module that opens a ListPickerDialog from a URL-encoded JSON request parsed with fastjson.
 * show checks for an Activity context and accepts only a missing, empty or "default" type.
 * showListPicker builds the dialog from the parsed object and the cancel and error callbacks,
 * shows it, then invokes success with null. Any exception during decoding, parsing or dialog setup
 * reaches error as a map with result "failed".
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.we.component.ListPickerDialog;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WXPickerModule extends WXModule {

  private String mTAG="WXPickerModule";

  @JSMethod
  public void show(String param, final JSCallback success, final JSCallback error, final JSCallback cancel) {

    if(!(mWXSDKInstance.getContext() instanceof Activity)){
      QapLogUtils.error(mTAG,"When call alert mWXSDKInstance.getContext() must instanceof Activity");
      Map r = new HashMap<String, Object>(1);
      r.put("result", "failed : Activity may be finished! ");
      error.invoke(r);
      return;
    }

    // A null or empty param returns without invoking any callback.
    if (!TextUtils.isEmpty(param)) {
      try{
        param = URLDecoder.decode(param, "utf-8");

        JSONObject jsonObject = JSONObject.parseObject(param);
        String type = jsonObject.getString("type");
        // The type check ignores case, so "DEFAULT" also opens the list picker.
        if(TextUtils.isEmpty(type) || "default".equalsIgnoreCase(type)){
          showListPicker(jsonObject, success, error, cancel);
        }else{
          Map r = new HashMap<String, Object>(1);
          r.put("result", "Unsupported picker type: "+type);
          error.invoke(r);
        }

      } catch (Exception e){
        QapLogUtils.error(mTAG, "show picker failed! param :" + param, e);
        if(error != null){
          Map r = new HashMap<String, Object>(1);
          r.put("result", "failed");
          error.invoke(r);
        }
      }
    }
  }


  private void showListPicker(final JSONObject jsonObject, JSCallback success, final JSCallback error,
      final JSCallback cancel){
    try {
      ListPickerDialog listPickerDialog = new ListPickerDialog(mWXSDKInstance.getContext(), jsonObject, cancel, error);
      listPickerDialog.show();
      // success is not handed to the dialog; it only signals that show returned.
      success.invoke(null);
    } catch (Exception e) {
      QapLogUtils.error(mTAG, "show list picker failed! param :" + jsonObject, e);
      if(error != null){
        Map r = new HashMap<String, Object>(1);
        r.put("result", "failed");
        error.invoke(r);
      }
    }
  }

}
