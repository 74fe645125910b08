/*
 * Runs the first-use guide for message translation. checkAndShowGuide asks
 * TranslationAgreementChecker for the remote status and, per callback, writes the icon flags in
 * TranslationPrefs, updates the translation setting, and on the UI thread shows a tip dialog or
 * the agreement dialog or closes translation in the input panel. bindViews must run before any
 * step that uses the panel, the message flow or the guide view, because those steps are skipped
 * while isInit is false. Each one-time popup is guarded by its own TranslationPrefs flag, written
 * before the popup is shown. Opening translation chains a panel popup, then a full-screen message
 * popup while the guide view is visible.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.translationpanel.TranslationAgreementChecker;
import com.zalnotra.msg.ui.component.translationpanel.TranslationUpdateSettingUtil;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationAgreementDialog;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationOpenTipDialog;
import com.zalnotra.msg.ui.util.TranslationPrefs;
import com.taobao.message.opensdk.util.DisplayUtil;

public class TranslationNewGuideController {
    private MessageFlowWidget mMessageFlowWidget;
    private MessagePanel mMessagePanel;
    private TranslationGuideMessageView mGuideMessageView;
    /**
     * Set only by bindViews; while false, every callback skips the steps that read mMessagePanel,
     * mMessageFlowWidget or mGuideMessageView, though the pref writes before those checks still
     * run.
     */
    private boolean isInit = false;
    /**
     * Replaced on each checkAndShowGuide call and read later by callbacks and popups; it is cast
     * to Activity for runOnUiThread, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Optional; when null, accept, cancel and error notifications are simply skipped.
     */
    private OnAgreementDialogBtnClickListener agreementListener;

    public void setAgreementListener(OnAgreementDialogBtnClickListener agreementListener) {
        this.agreementListener = agreementListener;
    }

    /**
     * Stores the views the guide works on and marks the controller as bound.
     */
    public void bindViews(MessageFlowWidget messageFlowWidget, MessagePanel messagePanel,
                          TranslationGuideMessageView guideMessageView) {
        isInit = true;
        mMessageFlowWidget = messageFlowWidget;
        mMessagePanel = messagePanel;
        mGuideMessageView = guideMessageView;
    }

    /**
     * showAgreement chooses the reaction to a show-dialog status: true shows the agreement dialog
     * even when unbound, false shows the open tip only once bound. Every view change inside a
     * callback is posted with runOnUiThread, and each does nothing if mContext is null.
     */
    public void checkAndShowGuide(final Context context, final boolean showAgreement) {
        this.mContext = context;
        TranslationAgreementChecker.fetchRemoteStatus(new TranslationAgreementChecker.OnGetRemoteStatus() {
            @Override
            public void onOpen() {
                // An open remote status is recorded locally first; the setting update's success is
                // ignored and its failure only toasts and notifies the listener, without undoing
                // this pref.
                TranslationPrefs.setTranslationIconOpen("1");
                TranslationUpdateSettingUtil.updateTranslationSetting("true", "true",
                        null, null, new TranslationUpdateSettingUtil.OnUpdateListener() {
                            @Override
                            public void onSuccess() {
                                // donothing
                            }

                            @Override
                            public void onError() {
                                if (mContext != null) {
                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LazToast.makeText(mContext, UiResources.StringRes2.laz_static_error_tip_try_again,
                                                    1).show();
                                            if (agreementListener != null) {
                                                agreementListener.onError();
                                            }
                                        }
                                    });
                                }
                            }
                        });

                // When unbound, the pref write and setting update above have already happened;
                // only the UI part is skipped.
                if (!isInit) {
                    return;
                }
                if (mContext != null) {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // showAcceptTipDialog returns at once if a tip was shown before, so
                            // the input panel state is set either way and follows the user's
                            // stored icon choice.
                            showAcceptTipDialog();
                            if (TranslationPrefs.isUserTranslationIconOpen("")) {
                                mMessagePanel.getInputPanel().openTranslation();
                            } else {
                                mMessagePanel.getInputPanel().closeTranslation();
                            }
                        }
                    });
                }
            }

            @Override
            public void onShowDialog() {
                if (mContext != null) {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showAgreement) {
                                showAgreementDialog(mContext, true);
                            } else if (isInit) {
                                showOpenTipDialog();
                            }
                        }
                    });

                }
            }

            @Override
            public void onClose(final int code) {
                // A closed remote status always records the icon as closed, before the UI branch
                // below.
                TranslationPrefs.setTranslationIconOpen("0");
                if (mContext != null) {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showAgreement) {
                                // With showAgreement true, code 1 shows nothing and any other code
                                // shows the agreement dialog again.
                                if (code != 1) {
                                    showDefaultAgreementDialog(mContext);
                                }
                            } else {
                                if (!isInit) {
                                    return;
                                }
                                // Without showAgreement, a closed status only closes translation
                                // in the input panel, which needs bound views.
                                mMessagePanel.getInputPanel().closeTranslation();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError() {
                if (mContext != null) {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LazToast.makeText(mContext, UiResources.StringRes2.laz_static_error_tip_try_again,
                                    1).show();
                            if (agreementListener != null) {
                                agreementListener.onError();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the tip dialog at most once via NewGuideTipShown, a flag shared with
     * showAcceptTipDialog, so at most one of the two tips ever appears. In this variant the accept
     * button does nothing; the agreement buttons open or close translation and no-thanks leads to
     * the title bar popup.
     */
    private void showOpenTipDialog() {
        if (TranslationPrefs.isNewGuideTipShown()) {
            return;
        }
        TranslationPrefs.setNewGuideTipShown("1");
        TranslationOpenTipDialog tipDialog = new TranslationOpenTipDialog(mContext);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        tipDialog.setClickListener(new TranslationOpenTipDialog.OnClickBtnListener() {
            @Override
            public void onNoThanksBtnClicked() {
                showTitleBarSettingPopup();
            }

            @Override
            public void onAcceptBtnClicked() {

            }

            @Override
            public void onAgreementDialogAgreeBtnClicked() {
                TranslationPrefs.setTranslationIconOpen("1");
                TranslationNewGuideController.this.openTranslationPanel();
            }

            @Override
            public void onAgreementDialogCancelBtnClicked() {
                TranslationPrefs.setTranslationIconOpen("0");
                closeTranslationAndShowSettings();
            }
        });

    }

    /**
     * Variant built with false as the second argument: here the accept button turns on the icon
     * and opens the panel, and the agreement buttons do nothing.
     */
    private void showAcceptTipDialog() {
        if (TranslationPrefs.isNewGuideTipShown()) {
            return;
        }
        TranslationPrefs.setNewGuideTipShown("1");
        TranslationOpenTipDialog tipDialog = new TranslationOpenTipDialog(mContext, false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        tipDialog.setClickListener(new TranslationOpenTipDialog.OnClickBtnListener() {
            @Override
            public void onNoThanksBtnClicked() {
                showTitleBarSettingPopup();
            }

            @Override
            public void onAcceptBtnClicked() {
                TranslationPrefs.setTranslationIconOpen("1");
                TranslationNewGuideController.this.openTranslationPanel();
            }

            @Override
            public void onAgreementDialogAgreeBtnClicked() {

            }

            @Override
            public void onAgreementDialogCancelBtnClicked() {

            }
        });
    }

    /**
     * Same as showAgreementDialog with true.
     */
    public void showDefaultAgreementDialog(Context context) {
        showAgreementDialog(context, true);
    }

    /**
     * Agree writes both icon prefs as "1" and cancel writes both as "0"; the listener is told
     * before the isInit check, so it hears the choice even when the controller is unbound.
     */
    public void showAgreementDialog(final Context context, boolean showOpenTip) {
        TranslationAgreementDialog dialog = new TranslationAgreementDialog(context);
        dialog.setClickListener(new TranslationAgreementDialog.OnClickBtnListener() {
            @Override
            public void onAgreeBtnClicked() {
                TranslationPrefs.setTranslationIconOpen("1");
                TranslationPrefs.setUserTranslationIconOpen("1");
                if (agreementListener != null) {
                    agreementListener.onAcceptBtnClicked();
                }
                if (!isInit) {
                    return;
                }
                // Posts through the passed context, while openTranslationPanel itself builds its
                // popups from mContext.
                if (context != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openTranslationPanel();
                        }
                    });
                }

            }

            @Override
            public void onCancelBtnClicked() {
                TranslationPrefs.setTranslationIconOpen("0");
                TranslationPrefs.setUserTranslationIconOpen("0");
                if (agreementListener != null) {
                    agreementListener.onCancelBtnClicked();
                }
                if (!isInit) {
                    return;
                }
                // closeTranslationAndShowSettings posts to the UI thread itself through mContext.
                closeTranslationAndShowSettings();
            }
        });
        dialog.show();
    }

    /**
     * Always opens translation in the input panel; the popup chain after it runs once, guarded by
     * AgreementAgreeClicked. The panel popup is anchored below the translation root view, moved up
     * by dip2px(90) pixels; when it is dismissed the guide view becomes visible and the
     * full-screen message popup appears, and dismissing that popup hides the guide view again.
     */
    private void openTranslationPanel() {
        mMessagePanel.getInputPanel().openTranslation();
        if (TranslationPrefs.isAgreementAgreeClicked()) {
            return;
        }
        TranslationPrefs.setAgreementAgreeClicked("1");
        TranslationPanelPopWindow panelPopWindow = new TranslationPanelPopWindow(mContext);
        panelPopWindow.showAsDropDown(mMessagePanel.getTranslationPanel().getTranslationRootView(),
                0, -DisplayUtil.dip2px(90));
        panelPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGuideMessageView.setVisibility(View.VISIBLE);
                TranslateMessagePopWindow messagePopWindow = new TranslateMessagePopWindow(mContext);
                messagePopWindow.showAtLocation(mMessageFlowWidget.getRootView(), Gravity.TOP, 0 , 0);
                messagePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mGuideMessageView.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    /**
     * Posted to the UI thread; translation is closed on every call, but the title bar settings
     * popup appears only the first time, guarded by AgreementCancelClicked.
     */
    private void closeTranslationAndShowSettings() {
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMessagePanel.getInputPanel().closeTranslation();
                    if (TranslationPrefs.isAgreementCancelClicked()) {
                        return;
                    }
                    TranslationPrefs.setAgreementCancelClicked("1");
                    TranslationTitleBarSettingPopWindow popWindow = new TranslationTitleBarSettingPopWindow(mContext);
                    popWindow.showAtLocation(mMessageFlowWidget, Gravity.TOP, DisplayUtil.dip2px(12), DisplayUtil.dip2px(84));
                }
            });

        }
    }

    /**
     * Shows the same title bar settings popup at the same offset, but under its own
     * NoThanksTipClicked flag, so it can appear once from here and once more from
     * closeTranslationAndShowSettings. It does not post to the UI thread and runs on the caller's
     * thread.
     */
    private void showTitleBarSettingPopup() {
        if (TranslationPrefs.isNoThanksTipClicked()) {
            return;
        }
        TranslationPrefs.setNoThanksTipClicked("1");
        TranslationTitleBarSettingPopWindow popWindow = new TranslationTitleBarSettingPopWindow(mContext);
        popWindow.showAtLocation(mMessageFlowWidget, Gravity.TOP, DisplayUtil.dip2px(12), DisplayUtil.dip2px(84));
    }

    /**
     * Accept and cancel report the agreement dialog choice; onError reports a failed remote status
     * fetch or a failed setting update.
     */
    public interface OnAgreementDialogBtnClickListener {
        void onAcceptBtnClicked();
        void onCancelBtnClicked();
        void onError();
    }
}
