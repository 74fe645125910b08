/*
 * Builds the remote requests behind the quick-reply panel. One request fetches the shortcut
 * buttons for the current language and passes the parsed items to the view. The other reports a
 * tapped shortcut. Both put the API name, version and session flags in a parameter map, add the
 * JSON body as a string under "requestData", and send it asynchronously on connection 1. The fetch
 * callback calls the view directly, so setView must come before a fetch completes.
 */
package com.zalnotra.msg.ui.component.quickreplypanel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyInterface;
import com.zalnotra.msg.ui.component.quickreplypanel.model.QuickReplyItem;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.I18NUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplyPresenter implements QuickReplyInterface.IQuickReplyPresener {

  private QuickReplyInterface.IQuickReplyView view;

  private Context mContext;


  public QuickReplyPresenter(Context context){
      this.mContext = context;
  }
  @Override
  public void setView(QuickReplyInterface.IQuickReplyView view) {
      this.view = view;
  }

  @Override
  public void remoteGetDatas() {
      // Captured by the callback below and filled there, so each fetch hands the view a fresh
      // list.
      final List<QuickReplyItem> items = new ArrayList<>();

      Map<String, Object> params = new HashMap<>();
         params.put("apiName", "mtop.im.lzd.imcenter.app.buyer.getShortcutButtonList");
         params.put("apiVersion", "1.0");
         params.put("needEcode", true);
         params.put("needSession", true);
        JSONObject reqData = new JSONObject();
        try {

            // A JSONException here only leaves "lang" out; the request is still sent.
            reqData.put("lang", I18NUtil.getCurrentLanguage().getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("requestData", reqData.toString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override public void onResult(int code, Map<String, Object> result) {
                // Non-200 codes call nothing on the view, so the panel keeps what it showed
                // before.
                if (200 == code) {
                    // A null or empty result map refreshes the view with null. A map whose
                    // responseData is empty makes no view call at all.
                    if (null!=result &&!result.isEmpty()){
                        String responseData = (String)result .get("responseData");
                        if (!TextUtils.isEmpty(responseData)){
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                JSONArray retObject = jsonObject.optJSONArray("result");
                                // Entries that are not objects are skipped, so a 3-entry "result"
                                // array with one null gives 2 items.
                                if (retObject !=null && retObject.length()>0){
                                    for (int i = 0;i <retObject.length();++i){
                                      JSONObject itemObject = retObject.optJSONObject(i);
                                      if (itemObject !=null){
                                          QuickReplyItem quickReplyItem = new QuickReplyItem(itemObject);
                                          items.add(quickReplyItem);
                                      }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Also runs after a parse failure, so items parsed before the
                            // exception are still shown.
                            view.refreshListView(items);
                        }
                    } else {
                        view.refreshListView(null);
                    }
                }
            }
        });

  }

  @Override
  public void remoteOnQuickReplyClicked(QuickReplyItem item, String targetAccountId) {
      if (item == null) return;
      String actionCode = item.getActionCode();
     Map<String, Object> params = new HashMap<>();
     params.put("apiName", "mtop.im.lzd.imcenter.app.buyer.action");
     params.put("apiVersion", "1.0");
     params.put("needEcode", true);
     params.put("needSession", true);
       JSONObject reqData = new JSONObject();
       try {
           reqData.put("actionCode",actionCode);
           reqData.put("targetAccountId",targetAccountId);
           reqData.put("lang", I18NUtil.getCurrentLanguage().getCode());
           // The debug flag swaps the two account types: debug sends login 2 and target 1,
           // otherwise login 1 and target 2.
           if (ImConfig.getInstance().isDebug()){
               reqData.put("loginAccountType", 2);
           } else{
               reqData.put("loginAccountType", 1);
           }
           if (ImConfig.getInstance().isDebug()){
               reqData.put("targetAccountType", 1);
           } else{
               reqData.put("targetAccountType", 2);
           }

       } catch (JSONException e) {
           e.printStackTrace();
       }
       params.put("requestData", reqData.toString());
       // The callback is empty, so the outcome of the action is never reported to the caller.
       ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
           @Override public void onResult(int code, Map<String, Object> result) {

           }
       });
  }
}
