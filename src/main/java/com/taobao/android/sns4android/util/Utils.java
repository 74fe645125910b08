/*
 * Reports which social sign-in platforms are usable on the device. getAppList builds one
 * SNSAppModel per platform in a fixed order (Google, Facebook, LinkedIn, Twitter, Line, VK)
 * through createSNSAppModel, which stores its flags as "true"/"false" strings. isSNSInstalled
 * reads those strings back and returns true when any platform is marked installed. isAppInstalled
 * is a standalone check against the installed package list.
 */
package com.taobao.android.sns4android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.SNSPlatform;
import com.ali.user.mobile.utils.StringUtil;
import com.taobao.android.sns4android.factory.SNSHelperFactory;
import com.taobao.android.sns4android.google.GoogleSignInHelper;
import com.taobao.android.sns4android.model.SNSAppModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {
    /**
     * Is App installed.
     */

    public static boolean isAppInstalled(@NonNull Context context, String packageName) {
        // An empty or null package name returns false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null){
            return false;
        }
        // Scans the full installed package list; each installed name is lowercased with the
        // English locale before comparison, while packageName is compared as given.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (TextUtils.equals(packageName, info.packageName.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ArrayList<SNSAppModel> getAppList() {
        ArrayList<SNSAppModel> appList = new ArrayList<>();
        Context appContext = DataProviderFactory.getApplicationContext();
        SNSAppModel googleModel = createSNSAppModel(appContext, SNSPlatform.PLATFORM_GOOGLE);
        appList.add(googleModel);
        SNSAppModel facebookModel = createSNSAppModel(appContext, SNSPlatform.PLATFORM_FACEBOOK);
        appList.add(facebookModel);
        SNSAppModel linkedInModel = createSNSAppModel(appContext, SNSPlatform.PLATFORM_LINKEDIN);
        appList.add(linkedInModel);
        SNSAppModel TwitterModel = createSNSAppModel(appContext, SNSPlatform.PLATFORM_TWITTER);
        appList.add(TwitterModel);
        SNSAppModel lineModel = createSNSAppModel(appContext, SNSPlatform.PLATFORM_LINE);
        appList.add(lineModel);
        SNSAppModel vkModel = createSNSAppModel(appContext, SNSPlatform.PLATFORM_VK);
        appList.add(vkModel);
        return appList;
    }

    /**
     * A null platform yields a model with no fields set; otherwise Google is judged by
     * GoogleSignInHelper.available, and every other platform by whether its package is installed.
     */
    public static SNSAppModel createSNSAppModel(Context context, SNSPlatform platform) {
        SNSAppModel snsApp = new SNSAppModel();
        if (platform != null) {
            snsApp.snsAppName = platform.getPlatform();
            if (SNSHelperFactory.isGoogle(platform)) {
                snsApp.installed = String.valueOf(GoogleSignInHelper.available(context));
            } else {
                snsApp.installed = String.valueOf(StringUtil.isAppInstalled(context, platform.getPackageName()));
            }
            snsApp.canAuthByH5 =String.valueOf(platform.canAuthByH5());
        }
        return snsApp;
    }


    /**
     * ORs the installed flag of each listed platform; parseBoolean reads a null or non-"true"
     * value as false, so if only Line is installed the result is still true.
     */
    public static boolean isSNSInstalled() {
        boolean flag = false;
        ArrayList<SNSAppModel> snsApps = Utils.getAppList();
        for (SNSAppModel snsAppModel : snsApps) {
            flag = flag || Boolean.parseBoolean(snsAppModel.installed);
        }
        return flag;
    }

}
