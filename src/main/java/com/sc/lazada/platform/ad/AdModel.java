/*
 * Requests the ad list from the ad API. The request carries the stored screen width and height,
 * with user parameters added by PlatformUtils.addUserParams, and the reply goes to the
 * AdMtopListener built in the constructor.
 */
package com.sc.lazada.platform.ad;

import com.sc.lazada.common.ui.mvp.IModel;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;
import com.sc.lazada.platform.PlatformUtils;

import java.util.HashMap;
import java.util.Map;

public class AdModel implements IModel {

    private static final String API = "mtop.alibaba.iopmeta.ad.my.get";
    private AdMtopListener listener;
    public AdModel(OnLazadaMtopCallback LazadaCallback) {
        listener = new AdMtopListener(LazadaCallback);
    }


    @Override
    public void loadData(int method) {
        // The method argument is never read, so every call sends the same request.
        Map<String, String> params = new HashMap<>();
        params.put("width",  "" + StorageUtils.LazadaCoreRecord.getScreenWidth());
        params.put("height", "" + StorageUtils.LazadaCoreRecord.getScreenHeight());
        StorageUtils.MtopClientCompat.requestPost(API, PlatformUtils.addUserParams(params), listener);
    }
}
