/*
 * Page names and spm strings for usage tracking, most spm values built by appending to one shared
 * prefix.
 */
package com.sc.lazada.me;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.kit.context.AppContext;

public class MeTrackingConstants {
    public static final String pageMe = "Page_me";
    public static final String pageGeneralInfo = "Page_generalinformation";
    public static final String pageLanguage = "Page_language";
    public static final String pageAbout = "Page_about";

    /**
     * Read from resources through AppContext when the class is first loaded, so the context must
     * already be set before any field here is used. For example, meSpm is SPM_A followed by ".me",
     * and sellerLogoSpm then adds ".sellerlogo.1".
     */
    public static final String SPM_A = AppContext.getContext().getString(ComponentResources.string.ut_spm_a);
    public static final String meSpm = SPM_A + ".me";
    public static final String sellerLogoSpm = meSpm + ".sellerlogo.1";
    /**
     * Ends with a dot so callers can append an item name, as in settingsSpm + "logout" or
     * settingsSpm + "wallet".
     */
    public static final String settingsSpm = meSpm + ".settings.";

    public static final String generalInfoSpm = SPM_A + ".generalinfo";
    public static final String languageSpm = SPM_A + ".language";
    public static final String aboutSpm = SPM_A + ".about";

    /**
     * Also read from resources when the class is first loaded.
     */
    public static final String conversationDetailSettingPage = AppContext.getContext().getString(ComponentResources.string.ut_page_name_conversationdetail_setting);
    public static final String quickReplySpm = SPM_A + ".quickreply";
    public static final String autoReplySpm = SPM_A + ".autoreply";

}
