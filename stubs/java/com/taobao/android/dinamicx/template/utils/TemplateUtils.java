/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): checks on template identities and version folder names. */
package com.taobao.android.dinamicx.template.utils;

import android.text.TextUtils;

import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;

public class TemplateUtils {
    /** A template needs a cache name, a name and a positive version. */
    public static boolean isValidTemplate(String cacheName, DinamicXTemplateInfo templateInfo) {
        return !TextUtils.isEmpty(cacheName) && templateInfo != null && !TextUtils.isEmpty(templateInfo.name)
                && templateInfo.version > 0;
    }

    /** The highest version among the folder names that are positive numbers, or -1 if there is none. */
    public static long parseVersion(String[] versionDirs) {
        long max = -1L;
        if (versionDirs != null) {
            for (String dir : versionDirs) {
                try {
                    long version = Long.parseLong(dir);
                    if (version > 0 && version > max) {
                        max = version;
                    }
                } catch (NumberFormatException e) {
                    // not a version folder
                }
            }
        }
        return max;
    }
}
