/*
 * Shows a dialog listing the login countries and, on confirmation, switches the app's country by
 * logging in again. The constructor sizes the window, wires the cancel and OK buttons, and sets
 * the login callback. It then fills the list from LoginManager2 and marks the current country.
 * Item taps come back through invalidate, which moves the check mark. Dismissal drives the switch:
 * only a dismissal via OK with a changed selection requests passport credentials. switchCountry
 * then resets country, language and session state before calling doLogin, and the login success
 * callback restarts the main activity.
 */
package com.sc.lazada.component.sixinonecountry;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.zalnotra.android.videosdk.utils.LazResHelper;
import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.alisdk.qap.bridge.QAPInternationalization;
import com.sc.lazada.alisdk.uploader.UploaderSetup;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.impl.CountryItem;
import com.sc.lazada.kit.util.ProcessUtils;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.main.LoginManager2;
import com.sc.lazada.platform.login.main.OnLoginCallback;
import com.sc.lazada.platform.login.main.cl.LoginDialogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CountrySelectDialog extends Dialog implements DialogInterface.OnDismissListener, IRecyclerItemCallback{

    /**
     * Cast to AbsBaseActivity in the network error callback and in switchCountry, so the dialog
     * must be built with an activity of that type.
     */
    private Context context;
    private LoginManager2 loginHelper;
    /**
     * Index of the country that was current when the list was loaded, or -1 if none matched;
     * onDismiss compares it with selectedPosition to decide whether a switch is needed.
     */
    private int mPosition = -1;
    private RecyclerView recyclerView;
    private LoginDialogAdapter adapter;
    /**
     * Set true by OK and false by cancel; onDismiss proceeds only when it is true.
     */
    private boolean confirmed = false;
    /**
     * Index currently checked in the list; it starts at the current country and follows taps
     * through invalidate.
     */
    private int selectedPosition = -1;

    public CountrySelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        loginHelper = LoginManager2.getInstance();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutResources.sixinone_country_select_dialog);
        getWindow().setBackgroundDrawableResource(AppResources.ColorResources.transparent);
        // The dialog takes 90% of the screen width and 60% of the screen height; for example, a
        // 1080-pixel-wide screen gives a 972-pixel dialog width.
        int width = (int) (DisplayUtils.getScreenWidth() * 0.9);
        int height = (int) (StorageUtils.LazadaCoreRecord.getScreenHeight() * 0.6);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        setOnDismissListener(this);

        findViewById(AppResources.Id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmed = false;
                CountrySelectDialog.this.dismiss();
            }
        });

        findViewById(AppResources.Id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmed = true;
                CountrySelectDialog.this.dismiss();
            }
        });

        recyclerView = (RecyclerView) findViewById(AppResources.Id.login_dialog_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LoginDialogAdapter(context, this);
        recyclerView.setAdapter(adapter);

        // Sets the callback on the shared LoginManager2 instance, so the doLogin call made from
        // switchCountry reports its result here.
        loginHelper.setCallback(new OnLoginCallback() {
            @Override
            public void onOpenSecureCaptcha() {

            }

            @Override
            public void onCaptchaSuccess(Bitmap bitmap) {

            }

            @Override
            public void onLoginSuccess() {
                LazadaLog.debug("CountrySelectDialog", "loginSuccess");
                // After a successful re-login, the main activity is started with "English", the
                // same language switchCountry stores, and processes named "plugin" are killed.
                AppNavigator.startMainActivity(context, "English");
                ProcessUtils.killProcessByName(getContext(), "plugin");

            }

            @Override
            public void onLoginFailure(String s, int i, int i1, String s1) {
                LazadaLog.debug("CountrySelectDialog", "onLoginFailure");
            }

            @Override
            public void onCaptchaFailure(String s, int i, String s1) {
                LazadaLog.debug("CountrySelectDialog", "onCaptchaFailure");
            }

            @Override
            public void onGoToRegister(String s) {

            }

            @Override
            public void onCountrySuccess(List<String> list) {

            }
        });

        // Must run after the adapter is created, because initData passes the list to
        // adapter.setData.
        initData();
    }

    public void initData() {
        // Every item's isChecked flag is rewritten: items whose name matches the configured
        // country (ignoring case) are checked, and the last match sets both positions. If nothing
        // matches, both positions stay -1; a null list leaves the adapter untouched.
        ArrayList<CountryItem> countrys = loginHelper.getCountries();

        String currentCountry = CountryConfig.getCountry();
        if (countrys != null) {
            int len = countrys.size();
            for (int i = 0; i < len; i++) {
                CountryItem item = countrys.get(i);
                if (!TextUtils.isEmpty(currentCountry) && currentCountry.equalsIgnoreCase(item.countryName)) {
                    item.isChecked = true;
                    this.selectedPosition = i;
                    this.mPosition = i;
                } else {
                    item.isChecked = false;
                }
            }
            adapter.setData(countrys);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void invalidate(int i) {
        if (adapter.getData() == null) {
            return;
        }

        List list = adapter.getData();
        int len = list.size();
        // Indexes at or past the list size are ignored. A valid tap unchecks every item except the
        // tapped one; for example, tapping 2 in a list of 4 leaves only item 2 checked.
        if (i < len) {
            for (int idx = 0; idx < len; ++idx) {
                CountryItem item = (CountryItem)list.get(idx);
                item.isChecked = (idx == i);
            }

            this.selectedPosition = i;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing happens unless OK was pressed and some item is selected.
        if (!confirmed || selectedPosition < 0) {
            return;
        }

        // A switch is needed only when the selection differs from the country that was current on
        // load; confirming the same country just closes the dialog.
        final boolean needRestart = mPosition != selectedPosition;
        if (adapter.getItem(selectedPosition) instanceof CountryItem) {
            final CountryItem item = (CountryItem)adapter.getItem(selectedPosition);
            if (needRestart) {
                // switch country
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", LoginModule.getInstance().getUserId());
                // Asks the passport endpoint for credentials of the current user id. The switch
                // goes ahead only when the model has a non-empty "password", and its "passport"
                // value is passed as the account.
                MtopHttpClient.requestAsyncPost("mtop.lazada.lsms.user.passport",
                        params, new DegradeMtopListener() {
                            @Override
                            public void onResponseSuccess(String action, String event, JSONObject response) {
                                JSONObject result = response.optJSONObject("model");
                                if (result != null && !TextUtils.isEmpty(result.optString("password"))) {
                                    switchCountry(null, result.optString("passport"),
                                            result.optString("password"), item.countryName);
                                }
                            }

                            @Override
                            public void onResponseError(String action, String event, JSONObject response) {
                                ((AbsBaseActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Stops with a no-network toast when offline. Otherwise it shows progress on the activity and
     * stores the new country with English as its language. It then refreshes the QAP login
     * session, locale event, bundle language, uploader environment and mtop country. Last, it logs
     * in with the given credentials and a null captcha.
     */
    private void switchCountry(final String captcha, final String account, final String password, final String country) {
        String language = "English";

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            StorageUtils.LazadaCoreModel.showTextToast(getContext(), LazResHelper.getResources().getString(AppResources.ResourceStrings.lazada_app_nonet));
            return;
        }

        ((AbsBaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AbsBaseActivity) context).showProgress();
            }
        });

        CountryConfig.setCountry(country);
        CountryConfig.setLanguageForCountry(language);

        QapHelper.refreshLoginSession();
        QAPInternationalization.sendLocaleChangeEvent(context, CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        BundleManager.getInstance().dispatchSwitchLanguage(language);

        UploaderSetup.putEnvironmentElements();

        AppContext.getAppInterface().switchMtopCountry();

        loginHelper.doLogin(account, password, "", captcha, true);
    }
}
