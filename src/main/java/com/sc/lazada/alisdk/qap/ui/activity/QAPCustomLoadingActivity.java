/*
 * Acts as a transition screen that forwards to QAPCustomActivity. If QAP is already initialized it
 * forwards at once. Otherwise it shows progress, waits on a background job and forwards on the UI
 * thread.
 */
package com.sc.lazada.alisdk.qap.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.job.JobManager;

/**
 * QAP HybridApp 过渡页
 */

public class QAPCustomLoadingActivity extends AbsBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (QapInstance.getInstance().isQapInitialized()) {
      goToQapActivity();
    } else {
      waitQapInitFinish();
    }
  }

  private void goToQapActivity() {
    hideProgress();
    Intent next = new Intent(this, QAPCustomActivity.class);
    Intent current = getIntent();
    // Copies every launch extra so that QAPCustomActivity reads the same data, such as the page
    // record.
    if (null != current && null != current.getExtras()) {
      next.putExtras(current.getExtras());
    }
    startActivity(next);
    // Finishes so that going back from the QAP page skips this screen.
    finish();
  }

  private void waitQapInitFinish() {
    showProgress();
    JobManager.getInstance().postRunnable(new Runnable() {
      @Override
      public void run() {
        // 内部是阻塞操作,不要放主线程，或者外面再开个子线程。
        QapInitializer.waitForInit(10 * 1000);
        // Forwards once the wait returns; the shown code doesn't check whether initialization
        // actually finished within the 10 * 1000 limit.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            goToQapActivity();
          }
        });
      }
    }, "waitQapInitFinish", false);
  }
}
