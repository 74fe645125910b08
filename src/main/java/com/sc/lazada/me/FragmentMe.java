/*
 * Builds the seller's "Me" tab, with an avatar, nickname and shop name header and three settings
 * lists: wallet, account and other. The rows of each list come from the shared SettingsMenuManager
 * by group number. initView clears groups 0 to 2, lets the component service register its items,
 * fills each list from its group, and sends each tap back to the matching SettingsMenu action by
 * position. The wallet row is placed only after an asynchronous availability request answers true
 * on the main thread. Facebook bind callbacks and a profile tracker are registered in onCreate and
 * removed in onDestroy, and they and onResume all rebuild the UI through refreshUI.
 */
package com.sc.lazada.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.google.zxing.integration.android.IntentIntegrator;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPreviewActivity;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.common.ui.view.route.Router;
import com.sc.lazada.component.MainActivity;
import com.sc.lazada.component.me.SettingsMenu;
import com.sc.lazada.component.me.SettingsMenuManager;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.AppLog;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.BooleanParser;
import com.sc.lazada.platform.facebook.FacebookMgr;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.component.IComponentService;
import com.sc.lazada.platform.service.login.ILoginService;
import com.sc.lazada.platform.service.wallet.IWalletService;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.qui.component.menuitem.CoMenuItemListView;
import com.taobao.qui.component.menuitem.CoMenuNavView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Fragment Me.
 */
public class FragmentMe extends AbsBaseFragment {
    /**
     * Also the starting value of fbCallbackKey, so it is the key this fragment's entries are
     * stored under in FacebookMgr.
     */
    private static final String TAG = "FragmentMe";

    /**
     * Avatar image.
     */
    private ImageView ivAvatar;
    /**
     * Fragment root view.
     */
    private View contentView;
    /**
     * Title bar.
     */
    private CoTitleBar coTitleBar;

    /**
     * Started in onCreate and stopped in onDestroy; any change of the Facebook profile rebuilds
     * the UI.
     */
    private ProfileTracker profileTracker;

    /**
     * Registered with FacebookMgr under fbCallbackKey in onCreate and removed in onDestroy;
     * success and failure both just rebuild the UI.
     */
    private FacebookMgr.Callback fbBindCallback;
    private String fbCallbackKey = TAG;

    private int mOtherIndex;

    /**
     * Each initSellerWallet call adds one subscription here; onDestroy clears them so a late
     * wallet response is disposed instead of reaching the views.
     */
    private final CompositeDisposable walletDisposables = new CompositeDisposable();

