/*
 * Holds one registered plug-in as a plain bean whose fields map one-to-one to the registry table's
 * columns through QAPRepository. Only the jump links need converting: they live in one text
 * column, joined by list2String and split again by string2List. Each getter and setter just reads
 * or writes its field.
 */
package com.taobao.qianniu.qap.data.entitiy;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A registered plug-in as stored in the plug-in registry (one row per space id and plug-in id).
 */
public class QAPAppEntity {
    /**
     * Together with pluginId forms the table's primary key, so writing an entity with the same
     * pair replaces the stored row.
     */
    private String spaceId;
    private String pluginId;
    /**
     * Raw qap.json text; QAPAppManager.refreshQAPJSON replaces just this value and rewrites the
     * row.
     */
    private String qapJson;
    private String name;
    private String packageMD5;
    private String versionCode;
    private String versionName;
    private String appKey;
    /**
     * The only integer column; every other field is stored as text, version codes included.
     */
    private int status;
    private String packageUrl;
    private String incrPackageMD5;
    private String incrPackageUrl;
    private String baseVersionCode;
    private String baseVersionName;
    private String basePackageMD5;
    private String url;
    private String appType;
    private String jssdk;
    private String minVersion;
    private String incrBasePackageMD5;
    /**
     * Stored as a single comma-joined column, so an item that contains a comma comes back split
     * into two.
     */
    private List<String> jumpLink;

    /** Splits a comma separated link list ("a,b,") into its non-empty items. */
    public static List<String> string2List(String value) {
        List<String> list = new ArrayList<>();
        // Null and empty input both give an empty list, so a stored NULL jump_link reads back as
        // an empty list, not null.
        if (!TextUtils.isEmpty(value)) {
            for (String item : value.split(",")) {
                // Skipping empty pieces drops the pieces left by doubled commas, and "a,,b," gives
                // [a, b].
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static String list2String(List<String> list) {
        // Null stays null, so the column is written as NULL; an empty list gives the empty string
        // instead.
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            // Every item, the last one included, is followed by a comma: [a, b] becomes "a,b,".
            sb.append(item).append(",");
        }
        return sb.toString();
    }

    public String getSpaceId() { return spaceId; }
    public void setSpaceId(String spaceId) { this.spaceId = spaceId; }
    public String getPluginId() { return pluginId; }
    public void setPluginId(String pluginId) { this.pluginId = pluginId; }
    public String getQAPJson() { return qapJson; }
    public void setQAPJson(String qapJson) { this.qapJson = qapJson; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPackageMD5() { return packageMD5; }
    public void setPackageMD5(String packageMD5) { this.packageMD5 = packageMD5; }
    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getPackageUrl() { return packageUrl; }
    public void setPackageUrl(String packageUrl) { this.packageUrl = packageUrl; }
    public String getIncrPackageMD5() { return incrPackageMD5; }
    public void setIncrPackageMD5(String incrPackageMD5) { this.incrPackageMD5 = incrPackageMD5; }
    public String getIncrPackageUrl() { return incrPackageUrl; }
    public void setIncrPackageUrl(String incrPackageUrl) { this.incrPackageUrl = incrPackageUrl; }
    public String getBaseVersionCode() { return baseVersionCode; }
    public void setBaseVersionCode(String baseVersionCode) { this.baseVersionCode = baseVersionCode; }
    public String getBaseVersionName() { return baseVersionName; }
    public void setBaseVersionName(String baseVersionName) { this.baseVersionName = baseVersionName; }
    public String getBasePackageMD5() { return basePackageMD5; }
    public void setBasePackageMD5(String basePackageMD5) { this.basePackageMD5 = basePackageMD5; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getAppType() { return appType; }
    public void setAppType(String appType) { this.appType = appType; }
    public String getJssdk() { return jssdk; }
    public void setJssdk(String jssdk) { this.jssdk = jssdk; }
    public String getMinVersion() { return minVersion; }
    public void setMinVersion(String minVersion) { this.minVersion = minVersion; }
    public String getIncrBasePackageMD5() { return incrBasePackageMD5; }
    public void setIncrBasePackageMD5(String incrBasePackageMD5) { this.incrBasePackageMD5 = incrBasePackageMD5; }
    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getJumpLink() { return jumpLink; }
    public void setJumpLink(List<String> jumpLink) { this.jumpLink = jumpLink; }
}
