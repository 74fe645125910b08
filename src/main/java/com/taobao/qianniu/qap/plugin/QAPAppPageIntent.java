/*
 * Carries a request to open a page between components as a Parcelable. writeToParcel and the
 * Parcel constructor move the same fields in the same order, with the page params as JSON text and
 * the extra arguments as a Bundle. Each new instance gets a random uuid that has no setter, so the
 * uuid stays the same across parceling.
 */
package com.taobao.qianniu.qap.plugin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * What to open: a page value (qap:// or http url) of a plug-in in a space, with its params.
 * The start type is a bit set (4 = qap page, 16 = plain url, 2 = debug).
 */
public class QAPAppPageIntent implements Parcelable {
    private int startType;
    private String spaceId;
    private String appId;
    private String appKey;
    private String pageValue;
    private JSONObject pageParams;
    /**
     * This also runs for instances built from a parcel, but the constructor then overwrites it
     * with the parceled uuid.
     */
    private String uuid = UUID.randomUUID().toString();
    private String activityClass;
    private Bundle argumentsBundle;

    /**
     * Only the start type is set here; every other field except the uuid stays null until set.
     */
    public QAPAppPageIntent(int startType) {
        this.startType = startType;
    }

    /**
     * Reads must follow the order of writeToParcel exactly; a change to one needs the same change
     * to the other.
     */
    protected QAPAppPageIntent(Parcel in) {
        startType = in.readInt();
        spaceId = in.readString();
        appId = in.readString();
        appKey = in.readString();
        pageValue = in.readString();
        String params = in.readString();
        // Params written as null stay null; otherwise the JSON text is parsed back into an object.
        pageParams = params == null ? null : JSON.parseObject(params);
        uuid = in.readString();
        activityClass = in.readString();
        // Uses this class's loader to rebuild any custom values inside the bundle.
        argumentsBundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startType);
        dest.writeString(spaceId);
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(pageValue);
        // Params travel as their JSON text, e.g. {"id":1}, and null as null.
        dest.writeString(pageParams == null ? null : pageParams.toJSONString());
        dest.writeString(uuid);
        dest.writeString(activityClass);
        dest.writeBundle(argumentsBundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this field to rebuild instances from a Parcel and to create arrays of them.
     */
    public static final Creator<QAPAppPageIntent> CREATOR = new Creator<QAPAppPageIntent>() {
        @Override
        public QAPAppPageIntent createFromParcel(Parcel in) {
            return new QAPAppPageIntent(in);
        }

        @Override
        public QAPAppPageIntent[] newArray(int size) {
            return new QAPAppPageIntent[size];
        }
    };

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPageValue() {
        return pageValue;
    }

    public void setPageValue(String pageValue) {
        this.pageValue = pageValue;
    }

    public JSONObject getPageParams() {
        return pageParams;
    }

    public void setPageParams(JSONObject pageParams) {
        this.pageParams = pageParams;
    }

    public String getUuid() {
        return uuid;
    }

    public String getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(String activityClass) {
        this.activityClass = activityClass;
    }

    public Bundle getArgumentsBundle() {
        return argumentsBundle;
    }

    public void setArgumentsBundle(Bundle argumentsBundle) {
        this.argumentsBundle = argumentsBundle;
    }
}
