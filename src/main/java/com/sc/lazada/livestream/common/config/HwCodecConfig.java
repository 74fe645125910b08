/*
 * Reads the lazlive_anchor group from OrangeConfig to decide which device models avoid hardware
 * decoding and whether the follow popup is on. updateBlacklist loads the semicolon-separated model
 * list from key disableHwcode, or from the built-in default when that value is missing or empty,
 * into a static list. The registered listener runs it again whenever that group changes.
 * shouldDisableHwCodec only reads the static list, so it returns false until some instance has run
 * updateBlacklist. isFollowPopupEnabled reads the config on every call.
 */
package com.sc.lazada.livestream.common.config;

import android.os.Build;
import android.text.TextUtils;

import com.sc.lazada.livestream.utils.HuaweiDeviceUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 1. 根据Orange动态配置决定哪些设备关闭硬解
 * 2. 根据Orange动态配置决定是否开启Anchor关注引导
 */

public class HwCodecConfig {
    private static final String CONFIG_GROUP = "lazlive_anchor";
    // disable hw codec for the listed devices
    private static final String KEY_DISABLE_HWCODE = "disableHwcode";
    /**
     * Matched as whole entries against Build.MODEL with List.contains, so case and spaces must
     * match exactly; the semicolons separate entries.
     */
    private static final String HWCODE_BLACKLIST_DEFAULT = "CLT-AL00;FRD-AL00;OPPO R9sk" +
            ";MHA-AL00;vivo X9i;SM-C7000;STF-AL10;X820;KNT-AL10" +
            ";SM-N9200;MIX;vivo X9;SM-G9280;A2017;SM-G9350" +
            ";MI 5s;MI 6;DUK-AL20;VIE-AL10;VKY-AL00;MI MAX 2" +
            ";NXT-DL00;SM919;SM-G9308;SM-C9000;Mi Note 2;SM-G9300" +
            ";OD103;vivo X9Plus;NXT-AL10;KNT-UL10;MLA-AL10" +
            ";OPPO R9s;OPPO R11;FRD-AL10;VTR-AL00" +
            ";CAZ-AL10;EVA-AL00;MI 5s Plus;vivo Xplay6;LON-AL00;KNT-AL20" +
            ";EVA-TL00;OPPO R11 Plus;SM-G9550;EDI-AL10;ONEPLUS A3010;STF-AL00" +
            ";FRD-DL00;X900+;NTS-AL00;HUAWEI MLA-TL10;EVA-DL00;NX549J" +
            ";A3000;HUAWEI NXT-CL00;MI 5X;SM-G6100;vivo X9L;SM-C5010" +
            ";MI 5;OPPO R9st;SM-G9500;ONEPLUS A5000;X720;SM-C7010" +
            ";MLA-AL00;NXT-TL00;EVA-AL10;Z2121;CAZ-TL10;NX563J" +
            ";vivo X9Plus L;OPPO R11t;OPPO R11 Pluskt;VTR-TL00;DUK-TL30" +
            ";OD105;MI NOTE Pro;NX531J;BTV-W09;ZUK Z2131;1505-A02" +
            ";ASUS_Z01HDA;HUAWEI MLA-TL00;X800+;X800;X900" +
            ";KNT-TL10;1509-A00;ZTE A2015;XT1650-05" +
            ";SM901;HUAWEI MLA-UL00;vivo Xplay5S;LEX722;LG-H990" +
            ";Nexus 6P;XT1650;ZTE C2017;LG-H868;XT1710;LEX728" +
            ";M10h;C105;Pixel;Pixel XL;HTC U Ultra;EVA-L19" +
            ";CPH1707;SM-G930F;MHA-L29;OPPO A77;VTR-L29" +
            ";LG-H870DS;ZUK Z2151;OPPO R9skt;SM-G935F;SM-G9287" +
            ";MHA-TL00;SM-G9508;vivo Xplay6L;SM-N9208;EVA-CL00" +
            ";HUAWEI CAZ-TL20;VKY-TL00;CPH1607;G8142;LON-AL00-PD" +
            ";STF-TL10;Le X822;SM-G955F;VIE-L29;HUAWEI NXT-L29" +
            ";OPPO R11 Plusk;ASUS_Z012DA;SM-G935S;ONEPLUS A3003;Z2 Plus" +
            ";Letv X910;FRD-L19;SM-C9008;VTR-L09;C105-6" +
            ";OPPO A77t;ASUS_Z012DE;ASUS_Z016D;G8232;F8132" +
            ";HTC 10;HTC_M10h;HTC U-1w;LG-F800L;LG-F700L;LG-F700S" +
            ";LG-H860;LGLS992;LGUS992;VS987;EVA-L09;EVA-L29" +
            ";FRD-L09;HUAWEI eH880;HUAWEI NXT-L09;LON-L29;VKY-L29" +
            ";SAMSUNG-SM-G928A;SM-G9287C;SM-G928C;SM-G928I;SM-G928K" +
            ";SM-G928L;SM-G928S;SM-G928T;SM-G930K;SM-G930L;SM-G930S" +
            ";SM-G930U;SM-G930V;SM-G935K;SM-G935L;SM-G935T;SM-G935U" +
            ";SM-G935V;SM-G950N;SM-G950U;SM-G950F;SM-G955N;SM-G955U" +
            ";SM-N920I;SM-N920K;SM-N920L;SM-N920S" +
            ";vivo 1611;HTC_U-3u;HTC U11;C105-8" +
            ";SM-W2017;HTC U-3w;G0215D;BTV-DL09";
    /**
     * Static, so any instance's updateBlacklist replaces it for all callers; null until the first
     * call.
     */
    private static List blacklistModels;

    // follow popup config
    private static final String KEY_FOLLOW_POPUP = "isFollowPopupEnable";

    private OConfigListener configListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String group, Map<String, String> configs) {
            // Only changes to this group rebuild the list; updates for other groups are ignored.
            if (CONFIG_GROUP.equals(group)) {
                updateBlacklist();
            }
        }
    };

    public void updateBlacklist() {
        Map<String,String> configs = OrangeConfig.getInstance().getConfigs(CONFIG_GROUP);
        // configs is null when the group isn't loaded, and then the default list is used.
        String hwCodeDisabledDevices = configs != null ? configs.get(KEY_DISABLE_HWCODE) : null;
        if (TextUtils.isEmpty(hwCodeDisabledDevices)){
            hwCodeDisabledDevices = HWCODE_BLACKLIST_DEFAULT;
        }
        // Example: "A;B C" gives ["A", "B C"], while a value of ";" splits to an empty array, so
        // the previous list is kept.
        String[] bl = hwCodeDisabledDevices.split(";");
        if (bl.length > 0) {
            // Arrays.asList returns a fixed-size list backed by the split array.
            blacklistModels = Arrays.asList(bl);
        }
    }

    /**
     * Returns true only when isHuaweiDevice() is false and the list is set, not empty and
     * contains Build.MODEL.
     */
    public static boolean shouldDisableHwCodec() {
        return !HuaweiDeviceUtils.isHuaweiDevice()
                    && blacklistModels != null
                    && blacklistModels.size() != 0
                    && blacklistModels.contains(Build.MODEL);
    }

    public void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, configListener, false);
    }

    public void unregisterConfigListener() {
        // Passes only the group name, not configListener.
        OrangeConfig.getInstance().unregisterListener(new String[]{CONFIG_GROUP});
    }

    public static boolean isFollowPopupEnabled() {
        // A missing key falls back to "true"; any other stored value, such as "True" or "1", turns
        // the popup off.
        return "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_FOLLOW_POPUP, "true"));
    }

}
