/*
 * Hosts QAP pages in one activity by handing its page stack, lifecycle, touch and key events, back
 * presses, activity results and memory trims to a StackController placed on android.R.id.content.
 * onCreate waits for QAP initialization, reads the page's navbar parameter to decide whether the
 * status bar is made translucent, and then builds the stack. On destroy, the top page's value can
 * ask for a notice screen: getValueByName pulls its query values, and msgtype chooses the category
 * passed to "/notice_activity". ILocationModule's reload is met by reloading the stack.
 */
package com.sc.lazada.alisdk.qap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.log.LogUtils;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.StackController;

public class QAPCustomActivity extends AbsBaseActivity implements ILocationModule {

  /**
   * Bundle key under which super.onSaveInstanceState stores fragment state; onCreate and
   * onSaveInstanceState both check for it.
   */
  private static final String FRAGMENTS_TAG = "android:support:fragments";

  private String mTAG = "QAPCustomActivity";

  /**
   * Created in onCreate, and every lifecycle, input and result override below uses it, so none of
   * them may run before onCreate.
   */
  private StackController mStackInstance;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // wait for the QAP initialization before the page stack is built
    int initMax = 4000;
    QapInitializer.waitForInit(initMax);
    super.onCreate(savedInstanceState);
    Log.d("qapactivity", "onCreate");
    if (!useImmersivePadding()) {
      setStatusBarTranslucent();
    }
    mStackInstance = new StackController(this, android.R.id.content);
    // The stack gets the saved bundle only when the bundle has the FRAGMENTS_TAG entry; a fresh
    // start, or a bundle without it, builds the stack from null.
    if (null != savedInstanceState && savedInstanceState.containsKey(FRAGMENTS_TAG)) {
      mStackInstance.init(savedInstanceState);
    } else {
      mStackInstance.init(null);
    }
    UTTrackUtils.pageAppear2(this,"QAP");
  }

  /**
   * Reads the qapAppPageRecord extra from the launching intent. It returns true only when the page
   * params hold a non-empty "navbar" JSON string whose useImmersivePadding is true. For example,
   * navbar {"useImmersivePadding":true} gives true, and onCreate then leaves the status bar alone.
   * Any missing level gives false.
   */
  public boolean useImmersivePadding() {
    QAPAppPageRecord qapAppPageRecord = (QAPAppPageRecord)(getIntent().getParcelableExtra("qapAppPageRecord"));
    if(qapAppPageRecord == null || qapAppPageRecord.getQAPAppPageIntent() == null){
      return false;
    }
    JSONObject jo = qapAppPageRecord.getQAPAppPageIntent().getPageParams();
    if(jo!= null && jo.containsKey("navbar")){
      String param = jo.getString("navbar");
      if(param != null && param.length() > 0){
        // A malformed navbar string makes parseObject throw; that is treated as no padding.
        JSONObject jsonObject;
        try {
          jsonObject = JSONObject.parseObject(param);
        } catch (Exception e) {
          Log.w(mTAG, e);
          return false;
        }
        if(jsonObject != null){
          Boolean isImmersive = jsonObject.getBoolean("useImmersivePadding");
          if(isImmersive != null){
            return isImmersive;
          }
        }
      }
    }
    return false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mStackInstance.saveState(outState);
    // The fragment entry that super wrote is removed only after the stack has saved its own state
    // into the same bundle.
    if (null != outState.get(FRAGMENTS_TAG)) {
      outState.remove(FRAGMENTS_TAG);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    mStackInstance.onNewIntent(intent);
  }

  @Override
  public void onBackPressed() {
    // The stack gets the back press first; true means it consumed it, such as by popping a page.
    // Otherwise the default handling runs, and any exception it throws is logged and ignored.
    if (!mStackInstance.onActivityBack()) {
      try {
        super.onBackPressed();
      } catch (Exception e) {
        Log.w(mTAG, e);
      }
    }
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    mStackInstance.onTrimMemory(level);
  }

  @Override
  protected void onDestroy() {
    Log.d("qapactivity", "onDestroy");
    UTTrackUtils.pageDisappear(this);

    // The top page's value is read into locals before mStackInstance.onActivityDestroy runs. The
    // notice screen is opened only after super.onDestroy, using the application context because
    // this activity is being torn down.
    boolean needBackNotice = false;
    String msgTypeStr = "";
    // notice page to open after this page is closed
    if (mStackInstance != null
        && mStackInstance.getPageStack() != null
        && mStackInstance.getPageStack().peek() != null
        && mStackInstance.getPageStack().peek().getQAPAppPageIntent() != null
        && !TextUtils.isEmpty(mStackInstance.getPageStack().peek().getQAPAppPageIntent().getPageValue())) {
      String qapPageValue = mStackInstance.getPageStack().peek().getQAPAppPageIntent().getPageValue();
      // For example, a page value "page?backnoticeactiviy=1&msgtype=order_notice" sets
      // needBackNotice and gives msgTypeStr "order_notice". Without the value "1", no notice is
      // opened.
      if ("1".equals(getValueByName(qapPageValue, "backnoticeactiviy"))) {
        needBackNotice = true;
        msgTypeStr = getValueByName(qapPageValue, "msgtype");
      }
    }

    mStackInstance.onActivityDestroy();
    super.onDestroy();

    if (needBackNotice && !TextUtils.isEmpty(msgTypeStr)) {
      // These defaults stay when msgtype matches no case. For example, "foo" still opens the
      // campaign notice category.
      String categoryCode = "campaign_notice";
      String categoryName = "Campaign Notification";
      switch (msgTypeStr) {
        case "campaign_notice": {
          categoryCode = "campaign_notice";
          categoryName = "Campaign Notification";
          break;
        }
        case "system_notice": {
          categoryCode = "system_notice";
          categoryName = "System Notification";
          break;
        }
        case "business_advisor": {
          categoryCode = "business_advisor";
          categoryName = "Business Notification";
          break;
        }
        case "product_notice": {
          categoryCode = "product_notice";
          categoryName = "Product Notification";
          break;
        }
        case "order_notice": {
          categoryCode = "order_notice";
          categoryName = "Order Notification";
          break;
        }
        default:
          break;
      }
      // open the notice activity
      Dragon.navigation(getApplicationContext(),
          NavUri.get().host(KitConstants.getHost()).scheme(KitConstants.getScheme()).path("/notice_activity"))
          .thenExtra()
          .putString("k_category_code", categoryCode)
          .putString("k_category_name", categoryName)
          .start();
    }
  }

  /**
   * according url to get param value via param nama.
   *
   * @param url       url
   * @param paramName param name
   * @return param value
   */
  public String getValueByName(String url, String paramName) {
    // Without a "?", indexOf gives -1 and the whole string is scanned. The first pair whose key
    // is exactly paramName wins, and the text after "paramName=" is returned. For example,
    // "a?x=1&msgtype=y" with "msgtype" gives "y". The result is "" when nothing matches, and a
    // null url throws.
    String result = "";
    int begin = url.indexOf("?");
    url = url.substring(begin + 1);
    String[] params = url.split("&");
    for (String param : params) {
      // Matching on paramName plus "=" stops a longer key such as "msgtype2=x" from matching
      // "msgtype". The value is returned as written, with no URL decoding.
      if (param.startsWith(paramName + "=")) {
        result = param.substring(paramName.length() + 1);
        break;
      }
    }
    return result;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtils.d(mTAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
    super.onActivityResult(requestCode, resultCode, data);
    mStackInstance.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onPause() {
    // The stack is told about pause and stop before super runs, but about resume after
    // super.onResume.
    mStackInstance.onActivityPause();
    super.onPause();
  }

  @Override
  protected void onStop() {
    mStackInstance.onActivityStop();
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mStackInstance.onActivityResume();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The stack sees every touch first; when it returns true, the event never reaches the
    // activity's views.
    if (mStackInstance.dispatchTouchEvent(ev)) {
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (mStackInstance.onKeyUp(keyCode, event)) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void reload(boolean b) {
    // The boolean argument is ignored; every call reloads the whole stack.
    mStackInstance.reload();
  }

  @Override
  public void replace(String s) {

  }

  @Override
  public void finish() {
    Log.d("qapactivity", "finish");
    // The keyboard is hidden before super.finish, while the focused view still has its window
    // token.
    hideKeyboard();
    super.finish();
  }

  /**
   * hide keyboard.
   */
  private void hideKeyboard() {
    // With no focused view, nothing is hidden and nothing is logged.
    InputMethodManager imm = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
    View view = getCurrentFocus();
    if (view != null) {
      boolean hideSoftInputFromWindow = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      CoreLog.debug(mTAG, "hideKeyboard: " + hideSoftInputFromWindow);
    }
  }

  @Override
  protected SkinCode getGroupCodeInfo() {
    return SkinCode.QAP;
  }
}
