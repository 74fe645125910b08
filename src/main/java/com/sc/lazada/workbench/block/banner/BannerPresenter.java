/*
 * Fetches the banner list for the view: loadData requests the configured API with cache allowed,
 * turns the "model" array of each payload into BannerInfo objects and posts them to the UI thread
 * through AppContext. Cached payloads go through the same parsing as live ones. On an error, an
 * empty list is shown so the view still leaves its loading state. setApi changes the endpoint only
 * for loadData calls made after it.
 */
package com.sc.lazada.workbench.block.banner;

import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.component.banner.IBannerView;
import com.sc.lazada.component.banner.BannerInfo;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerPresenter implements IPresenter {
    private static final String FILE_NAME  = "banner";
    private IBannerView         mBannerView;
    /**
     * Default endpoint, replaced by setApi. The request reads this field when loadData builds it,
     * so setApi must run before that call to have any effect.
     */
    private String              mApi       = "mtop.lazada.lsms.campaign.banner.list";

    public BannerPresenter(IBannerView fragment) {
        mBannerView = fragment;
    }

    public void setApi(String api){
        mApi = api;
    }

    @Override
    public void loadData(int flag) {
        // Only two bits of the flag are read: from is 0 or 1 and type is 0 or 16. For example,
        // flag 0x11 gives from 1 and type 16, and flag 0x10 gives from 0 and type 16.
        int from = flag & 1;
        int type = flag & 0x10;
        StorageUtils.MtopClientCompat.requestPostOrCache(mApi, null, true, new AbsMtopCacheResultListener(){

            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                List<BannerInfo> bannerList = new ArrayList<>();
                LazadaLog.debug("workbench", "banner:" + data);
                // A null payload or a missing "model" array still reaches showBannerList with an
                // empty list, so on this path the view gets its finish callback.
                if (data != null) {
                    JSONArray array = data.optJSONArray("model");
                    if(array != null){
                        int count = array.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Non-object entries in the array are skipped. Missing keys come back
                            // as empty strings or 0 from the opt getters instead of throwing, so a
                            // partial entry still becomes a banner.
                            if(object != null){
                                BannerInfo info = new BannerInfo();
                                info.description = object.optString("description");
                                info.endTime = object.optString("endTime");
                                info.gmtCreate = object.optString("gmtCreate");
                                info.gmtModified = object.optString("gmtModified");
                                info.id = object.optInt("id");
                                info.lang = object.optString("lang");
                                info.level = object.optInt("level");
                                info.linkUrl = object.optString("linkUrl");
                                info.picUrl = object.optString("picUrl");
                                info.startTime = object.optString("startTime");
                                info.status = object.optInt("status");
                                info.title = object.optString("title");
                                info.type = object.optInt("type");
                                info.nativeUrl = object.optString("nativeUrl");
                                bannerList.add(info);
                            }
                        }
                    }
                }
                showBannerList(bannerList);
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {
                if (mBannerView != null) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBannerView != null) {
                                // An empty list followed by onFinishNetJob ends the view's loading
                                // state the same way an empty successful response would.
                                mBannerView.showView(new ArrayList<BannerInfo>());
                                mBannerView.onFinishNetJob();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCache(JSONObject cacheData) {
                // Cached data is parsed and shown exactly like a live response, with the api and
                // version arguments used only as labels.
                onResponseSuccess("cache", "cache result", cacheData);
            }
        });
    }

    private void showBannerList(final List<BannerInfo> list) {
        if (mBannerView != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the field is read when the posted
                    // task runs, not when it was queued.
                    if (mBannerView != null) {
                        mBannerView.showView(list);
                        mBannerView.onFinishNetJob();
                    }
                }
            });
        }
    }
}
