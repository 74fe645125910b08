/*
 * Shows the general-information settings list. onCreate sets the layout, wires the title bar's
 * back action to finish, and then places the menu items into the shared group generalInfoGroupId.
 * The list is built from that group, and each tap is resolved back to its item by position. Each
 * item opens a QAP common form page that differs only in its groupId query value. Page appear and
 * disappear events are tracked in onResume and onPause.
 */
package com.sc.lazada.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.me.SettingsMenu;
import com.sc.lazada.component.me.SettingsMenuManager;
import com.sc.lazada.kit.config.ConfigManager2;
import com.taobao.qui.component.menuitem.CoMenuItemListView;
import com.taobao.qui.component.titlebar.CoTitleBar;

/**
 * General Info setting activity, include shop, account and business info etc.
 */
public class GeneralInfoSettingsActivity extends AbsBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_general_info_settings);

        // The title bar is wired before the list is built, so back works even while the items are
        // being placed.
        initTitleBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, MeTrackingConstants.pageGeneralInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, MeTrackingConstants.generalInfoSpm, null);
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        CoMenuItemListView settings = (CoMenuItemListView) findViewById(R.id.lyt_settings);
        // Incremented once per place call, so items get consecutive indexes in the order they are
        // placed. With the setting-page config on, the indexes run business 0, shop 1, bank 2,
        // customer care 3, warehouse 4; with it off, business 0 and warehouse 1. The click
        // listener relies on these positions.
        int index = 0;
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder()
                .withGroup(MeConstants.generalInfoGroupId)
                .withIndex(index++)
                .withTitle(getString(R.string.lazada_me_businessinformation))
                .withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        QapInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=2");
                    }
                }).build());
        // Shop, bank account and customer care rows exist only when the setting-page config is on.
        if (ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage()) {
            SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder()
                    .withGroup(MeConstants.generalInfoGroupId)
                    .withIndex(index++)
                    .withTitle(getString(R.string.lazada_me_shopinformation))
                    .withAction(new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            QapInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=4");
                        }
                    }).build());
            SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder()
                    .withGroup(MeConstants.generalInfoGroupId)
                    .withIndex(index++)
                    .withTitle(getString(R.string.lazada_me_bankaccount))
                    .withAction(new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            QapInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=5");
                        }
                    }).build());
            SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder()
                    .withGroup(MeConstants.generalInfoGroupId)
                    .withIndex(index++)
                    .withTitle(getString(R.string.lazada_me_customercare))
                    .withAction(new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            QapInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=6");
                        }
                    }).build());
        }
        // The warehouse row is always added last, so its index is either 1 or 4 depending on the
        // config.
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder()
                .withGroup(MeConstants.generalInfoGroupId)
                .withIndex(index++)
                .withTitle(getString(R.string.lazada_me_warehouseaddress))
                .withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // The project name is checked when the row is tapped, not when it is
                        // placed. Taiwan opens form groupId 12, and every other project opens
                        // groupId 7.
                        if ("taiwan".equals(ConfigManager2.getInstance().getAppConfig().getProjectName())) {
                            QapInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=12");
                        } else {
                            QapInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=7");
                        }
                    }
                }).build());

        // The list is built only after every place call, so it contains all the items just added
        // to the group.
        settings.initSettingItems(SettingsMenuManager.getInstance().buildMenuItems(MeConstants.generalInfoGroupId, 1));
        settings.setOnItemClickListener(new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(final View button, final CoMenuItemListView.a_2 menuItem, final int index) {
                // getMenu looks up the tapped position in the same group, so row order must match
                // the indexes assigned above.
                SettingsMenu settingsMenu = SettingsMenuManager.getInstance().getMenu(MeConstants.generalInfoGroupId, index);
                if (settingsMenu != null && settingsMenu.getAction() != null) {
                    settingsMenu.getAction().execute();
                }
            }
        });
    }
}
