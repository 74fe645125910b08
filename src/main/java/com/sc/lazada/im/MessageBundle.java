/*
 * Registers the IM service implementation at base-context attach time and forwards login and
 * logout events to the push login callback executor. On logout it also sets the notification
 * unread count to 0.
 */
package com.sc.lazada.im;

import com.sc.lazada.agoo.login.LoginCallbackExecutor;
import com.sc.lazada.agoo.notification.NotificationComponents;
import com.sc.lazada.platform.bundle.AbstractBundle;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.im.IIMService;

public class MessageBundle extends AbstractBundle {
    @Override
    public void attachBaseContext() {
        ServiceManager.getInstance().register(IIMService.class, IMServiceImpl.class);
    }

    @Override
    public void onAppCreate() {
    }


    @Override
    public void onLogin(String uid) {
        super.onLogin(uid);

        // Runs after the parent bundle's login handling, so listeners see the login only once the
        // parent has processed it.
        LoginCallbackExecutor.getInstance().notifyPostLogin(uid);
    }

    @Override
    public void onLogout(String uid) {
        super.onLogout(uid);

        LoginCallbackExecutor.getInstance().notifyPreLogout(uid);
        // Sets the unread count to zero after the pre-logout notice, so the count for the user
        // logging out is not left on display.
        NotificationComponents.getInstance().updateUnreadCount(0);
    }

    @Override
    public String getName() {
        return "MessageBundle";
    }
}
