/*
 * Represents one media-store image bucket (id, display name, cover path and item count) and moves
 * it between a database cursor, a Parcel and the UI. valueOf reads one cursor row. writeToParcel
 * and the CREATOR write and read the same four fields, and they must use the same order. A bucket
 * id of "-1" marks the all-photos album, whose label comes from a string resource rather than from
 * the stored name.
 */
package com.taobao.android.pissarro.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.taobao.android.pissarro.R;

public class MediaAlbums implements Parcelable {

    /**
     * String form of -1. getBucketDisplayName(Context) compares the bucket id against it to
     * recognise the all-photos album.
     */
    public static final String All_BUCKET_ID = String.valueOf(-1);

    public static final String ALL_BUCKET_DISPLAY_NAME = "All";

    /**
     * Writes id, display name, cover path, then count. readFromParcel must read in exactly this
     * order, or the string fields come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(coverPath);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaAlbums> CREATOR = new Creator() {
        @Override
        public MediaAlbums createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return createArray(size);
        }

        // Reads the fields back in the order writeToParcel wrote them, into an instance made by
        // the empty constructor.
        public MediaAlbums readFromParcel(Parcel source) {
            MediaAlbums mAlbums = new MediaAlbums();
            mAlbums.bucketId = source.readString();
            mAlbums.bucketDisplayName = source.readString();
            mAlbums.coverPath = source.readString();
            mAlbums.count = source.readInt();
            return mAlbums;
        }

        public MediaAlbums[] createArray(int size) {
            return new MediaAlbums[size];
        }
    };

    /**
     * Reads only the row the cursor is currently on, so the caller must position it first. The
     * query must supply a column literally named "count" as well as the bucket id, bucket display
     * name and data columns.
     */
    public static MediaAlbums valueOf(Cursor cursor) {
        return new MediaAlbums(
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)),
                cursor.getInt(cursor.getColumnIndex("count")));
    }

    private String bucketDisplayName;

    private String bucketId;

    private int count;

    private String coverPath;

    public MediaAlbums(String bucketId, String bucketDisplayName, String bucketCoverPath, int count) {
        this.bucketDisplayName = bucketDisplayName;
        this.bucketId = bucketId;
        this.count = count;
        this.coverPath = bucketCoverPath;
    }

    public MediaAlbums() {

    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    /**
     * Returns the localized all-photos label when the bucket id is "-1", and the stored name
     * otherwise. The no-argument getter always returns the stored name.
     */
    public String getBucketDisplayName(Context context) {
        if (All_BUCKET_ID.equals(bucketId)) {
            return context.getString(R.string.pissarro_all_photos);
        }
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
