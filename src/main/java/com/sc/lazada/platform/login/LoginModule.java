/*
 * Keeps the process-wide login state: the current account, its email and the list of remembered
 * emails. The list lives in PrefCache as one semicolon-joined string, and each account is saved
 * per email through LoginUtils. init loads both, switchEmail replaces them, and the setters edit
 * the current Account and broadcast through LoginEventDispatcher. Getters read from the Account
 * and return null when none is loaded, except the session id, which falls back to its own field.
 * Listeners register through isInitialed and are told when notifyInitFinish runs, and Parcelable
 * restoring writes into the singleton.
 */
package com.sc.lazada.platform.login;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.data.BuyerApiProvider;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.impl.PrefCache;
import com.sc.lazada.kit.util.ProcessUtils;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.login.domain.Account;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LoginModule implements Parcelable {
    private static final String Tag = "LoginModule";
    private String mLoginEmail;
    private String mSessionId;
    private Account mLoginItem;
    private String[] mAllEmails;
    /**
     * Weak references let registered listeners be garbage-collected. Entries are never removed,
     * and cleared ones are skipped when notifying. The concurrent queue allows registration while
     * notifyInitFinish iterates.
     */
    private ConcurrentLinkedQueue<WeakReference<OnLoginModuleCallback>> mCallbacks = new ConcurrentLinkedQueue<>();
    /**
     * Set only by notifyInitFinish and read from several threads, hence volatile.
     */
    private static volatile boolean sInitialed;

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily and only once.
     */
    static class InstanceHolder {
        static LoginModule INSTANCE = new LoginModule();
    }

    public static LoginModule getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LoginModule() {
    }

    protected LoginModule(Parcel in) {
        readFromParcel(in);
    }

    public void init() {
        // The flag is set only by notifyInitFinish, so every call made before that reads the
        // preferences again.
        if(sInitialed) {
            return;
        }
        long startTime = System.currentTimeMillis();
        String emails = PrefCache.getInstance().getString(LoginConstants2.LOGIN_PREFS_NAME, LoginConstants2.ALL_EMAILS_KEY);
        StorageUtils.LazadaCoreDao.e("job- read email from sp: " + emails);
        if (!TextUtils.isEmpty(emails)) {
            // The first entry becomes the current login. A stored value A;B gives [A, B] as the
            // remembered list and A as mLoginEmail.
            mAllEmails = emails.split(";");
            mLoginEmail = mAllEmails[0];
            StorageUtils.LazadaCoreDao.e("devlog", "job- read email from sp: " + mLoginEmail);
            Object object = LoginUtils.loadEmailData(mLoginEmail);
            // The cast assumes the stored object is an Account. null means nothing was saved for
            // that email.
            mLoginItem = (Account) object;
            Log.e(Tag, "job- read email from security: " + mLoginItem);
            if(mLoginItem != null) {
                // the refresh token itself is a secret and stays out of the log
                StorageUtils.LazadaCoreDao.e("devlog", "mLoginItem token= "
                        + (TextUtils.isEmpty(mLoginItem.refreshToken) ? "empty" : "***"));
            }
        }
        String country = CountryConfig.getCountry();
        if (!TextUtils.isEmpty(country)) {
            // The returned name is not used here.
            CountryConfig.getLanguageName(country);
        }
        StorageUtils.LazadaCoreDao.e("login end="+(System.currentTimeMillis()-startTime)+"  "+(System.currentTimeMillis()/1000));
    }

    /**
     * Fixes the country to TAIWAN with language tw and installs AccountLoginFragment as the fully
     * custom login screen without toolbars. It then starts the Taobao login SDK with
     * LazadaTaobaoAppProvider.
     */
    public void initTwLoginSdk(){
        CountryConfig.setCountry("TAIWAN");
        CountryConfig.setLanguageForCountry("tw");
        LoginApprearanceExtensions loginApprearanceExtensions = new LoginApprearanceExtensions();
        loginApprearanceExtensions.setFullyCustomizeLoginFragment(AccountLoginFragment.class);
        loginApprearanceExtensions.setNeedToolbar(false);
        loginApprearanceExtensions.setNeedLoginToolbar(false);
        AliUserLogin.setLoginAppreanceExtions(loginApprearanceExtensions);
        LoginEnvType envType = LoginEnvType.ONLINE;
        // Pre is checked before daily, so a config reporting both maps to PRE; a config reporting
        // neither gives ONLINE.
        if (EnvConfig.getEnvProperties().isPreEnv()) {
            envType = LoginEnvType.PRE;
        } else if (EnvConfig.getEnvProperties().isDailyEnv()) {
            envType = LoginEnvType.DEV;
        }
        DataProviderFactory.setApiProvider(new BuyerApiProvider());
        Login.init(AppContext.getContext(), EnvConfig.getEnvProperties().getTtid(), AppContext.getVersion(), envType, new LazadaTaobaoAppProvider());
    }

    public void notifyInitFinish() {
        // Set before notifying, so a listener that calls isInitialed from onLoginReady sees true.
        // Listeners stay queued, so calling this again notifies them again.
        sInitialed = true;
        Iterator<WeakReference<OnLoginModuleCallback>> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<OnLoginModuleCallback> callback = iterator.next();
            OnLoginModuleCallback target = callback.get();
            if(target != null) {
                StorageUtils.LazadaCoreDao.e("loginModule callback=" + (System.currentTimeMillis() / 1000));
                target.onLoginReady();
            }
        }
    }

    public boolean isInitialed(OnLoginModuleCallback callback) {
        StorageUtils.LazadaCoreDao.e("loginModule isInitialed=" + (System.currentTimeMillis() / 1000));
        boolean exit = false;
        Iterator<WeakReference<OnLoginModuleCallback>> callbackIterator = mCallbacks.iterator();
        while (callbackIterator.hasNext()) {
            WeakReference<OnLoginModuleCallback> listener = callbackIterator.next();
            // Compares by identity, so the same listener is registered only once however often it
            // asks.
            if(listener != null && listener.get() != null && listener.get() == callback) {
                exit = true;
                break;
            }
        }
        if(!exit) {
            mCallbacks.add(new WeakReference<OnLoginModuleCallback>(callback));
        }
        // A false result means the listener will get onLoginReady later. The listener is
        // registered even when true is returned.
        return sInitialed;
    }

    public void switchEmail(String email, Account item) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // Computed before the fields change. A different email means the account changed.
        boolean shouldKill = !TextUtils.equals(mLoginEmail, email);

        mLoginEmail = email;
        mLoginItem = item;

        String oldEmails = PrefCache.getInstance().getString(LoginConstants2.LOGIN_PREFS_NAME, LoginConstants2.ALL_EMAILS_KEY);
        // The merged history becomes both the in-memory list and the stored string.
        String newEmails = LoginUtils.appendEmailHistory(mLoginEmail, oldEmails);
        mAllEmails = newEmails.split(";");
        PrefCache.getInstance().put(LoginConstants2.LOGIN_PREFS_NAME, LoginConstants2.ALL_EMAILS_KEY, newEmails);
        // getUserId and getSessionId now read the new item, so Mtop gets the new account's ids.
        MtopManager.registerSession(getUserId(), getSessionId());
        MtopManager.setEagleEyeHeaders();
        // Only accounts with a refresh token are saved. A null item still becomes current, but
        // nothing is saved for it.
        if (item != null && !TextUtils.isEmpty(item.refreshToken)) {
            LoginUtils.saveEmailData(mLoginEmail, mLoginItem);
        }

        // Switching to another account kills the process named plugin. Logging into the same email
        // again only broadcasts the new data.
        if (shouldKill) {
            ProcessUtils.killProcessByName(AppContext.getContext(), "plugin");
        } else {
            LoginEventDispatcher.getInstance().broadcastLoginData();
        }
    }

    public void updateShopInfo(String shopName, String showNick, String avatarUrl) {
        // Requires a loaded account; if mLoginItem is null these assignments throw
        // NullPointerException.
        mLoginItem.shopName = shopName;
        mLoginItem.showNick = showNick;
        mLoginItem.avatarUrl = avatarUrl;
        refreshEmailData();
    }

    /**
     * Works like refreshEmailData but first re-registers the session with Mtop.
     */
    public void updateEmail() {
        MtopManager.registerSession(getUserId(), getSessionId());
        if (mLoginItem != null && !TextUtils.isEmpty(mLoginItem.refreshToken)) {
            LoginUtils.saveEmailData(mLoginEmail, mLoginItem);
        }
        LoginEventDispatcher.getInstance().broadcastLoginData();
    }

    public void refreshEmailData() {
        if (mLoginItem != null && !TextUtils.isEmpty(mLoginItem.refreshToken)) {
            LoginUtils.saveEmailData(mLoginEmail, mLoginItem);
        }
        LoginEventDispatcher.getInstance().broadcastLoginData();
    }

    /**
     * Removes only the stored email list and the in-memory state. Per-email account data saved
     * through LoginUtils is left as it is.
     */
    public void clearEmails () {
        PrefCache.getInstance().remove(LoginConstants2.LOGIN_PREFS_NAME, LoginConstants2.ALL_EMAILS_KEY);
        mAllEmails = null;
        mLoginEmail = null;
        mLoginItem = null;
    }

    public void logout() {
        // Clears the token, session id and cookies, then saves the emptied account, so the email
        // stays in the history without a session.
        if (mLoginItem != null) {
            mLoginItem.refreshToken = "";
            mLoginItem.sid = "";
            mLoginItem.module = null;
            LoginUtils.saveEmailData(mLoginEmail, mLoginItem);
        }
        ProcessUtils.killProcessByName(AppContext.getContext(), "plugin");
    }

    public void setSessionId(String sessionId) {
        String old = getSessionId();
        // Ignores empty or unchanged ids. For example, with sid s1 stored, setSessionId(s1)
        // changes nothing but still broadcasts.
        if(!TextUtils.isEmpty(sessionId) && !sessionId.equals(old)) {
            if (mLoginItem != null) {
                mLoginItem.sid = sessionId;
            } else {
                // Without an account the id is kept in mSessionId, which getSessionId returns
                // until an account is loaded.
                mSessionId = sessionId;
            }
        }
        LoginEventDispatcher.getInstance().broadcastLoginData();
    }

    public void setToken(String token) {
        if (mLoginItem != null) {
            mLoginItem.refreshToken = token;
        }
        LoginEventDispatcher.getInstance().broadcastLoginData();
    }

    public void setCookies(List<String> module) {
        if (mLoginItem != null){
            // updateEmail also broadcasts, so listeners are notified twice when an account exists.
            mLoginItem.module = module;
            updateEmail();
        }
        LoginEventDispatcher.getInstance().broadcastLoginData();
    }

    /**
     * This and the next two setters change memory only. The values are written out on the
     * account's next save.
     */
    public void setMaster(int master) {
        if (mLoginItem != null) {
            mLoginItem.isMaster = master;
        }
    }

    public void setMasterId(String masterId) {
        if (mLoginItem != null) {
            mLoginItem.masterId = masterId;
        }
    }

    public void setPhone (String phone) {
        if (mLoginItem != null) {
            mLoginItem.needBinddingPhone = true;
            mLoginItem.phone = phone;
        }
    }

    public boolean needBindingPhone() {
        if (mLoginItem != null) {
            boolean koubei = mLoginItem.isMaster == 1;
            // True only for a master account (isMaster 1) flagged by setPhone whose phone is
            // empty. The flag is then cleared and saved, so with isMaster 1, the flag set and
            // phone "", the first call returns true and the second returns false.
            boolean need = koubei && mLoginItem.needBinddingPhone && StringUtils2.isEmpty(mLoginItem.phone);
            if (need) {
                mLoginItem.needBinddingPhone = false;
                updateEmail();
            }
            return need;
        }
        return false;
    }

    public String getPhone() {
        if (mLoginItem != null) {
            return mLoginItem.phone;
        }
        return null;
    }

    public String[] getLoginEmails() {
        return mAllEmails;
    }

    public String getLoginEmail() {
        return mLoginEmail;
    }

    public String getToken() {
        if (mLoginItem != null) {
            return mLoginItem.refreshToken;
        }
        return null;
    }

    public String getSessionId() {
        if (mLoginItem != null) {
            return mLoginItem.sid;
        }
        return mSessionId;
    }

    public List getCookies() {
        if (mLoginItem != null) {
            return mLoginItem.module;
        }
        return null;
    }

    public String getUserId() {
        if (mLoginItem != null) {
            return mLoginItem.userId;
        }
        return null;
    }

    public String getUserName() {
        if (mLoginItem != null) {
            return mLoginItem.userName;
        }
        return null;
    }

    @Deprecated
    public String getSellerId() {
        if (mLoginItem != null) {
            return mLoginItem.sellerId;
        }
        return null;
    }
    public String getRealSellerId(){
        if (mLoginItem != null) {
            return mLoginItem.realSellerId;
        }
        return null;

    }

    public String getSellerShorCode(){
        if (mLoginItem != null) {
            return mLoginItem.shorCode;
        }
        return null;
    }

    public String getShopName() {
        if (mLoginItem != null) {
            return mLoginItem.shopName;
        }
        return null;
    }

    public String getAvatarUrl() {
        if (mLoginItem != null) {
            return mLoginItem.avatarUrl;
        }
        return null;
    }

    public String getMasterId() {
        if (mLoginItem != null) {
            return mLoginItem.masterId;
        }
        return null;
    }

    public String getAliId() {
        if (mLoginItem != null) {
            return mLoginItem.aliId;
        }
        return null;
    }

    public String getShowNick() {
        if (mLoginItem != null) {
            return mLoginItem.showNick;
        }
        return null;
    }

    /**
     * Returns the same refresh token as getToken.
     */
    public String getAutoLoginToken() {
        if(mLoginItem != null) {
            return mLoginItem.refreshToken;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel must read in this exact order: email list, current email, account,
        // session id.
        dest.writeStringArray(mAllEmails);
        dest.writeString(mLoginEmail);
        dest.writeParcelable(mLoginItem, flags);
        dest.writeString(mSessionId);
    }

    public void readFromParcel(Parcel source) {
        mAllEmails = source.createStringArray();
        mLoginEmail = source.readString();
        mLoginItem = source.readParcelable(Account.class.getClassLoader());
        mSessionId = source.readString();
    }

    /**
     * Unmarshalling creates no new object. readInstance fills and returns the singleton, so
     * reading a parcel replaces the current login state.
     */
    public static final Creator<LoginModule> CREATOR = new Creator<LoginModule>() {
        @Override
        public LoginModule createFromParcel(Parcel in) {
            return readInstance(in);
        }

        @Override
        public LoginModule[] newArray(int size) {
            return newInstanceArray(size);
        }

        public LoginModule readInstance(Parcel in) {
            LoginModule ret = getInstance();
            ret.readFromParcel(in);
            return ret;
        }

        public LoginModule[] newInstanceArray(int size) {
            return new LoginModule[size];
        }
    };

    public void setAvatarUrl(String avatarUrl) {
        LazadaLog.debug(Tag, "logo- url: " + avatarUrl);
        if (mLoginItem != null) {
            mLoginItem.avatarUrl = avatarUrl;
        }
        // Broadcasts even when no account is loaded.
        refreshEmailData();
    }
}
