/*
 * Carries one page's settings as a Parcelable so that a page can pass between Android components.
 * QAPStackManager builds one from scratch, with space, app id and value taken from the plug-in and
 * the intent, when the qap.json has no matching page. getType and getNakedValue both work from
 * value alone.
 */
package com.taobao.qianniu.qap.plugin.packages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a plug-in (an entry of qap.json "pages", or a plain web page). A qap:// page is
 * rendered by Weex (type 2), anything else in a web view (type 1).
 */
public class QAPAppPage implements Parcelable {
    /**
     * getType returns this for any value that does not begin with "qap:", a null value included.
     */
    public static final int TYPE_H5 = 1;
    public static final int TYPE_WEEX = 2;

    private String spaceId;
    private String appId;
    private String value;
    private String config;
    private boolean landscape;
    private String titlebar;
    private String launchMode;
    private boolean isDefault;
    private String capabilityStr;

    public QAPAppPage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field has to go at
     * the same position in both methods, or every later field is read from the wrong slot.
     */
    protected QAPAppPage(Parcel in) {
        spaceId = in.readString();
        appId = in.readString();
        value = in.readString();
        config = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false, so any other int also reads back as
        // false.
        landscape = in.readInt() == 1;
        titlebar = in.readString();
        launchMode = in.readString();
        isDefault = in.readInt() == 1;
        capabilityStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceId);
        dest.writeString(appId);
        dest.writeString(value);
        dest.writeString(config);
        dest.writeInt(landscape ? 1 : 0);
        dest.writeString(titlebar);
        dest.writeString(launchMode);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeString(capabilityStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this field; Android finds it by this exact name to rebuild
     * pages from a Parcel.
     */
    public static final Creator<QAPAppPage> CREATOR = new Creator<QAPAppPage>() {
        @Override
        public QAPAppPage createFromParcel(Parcel in) {
            return new QAPAppPage(in);
        }

        @Override
        public QAPAppPage[] newArray(int size) {
            return new QAPAppPage[size];
        }
    };

    public int getType() {
        return value != null && value.startsWith("qap:") ? TYPE_WEEX : TYPE_H5;
    }

    /** The page value without its fragment; its query stays (a web page takes the hash from the full value). */
    public String getNakedValue() {
        if (value == null) {
            return null;
        }
        int h = value.indexOf('#');
        return h >= 0 ? value.substring(0, h) : value;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public String getTitlebar() {
        return titlebar;
    }

    public void setTitlebar(String titlebar) {
        this.titlebar = titlebar;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getCapabilityStr() {
        return capabilityStr;
    }

    public void setCapabilityStr(String capabilityStr) {
        this.capabilityStr = capabilityStr;
    }
}
