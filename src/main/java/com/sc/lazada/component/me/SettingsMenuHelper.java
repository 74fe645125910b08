/*
 * Builds the rows of the seller settings screen as SettingsMenu objects through
 * SettingsMenu.SettingsMenuBuilder, one static factory per row. Each factory resolves its title,
 * and any label or icon, when it is called, and wraps navigation in an ISettingsAction that runs
 * only when the row is triggered. Values read at build time, such as the country flag or the
 * FacebookMgr profile name, therefore stay fixed until the row is rebuilt. Many actions open a
 * route through ActivityUtils.openPathInNewTask, Dragon or QapInstance and then call
 * UTTrackUtils.setNextPageSpm with spmMeSettings plus a suffix. Rows carry a group number, either
 * 1, 2 or GROUP_IM; the GROUP_IM rows all route through openImSettings.
 */
package com.sc.lazada.component.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ali.user.mobile.LoginBizScene;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.TrackingConstants;
import com.sc.lazada.component.sixinonecountry.CountrySelectDialog;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.platform.facebook.FacebookMgr;
import com.sc.lazada.platform.login.main.LoginManager2;
import com.taobao.login4android.Login;
import com.taobao.orange.OrangeConfig;

public class SettingsMenuHelper {
    private static String TAG = "SettingsMenuHelper";
    /**
     * OrangeConfig namespace and key that aboutMenu reads at click time to choose between the
     * Flutter about route and the native aboutus path.
     */
    private static final String NAMESPACE = "message_switch";
    private static final String ABOUT_SWITCH_KEY = "flutter_about";

    /**
     * Group number shared by the four chat-setting rows (admin, work time, quick reply, auto
     * reply); every other row passes 1 or 2 literally.
     */
    public final static int GROUP_IM = 1000;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TOGGLE = 1;
    public static final int TYPE_BADGE = 2;

