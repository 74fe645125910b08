/*
 * Lets the user pick the app language. onCreate asks LoginManager2 for countries, passing this
 * activity as the callback. onCountrySuccess chooses the list of languages and hands it to
 * initView, which adds one radio button per language and checks the one matching the current
 * language. Tapping an unchecked entry stores the new language, refreshes the session, restarts
 * the main activity and broadcasts the locale change.
 */
package com.sc.lazada.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.alisdk.qap.bridge.QAPInternationalization;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.platform.login.main.LoginManager2;
import com.sc.lazada.platform.login.main.OnLoginCountryCallback;
import com.taobao.qui.component.menuitem.CoMenuRadioButton;
import com.taobao.qui.component.menuitem.CoMenuRadioGroup;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Language settings activity.
 */
public class LanguageSettingsActivity extends AbsBaseActivity implements OnLoginCountryCallback {
    private LoginManager2 mController;

    /**
     * A context that is not an Activity has no task to launch into, so the intent gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageSettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_language_settings);

        mController = LoginManager2.getInstance();

        initTitleBar();

        // The list is drawn only when onCountrySuccess arrives; until then the screen shows just
        // the title bar.
        mController.fetchCountries(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, MeTrackingConstants.pageLanguage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, MeTrackingConstants.languageSpm, null);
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

    private void initView(List<String> languages) {
        CoMenuRadioGroup settings = (CoMenuRadioGroup) findViewById(R.id.radio_group);
        // The current language name is mapped to its localized display string for "CHINA" (any
        // case) and "tw", so it can be compared with the list entries below.
        String locale = CountryConfig.getCurrentLanguageName();
        if ("CHINA".equalsIgnoreCase(locale)) {
            locale = getResources().getString(AppResources.ResourceStrings.lazada_login_chinese_language);
        }
        if ("tw".equals(locale)) {
            locale = getResources().getString(AppResources.ResourceStrings.lazada_login_chinese_tw);
        }

        for (final String language : languages) {
            CoMenuRadioButton radio = new CoMenuRadioButton(this);
            radio.setText(language);

            // Worked out once while building, so tapping the entry that was current at that moment
            // returns early and changes nothing.
            final boolean checked = StringUtils2.isSame(language, locale);
            radio.setChecked(checked);
            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checked) {
                        return;
                    }
                    // The order is: the language is stored and the main activity restarted first,
                    // then the controller switches language, then the bundles are told about the
                    // new language.
                    changeLanguage(LanguageSettingsActivity.this, 1, language);
                    mController.switchLanguage();

                    BundleManager.getInstance().dispatchSwitchLanguage(language);
                }
            });

            settings.addView(radio);
        }
    }

    private void changeLanguage(Context context, int source, String language) {
        // The language is stored first because getLanguageCode, read two steps later, builds the
        // locale tag sent with the change event.
        CountryConfig.setLanguageForCountry(language);
        QapHelper.refreshLoginSession();
        AppNavigator.startMainActivity(context, language);
        QAPInternationalization.sendLocaleChangeEvent(context, CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        UTTrackUtils.setLanguageProperty();
    }

    @Override
    public void onCountrySuccess(List<String> countries) {
        // Example: in network mode with null countries, the list becomes the single English
        // string; it is given to updateCountries and the languages are read back from the
        // controller. In local mode, null falls back to the controller's languages directly. An
        // empty result adds no radio buttons.
        boolean loadFromNet = ConfigManager2.getInstance().getAppConfig().loadCountryFromNet();

        if (loadFromNet) {
            if (countries == null) {
                countries = new ArrayList<String>();
                countries.add(0, getString(R.string.lazada_login_english));
            }

            mController.updateCountries(countries);

            List<String> languages = mController.getLanguages();
            if (languages.size() > 0) {
                initView(languages);
            }
        } else {
            if (countries == null) {
                countries = mController.getLanguages();
            }

            if (countries.size() > 0) {
                initView(countries);
            }
        }
    }

}
