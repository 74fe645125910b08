/*
 * Presenter contract for the splash ad; TYPE_AD and TYPE_BANNER match the AdItem.type values.
 */
package com.sc.lazada.platform.ad;

import com.sc.lazada.common.ui.mvp.IPresenter;

public interface IAdPresenter extends IPresenter {
    public static final String TYPE_AD = "1";
    public static final String TYPE_BANNER = "2";
    public void loadData(String type);
    public void loadLoacalAndNet();
    public void loadAdInBackground();
}
