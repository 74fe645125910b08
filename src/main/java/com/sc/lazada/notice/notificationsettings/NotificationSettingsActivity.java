/*
 * Screen of notification switches: ringtone, platform messages, one row per notice category, an
 * instant-messaging row and a resident notification bar row. On create it shows a dialog if
 * system-level notifications look disabled. It then wires each switch to the presenter and asks
 * the presenter to load the sound, category and platform values, which come back through the
 * IContracts.View methods. A click sends the switch's new state at once. If the update fails, the
 * presenter calls a reset method that inverts the switch again. Category rows are kept in a map by
 * category code so a failure can find its row.
 */
package com.sc.lazada.notice.notificationsettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sc.lazada.agoo.notification.notificationbar.NotificationBarManager;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.notice.NoticeResources;
import com.sc.lazada.notice.NoticeSpm;
import com.sc.lazada.notice.domain.NoticeCategory;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.component.IComponentService;
import com.sc.lazada.platform.service.im.IIMService;
import com.taobao.qui.component.CoToast;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;
import java.util.List;

public class NotificationSettingsActivity extends MVPBaseActivity<NotificationSettingsPresenter> implements IContracts.View {
    private static final String TAG = "NotificationSettings";
    /**
     * Maps category code to its row. Filled by showNotificationSettings, read by
     * resetNotificationSettings, and created on the first non-empty category list.
     */
    private HashMap<String, SwitchMenuLayout> mNotifyMenuMap;
    private LinearLayout mLytRoot;
    private SwitchMenuLayout mSoundMenu;
    private SwitchMenuLayout mPlatformMenu;
    /**
     * Resident notification bar switch. It talks to NotificationBarManager directly instead of
     * going through the presenter.
     */
    private SwitchMenuLayout mSwitchMenuLayout;

