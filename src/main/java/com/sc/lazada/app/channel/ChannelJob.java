/*
 * Runs one-time startup for the channel build in a fixed order. First come login module setup, UT
 * tracking, and TLog with the session email. Next come the Agoo SDK and the TLog log uploader and
 * message sender. Then Mtop starts with the login adapter and current session, followed by QAP.
 * Registering the background-task receiver comes last. Bundle task-init codes 5, 1 and 4 are
 * dispatched between these stages: after login, after Mtop, and after QAP.
 */
package com.sc.lazada.app.channel;

import android.util.Log;

import com.sc.lazada.agoo.AgooHelper;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.app.job.InitJob;
import com.sc.lazada.component.grid.BackgroundTaskManager;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.log.TlogHelper;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.sc.lazada.platform.service.login.ISessionService;
import com.ta.utdid2.device.UTDevice;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.TLogInitializer;

public class ChannelJob extends InitJob.BaseJob {

	private static final String TAG = "ChannelJob";

	public ChannelJob() {
		super();
	}

	@Override
	public void run() {

		LazadaLog.debug(TAG, "ChannelJob run...");
		// =====================================
		// 账号初始化
		// =====================================
		LoginModule.getInstance().init();
		LazadaLog.debug(TAG, "LoginModule init end");
		// Code 5 goes out after LoginModule.init and before notifyInitFinish. SyncJob, by
		// contrast, holds notifyInitFinish back until after code 4.
		BundleManager.getInstance().dispatchTaskInit(5);
		LazadaLog.debug(TAG, "TASK_INIT_ACCOUT");
		LoginModule.getInstance().notifyInitFinish();
		LazadaLog.debug(TAG, "LoginModule.notifyInitFinish");

		// =====================================
		// ut操作埋点初始化
		// =====================================
		String versionName = EnvConfig.getEnvProperties().getVersionName();
		String ttid = EnvConfig.getEnvProperties().getTtid();
		String appKey = EnvConfig.getEnvProperties().getAppKey();
		Log.d(TAG, "ut- init: " + EnvConfig.getEnvProperties().getTtid()
				+ ", " + EnvConfig.getEnvProperties().getAppKey());
		UTTrackUtils.init(AppContext.getApplication(), versionName, ttid, appKey);

		ISessionService sessionService = ServiceManager.getInstance().getService(ISessionService.class);
	
		// The email is null when no ISessionService is registered, and TlogHelper.init then
		// receives null.
		String userEmail = sessionService != null ? sessionService.getEmail() : null;

       	TlogHelper.init(UTDevice.getUtdid(AppContext.getContext()),userEmail);

        AgooHelper.initSDK();
        
        
		TLogUploader logUploader = new TLogUploader();
		TLogInitializer.getInstance().setLogUploader(logUploader);

		TLogMessage logMessage = new TLogMessage();
		TLogInitializer.getInstance().setMessageSender(logMessage);

		ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
		// Mtop is initialised with a null login adapter if no ILoginService is registered.
		// registerSession follows init and passes the login module's current user id and session
		// id.
		MtopManager.init(loginService != null ? loginService.getMtopLoginAdapter(): null );
		MtopManager.registerSession(LoginModule.getInstance().getUserId(), LoginModule.getInstance().getSessionId() );
		
		// Code 1 is dispatched only once Mtop has a session, and code 4 only after QAP is
		// initialised.
		BundleManager.getInstance().dispatchTaskInit(1);
		QapInstance.getInstance().initQap(AppContext.getApplication());

		BundleManager.getInstance().dispatchTaskInit(4);

		// Receiver registration is the final step, after every task-init dispatch.
		BackgroundTaskManager.getInstance().registerReceiver();
	}
}
