/*
 * Holds process-wide SDK configuration that other SDK code reads through a lazily created
 * singleton: the Application, a business code, an optional token, and pluggable providers and
 * strategies. Callers fill these with init or initWithToken and the setters. When nothing was set,
 * the data-provider getters fall back to built-in implementations and the strategy getters return
 * null.
 */
package com.taobao.taolive.sdk.core;

import android.app.Application;

import com.taobao.taolive.sdk.core.provider.LiveDataProviderImpl;
import com.taobao.taolive.sdk.core.provider.RoomDataProviderImpl;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.IRoomDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;

public class LiveSdkManager {
    /**
     * Static, so setApplication can set it before the singleton exists or without it, and init
     * overwrites it.
     */
    private static Application mApplication;
    private static LiveSdkManager instance;

    private ILiveDataProvider liveDataProvider;
    private IRoomDataProvider roomDataProvider;
    private ISmallWindowStrategy smallWindowStrategy;
    private ILoginStrategy loginStrategy;
    private IAppBackgroundStrategy appBackgroundStrategy;

    private String bizCode;
    
    private String mToken;

    private LiveSdkManager() {
    }

    public static LiveSdkManager getInstance() {
        if (instance == null) {
            instance = new LiveSdkManager();
        }
        return instance;
    }
    
    public Application getApplication() {
		return mApplication;
	}

	public static void setApplication(Application application) {
		mApplication = application;
	}

    public void init(Application application, String bizCode) {
        initWithToken(application, bizCode, null);
    }

    public void initWithToken(Application application, String bizCode, String token) {
        mApplication = application;
        this.bizCode = bizCode;
        mToken = token;
    }

    public ILiveDataProvider getLiveDataProvider() {
        // With no provider set, every call returns a new LiveDataProviderImpl. It is not stored,
        // so each caller gets its own instance until setLiveDataProvider is used.
        if (liveDataProvider == null) {
            return new LiveDataProviderImpl();
        }
        return liveDataProvider;
    }
    
    public IRoomDataProvider getRoomDataProvider() {
        // Same fallback as getLiveDataProvider: a fresh RoomDataProviderImpl on each call when
        // none was set.
        if (roomDataProvider == null) {
            return new RoomDataProviderImpl();
        }
        return roomDataProvider;
    }

    public void setLiveDataProvider(ILiveDataProvider provider) {
        liveDataProvider = provider;
    }
    
    public void setRoomDataProvider(IRoomDataProvider provider) {
        roomDataProvider = provider;
    }

    public ILoginStrategy getLoginStrategy() {
        return loginStrategy;
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        this.loginStrategy = loginStrategy;
    }

    public ISmallWindowStrategy getSmallWindowStrategy() {
        return smallWindowStrategy;
    }

    public void setSmallWindowStrategy(ISmallWindowStrategy smallWindowStrategy) {
        this.smallWindowStrategy = smallWindowStrategy;
    }

    public IAppBackgroundStrategy getAppBackgroundStrategy() {
        return appBackgroundStrategy;
    }

    public void setAppBackgroundStrategy(IAppBackgroundStrategy appBackgroundStrategy) {
        this.appBackgroundStrategy = appBackgroundStrategy;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Clears the login, small-window and background strategies and the live data provider. The
     * room data provider, application, bizCode and token keep their values, and
     * getLiveDataProvider falls back to the default again.
     */
    public void release() {
        loginStrategy = null;
        smallWindowStrategy = null;
        appBackgroundStrategy = null;
        liveDataProvider = null;
    }
}
