/*
 * Defines both sides of the notification settings screen: the presenter takes load and update
 * requests from the view, and the view gets loaded values back or is told to undo a failed toggle.
 */
package com.sc.lazada.notice.notificationsettings;

import com.sc.lazada.notice.domain.NoticeCategory;

import java.util.List;

public interface IContracts {

    interface View {
        void showNotificationSettings(List<NoticeCategory> categories);

        /**
         * Called after an update for this category code fails, so the view can flip that switch
         * back.
         */
        void resetNotificationSettings(String categoryCode);

        void showSoundSettings(boolean receiveSound);

        void resetSoundSettings();

        void showPlatformSettings(boolean receiveSound);
    }

    interface Presenter {
        void loadNotificationSettings();

        void updateNotificationSettings(String categoryCode, boolean isEnabled);

        void loadSoundSettings();

        void updateSoundSettings(boolean isEnabled);

        void loadPlatformSettings();

        void updatePlatformSettings(boolean isEnabled);
    }
}