    /**
     * Opens a QAP form page with groupId=1 in its query, then records spmMeSettings +
     * "selleraccount" as the next page's spm.
     */
    public static SettingsMenu sellerAccountMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(1).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_selleraccount)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        QapInstance.getInstance().openDefaultQapPage(context,"qap:///common-form-page.js?groupId=1");
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "selleraccount", "lazada_me_selleraccount");
                    }
                }).build();
    }

    public static SettingsMenu generalInformationMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(1).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_generalinformation)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.openPathInNewTask(context, "me/accountsetting");
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "general", "lazada_me_generalinformation");
                    }
                }).build();
    }

    /**
     * The title is a fixed literal rather than a string resource, and this row records no spm.
     */
    public static SettingsMenu changePasswordMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(1).
                withTitle("重置密碼").
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // On API 28 and above the change-password URL opens in a QAP common page;
                        // below that, Login.openUrl is used. Both branches use
                        // AppContext.getContext() rather than the context passed in.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            QapInstance.getInstance().openCommonUrlPage(AppContext.getContext(), LoginBizScene.getChangePasswordUrl());
                        }
                        else {
                            Login.openUrl(AppContext.getContext(), LoginBizScene.getChangePasswordUrl());
                        }
                    }
                }).build();
    }


    public static SettingsMenu countryMenu(Context context) {
        // The flag badge comes from the current country's flagId at build time, so after
        // CountrySelectDialog changes the country the old flag stays until this row is rebuilt.
        return new SettingsMenu.SettingsMenuBuilder().withGroup(1).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_country)).
                withBadgeIcon(context.getResources().getDrawable(LoginManager2.getInstance().getCurrentCountry().flagId)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        new CountrySelectDialog(context).show();
                    }
                }).build();
    }

    public static SettingsMenu walletMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_wallet_seller_wallet)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Starts the wallet entry path with CLEAR_TOP set first and NEW_TASK added
                        // afterwards, so both flags reach the launch; the spm is recorded after
                        // navigation starts.
                        Dragon.navigation(context, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost())
                                .path("/tw_wallet/entry")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "wallet", "lazada_seller_wallet");
                    }
                }).build();
    }

    /**
     * Label and icon are fixed when the row is built. A non-empty SDK profile name counts only
     * while the token is synced; otherwise it is blanked. For example, name "A" with an unsynced
     * token gives the link-account label and the disabled icon.
     */
    public static SettingsMenu facebookMenu(Context context) {
        String accountName = FacebookMgr.getInstance().getProfileName();
        LazadaLog.debug(TAG, "get facebook userName: "+accountName);
        if (AppContext.isDebug()) {
            ToastUtil.showTextAlert(ActivityUtils.getCurrentActivity(), "fb name from sdk: "+accountName);
        }
        if(!FacebookMgr.getInstance().isTokenSynced()){
            accountName = "";
        }
        return new SettingsMenu.SettingsMenuBuilder().withGroup(1).
                withTitle(context.getResources().getString(ComponentResources.StringRes.facebook_account_info_title)).
                withLabel(TextUtils.isEmpty(accountName) ? context.getResources()
                        .getString(ComponentResources.StringRes.lazada_me_social_link_account)
                        : accountName).
                withIcon(context.getResources().getDrawable(TextUtils.isEmpty(accountName)
                        ? ComponentResources.DrawableRes.seller_fb_disable : ComponentResources.DrawableRes.seller_fb_enable)).
                withAction(() -> openFacebookAccount(context)).build();
    }

    /**
     * Re-reads isTokenSynced at click time, so the branch follows the current binding state even
     * if the label was built under another state.
     */
    private static void openFacebookAccount(Context context) {
        if (AppContext.isDebug()) {
            ToastUtil.showTextAlert(ActivityUtils.getCurrentActivity(),
                    "fb name from sdk: "+FacebookMgr.getInstance().getProfileName()
                            +", isbind: "+FacebookMgr.getInstance().isTokenSynced());
        }
        if (!FacebookMgr.getInstance().isTokenSynced()) {
            // Binding casts context to Activity, so this row's context must be an Activity
            // whenever the token is not synced. The callback manager and callback are both looked
            // up under the key "FragmentMe".
            FacebookMgr.getInstance().bind((Activity) context,
                    FacebookMgr.getInstance().getCallbackManager("FragmentMe"),
                    FacebookMgr.getInstance().getCallback("FragmentMe")
            );
        } else {
            Intent intent = new Intent();
            // The target activity is named by a class-name string, so this class has no
            // compile-time link to it; if the name is wrong, the failure only shows at run time.
            intent.setClassName(context, "com.sc.lazada.me.FacebookAccountInfoActivity");
            context.startActivity(intent);
        }
    }

    public static SettingsMenu financeMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_finance_account_statement)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.openPathInNewTask(context, "wallet/finance");
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "finance", "lazada_me_finance");
                    }
                }).build();
    }

    public static SettingsMenu notificationMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_notification)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.openPathInNewTask(context, "notification_settings");
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "notifications", "lazada_me_notification");
                    }
                }).build();
    }

    public static SettingsMenu imMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_im)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.openPathInNewTask(context, "me/chatsetting");
                    }
                }).build();
    }

    public static SettingsMenu languageMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_language)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.openPathInNewTask(context, "me/languagesetting");
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "language", "lazada_me_language");
                    }
                }).build();
    }

    public static SettingsMenu tutorialMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_tutorial)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.openPathInNewTask(context, "tutorial");
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "6", "lazada_me_tutorial");
                    }
                }).build();
    }


    /**
     * url is passed unchecked and the page title is null, unlike helpCenterMenu, which checks the
     * URL and supplies a title.
     */
    public static SettingsMenu universityMenu(Context context, String url) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
            withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_lazadauniversity)).
            withAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    QapInstance.getInstance().openCommonUrlPageWithTitle(context, url, null);
                    UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "7", "lazada_me_lazadauniversity");
                }
            }).build();
    }

    public static SettingsMenu helpCenterMenu(Context context, String url) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
            withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_help_center)).
            withAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // An empty url skips opening the page, but the spm below is still recorded.
                    if(!TextUtils.isEmpty(url)) {
                        QapInstance.getInstance().openCommonUrlPageWithTitle(context, url,
                                context.getResources().getString(ComponentResources.StringRes.lazada_me_help_center));
                    }
                    UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "help_center", "lazada_me_help_center");
                }
            }).build();
    }

    public static SettingsMenu feedbackMenu(Context context, String url) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_feedback)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        QapInstance.getInstance().openDefaultQapPage(context, url);
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "8", "lazada_me_feedback");
                    }
                }).build();
    }

    public static SettingsMenu aboutMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_about)).
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Boolean.parseBoolean returns true only for "true" in any letter case, so
                        // a missing key (default "true") or "TRUE" opens the Flutter route, while
                        // "1", "yes" or a malformed value falls back to the native aboutus path.
                        boolean switchOn = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(NAMESPACE, ABOUT_SWITCH_KEY, "true"));
                        if (switchOn) {
                            Dragon.navigation(context, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost())
                                    .path("flutter"))
                                    .appendQueryParameter("route", "about").start();
                        } else {
                            ActivityUtils.openPathInNewTask(context, "aboutus");
                        }
                        UTTrackUtils.setNextPageSpm(TrackingConstants.spmMeSettings + "about", "lazada_me_about");
                    }
                }).build();
    }

    /**
     * The title is a literal and this method checks no debug flag itself; it always builds the row
     * when called.
     */
    public static SettingsMenu debugMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(2).
                withTitle("Debug Only").
                withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.openPathInNewTask(context, "me/debug");
                    }
                }).build();
    }

    public static SettingsMenu imAdminMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(GROUP_IM).
            withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_setting_im_adminaccount)).
            withAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    openImSettings(context, "setting_im_admin");
                }
            }).build();
    }

    public static SettingsMenu imWorkTimeMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(GROUP_IM).
            withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_setting_im_worktime)).
            withAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    openImSettings(context, "setting_im_work");
                }
            }).build();
    }

    public static SettingsMenu quickReplyMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(GROUP_IM).
            withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_quickreply)).
            withAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    openImSettings(context, "setting_im_q");
                }
            }).build();
    }

    public static SettingsMenu autoReplyMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().withGroup(GROUP_IM).
            withTitle(context.getResources().getString(ComponentResources.StringRes.lazada_me_autoreply)).
            withAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    openImSettings(context, "setting_im_a");
                }
            }).build();
    }

    /**
     * Navigates to im_settings_detail with the row's key in the extra "k_im_settings". The IM rows
     * differ only in this key: setting_im_admin, setting_im_work, setting_im_q or setting_im_a.
     */
    private static void openImSettings(Context context, String settingKey) {
        Dragon.navigation(context, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost())
            .path("im_settings_detail"))
            .thenExtra()
            .putString("k_im_settings", settingKey)
            .start();
    }
}
