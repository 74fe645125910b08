/*
 * Parcelable copy of a SearchField, so the field list can travel in an Intent to the search
 * activity; name holds the field's key. fromList returns null for null or empty input, and the
 * activity then finishes because it has no field to search by.
 */
package com.sc.lazada.order.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.sc.lazada.order.protocol.SearchField;

import java.util.ArrayList;
import java.util.List;

public class SearchFieldData implements Parcelable {
    public String defaultValue;
    public String name;
    public String title;
    public String suggestionURL;
    public String tag;

    public static ArrayList<SearchFieldData> fromList(List<SearchField> searchFields) {
        if (searchFields == null || searchFields.isEmpty()) {
            return null;
        }

        ArrayList<SearchFieldData> searchFieldData = new ArrayList<>(searchFields.size());
        for (SearchField field : searchFields) {
            searchFieldData.add(new SearchFieldData(field));
        }
        return searchFieldData;
    }

    public SearchFieldData(SearchField field) {
        this.defaultValue = field.getDefaultValue();
        // The field key is stored as name, which the activity sends as the search key.
        this.name = field.getKey();
        this.title = field.getTitle();
        this.suggestionURL = field.getSuggestionURL();
        this.tag = field.getTag();
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them; changing one requires changing
     * the other.
     */
    protected SearchFieldData(Parcel in) {
        defaultValue = in.readString();
        name = in.readString();
        title = in.readString();
        suggestionURL = in.readString();
        tag = in.readString();
    }

    public static final Creator<SearchFieldData> CREATOR = new Creator<SearchFieldData>() {
        @Override
        public SearchFieldData createFromParcel(Parcel in) {
            return new SearchFieldData(in);
        }

        @Override
        public SearchFieldData[] newArray(int size) {
            return new SearchFieldData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultValue);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(suggestionURL);
        dest.writeString(tag);
    }
}
