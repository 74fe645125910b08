/*
 * Holds one product shown with a live stream or video, and moves it between Android components
 * through Parcel. Identity rests on auctionId alone, so equals and hashCode ignore every other
 * field, including selected. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and types. The static CREATOR is how the platform rebuilds instances from that
 * stream.
 */
package com.zalnotra.android.videosdk.rpc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播、视频商品
 */
public class GoodsItem implements Parcelable {

    /**
     * This is the only key used by equals and hashCode, so two items with the same auctionId count
     * as one in sets and maps even when their other fields differ.
     */
    public long auctionId;
    public long brandId;
    public long categoryId;
    public float discountPrice;
    public String discountPriceFormatted;
    public String imageUrl;
    public String mobileUrl;
    public String pdpUrl;
    public float price;
    public String priceFormatted;
    public float rating;
    public int reviews;
    public long sellerId;
    public long shopId;
    public String showItemFlag;
    public String sku;
    public long skuId;
    public String title;
    public int volumePayOrdPrdQtyStd;

    public List<Integer> categories;

    public boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GoodsItem item = (GoodsItem) o;
        return auctionId == item.auctionId;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its two halves, which keeps it consistent with
     * equals; for example, auctionId 0x100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (auctionId ^ (auctionId >>> 32));
    }

    public GoodsItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here has a matching read at the same position in the Parcel constructor. Adding,
     * removing or reordering a field on only one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.auctionId);
        dest.writeLong(this.brandId);
        dest.writeLong(this.categoryId);
        dest.writeFloat(this.discountPrice);
        dest.writeString(this.discountPriceFormatted);
        dest.writeString(this.imageUrl);
        dest.writeString(this.mobileUrl);
        dest.writeString(this.pdpUrl);
        dest.writeFloat(this.price);
        dest.writeString(this.priceFormatted);
        dest.writeFloat(this.rating);
        dest.writeInt(this.reviews);
        dest.writeLong(this.sellerId);
        dest.writeLong(this.shopId);
        dest.writeString(this.showItemFlag);
        dest.writeString(this.sku);
        dest.writeLong(this.skuId);
        dest.writeString(this.title);
        dest.writeInt(this.volumePayOrdPrdQtyStd);
        dest.writeList(this.categories);
        // The flag is sent as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected GoodsItem(Parcel in) {
        this.auctionId = in.readLong();
        this.brandId = in.readLong();
        this.categoryId = in.readLong();
        this.discountPrice = in.readFloat();
        this.discountPriceFormatted = in.readString();
        this.imageUrl = in.readString();
        this.mobileUrl = in.readString();
        this.pdpUrl = in.readString();
        this.price = in.readFloat();
        this.priceFormatted = in.readString();
        this.rating = in.readFloat();
        this.reviews = in.readInt();
        this.sellerId = in.readLong();
        this.shopId = in.readLong();
        this.showItemFlag = in.readString();
        this.sku = in.readString();
        this.skuId = in.readLong();
        this.title = in.readString();
        this.volumePayOrdPrdQtyStd = in.readInt();
        // readList appends into an existing list, so a fresh ArrayList is created first, and
        // Integer's class loader is passed for the elements.
        this.categories = new ArrayList<Integer>();
        in.readList(this.categories, Integer.class.getClassLoader());
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GoodsItem> CREATOR = new Parcelable.Creator<GoodsItem>() {
        @Override
        public GoodsItem createFromParcel(Parcel source) {
            return new GoodsItem(source);
        }

        @Override
        public GoodsItem[] newArray(int size) {
            return new GoodsItem[size];
        }
    };
}
