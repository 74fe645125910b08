// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the local list of
// regions a number can be registered in (site domain, calling code, display name from the locale).
package com.ali.user.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.model.RegionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryUtil {
    private static final String[][] CODES = {
            {"TW", "+886"}, {"CN", "+86"}, {"HK", "+852"}, {"MY", "+60"}, {"SG", "+65"}, {"TH", "+66"},
            {"VN", "+84"}, {"ID", "+62"}, {"PH", "+63"}, {"PK", "+92"}, {"BD", "+880"}, {"LK", "+94"},
            {"NP", "+977"}, {"MM", "+95"}};

    public static List<RegionInfo> getRegions() {
        List<RegionInfo> regions = new ArrayList<>();
        for (String[] code : CODES) {
            RegionInfo info = new RegionInfo();
            info.domain = code[0];
            info.code = code[1];
            info.name = new Locale("", code[0]).getDisplayCountry();
            regions.add(info);
        }
        return regions;
    }

    /** The region of the given domain, or of the device's country when none is given; null if unknown. */
    public static RegionInfo matchRegionFromLocal(Context context, String region) {
        String domain = TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
        for (RegionInfo info : getRegions()) {
            if (info.domain.equalsIgnoreCase(domain)) {
                return info;
            }
        }
        return null;
    }
}
