/*
 * Hosts the IM settings screen: a menu list of detail pages plus two switches, one for translation
 * and one for starred conversations. onCreate places four entries in SettingsMenuManager under
 * GROUP_IM, lets the component service register more, then builds the list from that group. Item
 * clicks look the entry up by position and run its action, which opens the shared detail screen
 * with a key. The translation switch appears only after the IM service grants permission, and the
 * star switch only when the launching URI asks for it. Star toggles go out as local event 15, and
 * an incoming type-16 event flips the switch back.
 */
package com.sc.lazada.me.im;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.component.me.SettingsMenu;
import com.sc.lazada.component.me.SettingsMenuManager;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.me.MeResources;
import com.sc.lazada.me.MeTrackingConstants;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.component.IComponentService;
import com.sc.lazada.platform.service.im.IIMService;
import com.taobao.qui.component.menuitem.CoMenuItemListView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;
import java.util.List;

public class IMSettingActivity extends AbsBaseActivity implements View.OnClickListener, ILocalEventCallback, CoMenuItemListView.OnItemClickListener {

    private Context context;
    private SwitchMenuLayout translateSwitchMenuLayout;
    private SwitchMenuLayout starSwitchMenuLayout;
    private IIMService iimService;
    private TextView tipTextView;

    /**
     * GROUP_IM keys this screen's entries in SettingsMenuManager, both when they are placed and
     * when an item is clicked.
     */
    private static final int GROUP_IM = 1000;
    private static final int GROUP_SWITCH = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MeResources.LayoutRes2.lyt_im_setting);
        getWindow().setBackgroundDrawable(null);
        context = getApplicationContext();
        CoTitleBar titleBar = (CoTitleBar) findViewById(MeResources.IdRes2.title_bar);
        // The activity handles the back action itself, and its onClick finishes it.
        titleBar.setBackActionListener(this);
        titleBar.setTitle(getString(MeResources.StringRes2.lazada_me_im));
        setStatusBarTranslucent();

        final CoMenuItemListView container = (CoMenuItemListView) findViewById(MeResources.IdRes2.lyt_im_parent);

        // withIndex sets each entry's place within the group. These calls and the component
        // service's registration must run before buildMenuItems, or their entries are missing from
        // the list.
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(GROUP_IM).withIndex(0).
                withTitle(getString(MeResources.StringRes2.lazada_setting_im_adminaccount)).withAction(new SettingsMenu.ISettingsAction() {
            @Override
            public void execute() {
                gotoDetailFragment("setting_im_admin");
            }
        }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(GROUP_IM).withIndex(1).
                withTitle(getString(MeResources.StringRes2.lazada_setting_im_worktime)).withAction(new SettingsMenu.ISettingsAction() {
            @Override
            public void execute() {
                gotoDetailFragment("setting_im_work");
            }
        }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(GROUP_IM).withIndex(2).
                withTitle(getString(MeResources.StringRes2.lazada_me_quickreply)).withAction(new SettingsMenu.ISettingsAction() {
            @Override
            public void execute() {
                gotoDetailFragment("setting_im_q");
            }
        }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(GROUP_IM).withIndex(3).
                withTitle(getString(MeResources.StringRes2.lazada_me_autoreply)).withAction(new SettingsMenu.ISettingsAction() {
            @Override
            public void execute() {
                gotoDetailFragment("setting_im_a");
            }
        }).build());

        IComponentService componentService = ServiceManager.getInstance().getService(IComponentService.class);
        if (componentService != null) {
            componentService.registerIMSettingItem(this);
        }

        List<CoMenuItemListView.a_2> menuSettings = SettingsMenuManager.getInstance().buildMenuItems(GROUP_IM, 1);

        // A null or empty list hides the whole menu container.
        if (menuSettings != null && menuSettings.size() > 0) {
            container.initSettingItems(menuSettings);
        } else {
            container.setVisibility(View.GONE);
        }

        container.setOnItemClickListener(this);
        // Registered from onCreate to onDestroy, so type-16 events reach the activity even while
        // it is paused.
        LocalEventBus.getInstance().register(this);

        // Fetched before the two init methods, which both read it.
        iimService = ServiceManager.getInstance().getService(IIMService.class);

        initTranslationLayout();
        initStartConversationLayout();
    }

    /**
     * Switch and tip start hidden. The permission callback's Boolean decides whether they show,
     * and onError leaves them hidden. When the service is null, setup skips straight to the title
     * and click listener.
     */
    private void initTranslationLayout() {
        translateSwitchMenuLayout = (SwitchMenuLayout) findViewById(MeResources.IdRes2.sml_im_translation);
        tipTextView = (TextView) findViewById(MeResources.IdRes2.sml_im_translation_tip);
        translateSwitchMenuLayout.setRedDotVisible(View.GONE);
        translateSwitchMenuLayout.setVisibility(View.GONE);
        tipTextView.setVisibility(View.GONE);
        if (iimService != null) {
            iimService.checnTranslationPermission(new ServiceResultListener() {
                @Override
                public void onSuccess(Object data) {
                    updateTranslationVisible((Boolean) data);
                }


                @Override
                public void onError(String reason, String data) {
                }

                public void updateTranslationVisible(Boolean data) {
                    if (data) {
                        translateSwitchMenuLayout.setVisibility(View.VISIBLE);
                        tipTextView.setVisibility(View.VISIBLE);
                    } else {
                        translateSwitchMenuLayout.setVisibility(View.GONE);
                        tipTextView.setVisibility(View.GONE);
                    }
                }
            });

            // When translation is not open the method returns here, so the title and click
            // listener are never set.
            if (!iimService.isOpenTranslation()) {
                return;
            }

            // The red dot shows only while the service's red-point flag reads false; tapping the
            // switch stores "1" in that flag through setTranslationSettingRedPointShow.
            if (iimService.translationSettingRedPointShow()) {
                translateSwitchMenuLayout.setRedDotVisible(View.GONE);
            } else {
                translateSwitchMenuLayout.setRedDotVisible(View.VISIBLE);
            }
            translateSwitchMenuLayout.setChecked(iimService.getTranslationSwitchStatus());

        }

        translateSwitchMenuLayout.setTitle(getResources().getString(MeResources.StringRes2.lazada_im_chat_setting_translation_switch_title));
        translateSwitchMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iimService != null) {
                    // Sends the current checked state as "1" or "0", hides the red dot and records
                    // a tracking click.
                    iimService.saveTranslationSwitch(IMSettingActivity.this, translateSwitchMenuLayout.isChecked() ? "1" : "0", translateSwitchMenuLayout);
                    translateSwitchMenuLayout.setRedDotVisible(View.GONE);
                    iimService.setTranslationSettingRedPointShow("1");
                    UTTrackUtils.commitClick(MeTrackingConstants.conversationDetailSettingPage, getString(MeResources.StringRes2.ut_ctrl_name_click_translation_switch));
                }
            }
        });

        translateSwitchMenuLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    private void initStartConversationLayout() {
        // The star switch is set up only when the launching URI has
        // activity_param_key=starConversation. Otherwise starSwitchMenuLayout stays null, which
        // onEvent checks before use.
        String activityParamKey = getIntent().getData().getQueryParameter("activity_param_key");
        if (!TextUtils.equals(activityParamKey, "starConversation")) {
            return;
        }
        String activityParamValue = getIntent().getData().getQueryParameter("activity_param_value");
        starSwitchMenuLayout = (SwitchMenuLayout) findViewById(MeResources.IdRes2.sml_im_star_conversation);
        starSwitchMenuLayout.setVisibility(View.VISIBLE);
        starSwitchMenuLayout.setRedDotVisible(View.GONE);
        // Only "1" checks the switch; any other value, including a missing parameter, leaves it
        // unchecked.
        if (TextUtils.equals(activityParamValue, "1")) {
            starSwitchMenuLayout.setChecked(true);
        } else {
            starSwitchMenuLayout.setChecked(false);
        }
        starSwitchMenuLayout.setTitle(getResources().getString(MeResources.StringRes2.lazada_im_chat_setting_start_conversations));
        starSwitchMenuLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        starSwitchMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state goes out as event type 15 with "1" or "0", and a failure comes
                // back as type 16.
                LocalMessage message = new LocalMessage(15);
                message.setStringValue(starSwitchMenuLayout.isChecked() ? "1" : "0");
                LocalEventBus.getInstance().dispatchEvent(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, MeTrackingConstants.conversationDetailSettingPage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> args = new HashMap<>();
        // The page-disappear event carries the logged-in user and seller ids.
        args.put("s_uid", AppContext.getLoginInterface().getUserId());
        args.put("s_id", AppContext.getLoginInterface().getSellerId());
        UTTrackUtils.pageDisappearWithProperties(this, MeTrackingConstants.conversationDetailSettingPage, args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregister(this);
    }

    @Override
    public void onItemClick(View convertView, CoMenuItemListView.a_2 data, int position) {
        // Relies on the list positions matching the order of the entries in GROUP_IM.
        SettingsMenu menu = SettingsMenuManager.getInstance().getMenu(GROUP_IM, position);
        if (menu != null && menu.getAction() != null) {
            menu.getAction().execute();
        }
    }

    /**
     * One detail screen serves every entry, and the k_im_settings value picks its content. It is
     * started without expecting a result.
     */
    private void gotoDetailFragment(String path) {
        NavUri uri = NavUri.get().
                scheme(KitConstants.getScheme()).
                host(KitConstants.getHost()).
                path("im_settings_detail");
        Dragon.navigation(this, uri).thenExtra().putString("k_im_settings", path).start();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public String getEventType() {
        return "imSettingActivity";
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        // the star-conversation update failed: revert the switch and show the reason
        if (localMessage != null && localMessage.getType() == 16) {
            if (starSwitchMenuLayout != null) {
                boolean currentSwitch = starSwitchMenuLayout.isChecked();
                // Flips whatever the current state is, undoing the click that sent event 15.
                starSwitchMenuLayout.setChecked(!currentSwitch);
                String message = localMessage.getStringValue();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showTextToast(this, message);
                }
            }
        }
    }
}
