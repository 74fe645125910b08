package com.sc.lazada.app.main;

import android.os.RemoteException;

import com.sc.lazada.alisdk.ILoginListener;
import com.sc.lazada.alisdk.IMainInterface;
import com.sc.lazada.alisdk.IMainToPluginListener;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.FeedbackUploader;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.StorageUtils.LazadaCoreDao;
import com.sc.lazada.platform.login.LoginEventDispatcher;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.login.ILoginService;

import java.util.List;

public class MainStubBinder extends IMainInterface.Stub
{
    private static final String TAG = "MainStubBinder";
    /**
     * Holds the listener from the most recent doAutoLogin call.
     */
    private IMainToPluginListener mListener;

    public MainStubBinder()
    {
    	
    }
	@Override
	public String getSession() throws RemoteException{
		 LazadaCoreDao.d("MainStubBinder  getSession");
		return AppContext.getLoginInterface().getSessionId();
	}

	@Override
	public List<String> getCookies() throws RemoteException{
		List<String> cookies = AppContext.getLoginInterface().getCookies();
		LazadaCoreDao.d("MainStubBinder getcookies");
		// Cookie values are logged one by one only in debug builds, and only when the list is
		// non-null. A null list is returned unchanged.
		if(AppContext.isDebug() && cookies != null)
		{
             for(int i =0;i<cookies.size();i++)	 
			 LazadaCoreDao.d("MainStubBinder getcookies " + cookies.get(i));
		}
			return cookies;
	}
    @Override
	public void setAvatarUrl(String url)
	{
          LoginModule.getInstance().setAvatarUrl(url);
	}

	@Override
	public boolean isLogin() throws RemoteException
	{
		ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
		// Reports false when no ILoginService is registered.
		return loginService != null ? loginService.isLogin() : false;
	}

	@Override
	public void doAutoLogin(IMainToPluginListener listener) throws RemoteException {
		LazadaCoreDao.d("MainStubBinder doAtuoLogin isrunning");
		mListener = listener;
		// The callback is copied to a final local for the anonymous listener. A later doAutoLogin
		// that replaces mListener therefore does not redirect this result.
		final IMainToPluginListener callback = listener;
		ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
		// Without a login service the method simply returns, and the listener gets neither
		// onSuccess nor onError.
		if ( loginService != null ){
			loginService.autoLogin( new ServiceResultListener<Void>()
			{
				@Override
				public void onSuccess(Void data)
				{
					LazadaCoreDao.d("MainStubBinder autoLogin success" + callback);
					if(callback != null)
					{
						// A RemoteException, such as one from a dead client process, is printed
						// and swallowed, so the login service's listener completes normally.
						try {
						    callback.onSuccess();	
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onError(String code, String msg)
				{
				    if (callback != null)
					{
						try {
							callback.onError(code,msg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			} );
		}
	}

	@Override
	public void sendTodoParams(String data) throws RemoteException{
		LocalEventBus.getInstance().postString(10, data);
	}

	@Override
	public void sendProducts(String data) throws RemoteException 
	{
	    LazadaLog.error("MainStub","card- sendProducts."); 
		LocalEventBus.getInstance().postString(2, data);
	}

    @Override
	public void sendOrders(String data) throws RemoteException
	{
		LocalEventBus.getInstance().postString(3, data);
    }

    @Override
	public void sendVouchers(String data) throws RemoteException{
		LocalEventBus.getInstance().postString(8,data);
	}

	@Override
	public void uploadTlogFiles(String content,String fileName){
		  FeedbackUploader.uploadTlogFiles(content, fileName);
	}

	@Override
	public boolean isDebugMode()
	{
		return LogCategory.getInstance().isDebugMode();
	}

	@Override
	public void startLogWidget()
	{
		LogCategory.getInstance().startLogWidget();
	}

	@Override
	public void registerListener(ILoginListener callBack) throws RemoteException 
	{
		LoginEventDispatcher.getInstance().registerListener(callBack);
	}

	@Override
	public void unregisterListener(ILoginListener callBack) throws RemoteException
	{
		LoginEventDispatcher.getInstance().unregisterListener(callBack);
	}

	/**
	 * Unlike the send methods, this takes the event type from the caller without any check.
	 */
	@Override
	public void postString(int eventType, String value) {
		LocalEventBus.getInstance().postString(eventType, value);
	}
}
