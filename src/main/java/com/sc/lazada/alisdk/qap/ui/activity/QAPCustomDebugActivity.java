package com.sc.lazada.alisdk.qap.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.taobao.qianniu.qap.debug.QAPDebugActivity;

/**
 * Debugging activity that opens a QAP page from a url and a space id.
 */
public class QAPCustomDebugActivity extends QAPDebugActivity {

  /**
   * Passes the url and the space id as the "url" and "spaceId" extras.
   */
  public static void start(Activity context, String spaceId, String url) {
    Intent intent = new Intent(context, QAPCustomDebugActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("spaceId", spaceId);
    context.startActivity(intent);
  }

}
