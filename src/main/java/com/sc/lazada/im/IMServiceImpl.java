/*
 * Implements the IM service interface by handing each request to a helper: quick and auto reply
 * presenters, a shared-preference helper, the message box service from the service bus,
 * translation helpers, and app navigation. The push-switch calls share a version number stored in
 * the current user's preference store under the switch version key. That number is sent with each
 * switch request and overwritten from every "im" setting the server returns. The translation
 * switch writes its new value locally first, then shows a guide or calls the server, and writes
 * the value back if that step is cancelled or fails.
 */
package com.sc.lazada.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.component.messageflow.message.richcard.RichCardContent;
import com.zalnotra.msg.ui.component.translationpanel.TranslationAgreementChecker;
import com.zalnotra.msg.ui.component.translationpanel.TranslationUpdateSettingUtil;
import com.zalnotra.msg.ui.component.translationpanel.newguide.TranslationNewGuideController;
import com.zalnotra.msg.ui.util.TranslationPrefs;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.im.app.identity.UserIdentity;
import com.sc.lazada.im.component.autoreply.AutoReplyPresenter;
import com.sc.lazada.im.component.quickreply.QuickReplyPresenter;
import com.sc.lazada.im.qa.model.QaModel;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.kit.util.SpUtils;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.im.IAutoView;
import com.sc.lazada.platform.service.im.IIMService;
import com.sc.lazada.platform.service.im.IQuickReplyView;
import com.taobao.message.common.inter.service.MessageBoxService;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.message.platform.ServiceBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class IMServiceImpl implements IIMService {
    /**
     * Created on the first request to turn translation on and reused after that, so each later
     * call replaces the listener set on the same controller.
     */
    private TranslationNewGuideController translationNewGuideController = null;
    /**
     * Set on each load call and read only once, straight after, to build the presenter. Being a
     * weak reference, it does not keep the view alive.
     */
    private WeakReference<IQuickReplyView> quickReplyViewRef;
    private WeakReference<IAutoView> autoViewRef;


    @Override
    public void loadQuickReplyData(IQuickReplyView quickReplyView) {
        quickReplyViewRef = new WeakReference<>(quickReplyView);
        QuickReplyPresenter presenter = new QuickReplyPresenter(quickReplyViewRef.get());
        presenter.loadQuickReplyList();
    }

    @Override
    public void updateImSettingValue(String key, Object value) {
        // Settings live in the "im_share" preference file, keyed by the caller's key; the reader
        // below uses the same file.
        SpUtils.putValue("im_share",key,value);
    }

    @Override
    public boolean getImSettingBooleanValue(String key) {
        // Returns false when the key has never been written.
        return SpUtils.getBoolean("im_share", key, false);
    }

    @Override
    public void saveQuickReplyData(List<String> list) {
        // No view is needed to save, so the presenter gets null.
        QuickReplyPresenter presenter = new QuickReplyPresenter(null);
        presenter.saveQuickReplies(list);
    }

    @Override
    public void loadAutoReplyMessage(IAutoView autoView) {
        autoViewRef = new WeakReference<>(autoView);
        AutoReplyPresenter presenter = new AutoReplyPresenter(autoViewRef.get());
        presenter.loadAutoReplies();
    }

    @Override
    public void saveAutoData(String data) {
        // As with quick replies, saving needs no view.
        AutoReplyPresenter presenter = new AutoReplyPresenter(null);
        presenter.saveAutoData(data);
    }

    @Override
    public void switchMessageSettingData(boolean pushSwitch,final ServiceResultListener<Boolean>  resultListener) {
        // Both the service and the call context are looked up for the current user id or a guest
        // id. If no service is found, nothing is sent and resultListener is never called.
        MessageBoxService messageBoxService = ServiceBus.getInstance().get(MessageBoxService.class,UserIdentity.getUserIdOrGuest());
        final CallContext callContext = CallContext.obtain(UserIdentity.getUserIdOrGuest());
        if(messageBoxService != null){
            // Sends the "im" switch type, the new on/off value and the last stored version, which
            // is 0 if none was ever saved.
            messageBoxService.switchMessageSettingData(ImConstants.imSwitchType,pushSwitch,
                    PreferenceStore.getPreferences(LoginModule.getInstance().getUserId()).getLong(ImConstants.switchVersionKey,0),
                    new GetResultCacheListener<List<MessageSettingDO>,Object>(){
                        @Override
                        public void onSuccess(List<MessageSettingDO> data, Object nextPageKey) {
                            // On success only the returned version is stored, taken from each
                            // entry whose switch type is "im"; resultListener hears only errors
                            // from this call.
                            for (MessageSettingDO msdo : data) {
                                if (TextUtils.equals(msdo.switchType, ImConstants.imSwitchType)) {
                                    PreferenceStore.getPreferences(LoginModule.getInstance().getUserId()).putLong(ImConstants.switchVersionKey,msdo.version);
                                }
                            }

                        }
                        @Override
                        public void onError(String code, String msg, Object dataError) {
                            if(resultListener != null){
                                resultListener.onError(code,msg);
                            }
                         }

                        @Override
                        public void onCache(List<MessageSettingDO> data, Object nextPageKey) {

                        }
                    },
                    callContext);
        }
    }

    @Override
    public void getPushStatusBySwitchType(final ServiceResultListener<Boolean> resultListener) {
        MessageBoxService messageBoxService = ServiceBus.getInstance().get(MessageBoxService.class,UserIdentity.getUserIdOrGuest());
        final CallContext callContext = CallContext.obtain(UserIdentity.getUserIdOrGuest());
        if(messageBoxService != null){
            // Cached and fresh results both go through applyPushSettings, so resultListener may
            // get onSuccess twice for one call: first from cache, then from the server.
            messageBoxService.getMessageSettingPushSwitchData(
                    new GetResultCacheListener<List<MessageSettingDO>, Object>() {
                        // Errors are passed on to resultListener.
                        @Override
                        public void onError(String code, String msg, Object dataError) {
                            if (resultListener != null) {
                                resultListener.onError(code, msg);
                            }
                        }

                        @Override
                        public void onCache(List<MessageSettingDO> data, Object nextPageKey) {
                            applyPushSettings(data);
                        }

                        @Override
                        public void onSuccess(List<MessageSettingDO> data, Object nextPageKey) {
                            applyPushSettings(data);
                        }
                        private void applyPushSettings(List<MessageSettingDO> data){
                            if (data != null) {
                                for (MessageSettingDO msdo : data) {
                                    // Only entries with status 1 and switch type "im" count. Each
                                    // match reports its push status and saves its version, so
                                    // later switch requests send that version.
                                    if (msdo.status ==1 && ImConstants.imSwitchType.equals(msdo.switchType)) {
                                        if (resultListener != null){
                                            resultListener.onSuccess(msdo.pushStatus);
                                        }
                                        PreferenceStore.getPreferences(LoginModule.getInstance().getUserId()).putLong(ImConstants.switchVersionKey,msdo.version);
                                    }
                                }
                            }
                        }
                    },
                    callContext);
        }
    }

    @Override
    public boolean getDisturbSwitchStatus(ServiceResultListener<Boolean> resultListener) {
        // Always reports false without calling resultListener.
        return false;
    }

    @Override
    public void saveDisturbSwitch(Context context, boolean isChecked) {

    }

    @Override
    public void refreshMessageUnread() {
        // A new model is made on each call to reload the unread QA count.
        QaModel qaModel = new QaModel();
        qaModel.loadQaUnread();
    }

    /**
     * 保存翻译开关
     * @param value 保存value
     */
    @Override
    public void saveTranslationSwitch(final Context context, final String value, final SwitchMenuLayout switcher) {
        // The new value is stored before any dialog or request. When turning on, a cancel or an
        // error writes "0" back.
        TranslationPrefs.setUserTranslationIconOpen(value);
        // Only the exact string "1" takes the turn-on path; any other value, null included, turns
        // the setting off.
        if ("1".equals(value)) {
            if (translationNewGuideController == null) {
                translationNewGuideController = new TranslationNewGuideController();
            }
            // Accepting the agreement sets the switcher on. Cancel and error both undo the early
            // write and set the switcher off.
            translationNewGuideController.setAgreementListener(new TranslationNewGuideController.OnAgreementDialogBtnClickListener() {
                @Override
                public void onAcceptBtnClicked() {
                    switcher.setChecked(true);
                }

                @Override
                public void onCancelBtnClicked() {
                    TranslationPrefs.setUserTranslationIconOpen("0");
                    switcher.setChecked(false);
                }

                @Override
                public void onError() {
                    TranslationPrefs.setUserTranslationIconOpen("0");
                    switcher.setChecked(false);
                }
            });
            translationNewGuideController.checkAndShowGuide(context, true);
        } else {
            // Turning off goes to the server. "0" is written again once it succeeds, and on
            // failure "1" is stored again and the switcher is set back to on.
            TranslationUpdateSettingUtil.updateTranslationSetting("false", null, null, null, new TranslationUpdateSettingUtil.OnUpdateListener() {
                @Override
                public void onSuccess() {
                    TranslationPrefs.setUserTranslationIconOpen("0");
                }

                @Override
                public void onError() {
                    TranslationPrefs.setUserTranslationIconOpen("1");
                    switcher.setChecked(true);
                }
            });
        }
    }

    /**
     * 获取翻译开关
     */
    @Override
    public boolean getTranslationSwitchStatus() {
        return TranslationPrefs.isUserTranslationIconOpen("");
    }

    /**
     * 获取是否开启翻译
     */
    @Override
    public boolean isOpenTranslation() {
        return ImConfig.getInstance().isOpenTranslation();
    }

    /**
     * 翻译设置红点是否显示
     */
    @Override
    public boolean translationSettingRedPointShow() {
        return TranslationPrefs.translationSettingRedPointShow();
    }

    @Override
    public void setTranslationSettingRedPointShow(String userId) {
        TranslationPrefs.setTranslationSettingRedPointShow(userId);
    }

    /**
     * 消息卡片点击
     * @param cardContent RichCardContent
     */
    @Override
    public void onMessageCardClick(Object cardContent) {
        // cardContent must be a RichCardContent, or the cast throws.
        RichCardContent richCardContent=(RichCardContent) cardContent;
        // Type 2 opens the card's action url as a page. Type 1 with a non-empty order id opens
        // order detail. Any other type does nothing.
        if (richCardContent.contentType == 2) {
            String url = richCardContent.actionUrl;
            QapInstance.getInstance().openCommonUrlPageWithFlag(AppContext.getContext(), url, false);
        } else if (richCardContent.contentType == 1 && richCardContent != null && !TextUtils.isEmpty(richCardContent.orderId)) {
            // Builds the order detail route from the app's scheme and host, with the "all" tab,
            // hasAction false and the card's order id.
            NavUri uri = NavUri.get().scheme(KitConstants.getScheme())
                    .host(KitConstants.getHost())
                    .path("order/detail")
                    .param("hasAction", "false")
                    .param("tab", "all")
                    .param("orderId", richCardContent.orderId);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an order detail screen already in the back stack and
            // drops the screens above it.
            Dragon.navigation(AppContext.getContext(), uri).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    /**
     * 检查翻译权限
     */
    @Override
    public void checnTranslationPermission(final ServiceResultListener<Boolean> resultListener) {
        // Outcomes map to a single boolean: showing the dialog or being open gives true; a close
        // with type 1 or an error gives false; any other close type gives true. With a null
        // listener the result is dropped.
        TranslationAgreementChecker.fetchRemoteStatus(new TranslationAgreementChecker.OnGetRemoteStatus() {

            @Override
            public void onShowDialog() {
                if (resultListener != null) {
                    resultListener.onSuccess(true);
                }
            }

            @Override
            public void onOpen() {
                if (resultListener != null) {
                    resultListener.onSuccess(true);
                }
            }

            @Override
            public void onClose(int closeType) {
                if (resultListener != null) {
                    if(closeType == 1){
                        resultListener.onSuccess(false);
                    }else {
                        resultListener.onSuccess(true);
                    }
                }
            }

            @Override
            public void onError() {
                if (resultListener != null) {
                    resultListener.onSuccess(false);
                }
            }
        });
    }
    @Override
    public boolean needShowUpdateTip() {
        // Always false, so the update tip is never shown.
        return false;
    }
    @Override
    public void onStarConversation(boolean star) {

    }

}
