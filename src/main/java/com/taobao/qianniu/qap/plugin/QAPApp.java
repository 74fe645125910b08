/*
 * Parcelable value object describing one plugin app: its identity, version, full and incremental
 * package URLs with their MD5s, app type, a raw qap JSON string and jump links. Mapper copies it
 * field by field to and from QAPAppEntity for storage. Parceling writes and reads every field in
 * one fixed order. getMinVersion and getJssdk fill their fields lazily from the JSON string and
 * keep the result.
 */
package com.taobao.qianniu.qap.plugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.data.EntityMapper;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;

import java.util.ArrayList;
import java.util.List;

public class QAPApp implements Parcelable {
    /**
     * isQAPApp matches only APP_TYPE_QAP, while isH5App accepts both APP_TYPE_H5 and the
     * deprecated APP_TYPE_OLD.
     */
    public static final String APP_TYPE_QAP = "QAP";
    public static final String APP_TYPE_H5 = "H5";
    @Deprecated
    public static final String APP_TYPE_OLD = "OLD";

    /**
     * Exposed through getId and setId, and stored as pluginId in QAPAppEntity.
     */
    private String appId;
    private String spaceId;
    private String name;
    /**
     * Raw JSON text. When the matching fields are empty, getMinVersion reads its "min_qn_android"
     * key and getJssdk reads its "jssdk" key.
     */
    private String qapJson;

    private String packageMD5;
    private String versionCode;
    private String versionName;
    private String appKey;
    private String packageUrl;
    private String appType;
    private String baseVersionCode;
    private String baseVersionName;
    private String incrPackageUrl;
    private String incrPackageMD5;
    private String incrBasePackageMD5;
    private String basePackageMD5;
    private String url;
    /**
     * getMinVersion can fill this from qapJson, so its value can change after a getter call
     * without any setter being used.
     */
    private String minVersion;
    private String jssdk;
    /**
     * The parcel constructor assigns a fresh ArrayList here before filling it, so after
     * unparceling this field is non-null.
     */
    private List<String> jumpLink;

    public QAPApp() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, with spaceId before
     * appId. A new field has to go at the same position in both methods, or every later field
     * shifts.
     */
    protected QAPApp(Parcel in, ClassLoader loader) {
        this.spaceId = in.readString();
        this.appId = in.readString();
        this.name = in.readString();
        this.qapJson = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.appKey = in.readString();

        this.url = in.readString();
        this.packageUrl = in.readString();
        this.packageMD5 = in.readString();

        this.appType = in.readString();

        this.basePackageMD5 = in.readString();
        this.baseVersionCode = in.readString();
        this.baseVersionName = in.readString();
        this.incrPackageMD5 = in.readString();
        this.incrPackageUrl = in.readString();
        this.jssdk = in.readString();
        this.minVersion = in.readString();
        this.incrBasePackageMD5 = in.readString();
        this.jumpLink = new ArrayList<>();
        in.readStringList(this.jumpLink);
    }

    @Override
    public int describeContents() {
        // Only strings are written and no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(spaceId);
        out.writeString(appId);
        out.writeString(name);
        out.writeString(qapJson);
        out.writeString(versionName);
        out.writeString(versionCode);
        out.writeString(appKey);

        out.writeString(url);
        out.writeString(packageUrl);
        out.writeString(packageMD5);

        out.writeString(appType);
        out.writeString(basePackageMD5);
        out.writeString(baseVersionCode);
        out.writeString(baseVersionName);
        out.writeString(incrPackageMD5);
        out.writeString(incrPackageUrl);
        out.writeString(jssdk);
        out.writeString(minVersion);
        out.writeString(incrBasePackageMD5);
        out.writeStringList(jumpLink);
    }

    public String getId() {
        return appId;
    }

    public void setId(String id) {
        this.appId = id;
    }

    public String getQAPJson() {
        return qapJson;
    }

