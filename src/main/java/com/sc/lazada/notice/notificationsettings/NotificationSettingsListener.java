/*
 * Process-wide registry that passes category notification setting changes to every registered
 * listener. The single instance is built through a holder class, and the list has no locking, so
 * concurrent add, remove and notify calls are not coordinated.
 */
package com.sc.lazada.notice.notificationsettings;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsListener {

    private static final String TAG = "NotificationSettingListener";

    /**
     * The holder class loads on the first getInstance call, and the instance is built then.
     */
    private static class ListenerHolder {
        private static NotificationSettingsListener instance = new NotificationSettingsListener();
    }

    private List<INotificationSettingsListener> mListeners;

    public static NotificationSettingsListener getInstance() {
        return ListenerHolder.instance;
    }

    private NotificationSettingsListener() {

    }

    /**
     * The list is created on the first add. A listener added twice is notified twice, and each
     * remove drops one copy.
     */
    public void addListener(INotificationSettingsListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    public void removeListener(INotificationSettingsListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    public void notifySettingsUpdated(String category, boolean select) {
        if (mListeners == null) {
            return;
        }
        // The index loop re-reads size on every pass, and null entries are skipped.
        for (int i = 0; i < mListeners.size(); i++) {
            INotificationSettingsListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onNotificationSettingsUpdate(category, select);
            }
        }
    }

    public interface INotificationSettingsListener {
        void onNotificationSettingsUpdate(String category, boolean isNotice);
    }
}
