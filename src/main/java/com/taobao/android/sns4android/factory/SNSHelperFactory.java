/*
 * Keeps one sign-in helper per platform name in a static map and routes sign-in, sign-out and
 * activity results to it. createSignInHelper or putEntry must register a helper for a platform
 * before signIn; otherwise signIn reports "init error" with code -1 to the listener. Which
 * platform is meant is decided by comparing SNSPlatform.getPlatform() strings against the known
 * SNSPlatform constants.
 */
package com.taobao.android.sns4android.factory;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ali.user.mobile.model.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.facebook.FacebookSignInHelper;
import com.taobao.android.sns4android.google.GoogleSignInHelper;
import com.taobao.android.sns4android.huawei.HuaweiSignInHelper;
import com.taobao.android.sns4android.line.LineSignInHelper;
import com.taobao.android.sns4android.linkedin.LinkedInSignInHelper;
import com.taobao.android.sns4android.qq.QQSignInHelper;
import com.taobao.android.sns4android.taobao3.TaobaoSignInHelper;
import com.taobao.android.sns4android.twitter.TwitterSignInHelper;
import com.taobao.android.sns4android.vk.VKSignInHelper;
import com.taobao.android.sns4android.weibo.WeiboSignInHelper;
import com.taobao.android.sns4android.weixin.WeixinSignInHelper;

import java.util.HashMap;
import java.util.Map;

public class SNSHelperFactory {
    /**
     * Keyed by the getPlatform() string and shared by every caller; createSignInHelper keeps an
     * existing entry, while putEntry overwrites it.
     */
    public static Map<String, SNSSignInAbstractHelper> containers = new HashMap<String, SNSSignInAbstractHelper>();

    /**
     * clientId, clientKey and argument go only to the platform factories that take them; the other
     * platforms ignore them.
     */
    public static void createSignInHelper(SNSPlatform snsPlatform, String clientId, String clientKey,String argument, SNSSignInListener snsSignInListener) {
        if (containers == null || snsPlatform == null) {
            return;
        }

        // An existing helper is kept as is, listener included, so the listener passed on this call
        // is not applied to it.
        SNSSignInAbstractHelper helper = containers.get(snsPlatform.getPlatform());
        if(helper != null) return;
        helper = null;
        // Checked in order against the known platforms; an unrecognised platform leaves helper
        // null, nothing is stored, and later signIn calls for it report "init error".
        if(isGoogle(snsPlatform)) {
            helper = GoogleSignInHelper.create(clientId);
        } else if(isFacebook(snsPlatform)) {
            helper = FacebookSignInHelper.create();
        } else if(isTwitter(snsPlatform)) {
            helper = TwitterSignInHelper.create(clientId, clientKey);
        } else if(isLinkedin(snsPlatform)) {
            helper = LinkedInSignInHelper.create(clientId, argument);
        }else if(isQQ(snsPlatform)){
            helper = QQSignInHelper.create(clientId,clientKey);
        }else if(isWeibo(snsPlatform)){
            helper = WeiboSignInHelper.create(clientId,clientKey,argument);
        }else if(isWeixin(snsPlatform)){
            helper = WeixinSignInHelper.create(clientId,clientKey);
        }else if(isLine(snsPlatform)){
            helper = LineSignInHelper.create(clientId);
    }else if(isTaobao(snsPlatform)){
            helper = TaobaoSignInHelper.create();
        }else if(isVK(snsPlatform)){
            helper = VKSignInHelper.create();
        }else if(isHuawei(snsPlatform)){
            helper = HuaweiSignInHelper.create();
        }

        if(helper != null) {
            helper.setSNSSignInListener(snsSignInListener);
            containers.put(snsPlatform.getPlatform(), helper);
        }
    }

    /**
     * Registers or replaces a helper under a raw name; an empty name or a null helper is ignored.
     */
    public static void putEntry(String platformName, SNSSignInAbstractHelper helper) {
        if (TextUtils.isEmpty(platformName) || helper == null) return;
        containers.put(platformName, helper);
    }

    /**
     * The helper's listener is replaced on every call, so the most recent caller receives the
     * outcome; snsPlatform must be non-null because getPlatform() is called without a guard.
     */
    public static void signIn(Fragment fragment, SNSPlatform snsPlatform, SNSSignInListener snsSignInListener) {
        SNSSignInAbstractHelper helper = containers.get(snsPlatform.getPlatform());
        if (helper != null) {
            helper.setSNSSignInListener(snsSignInListener);
            helper.signIn(fragment);
        } else {
            if(null != snsSignInListener){
                snsSignInListener.onError(snsPlatform.getPlatform(),-1,"init error");
            }
        }
    }

    /**
     * Same lookup and listener replacement as the fragment variant, but the activity is handed to
     * the helper.
     */
    public static void signIn(Activity activity, SNSPlatform snsPlatform, SNSSignInListener snsSignInListener) {
        SNSSignInAbstractHelper helper = containers.get(snsPlatform.getPlatform());
        if (helper != null) {
            helper.setSNSSignInListener(snsSignInListener);
            helper.signIn(activity);
        } else {
            if(null != snsSignInListener){
                snsSignInListener.onError(snsPlatform.getPlatform(),-1,"init error");
            }
        }
    }

    /**
     * A platform with no registered helper is skipped with no callback.
     */
    public static void signOut(SNSPlatform snsPlatform, Fragment fragment) {
        SNSSignInAbstractHelper helper = containers.get(snsPlatform.getPlatform());
        if (helper != null) helper.signOut(fragment);
    }

    /**
     * Host screens pass their activity results here so that the registered helper's SDK can finish
     * its flow; nothing happens when no helper is registered.
     */
    public static void onActivityResult(SNSPlatform snsPlatform, int requestCode, int resultCode, Intent data) {
        SNSSignInAbstractHelper helper = containers.get(snsPlatform.getPlatform());
        if (helper != null) helper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each predicate compares names with TextUtils.equals, which is null-tolerant for the strings
     * but needs a non-null platform object.
     */
    public static boolean isTaobao(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_TAOBAO.getPlatform());
    }
    public static boolean isLinkedin(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_LINKEDIN.getPlatform());
    }
    public static boolean isTwitter(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_TWITTER.getPlatform());
    }
    public static boolean isFacebook(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_FACEBOOK.getPlatform());
    }
    public static boolean isGoogle(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_GOOGLE.getPlatform());
    }
    public static boolean isQQ(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_QQ.getPlatform());
    }
    public static boolean isWeibo(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_WEIBO.getPlatform());
    }
    public static boolean isWeixin(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_WEIXIN.getPlatform());
    }
    public static boolean isAlipay(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_ALIPAY3.getPlatform());
    }
    public static boolean isLine(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_LINE.getPlatform());
    }
    public static boolean isVK(SNSPlatform platform) {
        return TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_VK.getPlatform());
    }
    /**
     * The arguments are in the opposite order from the other predicates; equality is symmetric, so
     * the result is the same.
     */
    private static boolean isHuawei(SNSPlatform platform){
        return TextUtils.equals(SNSPlatform.PLATFORM_HUAWEI.getPlatform(),platform.getPlatform());
    }
}
