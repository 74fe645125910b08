/*
 * Resolves a URI into an Intent and starts it. Each instance is a one-shot builder holding the
 * source URI, extras, extra query parameters and flags. getIntent records origin data as extras,
 * appends the query parameters and runs the request interceptors. It then lets the H5/Weex
 * observer claim the URI and runs the target interceptors. Next it tries the internal navigation
 * action, then a registered Target's URL conversion, and finally the not-found observers.
 * startForResult adds flags and extras, checks again that the Intent resolves and starts it,
 * sending any failure to the exception observer. All configuration comes from the shared static
 * CONFIG.
 */
package com.sc.lazada.core.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Core logic for navi
 */
public class Dragon implements Navigation, Navigation.Extra {

    private static final Configuration CONFIG = new Configuration();
    private static final String DRAGON = "libDragon.so";

    private Context context;
    private Uri sourceUri;
    private Bundle tokenBundle;
    private Map<String, String> queryParams;
    /**
     * Stays null until setFlags or addFlags is called; while null, startForResult leaves the
     * Intent's own flags untouched.
     */
    private Integer intentFlags;
    private Fragment mFragment;
    private boolean bLimitH5 = false;
    /**
     * Sent to the target as the boolean extra "lazada_is_outchain".
     */
    private boolean bOutsideChain = false;

    /**
     * 构造函数 
     * @param context
     * @param uri
     */
    private Dragon(Context context, NavUri uri) {
        this.context = context;
        sourceUri = uri
                   .build();
        // A host of "com.sc.lazada" is replaced by AppContext.getHost(). The builder still holds
        // the scheme, path and query, so only the authority changes when the URI is rebuilt.
        if ("com.sc.lazada".equals(sourceUri.getHost())) {
            uri.host(AppContext.getHost());
            sourceUri = uri.build();
        }
        tokenBundle = new Bundle();
        queryParams = new HashMap<String, String>();
    }
    private Dragon(Context context, String url) {
        this(context, NavUri.get().url(url));
    }

    @Override
    public Navigation setLimitH5(boolean limitH5)
    {
        bLimitH5 = limitH5;
        return this;
    }
    
    /**
     * 代理有Context的create
     */
    public static Navigation navigation(Context context, String putUrl) {
        // Surrounding whitespace is trimmed before parsing; a null string throws here.
        return new Dragon(context, putUrl.trim());
    }
    
    public static Navigation navigation(Context context, NavUri navUri) {
        return new Dragon(context, navUri);
    }
    
    @Override
    public Navigation setFlags(int flags) {
        intentFlags = flags;
        return this;
    }

    @Override
    public Navigation addFlags(int flags) {
        if (intentFlags == null) {
            // With no earlier flags, OR-ing starts from 0. setFlags, by contrast, replaces
            // whatever has been accumulated.
            intentFlags = 0x0;
        }
        intentFlags = intentFlags | flags;
        return this;
    }

    /**
     * 标记为脱离链路
     */
    @Override
    public Navigation setOutSideChain() {
        bOutsideChain = true;
        return this;
    }

    /**
     * 设置所运行的Fragment
     * @param fragment
     */
    public Navigation setFragment(Fragment fragment)
    {
        mFragment = fragment;
        return this;
    }
    /**
     * 当前是否脱离链路
     * @return
     */
    public boolean isOutsideChain() {
        return bOutsideChain;
    }

    public static Configuration configuration() {
        return CONFIG;
    }

    public static void apply(Map<String, Target> targetMap) {
        Dragon.configuration().apply(targetMap);
    }

    @Override
    public Navigation.Extra putExtras(Bundle bundle) {
        tokenBundle.putAll(bundle);
        return this;
    }

    @Override
    public Navigation appendQueryParameter(String name, String value) {
        queryParams.put(name, value);
        return this;
    }

    @Override
    public void start() {
        // -1 makes startForResult call plain startActivity rather than a for-result start.
        startForResult(-1);
    }

