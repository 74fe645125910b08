/*
 * Platform bundle that binds the session and login service interfaces to their implementations
 * when its base context is attached; its other hooks keep the base bundle's behaviour.
 */
package com.sc.lazada.taiwan;

import com.sc.lazada.platform.bundle.AbstractBundle;
import com.sc.lazada.platform.login.SessionServiceImpl;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.sc.lazada.platform.service.login.ISessionService;

public class TwPlatformBundle extends AbstractBundle {

    @Override
    public void attachBaseContext() {
        // Registration is by class, so LoginServiceImpl's constructor, which registers its login
        // broadcast receiver, runs only when ServiceManager creates an instance.
        ServiceManager.getInstance().register(ISessionService.class, SessionServiceImpl.class);
        ServiceManager.getInstance().register(ILoginService.class, LoginServiceImpl.class);
    }

    @Override
    public void onAppCreate() {
    }

    @Override
    public void onLogin(String userId) {
        super.onLogin(userId);
    }

    @Override
    public String getName() {
        return "PlatformBundle";
    }
}
