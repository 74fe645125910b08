/*
 * Builds the app's UI Locale from the stored country and language choice in CountryConfig, and
 * checks whether the running resources already use it. It also starts the main or login screen by
 * class name, clearing the activities above it in a new task.
 */
package com.sc.lazada.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sc.lazada.kit.context.AppContext;

import java.util.Locale;

/**
 * 跳转管理器
 * 负责处理各种页面跳转和导航逻辑
 */
public class AppNavigator {

    /**
     * With no stored country the result is Locale.ENGLISH; otherwise the stored language name is
     * resolved to a code. For example, INDONESIA with a non-English language gives new
     * Locale("id").
     */
    public static Locale getCurrentLocale() {
        String countryName = CountryConfig.getCountry();
        Locale locale = Locale.ENGLISH;
        if(!TextUtils.isEmpty(countryName)){
            //根据国家获取对应的语言名
            String language = CountryConfig.getLanguageName(countryName);
            if(!TextUtils.isEmpty(language)){
                //根据语言名获取对应的语言标志
                String country = CountryConfig.resolveLanguageCode(countryName, language);
                // The Locale carries only a language code and no region, so "en" gives a Locale
                // equal to Locale.ENGLISH.
                locale = new Locale(country);
            }
        }
        return locale;
    }

    /**
     * 判断当前 locale 和APP locale是否一致
     */
    public static boolean isCurrentLocale() {
        // Locale.equals compares language, country and variant, so this is true only when the
        // resources' locale has no region or variant beyond the code from getCurrentLocale.
        Locale currentLocale = AppContext.getContext().getResources().getConfiguration().locale;
        return currentLocale.equals(getCurrentLocale());
    }

    /**
     * 跳转到主页面
     */
    public static void startMainActivity(Context ctx, String from) {
        Intent intent = new Intent();
        String activity = "com.sc.lazada.component.MainActivity";
        // The class is named against the application context, while ctx starts it.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
        intent.setClassName(AppContext.getContext(), activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 跳转到登录页面
     */
    public static void startLoginActivity(Context ctx, String from) {
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent();
        String activity = "com.sc.lazada.platform.login.LoginActivity";
        intent.setClassName(ctx, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        // The caller's screen is closed only when ctx is an Activity, so it does not stay behind
        // the login screen.
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }
}
