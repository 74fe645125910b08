/*
 * View callback that receives decoded ad bitmaps and their items.
 */
package com.sc.lazada.platform.ad;

import android.graphics.Bitmap;

import java.util.List;

public interface IAdView {
    public void showAd(List<Bitmap> bitmaps, List<AdItem> items);
}
