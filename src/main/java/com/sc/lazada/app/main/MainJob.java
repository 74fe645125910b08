/*
 * Second startup job queued in the main build. It fetches server time, sets the QAP debug flag,
 * and initialises QAP, logging elapsed milliseconds. It then initialises Orange, TLog with the
 * logged-in email, the uploader and the Agoo SDK. Finally it attaches a TLog log uploader and
 * message sender.
 */
package com.sc.lazada.app.main;

import android.util.Log;

import com.sc.lazada.agoo.AgooHelper;
import com.sc.lazada.agoo.orange.OrangeInitializer;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.uploader.UploaderSetup;
import com.sc.lazada.alisdk.util.TimeUtils;
import com.sc.lazada.app.job.InitJob;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.TlogHelper;
import com.sc.lazada.net.StorageUtils.LazadaCoreDao;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.TLogInitializer;
import com.ta.utdid2.device.UTDevice;

public class MainJob extends InitJob.BaseJob {

    private static final String TAG = "MainJob";

    public MainJob() {
        super();
    }

    @Override
    public void run() {
        Log.d(TAG, "job- run() called");

        long time = System.currentTimeMillis();

        TimeUtils.getServerTime();

        // The debug flag is set before initQap runs.
        if (AppContext.isDebug()) {
            com.taobao.qianniu.qap.QAPSdk.isDebug = true;
        }
        // Both timings are measured from the same start, so the qap figure includes the first
        // interval.
        LazadaCoreDao.d("mainJob = " + (System.currentTimeMillis() - time));
        QapInstance.getInstance().initQap(AppContext.getApplication());
        LazadaCoreDao.d("mainJob qap = " + (System.currentTimeMillis() - time));

        OrangeInitializer.init();

        String loginUserEmail = LoginModule.getInstance().getLoginEmail();

        TlogHelper.init(UTDevice.getUtdid(AppContext.getContext()),loginUserEmail);

        UploaderSetup.initUploader();
        
        AgooHelper.initSDK();
        
		TLogUploader logUploader = new TLogUploader();
		TLogInitializer.getInstance().setLogUploader(logUploader);

		TLogMessage logMessage = new TLogMessage();
		TLogInitializer.getInstance().setMessageSender(logMessage);
    }
}