    public void setQAPJson(String QAPJson) {
        this.qapJson = QAPJson;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getPackageMD5() {
        return packageMD5;
    }

    public void setPackageMD5(String packageMD5) {
        this.packageMD5 = packageMD5;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Android looks up the public static CREATOR field by name to rebuild instances from a Parcel.
     * ParcelableCompat hands the class loader to the callback.
     */
    public static final Parcelable.Creator<QAPApp> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<QAPApp>() {
        @Override
        public QAPApp createFromParcel(Parcel source, ClassLoader classLoader) {
            return new QAPApp(source, classLoader);
        }

        @Override
        public QAPApp[] newArray(int size) {
            return new QAPApp[size];
        }
    });

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getIncrPackageUrl() {
        return incrPackageUrl;
    }

    public void setIncrPackageUrl(String incrPackageUrl) {
        this.incrPackageUrl = incrPackageUrl;
    }

    public String getIncrPackageMD5() {
        return incrPackageMD5;
    }

    public void setIncrPackageMD5(String incrPackageMD5) {
        this.incrPackageMD5 = incrPackageMD5;
    }

    public String getBaseVersionCode() {
        return baseVersionCode;
    }

    public void setBaseVersionCode(String baseVersionCode) {
        this.baseVersionCode = baseVersionCode;
    }

    public String getBaseVersionName() {
        return baseVersionName;
    }

    public void setBaseVersionName(String baseVersionName) {
        this.baseVersionName = baseVersionName;
    }


    public String getBasePackageMD5() {
        return basePackageMD5;
    }

    public void setBasePackageMD5(String basePackageMD5) {
        this.basePackageMD5 = basePackageMD5;
    }

    public String getIncrBasePackageMD5() {
        return incrBasePackageMD5;
    }

    public void setIncrBasePackageMD5(String incrBasePackageMD5) {
        this.incrBasePackageMD5 = incrBasePackageMD5;
    }

    @Override
    public String toString() {
        // Prints every field, including the full qapJson text, so the output can be long.
        return "QAPApp{" +
                ", spaceId='" + spaceId + '\'' +
                ", id='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", qapJson='" + qapJson + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", appKey='" + appKey + '\'' +
                ", url='" + url + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", packageMd5='" + packageMD5 + '\'' +
                ", appType='" + appType + '\'' +
                ", baseVersionName='" + baseVersionName + '\'' +
                ", baseVersionCode='" + baseVersionCode + '\'' +
                ", incrPackageUrl='" + incrPackageUrl + '\'' +
                ", incrPackageMD5='" + incrPackageMD5 + '\'' +
                ", basePackageMD5='" + basePackageMD5 + '\'' +
                ", jssdk='" + jssdk + '\'' +
                ", minVersion='" + minVersion + '\'' +
                ", incrBasePackageMD5='" + incrBasePackageMD5 + '\'' +
                ", jumpLink='" + jumpLink + '\'' +
                '}';
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this app and in
     * what writeToParcel writes.
     */
    public void setJumpLink(List<String> jumpLink) {
        this.jumpLink = jumpLink;
    }

    public List<String> getJumpLink() {
        return jumpLink;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public boolean isQAPApp() {
        // TextUtils.equals handles null, so a null appType makes both type checks return false.
        return TextUtils.equals(getAppType(), APP_TYPE_QAP);
    }

    public boolean isH5App() {
        return TextUtils.equals(getAppType(), APP_TYPE_H5) || TextUtils.equals(getAppType(), APP_TYPE_OLD);
    }

    public String getMinVersion() {
        // Parses qapJson only while minVersion is empty. Example: with qapJson
        // {"min_qn_android":"5.3"} and no minVersion set, the first call stores and returns "5.3",
        // and later calls skip parsing. If the key is absent, getString returns null, so the JSON
        // is parsed again on every call.
        if (TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(qapJson)) {
            JSONObject json = JSONObject.parseObject(qapJson);
            minVersion = json.getString("min_qn_android");
        }
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * JSSDK版本号,未设置时从qapJson中读取
     */
    public String getJssdk() {
        // Same lazy pattern as getMinVersion, here reading the "jssdk" key. A non-empty value that
        // was already set is never overridden by the JSON.
        if (TextUtils.isEmpty(jssdk) && !TextUtils.isEmpty(qapJson)) {
            JSONObject json = JSONObject.parseObject(qapJson);
            jssdk = json.getString("jssdk");
        }
        return jssdk;
    }

    public void setJssdk(String jssdk) {
        this.jssdk = jssdk;
    }

    /**
     * Converts between the runtime model and the storage entity, and both directions return null
     * for null input.
     */
    public static class Mapper implements EntityMapper<QAPAppEntity, QAPApp> {

        @Override
        public QAPApp fromEntity(QAPAppEntity entity) {
            QAPApp qapApp = null;
            if (entity != null) {
                qapApp = new QAPApp();
                qapApp.setSpaceId(entity.getSpaceId());
                // The entity's pluginId becomes this app's id.
                qapApp.setId(entity.getPluginId());
                qapApp.setQAPJson(entity.getQAPJson());
                qapApp.setName(entity.getName());
                qapApp.setPackageMD5(entity.getPackageMD5());
                qapApp.setVersionCode(entity.getVersionCode());
                qapApp.setVersionName(entity.getVersionName());
                qapApp.setAppKey(entity.getAppKey());
                qapApp.setPackageUrl(entity.getPackageUrl());
                qapApp.setIncrPackageMD5(entity.getIncrPackageMD5());
                qapApp.setIncrPackageUrl(entity.getIncrPackageUrl());
                qapApp.setBaseVersionCode(entity.getBaseVersionCode());
                qapApp.setBaseVersionName(entity.getBaseVersionName());
                qapApp.setBasePackageMD5(entity.getBasePackageMD5());
                qapApp.setUrl(entity.getUrl());
                qapApp.setAppType(entity.getAppType());
                // If the entity has an empty jssdk or minVersion, the getters can still resolve
                // them later from qapJson.
                qapApp.setJssdk(entity.getJssdk());
                qapApp.setMinVersion(entity.getMinVersion());
                qapApp.setIncrBasePackageMD5(entity.getIncrBasePackageMD5());
                qapApp.setJumpLink(entity.getJumpLink());
            }
            return qapApp;
        }

        @Override
        public QAPAppEntity toEntity(QAPApp qapApp) {
            QAPAppEntity entity = null;
            if (qapApp != null) {
                entity = new QAPAppEntity();
                entity.setSpaceId(qapApp.getSpaceId());
                entity.setPluginId(qapApp.getId());
                entity.setQAPJson(qapApp.getQAPJson());
                entity.setName(qapApp.getName());
                entity.setPackageMD5(qapApp.getPackageMD5());
                entity.setVersionCode(qapApp.getVersionCode());
                entity.setVersionName(qapApp.getVersionName());
                entity.setAppKey(qapApp.getAppKey());
                // Status is always written as 0. QAPApp has no status field, so fromEntity does
                // not carry it back.
                entity.setStatus(0);
                entity.setPackageUrl(qapApp.getPackageUrl());
                entity.setIncrPackageMD5(qapApp.getIncrPackageMD5());
                entity.setIncrPackageUrl(qapApp.getIncrPackageUrl());
                entity.setBaseVersionCode(qapApp.getBaseVersionCode());
                entity.setBaseVersionName(qapApp.getBaseVersionName());
                entity.setBasePackageMD5(qapApp.getBasePackageMD5());
                entity.setUrl(qapApp.getUrl());
                entity.setAppType(qapApp.getAppType());
                // These values come through the lazy getters. An app with empty jssdk or
                // minVersion therefore gives the entity the values from qapJson, and the source
                // app caches them as a side effect.
                entity.setJssdk(qapApp.getJssdk());
                entity.setMinVersion(qapApp.getMinVersion());
                entity.setIncrBasePackageMD5(qapApp.getIncrBasePackageMD5());
                entity.setJumpLink(qapApp.getJumpLink());
            }
            return entity;
        }
    }
}
