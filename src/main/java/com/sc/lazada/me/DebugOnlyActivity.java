/*
 * Lists developer tools: a QR scanner, share tests, page shortcuts, cache clearing and reflective
 * start-up of optional debug modules. initView registers fifteen actions with the
 * SettingsMenuManager singleton under group 12, at indices 0 to 14, then builds the list view from
 * that group. A tapped row's position is used as the index to look up and run the matching action.
 * Scan results come back through onActivityResult, which chooses a template preview, a debug page
 * or a plain URL page.
 */
package com.sc.lazada.me;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.qap.module.ShareModule;
import com.sc.lazada.alisdk.qap.module.photoeditor.PhotoEditorActivity;
import com.sc.lazada.alisdk.qap.ui.activity.QapCaptureActivity;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.me.SettingsMenu;
import com.sc.lazada.component.me.SettingsMenuManager;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.platform.facebook.FacebookMgr;
import com.taobao.qui.component.menuitem.CoMenuItemListView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;

public class DebugOnlyActivity extends AbsBaseActivity {
    private static final String KEY_TITLE = "k_title";
    private com.taobao.qui.component.a_2 mShareDialog;

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not
     * an Activity (such as the application context); Activity callers keep the current task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DebugOnlyActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MeResources.LayoutRes2.lyt_debug_only_list);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar titleBar = findViewById(MeResources.IdRes2.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        CoMenuItemListView listView = findViewById(MeResources.IdRes2.lyt_debug_list);

        // Each entry goes into group 12 at an explicit index. The click handler below reads the
        // menu back by list position, so the index must match the order the rows appear in.
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(0)
                .withTitle("Scan").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // The scanner opens through QapCaptureActivity; its result returns in
                        // onActivityResult under IntentIntegrator.REQUEST_CODE.
                        final IntentIntegrator integrator = new IntentIntegrator(DebugOnlyActivity.this);
                        integrator.setCaptureActivity(QapCaptureActivity.class);
                        integrator.initiateScan();
                    }
                }).build());
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(1)
                .withTitle("Share Link").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // link params
                        JSONObject params = new JSONObject();
                        params.put("shareLink", "https://www.facebook.com");

                        // The ShareModule gets this activity and a params object that holds only a
                        // shareLink key; the null second argument is passed as it stands.
                        ShareModule shareModule = new ShareModule(DebugOnlyActivity.this, null, params);
                        shareModule.share();
                        // After the share starts, this logs a Base64 SHA-1 digest of each signing
                        // certificate of the installed package, the key-hash format that the
                        // Facebook SDK setup uses.
                        try {
                            PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(
                                    getPackageName(), PackageManager.GET_SIGNATURES);
                            for (Signature signature : info.signatures) {
                                MessageDigest md = MessageDigest.getInstance("SHA");
                                md.update(signature.toByteArray());
                                Log.d("facebook- keyhash: ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                            }
                        } catch (Exception e) {
                            // Any lookup or digest failure is only logged, so the menu action
                            // never throws.
                            Log.d("facebook- keyhash: ", e.getMessage());
                        }
                    }
                }).build());
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(2)
                .withTitle("Share Image").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // image params
                        JSONObject params = new JSONObject();
                        params.put("sharePhoto", "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png");

                        ShareModule shareModule = new ShareModule(DebugOnlyActivity.this, null, params);
                        shareModule.share();
                    }
                }).build());
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(3)
                .withTitle("Voucher").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Online environments build the voucher URL from the configured domain;
                        // every other environment uses a fixed pre-release host with the same path
                        // and query.
                        String url = EnvConfig.isOnlineEnv() ?
                                EnvConfig.getEnvProperties().getLazadaDomain() + "/m/voucher/index?choosable=true" :
                                "https://m-pre.sellercenter.example/m/voucher/index?choosable=true";
                        QapInstance.getInstance().openCommonUrlPage(DebugOnlyActivity.this, url);
                    }
                }).build());
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(4)
                .withTitle("Clear Cache").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Clears the preference store that is keyed by the current user id, so
                        // other users' stores stay as they are.
                        PreferenceStore.getPreferences(AppContext.getLoginInterface().getUserId()).clear();
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(5)
                .withTitle("Disguiser").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Only debug or test builds try this; in other builds the action does
                        // nothing.
                        if (AppContext.isDebug() || AppContext.isTestEnv()) {
                            try {
                                // The module is loaded by class name through reflection, so builds
                                // without it fail with an exception here, which the catch below
                                // prints and skips.
                                Class disguiserInitClass = Class.forName("com.sc.lazada.module.biz.disguiser.TMDisguiserInitialization");
                                Method disguiserInitMethod = disguiserInitClass.getMethod("init", Application.class);
                                // init is static (invoked with a null target), receives the
                                // Application, and its Boolean result is only logged; the
                                // floating-button service is started whatever that result is.
                                Boolean result = (Boolean) disguiserInitMethod.invoke(null, getApplication());
                                Log.d("Disguiser", "init success: " + result);
                                Method disguiserStartServiceMethod = disguiserInitClass.getMethod("startFloatingButtonService");
                                disguiserStartServiceMethod.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(6)
                .withTitle("vedio").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Uri uri;
                        // A local file is used if it exists; otherwise the action falls back to a
                        // remote video URI.
                        File fileOfVideo = new File("/storage/emulated/0/Android/data/com.sc.lazada.dev/cache/videos/VIDEO_20190225_113234.mp4");
                        try {
                            if (fileOfVideo.exists()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String authority = getPackageName() + ".fileprovider";
                                    uri = FileProvider.getUriForFile(DebugOnlyActivity.this, authority, fileOfVideo);
                                } else {
                                    uri = Uri.fromFile(fileOfVideo);
                                }
                            } else {
                                uri = Uri.parse("http://video-daily-test.cdn.example/psp/20190220/5fe2deb7-a4b2-4013-9683-9778ee1c4da7");
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Lets the receiving video player read the content URI granted above.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "video/*");
                            // Errors such as no app that can handle video are caught and ignored,
                            // so the tap simply does nothing.
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(7)
                .withTitle("Flutter About").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Opens the flutter path with a route query parameter that chooses the
                        // page to show.
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("flutter"))
                                .appendQueryParameter("route", "order_review")
                                .start();
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(8)
                .withTitle("Wallet").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("/tw_wallet/entry"))
                                .start();
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(9)
                .withTitle("addProduct").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.openPathInNewTask(AppContext.getContext(), "/lightpublish/presentSemi");
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(10)
                .withTitle("facebook share result").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // The item id goes as an intent extra, not in the URI, through thenExtra.
                        Dragon.navigation(AppContext.getContext(),
                                NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("/facebook_shareresult"))
                                .thenExtra()
                                .putString("itemId", "369372128")
                                .start();
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(11)
                .withTitle("facebook publish pages").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        FacebookMgr.getInstance().openPageList(AppContext.getContext());
                    }
                }).build());
        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(12)
                .withTitle("Photo Crop").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("photo_crop"))
                                .start();
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(13)
                .withTitle("Photo Tag").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("photo_tag"))
                                .start();
                    }
                }).build());

        SettingsMenuManager.getInstance().place(new SettingsMenu.SettingsMenuBuilder().withGroup(12).withIndex(14)
                .withTitle("Photo Editor").withAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ActivityUtils.startActivity(AppContext.getContext(), PhotoEditorActivity.class);
                    }
                }).build());

        // The list rows are built from group 12 only after all fifteen entries are placed, so the
        // rows follow index order 0 to 14.
        listView.initSettingItems(SettingsMenuManager.getInstance().buildMenuItems(12, 1));
        listView.setOnItemClickListener(new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CoMenuItemListView.a_2 item, int index) {
                // Looks up the menu by the row's position in group 12; a missing menu or a null
                // action makes the tap a no-op.
                SettingsMenu settingsMenu = SettingsMenuManager.getInstance().getMenu(12, index);
                if (settingsMenu != null && settingsMenu.getAction() != null) {
                    settingsMenu.getAction().execute();
                }
            }
        });

    }

    /**
     * Debug builds start the DinamicX component through a reflective static init call with no
     * arguments; a missing class or method is printed and skipped.
     */
    private void initDinamicX() {
        if (AppContext.isDebug()) {
            try {
                Class disguiserInitClass = Class.forName("com.sc.lazada.component.dinamicx.c");
                Method disguiserInitMethod = disguiserInitClass.getMethod("init");
                disguiserInitMethod.invoke(null);
                Log.d("dinamicx", "init success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only successful scans; other results go straight to the superclass call at the
        // end.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The scanner returns the decoded text in the SCAN_RESULT extra, which is also shown
            // as a toast.
            String result = intent.getStringExtra("SCAN_RESULT");
            ToastUtil.showTextToast(this, result);
            if (!TextUtils.isEmpty(result) && result.contains("previewParam=")) {
                String params = result.substring(result.indexOf((int) '=') + 1);
                try {
                    // URL-decoding that example gives "templateMock=abc", which passes the
                    // templateMock check below.
                    String url = URLDecoder.decode(params, "UTF-8");
                    if (url.contains("templateMock=")) {
                        Log.e("DinamicX", "params:" + params);
                        Intent intentDinamicPreviewActivity = new Intent();
                        intentDinamicPreviewActivity.setClassName(this, "com.taobao.android.preview.DXTemplatePreviewActivity");
                        // The preview info is the part after the first '=' of the decoded text; in
                        // the example above that is "abc".
                        intentDinamicPreviewActivity.putExtra("previewInfo", url.substring(url.indexOf("=") + 1));
                        // DinamicX is started before the preview activity opens; in non-debug
                        // builds this call does nothing.
                        initDinamicX();
                        startActivity(intentDinamicPreviewActivity);
                        // The early return skips the other handlers and the superclass call once
                        // the preview has started.
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A result that matches a debug page opens only that page; any other result is opened
            // as a plain URL page.
            if (QapInstance.getInstance().openDebugPageIfMatched(this, result)) {
                return;
            }
            QapInstance.getInstance().openCommonUrlPage(this, result);
        }


        // The superclass sees every result except the ones handled with an early return above.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
