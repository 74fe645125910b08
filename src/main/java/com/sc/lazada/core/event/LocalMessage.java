/*
 * Event payload passed through the local event bus. It holds an int type taken from the constants
 * below plus the payload set by the chosen constructor: a JSON object, a string or a list. The
 * setters can fill the other payload fields as well. It is Parcelable so it can travel as an
 * Intent extra, and the parcel holds the type, the JSON object as a Serializable and the string.
 */
package com.sc.lazada.core.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LocalMessage implements Parcelable {
    /**
     * Event type codes stored in type. Receivers compare getType() against these values.
     */
    public static final int QAP_PACKAGE_DOWNLOADED = 1;
    public static final int IM_SEND_PRODUCTS = 2;
    public static final int IM_SEND_ORDERS = 3;
    public static final int WORKBENCH_TODO_FINISH = 4;
    public static final int IM_SETTING_ME_SAVING = 5;
    public static final int IM_QUICK_REPLY_CHANGE = 6;
    public static final int QAP_MODIFY_CONTAINER_LOADING = 7;
    public static final int IM_SEND_VOUCHERS = 8;
    public static final int WORKBENCH_TORIAL_FINISH = 9;
    public static final int WORKBENCH_TODO_COMPLETE = 10;
    public static final int LOGIN_SECURE_PARAMS = 11;
    public static final int WORKBENCH_LOAD_CUSTOM_UI = 12;
    public static final int WORKBENCH_LOAD_CUSTOM_UI_ERROR = 13;
    public static final int WORKBENCH_LOAD_CUSTOM_UI_CACHE = 14;
    public static final int PLUGIN_SESSION_REFRESH = 15;
    public static final int IM_STAR_CONVERSATION = 15;
    public static final int IM_STAR_CONVERSATION_FAIL = 16;
    public static final int EVENT_CLEAR_CACHE = 16;

    private int type;
    private JSONObject jsonValue;
    private String stringValue;
    private List listValue;

    /**
     * Type-only message; all payload fields stay null.
     */
    public LocalMessage(int type) {
        this.type = type;
    }

    public LocalMessage(int type, JSONObject value) {
        this.type = type;
        this.jsonValue = value;
    }

    public LocalMessage(int type, String value) {
        this.type = type;
        this.stringValue = value;
    }

    public LocalMessage(int type, List value) {
        this.type = type;
        this.listValue = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getJsonValue() {
        return jsonValue;
    }

    public void setJsonValue(JSONObject jsonValue) {
        this.jsonValue = jsonValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public List getListValue() {
        return listValue;
    }

    public void setListValue(List listValue) {
        this.listValue = listValue;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: int, then serializable, then string.
        // Changing one without the other shifts every later field.
        dest.writeInt(this.type);
        // The JSONObject is written as a Serializable, and a null value reads back as null.
        dest.writeSerializable(this.jsonValue);
        dest.writeString(this.stringValue);
    }

    /**
     * Rebuilds the fields in exactly the order writeToParcel wrote them.
     */
    protected LocalMessage(Parcel in) {
        this.type = in.readInt();
        this.jsonValue = (JSONObject) in.readSerializable();
        this.stringValue = in.readString();
    }

    /**
     * Required for getParcelableExtra to rebuild the message on the receiving side.
     */
    public static final Parcelable.Creator<LocalMessage> CREATOR = new Parcelable.Creator<LocalMessage>() {
        @Override
        public LocalMessage createFromParcel(Parcel source) {
            return new LocalMessage(source);
        }

        @Override
        public LocalMessage[] newArray(int size) {
            return new LocalMessage[size];
        }
    };
}
