/*
 * Singleton that passes login and logout events to the registered LoginCallbacks in registration
 * order. The constructor registers a LoggingLoginCallback, so it is always notified first.
 */
package com.sc.lazada.agoo.login;

import com.sc.lazada.core.device.CoreLog;

import java.util.ArrayList;
import java.util.List;

public class LoginCallbackExecutor {

    /**
     * Field initializers run before this body, so callbacks is already a list here even though it
     * is declared further down.
     */
    private LoginCallbackExecutor(){
        callbacks.add(new LoggingLoginCallback());
    }

    private static class SingletonHolder{
        private static LoginCallbackExecutor INSTANCE = new LoginCallbackExecutor();
    }

    public static LoginCallbackExecutor getInstance(){
        return LoginCallbackExecutor.SingletonHolder.INSTANCE;
    }

    private List<LoginCallback> callbacks = new ArrayList<>();

    public void addCallback(LoginCallback callback){
        if(callbacks == null){
            callbacks = new ArrayList<>();
        }
        // A callback already present by equals is skipped, so registering the same object twice
        // notifies it only once.
        if(!callbacks.contains(callback)){
            callbacks.add(callback);
        }
    }

    public void notifyPostLogin(final String userId){
        CoreLog.d("LoginCallbackExecutor","login- " + userId);
        for(LoginCallback callback : callbacks){
            callback.onPostLogin(userId);
        }

    }

    public void notifyPreLogout(final String userId){
        for(LoginCallback callback : callbacks){
            callback.onPreLogout(userId);
        }
    }

}
