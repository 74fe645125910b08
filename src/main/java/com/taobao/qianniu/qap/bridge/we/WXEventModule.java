/*
 * Overrides openURL. For a QAPWXSDKInstance, the url is wrapped in JSON and sent to the
 * "navigator" plugin's "push" method through WXContainerManager with empty callback ids. Any other
 * instance gets the url rewritten as a "link" and passed to the parent module, with exceptions
 * printed.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.weex.annotation.JSMethod;

public class WXEventModule extends com.alibaba.aliweex.adapter.module.WXEventModule {

  private void callApiPlugin(String method, String param, String successCallbackId, String failCallbackId) {
    WXContainerManager.callWeexApi(mWXSDKInstance, "navigator", method, param, successCallbackId, failCallbackId, "");
  }

  @JSMethod(uiThread = false)
  @Override
  public void openURL(String url) {
      if(mWXSDKInstance instanceof QAPWXSDKInstance) {
          JSONObject obj = new JSONObject();
          obj.put("url", url);
          // With empty callback ids, WXCallbackContext only logs warnings instead of calling back
          // into JS.
          callApiPlugin("push", obj.toJSONString(), "", "");
      }
    else {
        try {
            super.openURL(mWXSDKInstance.rewriteUri(Uri.parse(url), "link").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
  }
}
