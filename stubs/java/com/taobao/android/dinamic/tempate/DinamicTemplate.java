/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): a template's identity (name, version, download
 * URL); one with no URL ships with the app (preset). */
package com.taobao.android.dinamic.tempate;

import android.text.TextUtils;

public class DinamicTemplate {
    public String name;
    public String version;
    public String templateUrl;

    public boolean isPreset() {
        return TextUtils.isEmpty(templateUrl);
    }

    @Override
    public String toString() {
        return name + "_" + version;
    }
}
