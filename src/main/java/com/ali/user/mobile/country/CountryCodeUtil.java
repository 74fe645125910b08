/*
 * Flattens letter-grouped country codes into one list of RegionInfo rows for an indexed list, and
 * fills the caller's alphaIndexer and sections with each group's header letter and row position.
 */
package com.ali.user.mobile.country;

import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.register.CountryCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryCodeUtil {
    public static final String TAG = "login.CountryCodeUtil";

    /**
     * 填充国家地区信息，将字母控制填入
     */
    public static ArrayList<RegionInfo> fillData(String currentLetter, List<GroupedCountryCode> groups, HashMap<String, Integer> alphaIndexer, List<String> sections) {
        ArrayList<RegionInfo> regions = new ArrayList<RegionInfo>();
        // position counts rows across all groups, so it equals the row's index in regions; with
        // group A holding 2 codes and group B holding 1, A maps to 0 and B maps to 2.
        int position = 0;

        for (int i = 0; i < groups.size(); i ++) {
            GroupedCountryCode group = groups.get(i);
            List<CountryCode> regionInfoList = group.countryCodeList;

            for (int j = 0; j < regionInfoList.size(); j ++) {
                CountryCode countryCode = regionInfoList.get(j);
                RegionInfo region = new RegionInfo();

                // Only the first row of a "#" group gets currentLetter, because group.index is
                // then replaced in place by a fixed symbol. Later rows of that group, and later
                // calls with the same groups, see that symbol instead of "#".
                if ("#".equals(group.index)) {
                    region.character = currentLetter;
                    group.index = "\u2605";
                } else {
                    region.character = group.index;
                }
                // The first row of each group shows the header and registers it; a repeated index
                // overwrites its map entry but adds a second section.
                if (j == 0) {
                    region.isDisplayLetter = true;
                    if (group.index != null) {
                        alphaIndexer.put(group.index, position);
                        sections.add(group.index);
                    } else {
                        TLogAdapter.e(TAG, "error!! index can not be null!");
                    }
                } else {
                    region.isDisplayLetter = false;
                }
                region.name = countryCode.name;
                region.code = "" + countryCode.code;
                region.domain = countryCode.domain;
                region.checkPattern = countryCode.checkPattern;
                region.pinyin = countryCode.pinyin;
                position ++;
                regions.add(region);
            }
        }

        return regions;
    }

}
