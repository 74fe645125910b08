/*
 * Carries a page's result code and a JSON payload, and parcels the payload as JSON text so it can
 * cross Intents and Bundles.
 */
package com.taobao.qianniu.qap.stack;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Specific H5 page result;
 */

public class QAPAppPageResult implements Parcelable {

    private JSONObject result;
    private int resultCode;

    public QAPAppPageResult() {
    }

    public QAPAppPageResult(int resultCode, JSONObject result) {
        this.result = result;
        this.resultCode = resultCode;
    }

    /**
     * Reads resultCode first and then the JSON string, the order writeToParcel uses. An empty
     * string becomes a fresh empty JSONObject, so a result that was null when written comes back
     * as {} rather than null.
     */
    protected QAPAppPageResult(Parcel in, ClassLoader loader) {
        resultCode = in.readInt();
        String resultString = in.readString();
        if (!TextUtils.isEmpty(resultString)) {
            this.result = JSONObject.parseObject(resultString);
        } else {
            this.result = new JSONObject();
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // The fastjson object is flattened to its JSON text instead of being parcelled directly. A
        // null result is written as "", which the reader turns into an empty object.
        dest.writeString(result == null ? "" : result.toJSONString());
    }

    /**
     * ParcelableCompat hands createFromParcel a class loader, though only an int and a string are
     * read.
     */
    public static final Creator<QAPAppPageResult> CREATOR = ParcelableCompat
            .newCreator(new ParcelableCompatCreatorCallbacks<QAPAppPageResult>() {
                @Override
                public QAPAppPageResult createFromParcel(Parcel in, ClassLoader loader) {
                    return new QAPAppPageResult(in, loader);
                }

                @Override
                public QAPAppPageResult[] newArray(int size) {
                    return new QAPAppPageResult[size];
                }
            });

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("QAPAppPageResult{");
        sb.append("result=").append(result);
        sb.append(", resultCode=").append(resultCode);
        sb.append('}');
        return sb.toString();
    }
}