    /**
     * hideProgress is passed to FileTools as the completion callback, so the progress indicator
     * stays until the cache clear reports back.
     */
    private void clearCache() {
        showProgress();
        FileTools.clearCache(this::hideProgress);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Facebook SDK session whose token was never synced to the server is logged out before
        // any callback is registered. The screen then starts from a Facebook state the server
        // knows about. Debug builds also show the message as a toast.
        if (FacebookMgr.getInstance().isLogin()) {
            if (!FacebookMgr.getInstance().isTokenSynced()) {
                AppLog.d(TAG, "facebook sdk is login, but not bindto lzd server, so logout");
                if (AppContext.isDebug()) {
                    ToastUtil.showTextToast(getActivity(), "facebook sdk is login, but not bindto lzd server, so logout");
                }

                FacebookMgr.getInstance().logoutWithCallback(getActivity(), null, null);
            }
        }

        fbBindCallback = new FacebookMgr.Callback() {
            @Override
            public void onSuccess() {
                refreshUI();
            }

            @Override
            public void onFailed() {
                refreshUI();
            }
        };

        FacebookMgr.getInstance().putCallback(fbCallbackKey, fbBindCallback);
        // The cast requires the host activity to be MainActivity, and it throws ClassCastException
        // otherwise. Its callbackManager is stored under the same key as the callback, so both are
        // removed together in onDestroy.
        FacebookMgr.getInstance().putCallbackManager(fbCallbackKey, ((MainActivity) getActivity()).callbackManager);

        // Both profile arguments are ignored; any change simply triggers a full rebuild.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile1, Profile profile2) {
                refreshUI();
            }
        };
        profileTracker.startTracking();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept so refreshUI can run initView again on the same view tree
        // without inflating again.
        contentView = inflater.inflate(R.layout.lyt_me_main, container, false);
        initView(contentView);
        return contentView;
    }

    /**
     * Before onCreateView, contentView is null, so Facebook or profile callbacks that arrive early
     * are ignored instead of touching views that do not exist yet.
     */
    public void refreshUI() {
        if (contentView == null) {
            return;
        }
        initView(contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume, so a changed avatar URL shows up after the user
        // returns. The default shop logo is shown while loading and on error, and the corners are
        // rounded by 5dp converted to pixels.
        final String url = LoginModule.getInstance().getAvatarUrl();

        Phenix.instance().load(url)
                .placeholder(R.drawable.ic_shop_default_logo)
                .error(R.drawable.ic_shop_default_logo)
                .bitmapProcessors(new RoundedCornersBitmapProcessor(DisplayUtils.dp2px(5), 0))
                .into(ivAvatar, 2.0f);
        // The listener captures this resume's url, so the preview opens the same image that was
        // just loaded. It is attached only while the view is enabled.
        if (ivAvatar.isEnabled()) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreviewActivity.start(FragmentMe.this.getActivity(), url, false, true, false);
                    // Sets the tracking spm for the preview page that opens next.
                    UTTrackUtils.setNextPageProperties(MeTrackingConstants.sellerLogoSpm, null);
                }
            });
        }

        UTTrackUtils.switchPage(getActivity(), MeTrackingConstants.pageMe, MeTrackingConstants.meSpm, null);

        // Rebuilds on every resume so names and menus reflect the latest login and config;
        // together with onCreateView, the first display runs initView twice.
        refreshUI();
    }

    private void initView(final View contentView) {
        coTitleBar = (CoTitleBar) contentView.findViewById(R.id.title_bar);

        // groups 0, 1 and 2: wallet, account settings and other settings
        SettingsMenuManager.getInstance().removeGroup(0);
        SettingsMenuManager.getInstance().removeGroup(1);
        SettingsMenuManager.getInstance().removeGroup(2);

        // This order matters: the groups in the shared manager are emptied first, then the
        // component service registers its items, and only then do the lists below read their
        // groups.
        IComponentService moduleService = ServiceManager.getInstance().getService(IComponentService.class);
        if (moduleService != null) {
            moduleService.registerSettingItem(getContext());
        }

        initProfileInfo(contentView);
        initAccountSettings(contentView);
        initOtherSettings(contentView);
        initLogoutMenu(contentView);

        // The wallet list is set up only when a wallet service is registered. Otherwise
        // lyt_wallet_settings keeps the visibility set by the layout.
        IWalletService walletService = ServiceManager.getInstance().getService(IWalletService.class);
        if (walletService != null) {
            initSellerWallet(contentView);
        }
    }

    /**
     * ivAvatar is assigned here, so onResume depends on onCreateView having run first.
     */
    private void initProfileInfo(final View contentView) {
        ivAvatar = (ImageView) contentView.findViewById(R.id.img_avatar);
        TextView tvSellerId = (TextView) contentView.findViewById(R.id.txt_seller_id);
        tvSellerId.setText(LoginModule.getInstance().getShowNick());

        TextView tvShopName = (TextView) contentView.findViewById(R.id.txt_shop_name);
        tvShopName.setText(LoginModule.getInstance().getShopName());


    }

    private void initAccountSettings(final View contentView) {
        CoMenuItemListView settings = (CoMenuItemListView) contentView.findViewById(R.id.lyt_account_settings);
        // Rows are read from group 1, and taps are resolved through createOnItemClickListener(1),
        // which looks up getMenu(1, index) by the tapped position.
        settings.initSettingItems(SettingsMenuManager.getInstance().buildMenuItems(1, 1));
        settings.setOnItemClickListener(createOnItemClickListener(1));
    }

    private void initOtherSettings(final View contentView) {
        CoMenuItemListView settings = (CoMenuItemListView) contentView.findViewById(R.id.lyt_other_settings);
        settings.initSettingItems(SettingsMenuManager.getInstance().buildMenuItems(2, 1));
        settings.setOnItemClickListener(createOnItemClickListener(2));
    }

    private void initLogoutMenu(final View contentView) {
        CoMenuNavView itemLogout = (CoMenuNavView) contentView.findViewById(R.id.menu_logout);
        itemLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogout();

                UTTrackUtils.setNextPageSpm(MeTrackingConstants.settingsSpm + "logout", "lazada_me_logout");
            }
        });
    }

    /**
     * The lookup happens at tap time, not when the list is built. If the item at that position was
     * removed, getMenu returns null and the tap does nothing; an item without an action is also
     * ignored.
     */
    private CoMenuItemListView.OnItemClickListener createOnItemClickListener(final int group) {
        return new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(final View button, final CoMenuItemListView.a_2 menuItem, final int index) {
                SettingsMenu settingsMenu = SettingsMenuManager.getInstance().getMenu(group, index);
                if (settingsMenu != null && settingsMenu.getAction() != null) {
                    settingsMenu.getAction().execute();
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a barcode scan that finished with RESULT_OK is handled, and its SCAN_RESULT text is
        // opened as a page URL. Every result still reaches super afterwards.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final String scanResult = data.getStringExtra("SCAN_RESULT");
            QapInstance.getInstance().openCommonUrlPage(getActivity(), scanResult);
        }
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.d(TAG, "onActivityResult");
    }

    /**
     * Both dialog buttons share one listener; only confirm acts, and cancel has an empty body.
     */
    private void doLogout() {
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                // Confirm logs out only if a login service is registered. It then finishes the
                // host activity and clears the router's tabs.
                ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
                if (loginService != null) {
                    loginService.logout(null);
                }
                // The fragment may have been detached by the time the user confirms, so
                // getActivity can be null here.
                if (FragmentMe.this.getActivity() != null) {
                    FragmentMe.this.getActivity().finish();
                }
                Router.getInstance().clearTabs();
            }

            @Override
            public void onCancel(DialogImp dialog) {}
        };

        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setContent(getContext().getResources().getString(R.string.lazada_me_logoutmsg));
        builder.setConfirmButton(getContext().getResources().getString(R.string.lazada_me_yes),
                listener);
        builder.setCancelButton(getContext().getResources().getString(R.string.lazada_me_no),
                listener);
        builder.build(getContext()).show();
    }
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Repeats only the wallet check and the page-view report, not the full initView; this
        // needs contentView, so it depends on onCreateView having run.
        initSellerWallet(contentView);
        UTTrackUtils.switchPage(getActivity(), MeTrackingConstants.pageMe, MeTrackingConstants.meSpm, null);
    }

	/**
	 * Builds the single wallet item for group 0 at index 0. Vietnam and Indonesia get the
	 * e-account title, and every other country gets the seller-wallet title. The item's action
	 * picks the route when tapped: with isLazadaSettingPage true it opens "wallet/entry",
	 * otherwise "/tw_wallet/entry". Both routes clear the task above the target and start a new
	 * task.
	 */
	private void initSellerWallet(final View contentView) {

        SettingsMenu item = new SettingsMenu.SettingsMenuBuilder()
                .withGroup(0)
                .withIndex(0)
                .withTitle(getString(CountryConfig.isVietnam() ||
                        CountryConfig.isId() ?
                        R.string.lazada_me_seller_eaccount :
                        R.string.lazada_wallet_seller_wallet))
                .withAction(
                    new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            if (ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage()) {
                                Dragon.navigation(getActivity(),
                                        NavUri.get().scheme(KitConstants.getScheme())
                                                .host(KitConstants.getHost())
                                                .path("wallet/entry"))
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Dragon.navigation(getActivity(),
                                        NavUri.get().scheme(KitConstants.getScheme())
                                                .host(KitConstants.getHost())
                                                .path("/tw_wallet/entry"))
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            }
                            UTTrackUtils.setNextPageSpm(MeTrackingConstants.settingsSpm + "wallet", "lazada_seller_wallet");
                        }
                    }
                ).build();

        final CoMenuItemListView walletList = (CoMenuItemListView) contentView.findViewById(R.id.lyt_wallet_settings);
		// The listener is attached before the request completes. Until the item is placed, a tap
		// finds nothing in group 0 and is ignored.
		walletList.setOnItemClickListener(createOnItemClickListener(0));
        // The availability request needs a session and runs on the IO scheduler. Its result is
        // delivered on the main thread because the handlers change view visibility.
        walletDisposables.add(io.reactivex.Observable
                .create(new MtopRequestBuilder()
                        .path("mtop.global.merchant.app.wallet.iswalletavailable")
                        .parser(new BooleanParser())
                        .needSession(true).build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                       @Override
                       public void accept(Boolean isAvailable) throws Exception {
                           // A null answer counts as unavailable. Group 0 is emptied again right
                           // before placing, because refreshFragment reaches this code without the
                           // clearing that initView does.
                           if (isAvailable != null && isAvailable) {
                               SettingsMenuManager.getInstance()
                                       .removeGroup(0);

                               SettingsMenuManager.getInstance().place(item);
                               walletList.initSettingItems(SettingsMenuManager.getInstance().buildMenuItems(0, 1));
                               walletList.setVisibility(View.VISIBLE);
                               IWalletService service = ServiceManager.getInstance().getService(IWalletService.class);

                               // Wallet entry data is refreshed only when a wallet service exists
                               // and the setting-page config is on.
                               if (service != null && ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage()) {
                                   service.refreshWalletEntryData();
                               }
                           } else {
                               // Clearing group 0 as well as hiding the list makes any stale tap
                               // resolve to no menu.
                               walletList.setVisibility(View.GONE);
                               SettingsMenuManager.getInstance().removeGroup(0);
                           }
                       }
                   },
                   new Consumer<Throwable>() {
                       // On a request error the wallet list is hidden.
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           walletList.setVisibility(View.GONE);
                       }
                   }));
    }

    @Override
    public void onDestroy() {
        // Uses the same key that onCreate registered both entries under. The wallet subscriptions
        // are cleared before super.onDestroy.
        FacebookMgr.getInstance().removeCallback(fbCallbackKey);
        FacebookMgr.getInstance().removeCallbackManager(fbCallbackKey);

        if (profileTracker != null) {
            profileTracker.stopTracking();
        }

        walletDisposables.clear();

        super.onDestroy();
    }
}