    @Override
    public void startForResult(int requestCode) {
        Intent intent = getIntent(requestCode);
        if (intent == null) {
            log(Log.WARN, "The target Intent is null, maybe it has been intercepted or passed to your HttpUrlNotFoundObservers.");
        } else {
            try {
                // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. It is added
                // to intentFlags, so the setFlags call below replaces any flags already on the
                // returned Intent.
                if (!(context instanceof Activity)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (null != intentFlags) {
                    intent.setFlags(intentFlags);
                }
                if (tokenBundle != null) {
                    // The extras written during getIntent (source host, origin scheme and path,
                    // out-of-chain flag) reach the Intent only here, not in getIntent's return
                    // value.
                    intent.putExtras(tokenBundle);
                }

                // The Intent is resolved again before starting. If it does not resolve, the
                // generic not-found observer is notified, and any Intent it returns is not
                // started.
                if (NavUtils.isExitTargetPage(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    if (requestCode == -1) {
                        context.startActivity(intent);
                    } else if (mFragment != null) {
                        mFragment.startActivityForResult(intent, requestCode);
                    } else if (context instanceof Activity) {
                        ((Activity)context).startActivityForResult(intent, requestCode);
                    }
                }else{
                    dispatchTargetNotFoundEvent(sourceUri);
                }
            } catch (Throwable e) {
                // Any Throwable, including a failure to start the activity, is logged and passed
                // to the exception observer if one is set.
                log(Log.ERROR, Log.getStackTraceString(e));
                NaviExceptionObserver observer = CONFIG.getNaviExceptionObserver();
                if (observer != null) {
                    observer.onNavExceptions(context, e);
                }
            }
        }
    }

    public static Map<String, Target> getTargetMap() {
        // Read-only view of the table installed by apply.
        return Collections.unmodifiableMap(Dragon.configuration().getTargetMap());
    }

    public static List<Target> getTargets() {
        return Collections.unmodifiableList(new ArrayList<Target>(Dragon.configuration().getTargetMap().values()));
    }

    @Override
    public boolean hasTarget() {
        // The lookup key is the index URL without a leading slash, as built by getIndexUrl.
        Target target = configuration().getTarget(getIndexUrl());
        return target == null ? false : true;
    }

    private String getIndexUrl() {
        String indexUrl = Urls.indexUrl(sourceUri);
        // A leading "/" is removed so that, for example, "/shop" and "shop" look up the same key.
        if (indexUrl.startsWith("/")) {
            indexUrl = indexUrl.substring(1);
        }
        return indexUrl;
    }

    public Intent getIntent(int requestCode) {
        try {
            // 增加来源
            if (!TextUtils.isEmpty(sourceUri.getHost())) {
                this.putString("lazada_source_host", NavUtils.utf8Encode(sourceUri.getHost()));
            }
            // 增加是否脱离链路
            this.putBoolean("lazada_is_outchain", isOutsideChain());

            // 原始的Scheme 和Path
            if (!TextUtils.isEmpty(sourceUri.getScheme())) {
                // 需要进行URI Encode
                this.putString("origin_scheme", NavUtils.utf8Encode(sourceUri.getScheme()));
            }
            if (!TextUtils.isEmpty(sourceUri.getPath())) {
                // 需要进行URI Encode
                this.putString("origin_path", NavUtils.utf8Encode(sourceUri.getPath()));
            }
        } catch (UnsupportedEncodingException e) {
            log(Log.ERROR, Log.getStackTraceString(e));
        }

        // Parameters from appendQueryParameter are added after any already in the URI, without
        // replacing same-named ones.
        this.sourceUri = NavUtils.appendSourceUri(sourceUri, queryParams);
        log(Log.INFO,String.format("The source URI STEP 1  (%s)", sourceUri));

        // 设置是否全局限制
        if (!bLimitH5 && !CONFIG.isAllLimitH5()) {
            // The "hybrid" parameter is read only when neither this navigation nor the global
            // setting already limits H5. A value of exactly "1" enables the limit.
            bLimitH5 = TextUtils.equals(sourceUri.getQueryParameter("hybrid"), "1") ? true : false;
        }

        // If a request interceptor aborts, the later steps are skipped and the empty Intent
        // created below is returned.
        Chain chain = interceptRequest(sourceUri);
        sourceUri = chain.request();
        log(Log.INFO,String.format("The source URI STEP 2  (%s)  and is all limit h5 (%s)", sourceUri, CONFIG.isAllLimitH5()));

        Intent intent = new Intent();
        if (chain.isProceed()) {
            H5OrWeexObserver h5OrWeexObserver = CONFIG.getH5OrWeexObserver();
            if (null != h5OrWeexObserver) {
                // The global limit wins when set; otherwise the per-navigation value (possibly
                // derived from "hybrid") is used.
                boolean isLimitH5 = CONFIG.isAllLimitH5() ? CONFIG.isAllLimitH5() : bLimitH5;
                intent = h5OrWeexObserver.onH5OrWeex(context, sourceUri, isLimitH5);
                // 观察者返回的Intent可达时，终止后续的拦截与查找
                if (NavUtils.isExitTargetPage(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    // A resolvable Intent from the observer ends routing: the chain is aborted so
                    // this Intent is returned unchanged.
                    chain = chain.abort(context);
                }
            }
        }

        if (chain.isProceed()) {
            // Target interceptors see the URI as left by the request interceptors. Their result
            // replaces sourceUri.
            chain = interceptTarget(sourceUri);
            sourceUri = chain.request();
        }
        // 更加全面的判断，因为有可能在这之前出现的情况
        if (chain.isProceed()) {
            // The default target is an activity matching the internal navigation action and
            // category with the URI as data.
            intent = new Intent();
            intent.setAction(KitConstants.getInternalNavigationAction());
            intent.addCategory(KitConstants.getCategoryNavigationAction());
            intent.setData(sourceUri);
            if (!NavUtils.isExitTargetPage(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                // If no activity handles that, a registered Target with a URL conversion interface
                // can build the Intent from the source URI and its target URL.
                if (hasTarget()) {
                    Target target = configuration().getTarget(getIndexUrl());
                    Target.UrlConversionInterface convertInterface = target.getUrlConversionInterface();
                    if (convertInterface != null) {
                        intent = convertInterface.urlConversionTargetIntent(sourceUri.toString(), target.getTargetUrl());
                    }
                }
                // 如果老方式不存在，就是http的连接接管
                if (!NavUtils.isExitTargetPage(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    log(Log.ERROR,  getIndexUrl() + " oldPageTarget not found");
                    intent = onTargetNotFound(sourceUri);
                    log(Log.INFO, String.format(
                            "The source URI(%s) and extras have been passed to your HttpUrlNotFoundObservers or TargetNotFoundObservers," +
                                    " so that your TargetInterceptors will not get the URI.", sourceUri));
                }
            }
        }
        return intent;
    }

    private Chain interceptTarget(Uri uri) {
        Chain chain = new Chain(uri);
        // Interceptors run in registration order, each receiving the chain returned by the
        // previous one; the first abort stops the loop.
        for (Interceptor interceptor : configuration().getTargetInterceptors()) {
            chain = interceptor.intercept(chain);
            if (!chain.isProceed()) {
                log(Log.INFO, "The target URI has been passed to your " + interceptor.getClass().getName() +
                        ", and been aborted by the interceptor.");
                break;
            }
        }
        return chain;
    }

    private Chain interceptRequest(Uri uri) {
        Chain chain = new Chain(uri);
        for (Interceptor interceptor : configuration().getRequestInterceptors()) {
            chain = interceptor.intercept(chain);
            if (!chain.isProceed()) {
                log(Log.INFO, "The source URI has been passed to your " + interceptor.getClass().getName() +
                        ", and been aborted by the interceptor.");
                break;
            }
        }
        return chain;
    }

    private Intent onTargetNotFound(Uri sourceUri) {
        // For http and https sources with an http observer set, that observer handles the URI.
        // Every other case goes to the generic not-found observer.
        if (isWebScheme(sourceUri) && hasHttpObservers()) {
            return configuration().getHttpObservers().onTargetNotFound(context, sourceUri);
        } else {
            return dispatchTargetNotFoundEvent(sourceUri);
        }
    }

    private Intent dispatchTargetNotFoundEvent(Uri sourceUri) {
        // Returns null when no not-found observer is configured.
        if (hasNoFountObservers()) {
            return configuration().getTargetNotFoundObservers().onTargetNotFound(context, sourceUri);
        } else {
            return null;
        }
    }

    private boolean hasNoFountObservers() {
        return configuration().getTargetNotFoundObservers() != null;
    }

    private boolean hasHttpObservers() {
        return configuration().getHttpObservers() != null;
    }

    private boolean isWebScheme(Uri sourceUri) {
        // The scheme comparison is case-insensitive, so "HTTPS" counts as a web scheme.
        return sourceUri.getScheme() != null && (sourceUri.getScheme().toLowerCase().equals("http") || sourceUri.getScheme().toLowerCase().equals("https"));
    }

    @Override
    public Navigation.Extra putInt(String key, int value) {
        tokenBundle.putInt(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putLong(String key, long value) {
        tokenBundle.putLong(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putFloat(String key, float value) {
        tokenBundle.putFloat(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putDouble(String key, double value) {
        tokenBundle.putDouble(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putBoolean(String key, boolean value) {
        tokenBundle.putBoolean(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putByte(String key, byte value) {
        tokenBundle.putByte(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putShort(String key, short value) {
        tokenBundle.putShort(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putString(String key, String value) {
        tokenBundle.putString(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putCharSequence(String key, CharSequence value) {
        tokenBundle.putCharSequence(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putParcelable(String key, Parcelable value) {
        tokenBundle.putParcelable(key, value);
        return this;
    }

    @Override
    public Navigation.Extra putSerializable(String key, Serializable value) {
        tokenBundle.putSerializable(key, value);
        return this;
    }

    @Override
    public Navigation.Extra thenExtra() {
        return this;
    }

    /**
     * Writes to logcat under the tag "libDragon.so", and only while the configuration is in debug
     * mode.
     */
    public static void log(int level, String msg){
        if (Dragon.configuration().isDebugMode()) {
            Log.println(level, DRAGON, msg);
        }
    }
}