    @Override
    protected NotificationSettingsPresenter createPresenter() {
        return new NotificationSettingsPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initView look up views by id.
        setContentView(NoticeResources.layout.lyt_category_settings);
        initTitleBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: appear on resume, disappear on pause.
        UTTrackUtils.pageAppear2(this, "Page_notification");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, NoticeSpm.SPM_NOTIFICATION, null);
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        ((CoTitleBar) findViewById(NoticeResources.id.title_bar))
                .setBackActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        finish();
                    }
                });
    }

    private void initView() {

        // Checked before any switch is set up. Confirm dismisses the dialog and opens the system
        // app details page, where notifications can be changed. Cancel only dismisses.
        if (!NotificationHook.isNotificationEnabled(this)) {
            DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
                @Override
                public void onCancel(DialogImp dialogImp) {
                    // Dismisses only while the dialog is showing and the activity is not
                    // finishing, so a dialog is not dismissed after its window has gone.
                    if (dialogImp != null && dialogImp.isShowing() && !isFinishing()) {
                        dialogImp.dismiss();
                    }
                }

                @Override
                public void onConfirm(DialogImp dialogImp) {
                    if (dialogImp != null && dialogImp.isShowing() && !isFinishing()) {
                        dialogImp.dismiss();
                    }
                    NotificationHook.openAppNotificationSettings(NotificationSettingsActivity.this);
                }
            };
            DialogImp dialogHelper = new DialogImp.DialogBuilder()
                    .setImageId(NoticeResources.drawable.ic_notification_settings)
                    .setContent(getString(NoticeResources.string.lazada_me_notificationoffmsg))
                    .setCancelButton(getString(NoticeResources.string.lazada_global_cancel), listener)
                    .setCancelTextColor(ContextCompat.getColor(this, NoticeResources.color.qn_8e969c))
                    .setConfirmButton(getString(NoticeResources.string.lazada_me_confirm), listener).build(this);
            dialogHelper.show();
        }

        mLytRoot = (LinearLayout) findViewById(NoticeResources.id.lyt_root);
        //Sound Menu
        mSoundMenu = (SwitchMenuLayout) findViewById(NoticeResources.id.menu_sound);
        mSoundMenu.setTitle(getString(NoticeResources.string.lazada_me_ringtone));
        mSoundMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Sends the state the switch has after the click. If the update fails,
                // resetSoundSettings inverts it.
                mPresenter.updateSoundSettings(mSoundMenu.isChecked());
            }
        });

        mPlatformMenu = (SwitchMenuLayout) findViewById(NoticeResources.id.menu_platform);
        mPlatformMenu.setTitle(getString(NoticeResources.string.notification_sysmsg));
        // Starts checked until loadPlatformSettings reports the stored value through
        // showPlatformSettings.
        mPlatformMenu.setChecked(true);
        mPlatformMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mPresenter.updatePlatformSettings(mPlatformMenu.isChecked());
            }
        });

        // The sound row is made visible when the component service's API map has a non-empty
        // API_SOUND_GET entry. Otherwise the platform row is made visible when API_PLATFORM_GET is
        // non-empty. If the service or its map is null, neither is shown here. showSoundSettings
        // also makes the sound row visible once a value loads.
        if (ServiceManager.getInstance().getService(IComponentService.class) != null &&
                ServiceManager.getInstance().getService(IComponentService.class).getApiMap() != null) {
            if (!TextUtils.isEmpty(ServiceManager.getInstance().getService(IComponentService.class).getApiMap().get("API_SOUND_GET"))) {
                mSoundMenu.setVisibility(android.view.View.VISIBLE);
            } else if (!TextUtils.isEmpty(ServiceManager.getInstance().getService(IComponentService.class).getApiMap().get("API_PLATFORM_GET"))) {
                mPlatformMenu.setVisibility(android.view.View.VISIBLE);
            }
        }

        mPresenter = new NotificationSettingsPresenter(this);
        // Loads start only after mSoundMenu and mLytRoot are found, because the callbacks write
        // into them.
        mPresenter.loadSoundSettings();
        mPresenter.loadNotificationSettings();
        mSwitchMenuLayout = (SwitchMenuLayout) findViewById(NoticeResources.id.lyt_im_notification_bar);

        // A String tag equal to "gone" leaves the notification bar row unconfigured, and only an
        // error is logged.
        if (mSwitchMenuLayout.getTag() != null && mSwitchMenuLayout.getTag() instanceof String && TextUtils.equals(
                "gone", (String) mSwitchMenuLayout.getTag())) {
            LazadaLog.error(TAG, "R.id.lyt_im_notification_bar hide");
        } else {
            mSwitchMenuLayout.setTitle(getResources()
                    .getString(NoticeResources.string.lazada_me_show_notification_bar));
            // Visibility follows whether the resident bar feature is enabled. The checked state
            // follows whether the bar is currently on.
            if (NotificationBarManager.isResidentEnabled()) {
                mSwitchMenuLayout.setVisibility(android.view.View.VISIBLE);
            } else {
                mSwitchMenuLayout.setVisibility(android.view.View.GONE);
            }
            if (NotificationBarManager.isEnabled()) {
                mSwitchMenuLayout.setChecked(true);
            } else {
                mSwitchMenuLayout.setChecked(false);
            }

            mSwitchMenuLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton,
                        boolean b) {
                    // Stores the choice as "1" or "0", then starts or stops the bar and records
                    // the switch with the same flag.
                    NotificationBarManager.setSwitch(b ? "1" : "0");
                    if (b) {
                        NotificationBarManager.start(NotificationSettingsActivity.this);
                        NotificationBarManager.recordSwitchCount("1");
                    } else {
                        NotificationBarManager.stop(NotificationSettingsActivity.this);
                        NotificationBarManager.recordSwitchCount("0");
                    }
                }
            });
        }

        // The platform value is requested last, after every switch has its listener.
        mPresenter.loadPlatformSettings();
    }

    @Override
    public void showNotificationSettings(List<NoticeCategory> categories) {
        // A null or empty list adds nothing: no section label, no category rows and no
        // instant-messaging row.
        if (categories == null || categories.size() <= 0) {
            return;
        }
        findViewById(NoticeResources.id.label_notification).setVisibility(android.view.View.VISIBLE);
        final int length = categories.size();
        if (mNotifyMenuMap == null) {
            mNotifyMenuMap = new HashMap<>(length);
        }
        for (int i = 0; i < length; i++) {
            final NoticeCategory category = categories.get(i);
            final SwitchMenuLayout menu = new SwitchMenuLayout(this);
            menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            menu.setTitle(category.getDisplayName());
            menu.setChecked(category.isNotice());
            // Every row except the last gets a 16dp left divider inset. For example, with 3
            // categories, rows 0 and 1 get the inset and row 2 keeps the default.
            if (i < length - 1) {
                menu.setDividerMargin(DisplayUtils.dp2px(16), 0, 0, 0);
            }
            // The listener captures this row's category, so the code sent to the presenter always
            // matches the tapped row.
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    mPresenter.updateNotificationSettings(category.getCategoryCode(), menu
                            .isChecked());
                }
            });
            // A repeated category code replaces the earlier map entry, but both rows stay in the
            // layout, so a failed update would invert only the later row.
            mNotifyMenuMap.put(category.getCategoryCode(), menu);
            // Rows are appended after the layout's existing children, in list order.
            mLytRoot.addView(menu);
        }

        IComponentService componentService = ServiceManager.getInstance().getService(IComponentService.class);
        // With no component service, the instant-messaging row is shown by default.
        boolean needImNotificationSetting = componentService == null ? true : componentService.needImNotificationSetting();
        if (needImNotificationSetting) {

            final SwitchMenuLayout imMenu = new SwitchMenuLayout(this);
            imMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imMenu.setTitle(getString(NoticeResources.string.lazada_me_instantmessaging));
            final IIMService imService = ServiceManager.getInstance().getService(IIMService.class);
            if (imService != null) {
                // The initial instant-messaging state arrives through a callback. On error the
                // switch keeps its default state.
                imService.getPushStatusBySwitchType(new ServiceResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        applyPushStatus((Boolean) o);
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }

                    private void applyPushStatus(Boolean open) {
                        imMenu.setChecked(open);
                    }
                });
            }
            imMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = imMenu.isChecked();
                    if (imService != null) {
                        // Sends the state the switch has after the click.
                        imService.switchMessageSettingData(imMenu.isChecked(), new ServiceResultListener() {
                            @Override
                            public void onSuccess(Object o) {
                                applyPushStatus((Boolean) o);
                            }

                            @Override
                            public void onError(String s, String s1) {
                                // Undoes the user's toggle by inverting the switch, then shows the
                                // shared failure toast.
                                imMenu.setChecked(!imMenu.isChecked());
                                CoToast.showShortResToast(NotificationSettingsActivity.this, NoticeResources.string.lazada_me_settingfailed);
                            }

                            private void applyPushStatus(Boolean open) {
                            }
                        });
                    }
                }
            });
            mLytRoot.addView(imMenu);
        }
    }

    @Override
    public void resetNotificationSettings(String categoryCode) {
        CoToast.showShortResToast(this, NoticeResources.string.lazada_me_settingfailed);
        // Looks up the row by the code the failed update used and inverts it. The map must already
        // hold that code.
        SwitchMenuLayout last = mNotifyMenuMap.get(categoryCode);
        last.setChecked(!last.isChecked());
    }

    @Override
    public void showSoundSettings(boolean receiveSound) {
        mSoundMenu.setVisibility(android.view.View.VISIBLE);
        mSoundMenu.setChecked(receiveSound);
    }

    @Override
    public void resetSoundSettings() {
        // Inverts the switch instead of restoring a saved value, so it undoes exactly one toggle
        // per call.
        mSoundMenu.setChecked(!mSoundMenu.isChecked());
    }

    @Override
    public void showPlatformSettings(boolean receiveSound) {
        // Sets only the checked state. Visibility is decided in initView.
        mPlatformMenu.setChecked(receiveSound);
    }

}
