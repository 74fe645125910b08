/*
 * Holds what is known about one page on the plugin page stack: its state, its identity (name and
 * token), the intent, page and app it was opened with, and who opened it. It is Parcelable so
 * records can be placed in Bundles or Intents. Equality and hash use only name and token, so two
 * records with the same pair count as one page whatever their other fields hold.
 */
package com.taobao.qianniu.qap.stack;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;

/**
 * mini app page record;
 */

public class QAPAppPageRecord implements Parcelable {

    /**
     * One of the STATE_ constants below. A new record starts as STATE_INITIALIZING, and setState
     * accepts any value because no transition is checked here.
     */
    private int state = STATE_INITIALIZING;

    /**
     * init status
     */
    public final static int STATE_INITIALIZING = 0;

    /**
     * showing status
     */
    public final static int STATE_SHOWN = 1;

    /**
     * hidden status
     */
    public final static int STATE_HIDDEN = 2;

    /**
     * 回收status
     */
    public final static int STATE_RECYCLED = 3;

    private String name;

    private String token;

    private QAPAppPageIntent qapAppPageIntent;

    private QAPAppPage qapAppPage;

    private QAPApp qapApp;

    /**
     * 调转外部activity 使用;
     */
    private int callerRequestId;
    private String callerPageToken;
    private String pageClassName;
    /**
     * Both flags are parcelled as the ints 1 or 0, and the reader maps only 1 back to true.
     */
    private boolean isFromWidget;
    private boolean isPagePushed;
    private String callerAppKey;

    public QAPAppPageRecord() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side only shifts every later read. The given class loader is used for the three nested
     * Parcelables so that their classes resolve.
     */
    protected QAPAppPageRecord(Parcel in, ClassLoader classLoader) {
        state = in.readInt();

        name = in.readString();
        token = in.readString();

        qapAppPageIntent = in.readParcelable(classLoader);
        qapAppPage = in.readParcelable(classLoader);
        qapApp = in.readParcelable(classLoader);

        callerRequestId = in.readInt();
        callerPageToken = in.readString();
        pageClassName = in.readString();
        isFromWidget = in.readInt() == 1;
        isPagePushed = in.readInt() == 1;
        callerAppKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);

        dest.writeString(name);
        dest.writeString(token);

        // writeParcelable accepts null and readParcelable then yields null, so an unset intent,
        // page or app comes back as null after a round trip.
        dest.writeParcelable(qapAppPageIntent, flags);
        dest.writeParcelable(qapAppPage, flags);
        dest.writeParcelable(qapApp, flags);

        dest.writeInt(callerRequestId);
        dest.writeString(callerPageToken);
        dest.writeString(pageClassName);
        dest.writeInt(isFromWidget ? 1 : 0);
        dest.writeInt(isPagePushed ? 1 : 0);
        dest.writeString(callerAppKey);
    }

    /**
     * Built with ParcelableCompat so that createFromParcel receives a class loader, which the
     * protected constructor passes on to the nested reads.
     */
    public static final Creator<QAPAppPageRecord> CREATOR = ParcelableCompat
            .newCreator(new ParcelableCompatCreatorCallbacks<QAPAppPageRecord>() {

                @Override
                public QAPAppPageRecord createFromParcel(Parcel in, ClassLoader loader) {
                    return new QAPAppPageRecord(in, loader);
                }

                @Override
                public QAPAppPageRecord[] newArray(int size) {
                    return new QAPAppPageRecord[size];
                }
            });

    public QAPAppPageIntent getQAPAppPageIntent() {
        return qapAppPageIntent;
    }

    public void setQAPAppPageIntent(QAPAppPageIntent qapAppPageIntent) {
        this.qapAppPageIntent = qapAppPageIntent;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public QAPAppPage getQAPAppPage() {
        return qapAppPage;
    }

    public void setQAPAppPage(QAPAppPage qapAppPage) {
        this.qapAppPage = qapAppPage;
    }

    /**
     * May be null, for example on a record from the no-arg constructor before setQAPApp, or after
     * unparcelling one that had none.
     */
    @Nullable
    public QAPApp getQAPApp() {
        return qapApp;
    }

    public void setQAPApp(QAPApp qapApp) {
        this.qapApp = qapApp;
    }

    public String getCallerPageToken() {
        return callerPageToken;
    }

    public void setCallerPageToken(String callerPageToken) {
        this.callerPageToken = callerPageToken;
    }

    public int getCallerRequestId() {
        return callerRequestId;
    }

    public void setCallerRequestId(int callerRequestId) {
        this.callerRequestId = callerRequestId;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public boolean isFromWidget() {
        return isFromWidget;
    }

    public void setFromWidget(boolean fromWidget) {
        isFromWidget = fromWidget;
    }

    public String getCallerAppKey() {
        return callerAppKey;
    }

    public void setCallerAppKey(String callerAppKey) {
        this.callerAppKey = callerAppKey;
    }

    public boolean isPagePushed() {
        return isPagePushed;
    }

    public void setPagePushed(boolean pagePushed) {
        isPagePushed = pagePushed;
    }

    /**
     * Two records are equal when both name and token match. State, intent and caller fields are
     * ignored, so a shown and a hidden record with the same pair compare equal. Both fields must
     * be set before comparing or hashing.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof QAPAppPageRecord)) return false;

        QAPAppPageRecord that = (QAPAppPageRecord) o;

        if(!name.equals(that.name))
            return false;
        return token.equals(that.token);

    }

    @Override
    public int hashCode() {
        // Combines name and token with the usual 31 multiplier, in step with equals, so equal
        // records share a hash.
        int result = name.hashCode();
        result = 31 * result + token.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "QAPAppPageRecord{" +
                ", state=" + state +
                ", name='" + name + '\'' +
                ", token='" + token + '\'' +
                ", qapAppPageIntent=" + qapAppPageIntent +
                ", qapAppPage=" + qapAppPage +
                ", qapApp=" + qapApp +
                ", callerRequestId=" + callerRequestId +
                ", callerPageToken='" + callerPageToken + '\'' +
                ", pageClassName=" + pageClassName +
                ", isFromWidget=" + isFromWidget +
                ", isPagePushed=" + isPagePushed +
                ", callerAppKey=" + callerAppKey +
                '}';
    }
}
