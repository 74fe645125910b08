/*
 * Reads and writes translation switches and onboarding-guide state in OpenKVStore. Most keys join
 * a fixed prefix to the current identifier from ImConfig's identifier provider, so each identifier
 * gets its own values. In each setter and reader pair, both sides build the same key string.
 * Setters store whatever string they are given. Readers treat only the exact string "1" as on, so
 * null, empty, "0" or any other value reads as off. The two breviary getters take the user id as
 * an argument and fall back to string resources. The class also caches the app version name and
 * holds one in-memory pending flag.
 */
package com.zalnotra.msg.ui.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.message.kit.util.Env;

public class TranslationPrefs {
    /**
     * Filled by getVersionName on its first successful lookup, then kept for the life of the
     * process.
     */
    private static String versionName;
    /**
     * Held in memory only and never written to OpenKVStore, so it starts as false in each new
     * process.
     */
    private static boolean pendingFlag;

    /**
     * 用户是否有设置过是否开启翻译
     */
    public static boolean isTranslationIconNotSet() {
        // This is the same key that isTranslationIconOpen and setTranslationIconOpen use. The
        // prefix is joined with no separator, so identifier "42" gives
        // "sp_translation_icon_open42".
        String key = "sp_translation_icon_open" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();
        String isOpen = OpenKVStore.getStringKV(key);
        // Only a missing or empty value counts as not set. A stored "0" counts as set, so this
        // method returns false while isTranslationIconOpen also returns false.
        if (TextUtils.isEmpty(isOpen)) {
            return true;
        }
        return false;
    }


    /**
     * 是否开启翻译功能
     */
    public static boolean isTranslationEnabledForUser() {
        String userId = ImConfig.getInstance().getIdentifierProvider().getIdentifier();
        // Both stored flags must be "1". For example, an icon flag of "1" with a user flag of "0"
        // still yields false.
        return isTranslationIconOpen() && isUserTranslationIconOpen(userId);
    }

