/*
 * Process-wide singleton behind the login screen. It builds the supported country list from
 * configured country names and answers flag, dialling code and language lookups from it. It also
 * sends the login, third-party login, captcha, language switch and country list requests. The
 * login, captcha and country listeners are replaced for each request and given the OnLoginCallback
 * stored by setCallback, so that callback must be set before the request it should hear about.
 * Cached country lists are read inside a job posted to LazadaCoreJob and handed back through
 * AppContext.post. onDestroy shuts down the current per-request listeners.
 */
package com.sc.lazada.platform.login.main;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.impl.CountryItem;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.language.LanguageListener;
import com.sc.lazada.platform.login.main.mtop.CaptchaListener;
import com.sc.lazada.platform.login.main.mtop.CountryListener;
import com.sc.lazada.platform.login.main.mtop.LoginListener;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager2 {

    /**
     * Created lazily by getInstance and never cleared in this class, so the country list and
     * listeners persist across screens.
     */
    private static LoginManager2 instance;

    /**
     * Locks on the class for every call, so concurrent first calls build only one instance, and
     * the constructor runs under that lock.
     */
    public static LoginManager2 getInstance() {
        synchronized (LoginManager2.class) {
            if (null == instance) {
                instance = new LoginManager2();
            }
            return instance;
        }
    }

    /**
     * 回调
     */
    private OnLoginCallback mCallback;
    /**
     * Final, so the reference never changes. updateCountries rebuilds it in place, and
     * getCountries returns it directly, so holders of the reference see later rebuilds.
     */
    private final ArrayList<CountryItem> countries = new ArrayList<>();

    /**
     * Seeds the countries from the app config's default list. If that list is null, the countries
     * stay empty until updateCountries gets a non-null list. Building them needs
     * AppContext.getContext() to give a usable context at the first getInstance call.
     */
    private LoginManager2() {
        updateCountries(ConfigManager2.getInstance().getAppConfig().getDefaultCountryList());
    }

    /**
     * Maps each configured country name to a CountryItem by comparing it with the text of the
     * localized country name resources. CHINA and TAIWAN are matched by those exact literals
     * instead. Names that match nothing are skipped, repeated names add repeated items, and input
     * order is kept. For example, an input of the resolved Thailand name plus an unknown name
     * leaves one item, with phoneCode 66, language0 the English string and language1 the
     * thailand_language string.
     */
    public void updateCountries(final List<String> countryList) {
        // A null list leaves the current countries untouched, while an empty list clears them.
        if (null == countryList) {
            return;
        }
        Context context = AppContext.getContext();
        // Cleared before rebuilding, so the result holds only this call's matches and is not
        // merged with the previous list.
        countries.clear();
        for (String item : countryList) {
            CountryItem countryItem = new CountryItem();
            // Configured names must equal the text this resource resolves to under the current
            // configuration. A name written in another language matches none of the branches.
            String indonesia = context.getString(AppResources.ResourceStrings.lazada_login_indonesia);
            if (indonesia.equals(item)) {
                countryItem.countryName = indonesia;
                countryItem.flagId = AppResources.DrawableResources.country_indonesia;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.lazada_login_english);
                countryItem.language1 = context.getString(AppResources.ResourceStrings.lazada_login_indonesia_language);
                countryItem.phoneCode = "62";
                countries.add(countryItem);
                // continue skips the remaining comparisons once a branch has added its item.
                continue;
            }
            String malaysia = context.getString(AppResources.ResourceStrings.lazada_login_malaysia);
            if (malaysia.equals(item)) {
                countryItem.countryName = malaysia;
                countryItem.flagId = AppResources.DrawableResources.country_malaysia;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.lazada_login_english);
                // Single-language countries like this one leave language1 unset, which
                // getLanguages then skips.
                countryItem.phoneCode = "60";
                countries.add(countryItem);
                continue;
            }
            String philippines = context.getString(AppResources.ResourceStrings.lazada_login_philippines);
            if (philippines.equals(item)) {
                countryItem.countryName = philippines;
                countryItem.flagId = AppResources.DrawableResources.country_philippines;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.lazada_login_english);
                countryItem.phoneCode = "63";
                countries.add(countryItem);
                continue;
            }
            String singapore = context.getString(AppResources.ResourceStrings.lazada_login_singapore);
            if (singapore.equals(item)) {
                countryItem.countryName = singapore;
                countryItem.flagId = AppResources.DrawableResources.country_singapore;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.lazada_login_english);
                countryItem.phoneCode = "65";
                countries.add(countryItem);
                continue;
            }
            String thailand = context.getString(AppResources.ResourceStrings.lazada_login_thailand);
            if (thailand.equals(item)) {
                countryItem.countryName = thailand;
                countryItem.flagId = AppResources.DrawableResources.country_thailand;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.lazada_login_english);
                countryItem.language1 = context.getString(AppResources.ResourceStrings.lazada_login_thailand_language);
                countryItem.phoneCode = "66";
                countries.add(countryItem);
                continue;
            }
            String vietnam = context.getString(AppResources.ResourceStrings.lazada_login_vietnam);
            if (vietnam.equals(item)) {
                countryItem.countryName = vietnam;
                countryItem.flagId = AppResources.DrawableResources.country_vietnam;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.lazada_login_english);
                countryItem.language1 = context.getString(AppResources.ResourceStrings.lazada_login_vietnam_language);
                countryItem.phoneCode = "84";
                countries.add(countryItem);
                continue;
            }
            String pakistan = context.getString(AppResources.ResourceStrings.daraz_login_pakistan);
            if (pakistan.equals(item)) {
                countryItem.countryName = pakistan;
                countryItem.flagId = AppResources.DrawableResources.country_pakistan;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.daraz_login_english);
                countryItem.phoneCode = "92";
                countries.add(countryItem);
                continue;
            }
            String bangladesh = context.getString(AppResources.ResourceStrings.daraz_login_bangladesh);
            if (bangladesh.equals(item)) {
                countryItem.countryName = bangladesh;
                countryItem.flagId = AppResources.DrawableResources.country_bangladesh;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.daraz_login_english);
                countryItem.language1 = context.getString(AppResources.ResourceStrings.daraz_login_bangladesh_language);
                countryItem.phoneCode = "880";
                countries.add(countryItem);
                continue;
            }
            String myanmar = context.getString(AppResources.ResourceStrings.daraz_login_myanmar);
            if (myanmar.equals(item)) {
                countryItem.countryName = myanmar;
                countryItem.flagId = AppResources.DrawableResources.country_myanmar;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.daraz_login_english);
                countryItem.language1 = context.getString(AppResources.ResourceStrings.daraz_login_myanmar_language);
                countryItem.phoneCode = "95";
                countries.add(countryItem);
                continue;
            }
            String nepal = context.getString(AppResources.ResourceStrings.daraz_login_nepal);
            if (nepal.equals(item)) {
                countryItem.countryName = nepal;
                countryItem.flagId = AppResources.DrawableResources.country_nepal;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.daraz_login_english);
                countryItem.phoneCode = "977";
                countries.add(countryItem);
                continue;
            }
            String srilanka = context.getString(AppResources.ResourceStrings.daraz_login_srilanka);
            if (srilanka.equals(item)) {
                countryItem.countryName = srilanka;
                countryItem.flagId = AppResources.DrawableResources.country_srilanka;
                countryItem.language0 = context.getString(AppResources.ResourceStrings.daraz_login_english);
                countryItem.language1 = context.getString(AppResources.ResourceStrings.daraz_login_srilanka_language);
                countryItem.phoneCode = "0094";
                countries.add(countryItem);
                continue;
            }
            // Case-sensitive literal match, so the configured name must be exactly CHINA. No
            // flagId is set for this item.
            if ("CHINA".equals(item)) {
                countryItem.countryName = "CHINA";
                countryItem.language0 = context.getString(AppResources.ResourceStrings.lazada_login_chinese_language);
                countryItem.language1 = context.getString(AppResources.ResourceStrings.lazada_login_english);
                // The list is sized for exactly the six extra languages added below. getLanguages
                // appends them after language0 and language1.
                countryItem.extraLanguage = new ArrayList<>(6);
                countryItem.extraLanguage.add(context.getString(AppResources.ResourceStrings.lazada_me_german));
                countryItem.extraLanguage.add(context.getString(AppResources.ResourceStrings.lazada_me_french));
                countryItem.extraLanguage.add(context.getString(AppResources.ResourceStrings.lazada_me_italian));
                countryItem.extraLanguage.add(context.getString(AppResources.ResourceStrings.lazada_me_russian));
                countryItem.extraLanguage.add(context.getString(AppResources.ResourceStrings.lazada_me_spanish));
                countryItem.extraLanguage.add(context.getString(AppResources.ResourceStrings.lazada_me_turkish));
                countryItem.phoneCode = "86";
                countries.add(countryItem);
                continue;
            }
            // Last branch, so it needs no continue. Like CHINA, it is matched by an exact literal
            // and sets no flagId.
            if ("TAIWAN".equals(item)) {
                countryItem.countryName = "TAIWAN";
                countryItem.language0 = context.getString(AppResources.ResourceStrings.lazada_login_chinese_tw);
                countryItem.phoneCode = "886";
                countries.add(countryItem);
            }
        }
    }

    /**
     * Listeners made later pick up this callback.
     */
    public void setCallback(OnLoginCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns the internal list itself, so callers see every rebuild, and any change they make
     * affects the lookups in this class.
     */
    public ArrayList<CountryItem> getCountries() {
        return countries;
    }

    /**
     * Case-insensitive match on countryName. A return of -1 means no item has that name.
     */
    public int getFlagId(String country) {
        for (CountryItem item : countries) {
            if (item.countryName.equalsIgnoreCase(country)) {
                return item.flagId;
            }
        }
        return -1;
    }

    /**
     * Falls back to 65 when no item matches, the same code the Singapore branch stores, so an
     * empty country list always yields 65.
     */
    public String getPhoneCode(String country) {
        for (CountryItem item : countries) {
            if (item.countryName.equalsIgnoreCase(country)) {
                return item.phoneCode;
            }
        }
        return "65";
    }

    public String getPhone() {
        // Delegates to LoginModule, because this class stores no phone number.
        return LoginModule.getInstance().getPhone();
    }

    /**
     * Get countryItem from countries
     */
    public CountryItem getCountry(String country) {
        // The first case-insensitive match wins, so with duplicate names the earliest item is
        // returned. Returns null when nothing matches or the name is null.
        for (CountryItem item : countries) {
            if (item.countryName.equalsIgnoreCase(country)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Get current country
     */
    public CountryItem getCurrentCountry() {
        // Null when the country from CountryConfig is not among the built items.
        return getCountry(CountryConfig.getCountry());
    }

    /**
     * Get current country languages
     */
    public ArrayList<String> getLanguages() {
        ArrayList<String> languageList = new ArrayList<>();
        CountryItem country = getCurrentCountry();
        // The literal English is the only entry when there is no current country. For example,
        // CHINA yields language0, language1 and six extras, eight entries in all, while Malaysia
        // yields one.
        if (null == country) {
            languageList.add("English");
        } else {
            languageList.add(country.language0);
            // TextUtils.isEmpty covers both null and empty, so countries built without a second
            // language add nothing here.
            if (!TextUtils.isEmpty(country.language1)) {
                languageList.add(country.language1);
            }
            if (null != country.extraLanguage) {
                languageList.addAll(country.extraLanguage);
            }
        }
        return languageList;
    }

    /**
     * 第三方登录
     *
     * @param accessToken token
     */
    public void loginThirdParty(String accessToken, String portfolio, int platform) {
        // Replaces any running login listener the same way doLogin does. The new listener gets the
        // current callback, with null where doLogin passes an account name.
        if (null != loginListener) {
            loginListener.onDestroy();
        }
        loginListener = new LoginListener();
        loginListener.setParams(mCallback, null);
        Map<String, String> data = new HashMap<>(8);
        data.put("accessToken", accessToken);
        data.put("extId", portfolio);
        data.put("platform", String.valueOf(platform));
        // The token is sent as given and flagged isEncrypted false.
        data.put("isEncrypted", "false");
        // lang is the locale tag of the current language code, the same value doLogin and
        // switchLanguage send.
        data.put("lang", CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.user.thirdparty.login", data, loginListener);
    }

    /**
     * 登录
     */
    public void login(String account, String password, String captcha, String extraData) {
        // Always takes the non-switch path, so account and password are encrypted before sending.
        doLogin(account, password, captcha, extraData, false);
    }

    /**
     * 登录功能提取
     *
     * @param isSwitchLogin 是否是切换
     */
    public void doLogin(String account, String password, String captcha, String extraData, boolean isSwitchLogin) {
        // Shared by normal and switch login. The previous login listener is destroyed and
        // replaced, and isSwitchLogin is passed to the new listener as well as choosing the
        // parameters and endpoint below.
        if (null != loginListener) {
            loginListener.onDestroy();
        }
        loginListener = new LoginListener(isSwitchLogin);
        Map<String, String> data = new HashMap<>(8);
        // Switch login sends account and password as passed in and gives the listener
        // LoginModule's stored login email. Normal login encrypts both through encryptPassword and
        // gives the listener the raw account.
        if (isSwitchLogin) {
            loginListener.setParams(mCallback, LoginModule.getInstance().getLoginEmail());
            data.put("passport", account);
            data.put("password", password);
        } else {
            loginListener.setParams(mCallback, account);
            data.put("passport", encryptPassword(account));
            data.put("password", encryptPassword(password));
        }
        data.put("isEncrypted", "true");
        data.put("captcha", captcha);
        data.put("login_sid", LoginModule.getInstance().getSessionId());
        data.put("lang", CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        // extraData is optional JSON. An empty or unparseable value falls back to an empty object,
        // so the request always carries an extraData object. For example, {"a":1} is sent with a
        // and secureVersion, and null or "" is sent with secureVersion alone.
        JSONObject jsonObject = null;
        if (StringUtils2.isNotEmpty(extraData)) {
            try {
                jsonObject = JSON.parseObject(extraData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == jsonObject) {
            jsonObject = new JSONObject();
        }
        // put overwrites any secureVersion already present in the caller's extraData.
        jsonObject.put("secureVersion", "1");
        data.put("extraData", jsonObject.toJSONString());
        // Both paths call requestAsyncPostRetry with true as the last argument, and only the API
        // name differs.
        if (isSwitchLogin) {
            StorageUtils.MtopClientCompat.requestAsyncPostRetry("mtop.lazada.lsms.user.switchlogin", data, loginListener, true);
        } else {
            StorageUtils.MtopClientCompat.requestAsyncPostRetry("mtop.lazada.lsms.user.login", data, loginListener, true);
        }
    }

    /**
     * 加密登录参数
     */
    private String encryptPassword(String raw) {
        // Encrypts raw with the static data component of the SecurityGuardManager for the app
        // context. If either the manager or the component is null, it returns an empty string
        // instead.
        SecurityGuardManager guardManager =
                SecurityGuardManager.getInstance(AppContext.getContext());
        if (guardManager != null) {
            IStaticDataEncryptComponent dataEncryptComp =
                    guardManager.getStaticDataEncryptComp();
            if (dataEncryptComp != null) {
                // static encode
                return dataEncryptComp.staticSafeEncrypt(3, "lazada", raw);
            }
        }
        return "";
    }

    /**
     * 验证码
     */
    public void requestCaptcha() {
        // Created anew for each request with the current callback; the previous one is destroyed.
        if (null != captchaListener) {
            captchaListener.onDestroy();
        }
        captchaListener = new CaptchaListener(mCallback);
        // Sends a null parameter map, and the result goes to the callback captured when the
        // listener was built.
        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.user.captcha.get", null, captchaListener);
    }

    /**
     * 切换语言
     */
    public void switchLanguage() {
        // Unlike the other listeners, this one is created once and reused for every switch.
        if (null == languageListener) {
            languageListener = new LanguageListener();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("lang", CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        // Uses requestPost rather than the requestAsyncPost used by the other requests here.
        StorageUtils.MtopClientCompat.requestPost("mtop.lazada.lsms.user.language.switch", data, languageListener);
    }

    private OnLoginCountryCallback countryCallback;

    /**
     * 获取支持的国家列表
     * 缓存中获取支持的国家列表
     */
    public void fetchCountries(OnLoginCountryCallback callback) {
        // A null callback returns at once, without reading the cache or replacing the stored
        // callback.
        if (null == callback) {
            return;
        }
        // Only the latest callback is kept, so if two fetches overlap, both cached results go to
        // the later callback.
        countryCallback = callback;
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                // Reads whatever is stored under country_save in the cache directory, then hands
                // it back through AppContext.post, where it is cast to List<String> and passed on.
                final Object list = StorageUtils.LazadaKitBean.readObject(StorageUtils.getCacheDirectoryPath()
                        + "/country_save");
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCountryCallback(list);
                    }
                });
            }
        }, "");
    }

    /**
     * 获取默认国家列表
     */
    public void fetchDefaultCountries() {
        // Does the same cache read as fetchCountries, but delivers the result to the callback from
        // setCallback and follows it with a server request for the country list.
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                final Object list = StorageUtils.LazadaKitBean.readObject(StorageUtils.getCacheDirectoryPath()
                        + "/country_save");
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCountryListLoaded(list);
                    }
                });
            }
        }, "");
    }

    /**
     * 本地数据加载
     */
    private void notifyCountryListLoaded(Object list) {
        // The cached list is delivered first, even when it is null. The request below is sent
        // whether or not a callback is set.
        if (null != mCallback) {
            mCallback.onCountrySuccess((List<String>) list);
        }
        // Created anew for each request with the current callback; the previous one is destroyed.
        if (null != countryListener) {
            countryListener.onDestroy();
        }
        countryListener = new CountryListener(mCallback);
        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.lsms.default.contries", null, countryListener);
    }

    /**
     * 获取缓存中的国家
     */
    private void notifyCountryCallback(Object countries) {
        // Delivers to the callback stored by the latest fetchCountries call.
        if (null != countryCallback) {
            countryCallback.onCountrySuccess((List<String>) countries);
        }
    }

    /**
     * Destroys the captcha, login and country listeners where they exist. The language listener
     * and both callbacks are kept, and the fields keep pointing at the destroyed listeners until
     * the next request replaces them.
     */
    public void onDestroy() {
        if (null != countryListener) {
            countryListener.onDestroy();
        }
        if (null != captchaListener) {
            captchaListener.onDestroy();
        }
        if (null != loginListener) {
            loginListener.onDestroy();
        }
    }

    /**
     * Each field holds the listener of the latest request of its kind.
     */
    private CaptchaListener captchaListener;
    private LoginListener loginListener;
    private CountryListener countryListener;
    private LanguageListener languageListener;
}
