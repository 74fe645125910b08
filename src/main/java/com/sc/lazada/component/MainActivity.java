/*
 * Hosts the main screen: a bottom tab bar above a content area whose tab fragments are switched
 * through the base activity's gotoFragmentNoBack. onCreate registers the login session, starts the
 * user-legality request and the workbench layout load, then picks the first tab from saved state,
 * from a deep-link query parameter or from the default workbench tab. The workbench path queues an
 * idle handler that later runs the legal-agreement check, preloads the message fragment and starts
 * plugin work. A local-event callback registered in preloadConfig rebuilds the bottom bar when the
 * workbench configuration changes, and onDestroy unregisters it. Tab clicks arrive through
 * BottomBarCallback.onButtonClick.
 */
package com.sc.lazada.component;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.agoo.notification.notificationbar.NotificationBarManager;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.TimeUtils;
import com.sc.lazada.common.ui.ResIds;
import com.sc.lazada.common.ui.base.AbsBaseFacebookShareActivity;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.common.ui.view.route.Router;
import com.sc.lazada.common.ui.view.route.TabItem;
import com.sc.lazada.component.tutorial.TutorialOverlay;
import com.sc.lazada.component.view.MainBottomBar;
import com.sc.lazada.component.view.MainContentView;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.kit.util.ProcessUtils;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.ad.AdPresenterImpl;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.im.IIMService;
import com.sc.lazada.platform.service.login.ILoginService;
import com.sc.lazada.platform.service.message.INoticeService;
import com.sc.lazada.platform.service.plugin.IPluginService;
import com.sc.lazada.platform.upgrade.UpgradeManager;
import com.taobao.login4android.Login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends AbsBaseFacebookShareActivity implements MainBottomBar.BottomBarCallback {
    /**
     * Bundle key for the current tab id. onSaveInstanceState writes it and onCreate reads it back
     * when the pagefragment flag is set.
     */
    private static final String LAST_TAB = "last_tab";
    private static final String TAG = "MainActivity";

    private MainBottomBar mBottomBar;

    /**
     * Kept so that onDestroy unregisters the same instance that preloadConfig registered.
     */
    private ILocalEventCallback customUiCallback;

    public static final String MODULE_NAME_SPACE = "module_setting";
    /**
     * Per-user preference key. It becomes true once the server confirms acceptance or says no
     * dialog is needed, and checkLegalAgreement then stops asking.
     */
    public static final String KEY_LEGAL_AGREEMENT_ACCEPTED = "LegalAgreementAccepted";
    /**
     * Created only while still null, by whichever show*Content method runs first. The upgrade
     * check therefore starts at most once per activity instance; mTutorialHelper is handled the
     * same way.
     */
    private UpgradeManager mUpgradeManager;

    private AdPresenterImpl mAdPresenter;

    private TutorialOverlay mTutorialHelper;

    private MainContentView mMainContentView;
    private View mMainLine;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Loads the skin configuration against server time right after the base context is
        // attached. onResume repeats the load before super.onResume.
        SkinManager.getInstance().loadSkinConfig(TimeUtils.getServerTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0 for both animations, before super.onCreate, turns off the transition animation
        // for this activity.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // The user id and session are registered with the network layer before checkUser and
        // preloadConfig send their requests.
        MtopManager.registerSession(Login.getUserId(), Login.getSid());
        checkUser();
        // This runs before mBottomBar is found, so the event callback it installs must cope with a
        // null bar.
        preloadConfig();

        LazadaLog.debug("MainActivityyy", "onCreate");
        setContentView(ComponentResources.LayoutRes2.activity_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        mMainContentView = findViewById(ComponentResources.IdRes2.main_content);
        mMainLine = findViewById(ComponentResources.IdRes2.main_line);

        mBottomBar = findViewById(ComponentResources.IdRes2.main_bottombar);
        mBottomBar.setCallback(this);

        // Only onSaveInstanceState sets pagefragment, so this branch runs only when the system
        // recreates the activity from saved state.
        if(savedInstanceState != null && savedInstanceState.getBoolean("pagefragment", false)) {
            // Drop the tab fragments restored by the system and reopen the last tab
            String curTab = savedInstanceState.getString(LAST_TAB, "");
            ArrayList<TabItem> list = Router.getInstance().getTabs();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(list.get(i).id);
                if(fragment != null) {
                    transaction.remove(fragment);
                }
            }
            // commitNow applies the removals synchronously, so the restored fragments are gone
            // before gotoFragmentNoBack opens the saved tab again.
            transaction.commitNow();
            // With no saved tab id, the first tab from the router is used.
            if(TextUtils.isEmpty(curTab)){
                curTab = list.get(0).id;
            }
            gotoFragmentNoBack(curTab);
            mBottomBar.gotoTab(curTab);
        } else {
            // The message deep link is checked first, so a link that carries both
            // gotomessagetab=true and tab=news opens the message tab.
            if (isGotoMessage()) {
                showMessageContent();
            } else if(isGotoNews()) {
                showNewsContent();
            } else {
                showMainContent();
            }
        }
        
        mAdPresenter = new AdPresenterImpl(null);
        mAdPresenter.loadAdInBackground();
        UTTrackUtils.skipPage(this);

        if (NotificationBarManager.isEnabled()) {
            NotificationBarManager.start(this);
        }
    }

    private void checkUser() {
        // The check is skipped when the app config's setting-page flag is set.
        if(ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage())return;
        StorageUtils.MtopClientCompat.requestPost("mtop.global.merchant.app.login.isloginlegal", null,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String apiName, String response, JSONObject data) {
                        // A legal user needs no action. Otherwise the server's content text
                        // becomes the dialog title and the body is left empty.
                        JSONObject jsonObject = data.optJSONObject("model");
                        boolean isLegel = jsonObject.optBoolean("isLegal");
                        if (isLegel) {
                            return;
                        }
                        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
                        builder.setTitle(jsonObject.optString("content"));
                        builder.setContent("").setConfirmButton(AppContext.getContext().getString(AppResources.ResourceStrings.lazada_btn_yes),
                                new DialogImp.DialogImpListener() {
                                    @Override
                                    public void onConfirm(DialogImp dialogImp) {
                                        ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
                                        if (loginService != null)
                                            loginService.logout(null);
                                    }

                                    @Override
                                    public void onCancel(DialogImp dialogImp) {

                                    }
                                });
                        DialogImp dialog = builder.build(MainActivity.this);
                        // Back presses and outside taps cannot dismiss the dialog. Its confirm
                        // action logs out through the login service when one is registered, and
                        // its cancel handler does nothing.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    // A failed request is ignored and leaves the user signed in.
                    @Override
                    public void onResponseError(String apiName, String errorCode, JSONObject data) {
                    }
                });
    }


    private void preloadConfig() {
        BottomTabHelper.setupDefaultTabs();
        customUiCallback=new ILocalEventCallback() {
            @Override
            public void onEvent(LocalMessage message) {
                if (message==null){
                    return;
                }
                switch (message.getType()){
                    // Both event types refresh the tabs. Styles come from the current workbench
                    // config when there is one, and the bar is rebuilt even when there is none.
                    case 12:
                    case 14:
                        WorkbenchConfig config = WorkbenchManager.getInstance().getConfig();
                        if (config != null){
                            BottomTabHelper.applyTabStyles(config.tabs);
                        }
                        // The bar can still be null here, because preloadConfig registers this
                        // callback before onCreate finds the view.
                        if(mBottomBar!=null){
                            mBottomBar.initView();
                        }
                        break;
                }
            }
            @Override
            public String getEventType() {
                // The bus keys callbacks by this type and unregisters by it, so each instance uses
                // its own: a restarted main screen is created before the old one is destroyed.
                return "callback" + System.identityHashCode(this);
            }
        };
        // The callback is registered before loadLayout runs, so it is already in place when the
        // layout load reports back.
        LocalEventBus.getInstance().register(customUiCallback);
        WorkbenchManager.getInstance().loadLayout();
    }

    private void showMainContent() {
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager(null, this, true);
            mUpgradeManager.checkUpgrade();
        }

        if (mTutorialHelper == null) {
            mTutorialHelper = new TutorialOverlay(this);
        }
        // Whether the tutorial overlay is shown is passed to the work fragment under the key
        // param_show_rurial.
        boolean showTutorail = mTutorialHelper.showTutorial(ComponentResources.IdRes2.main_show_tutorial);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("param_show_rurial", showTutorail);

        gotoFragmentNoBack("fragment_work", params);
        mBottomBar.gotoTab("fragment_work");

        // The handler returns false, so onIdle runs once, the first time the main thread's message
        // queue goes idle, and is then removed.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                MainActivity.this.onIdle();
                return false;
            }
        });
    }

    /**
     * Does the same upgrade and tutorial setup as showMainContent, then opens the news tab.
     */
    private void showNewsContent(){
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager(null, this, true);
            mUpgradeManager.checkUpgrade();
        }

        if (mTutorialHelper == null) {
            mTutorialHelper = new TutorialOverlay(this);
        }
        boolean showTutorail = mTutorialHelper.showTutorial(ComponentResources.IdRes2.main_show_tutorial);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("param_show_rurial", showTutorail);

        gotoFragmentNoBack("fragment_news", params);
        mBottomBar.gotoTab("fragment_news");
    }

    /**
     * Deferred start-up work: the legal-agreement check, then the message fragment preloaded with
     * param_pre_loading set. The plugin service is bound 3000 ms later through a delayed post on
     * the bottom bar, and the plugin service, if registered, loads its offline package.
     */
    protected void onIdle() {
        checkLegalAgreement();
        HashMap<String, Object> params2 = new HashMap<>(2);
        params2.put("param_pre_loading", true);
        preLoadingFragment("fragment_message", params2);
        mBottomBar.postDelayed(() -> {
            ProcessUtils.bindPluginService();
        }, 3000);

        IPluginService service = ServiceManager.getInstance().getService(IPluginService.class);
        if (service != null) {
            service.loadOfflinePackage();
        }
    }

    private boolean isGotoNews() {
        boolean gotoNews = false;
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Only a tab query parameter equal to news, in any letter case, selects the news tab.
            // A missing data URI or any other value gives false.
            String gotoNewsValue = uri.getQueryParameter("tab");
            if (!TextUtils.isEmpty(gotoNewsValue) && "news".equalsIgnoreCase(gotoNewsValue)) {
                gotoNews = true;
            }
        }
        return gotoNews;
    }

    private boolean isGotoMessage() {
        boolean gotoMessage = false;
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The parameter must be true, in any letter case; an absent URI or parameter gives
            // false.
            String gotoMessageValue = uri.getQueryParameter("gotomessagetab");
            if (!TextUtils.isEmpty(gotoMessageValue) && "true".equalsIgnoreCase(gotoMessageValue)) {
                gotoMessage = true;
            }
        }
        return gotoMessage;
    }

    /**
     * Does the same upgrade and tutorial setup as showMainContent, then opens the message tab.
     */
    private void showMessageContent() {
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager(null, this, true);
            mUpgradeManager.checkUpgrade();
        }

        if (mTutorialHelper == null) {
            mTutorialHelper = new TutorialOverlay(this);
        }
        boolean showTutorail = mTutorialHelper.showTutorial(ComponentResources.IdRes2.main_show_tutorial);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("param_show_rurial", showTutorail);

        gotoFragmentNoBack("fragment_message", params);
        mBottomBar.gotoTab("fragment_message");
    }

    /**
     * Asks the IM and notice services to refresh their unread counts, each only if it is
     * registered.
     */
    private void refreshMessageUnread() {
        IIMService IMservice = ServiceManager.getInstance().getService(IIMService.class);
        if (IMservice != null) {
            IMservice.refreshMessageUnread();
        }
        INoticeService noticeService = ServiceManager.getInstance().getService(INoticeService.class);
        if (noticeService != null) {
            noticeService.refreshMessageUnread();
        }
    }

    @Override
    protected int getContainerViewId() {
        return ComponentResources.IdRes2.main_content;
    }

    @Override
    public void onButtonClick(String id) {
        gotoFragmentNoBack(id);
        // mCurrentFragment comes from the base class and is read after the switch. The fragment is
        // told it was selected only when it is an AbsBaseFragment.
        if (mCurrentFragment != null && mCurrentFragment instanceof AbsBaseFragment) {
            ((AbsBaseFragment) mCurrentFragment).onFragmentSelected();
        }
    }

    @Override
    protected void onResume() {
        SkinManager.getInstance().loadSkinConfig(TimeUtils.getServerTime());
        super.onResume();
        // Unread counts and the message popup check are refreshed on every resume.
        refreshMessageUnread();
        if (ServiceManager.getInstance().getService(INoticeService.class) != null) {
            ServiceManager.getInstance().getService(INoticeService.class).checkMessagePopup();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab id and the pagefragment flag together let onCreate rebuild the same tab after
        // recreation.
        outState.putString(LAST_TAB, mCurrentFragmentId);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    public void onBackPressed() {
        // Back launches the home screen instead of calling super, so this activity is not finished
        // and its tabs stay in the task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappear(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means the bus no longer holds this activity's
        // callback.
        if (customUiCallback != null) {
            LocalEventBus.getInstance().unregister(customUiCallback);
        }
        super.onDestroy();
    }

    @Override
    protected SkinCode getGroupCodeInfo() {
        return SkinCode.ROOT;
    }

    //合法性
    public void checkLegalAgreement() {
        // The flag is read from a preference store keyed by the user id, so each account is asked
        // separately.
        boolean accepted = PreferenceStore.getPreferences(LoginModule.getInstance().getUserId())
                .getBoolean(KEY_LEGAL_AGREEMENT_ACCEPTED, false);
        if (accepted) {
            LazadaLog.debug("LegalConfirm", "legal agreement has been accepted! ignore this request.");
            return;
        }
        // Cached data passes through onResponseSuccess via onCache, so a cached model can show the
        // dialog as well as a fresh response.
        StorageUtils.MtopClientCompat.requestPostOrCache("mtop.lazada.lsms.user.legalagreement.get", null, false,
                new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseSuccess(String url, String apiName, JSONObject result) {
                        if (result != null) {
                            // The model field arrives as a JSON string, and fastjson maps it onto
                            // LegalDialogInfo by field name.
                            LegalDialogInfo owner = JSON.parseObject(result.optString("model"), LegalDialogInfo.class);
                            showLegalConfirmDialog(owner);
                        }
                    }

                    @Override
                    public void onCache(JSONObject data) {
                        onResponseSuccess("Cache", "cache", data);
                    }

                    @Override
                    public void onResponseError(String context, String apiName, JSONObject data) {
                    }
                });
    }

    public void showLegalConfirmDialog(LegalDialogInfo info) {
        if (info == null) {
            return;
        }
        // When showDialog is false, the agreement is marked accepted for this user without asking,
        // so later idle checks skip the request.
        if (!info.showDialog) {
            PreferenceStore.getPreferences(LoginModule.getInstance().getUserId())
                    .putBoolean(KEY_LEGAL_AGREEMENT_ACCEPTED, true);
            return;
        }
        final Dialog dialog = new Dialog(this, ResIds.ResourceStyles.popupDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(ComponentResources.LayoutRes2.dialog_widget_legal_confirm);
        TextView title = (TextView) dialog.findViewById(ResIds.ResourceIds.dialog_title);
        title.setTextColor(0xFF000000);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        TextView content = (TextView) dialog.findViewById(ResIds.ResourceIds.dialog_content);
        content.setTextColor(0xFF1A9CB8);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        TextView confirm = (TextView) dialog.findViewById(ResIds.ResourceIds.dialog_confirm);
        // An empty title or link text leaves the layout's own text in place. The link opens a page
        // only when url is non-empty.
        if (!StringUtils2.isNotEmpty(info.title)) {
        } else {
            title.setText(info.title);
        }
        if (!StringUtils2.isNotEmpty(info.urlText)) {
        } else {
            content.setText(info.urlText);
            content.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(info.url)) {
                    QapInstance.getInstance().openCommonUrlPage(MainActivity.this, info.url);
                }
            });
        }
        confirm.setText(info.btnText);
        confirm.setOnClickListener(v -> {
            // Acceptance is stored only after the server confirms it. On error nothing is stored,
            // so a later idle check can show the dialog again. The dialog is dismissed at once in
            // both cases.
            StorageUtils.MtopClientCompat.requestPost("mtop.lazada.lsms.user.legalagreement.accept", null, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String url, String apiName, JSONObject result) {
                    LazadaLog.debug("LegalConfirm", "legal agreement accepted!");
                    PreferenceStore.getPreferences(LoginModule.getInstance().getUserId())
                            .putBoolean(KEY_LEGAL_AGREEMENT_ACCEPTED, true);
                }

                @Override
                public void onResponseError(String context, String apiName, JSONObject data) {
                    LazadaLog.error("LegalConfirm", "legal agreement accepted receive error!");
                }
            });
            dialog.dismiss();
        });
        // The dialog is the screen width minus 24 dp on each side. For example, a 1080 px screen
        // where dp2px(24) is 72 gives 1080 - 144 = 936 px.
        int w = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(24) * 2;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Filled by fastjson from the model string. A missing showDialog stays false, and
     * showLegalConfirmDialog treats that as already accepted.
     */
    public static class LegalDialogInfo implements Serializable {
        public String title;
        public String url;
        public String urlText;
        public String btnText;
        public boolean showDialog;
    }


    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
    }
}