    /**
     * 新用户引导提示是否被更改过
     *
     * @return false:没有改过;true:改过。
     */
    public static boolean isNewGuideTipShown() {
        String key = "sp_translation_new_guide_open_tip_show" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        String isClicked = OpenKVStore.getStringKV(key);

        if (TextUtils.isEmpty(isClicked)) {
            return false;
        }

        // Any stored value other than "1", such as "0", reads as not shown.
        if ("1".equals(isClicked)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setNewGuideTipShown(String isShown) {
        String key = "sp_translation_new_guide_open_tip_show" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        // The value is stored as given, so a caller must pass "1" for isNewGuideTipShown to return
        // true.
        OpenKVStore.addStringKV(key, isShown);
    }

    /**
     * 翻译是否开启过
     *
     * @return true:开启过;false:没开启过。
     */
    public static boolean isTranslationIconOpen() {
        String key = "sp_translation_icon_open" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        String isClicked = OpenKVStore.getStringKV(key);

        // Unlike isTranslationIconNotSet, this method does not tell a missing value apart from
        // "0"; both read as false.
        if ("1".equals(isClicked)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setTranslationIconOpen(String isOpen) {
        String key = "sp_translation_icon_open" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        OpenKVStore.addStringKV(key, isOpen);
    }

    /**
     * 获取“目标随心译”置灰文案
     */
    public static String getTargetBreviary(Context context, String userId) {
        // The key uses the userId argument rather than the identifier provider. A null userId is
        // concatenated as the text "null".
        String key = "sp_translation_target_breviary" + userId;

        String breviary = OpenKVStore.getStringKV(key);

        // An empty stored text falls back to the default string resource. When no context is
        // passed, the application from Env resolves the string instead.
        if (TextUtils.isEmpty(breviary)) {
            if (context == null) {
                context = Env.getApplication();
            }

            breviary = context.getString(UiResources.StringRes2.lazada_im_translation_target_breviary_default);
        }

        return breviary;
    }

    /**
     * 获取“待译随心译”置灰文案
     */
    public static String getSourceBreviary(Context context, String userId) {
        String key = "sp_translation_source_breviary" + userId;

        String breviary = OpenKVStore.getStringKV(key);

        // This uses the same fallback as getTargetBreviary, but with the source default string.
        if (TextUtils.isEmpty(breviary)) {
            if (context == null) {
                context = Env.getApplication();
            }
            breviary = context.getString(UiResources.StringRes2.lazada_im_translation_source_breviary_default);
        }
        return breviary;
    }

    /**
     * 设置用户是否开启翻译功能
     */
    public static void setUserTranslationIconOpen(String isOpen) {
        // This prefix ends in an underscore, unlike the others. It is the key that
        // isUserTranslationIconOpen reads.
        String key = "sp_translation_icon_user_open_" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();
        OpenKVStore.addStringKV(key, isOpen);
    }


    public static boolean isUserTranslationIconOpen(String userId) {
        // The key comes from the identifier provider, the same source that
        // setUserTranslationIconOpen writes with.
        String key = "sp_translation_icon_user_open_" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        String isOpen = OpenKVStore.getStringKV(key);
        if (TextUtils.isEmpty(isOpen)) {
            return false;
        }

        if ("1".equals(isOpen)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            // The fallback is used when no application is available or the package reports an
            // empty versionName. In both cases it is cached, so later calls keep returning
            // "1.0.0".
            String defaultName = "1.0.0";
            try {
                Application application = Env.getApplication();
                if (application != null) {
                    PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                    if (!TextUtils.isEmpty(packageInfo.versionName)) {
                        defaultName = packageInfo.versionName;
                    }
                }
                TranslationPrefs.versionName = defaultName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return defaultName;
            }
        }
        return versionName;
    }


    public static boolean isFlagOn(String flag) {
        // The match is exact and case-sensitive, so null or "true" both give false.
        if ("1".equals(flag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否点击了“同意并开启翻译书引导”的同意并开启按钮
     */
    public static boolean isAgreementAgreeClicked() {
        // Only the stored string "1" marks the agree button as clicked.
        String key = "sp_translation_new_guide_agreement_btn_agree" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        String isClicked = OpenKVStore.getStringKV(key);

        if (TextUtils.isEmpty(isClicked)) {
            return false;
        }

        if ("1".equals(isClicked)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value is stored as given; pass "1" for isAgreementAgreeClicked to report true.
     */
    public static void setAgreementAgreeClicked(String isClicked) {
        String key = "sp_translation_new_guide_agreement_btn_agree" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        OpenKVStore.addStringKV(key, isClicked);
    }

    /**
     * 是否点击了“同意并开启翻译书引导”的取消按钮
     */
    public static boolean isAgreementCancelClicked() {
        String key = "sp_translation_new_guide_agreement_btn_cancel" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        String isClicked = OpenKVStore.getStringKV(key);

        if (TextUtils.isEmpty(isClicked)) {
            return false;
        }

        if ("1".equals(isClicked)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value is stored as given; pass "1" for isAgreementCancelClicked to report true.
     */
    public static void setAgreementCancelClicked(String isClicked) {
        String key = "sp_translation_new_guide_agreement_btn_cancel" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        OpenKVStore.addStringKV(key, isClicked);
    }

    /**
     * 是否点击了“新手引导提示框”里的取消按钮
     */
    public static boolean isNoThanksTipClicked() {
        // The prefix is spelled "optn" here and in setNoThanksTipClicked, so both must change
        // together to keep reading stored values.
        String key = "sp_translation_new_guide_optn_tip_no_thanks" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        String isClicked = OpenKVStore.getStringKV(key);

        if (TextUtils.isEmpty(isClicked)) {
            return false;
        }

        if ("1".equals(isClicked)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setNoThanksTipClicked(String isClicked) {
        String key = "sp_translation_new_guide_optn_tip_no_thanks" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        OpenKVStore.addStringKV(key, isClicked);
    }

    public static void setPendingFlag(boolean isPending) {
        pendingFlag = isPending;
    }

    public static boolean isPendingFlag() {
        return pendingFlag;
    }

    public static void setTranslationSettingRedPointShow(String isShow) {
        // Only "1" makes translationSettingRedPointShow return true.
        String key = "sp_translation_setting_red_point" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();
        OpenKVStore.addStringKV(key, isShow);
    }

    public static boolean translationSettingRedPointShow() {
        String key = "sp_translation_setting_red_point" + ImConfig.getInstance().getIdentifierProvider().getIdentifier();

        String isShow = OpenKVStore.getStringKV(key);
        if (TextUtils.isEmpty(isShow)) {
            return false;
        }

        if ("1".equals(isShow)) {
            return true;
        } else {
            return false;
        }
    }

}
