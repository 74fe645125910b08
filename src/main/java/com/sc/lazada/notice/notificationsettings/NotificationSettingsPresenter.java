/*
 * Passes every view request to a CategoryModel built with this presenter as its callback, and
 * routes the model's results back to the view. Category load results and update errors are posted
 * through AppContext.post before they reach the view. Sound and platform results are passed to the
 * view directly, without posting.
 */
package com.sc.lazada.notice.notificationsettings;

import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.notice.domain.NoticeCategory;
import com.sc.lazada.notice.model.CategoryModel;
import com.sc.lazada.platform.login.LoginModule;

import java.util.List;

public class NotificationSettingsPresenter extends BasePresenter2<IContracts.View> implements CategoryModel.NotificationSettingsCallback, IContracts.Presenter {

    private CategoryModel categoryModel;
    private long mUserId;
    /**
     * The view given to the constructor. Every callback below goes through this field.
     */
    private IContracts.View view;

    public NotificationSettingsPresenter(IContracts.View view) {
        categoryModel = new CategoryModel(this);
        this.view = view;
        try {
            // A missing or non-numeric user id makes parseLong throw, and -1 is used instead.
            mUserId = Long.parseLong(LoginModule.getInstance().getUserId());
        } catch (Exception e) {
            mUserId = -1;
        }
    }

    @Override
    public void loadNotificationSettings() {
        categoryModel.requestCategories(mUserId, true);
    }

    @Override
    public void updateNotificationSettings(String category, boolean isNotice) {
        categoryModel.updateNotificationSettings(category, isNotice);
    }

    @Override
    public void loadSoundSettings() {
        categoryModel.loadSoundSettings();
    }

    @Override
    public void updateSoundSettings(boolean receiveSound) {
        categoryModel.updateSoundSettings(receiveSound);
    }

    @Override
    public void loadPlatformSettings() {
        categoryModel.loadPlatformSettings();
    }

    @Override
    public void updatePlatformSettings(boolean isOpen) {
        categoryModel.updatePlatformSettings(isOpen);
    }

    @Override
    public void onLoadSettingsSuccess(final List<NoticeCategory> categories) {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                // Posted through AppContext, so the rows are built in the posted task and not
                // inside the model callback.
                view.showNotificationSettings(categories);
            }
        });
    }

    @Override
    public void onLoadSettingsError(String category, String code) {

    }

    @Override
    public void onUpdateSettingsError(final String categoryCode,
                                      String errorCode, String errorMessage) {
        AppContext.post(new Runnable() {

            @Override
            public void run() {
                // Only the category code is passed on. The error code and message are dropped, and
                // the view shows its generic failure toast.
                view.resetNotificationSettings(categoryCode);
            }
        });
    }

    @Override
    public void onLoadSoundSuccess(boolean receiveSound) {
        view.showSoundSettings(receiveSound);
    }

    @Override
    public void onUpdateSoundError() {
        // Tells the view to invert its sound switch, undoing the toggle that failed.
        view.resetSoundSettings();
    }

    @Override
    public void onLoadPlatformSettingSuccess(boolean isOpen) {
        view.showPlatformSettings(isOpen);
    }
}
