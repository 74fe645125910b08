/*
 * Drives the splash ad. Cached ads are read on the "ad" background job of
 * StorageUtils.LazadaCoreJob, filtered by type, turned into bitmaps and passed to the IAdView
 * through AppContext.post. Network results come back through AdModel and AdMtopListener into
 * onResponseSuccess, which overwrites the cache and downloads missing type "1" images. An image
 * fetched now is therefore only read by a later cache load. mType is shared state:
 * loadData(String) must set it before the cache job runs, because loadFromCache picks image or
 * banner handling from it.
 */
package com.sc.lazada.platform.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.sc.lazada.common.ui.mvp.IModel;
import com.sc.lazada.core.device.FileUtils2;
import com.sc.lazada.core.download.Downloader2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdPresenterImpl implements OnLazadaMtopCallback, IAdPresenter {
    private IAdView adView;
    private IModel model;
    private String cacheDir;
    private String cacheFile;
    /**
     * Defaults to TYPE_AD, so the no-argument loaders treat the cache as image ads.
     */
    private String mType = TYPE_AD;

    public AdPresenterImpl(IAdView adView) {
        this.adView = adView;
        model = new AdModel(this);
        initPaths();
    }

    private void initPaths() {
        if (TextUtils.isEmpty(cacheDir)) {
            // cacheFile joins cacheDir and "ad", the same directory and name onResponseSuccess
            // passes to writeObject, so reads find what the last successful response wrote.
            cacheDir = StorageUtils.getCacheDirectoryPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/ad" + "/";
            cacheFile = cacheDir + "ad";
        }
    }

    private void loadFromCache() {
        Object o = StorageUtils.LazadaKitBean.readObject(cacheFile);
        // A missing or unreadable cache makes the check fail, and the view still gets a null, null
        // dispatch so the splash can move on.
        if (o instanceof List) {
            List<AdItem> items = (ArrayList<AdItem>) o;

            // For any other mType nothing is dispatched.
            if (StringUtils2.equals(mType, TYPE_AD)) {
                showImageAds(items);
            } else if (StringUtils2.equals(mType, TYPE_BANNER)) {
                handleBannerAds(items);
            }
        } else {
            notifyNoAd();
        }
    }

    @Override
    public void loadData(String type) {
        // mType is assigned before the job is posted, so the background read sees the requested
        // type.
        mType = type;
        loadData(0);
    }

    @Override
    public void loadData(int method) {
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                loadFromCache();
            }
        },"ad");
    }

    @Override
    public void loadLoacalAndNet() {
        // 从本地加载广告
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                loadFromCache();
            }
        },"ad");
        // The cache read is queued first; the network request only refreshes the cache and never
        // calls the view.
        if (model != null) {
            //网络获取广告
            model.loadData(17);
        }
    }

    @Override
    public void loadAdInBackground() {
        if (model != null) {
            model.loadData(16);
        }
    }

    private void showImageAds(List<AdItem> list) {
        final List<AdItem> adItems = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AdItem adItem = list.get(i);
            if ("1".equals(adItem.type)) {
                // This path is built the same way as the download target in onResponseSuccess, so
                // it points at the downloaded image when one exists.
                adItem.localPath = cacheDir + FileUtils2.getFileName(adItem.srcUrl);
                try {
                    // endDate is read as epoch seconds. An item whose end is before the current
                    // second is skipped, while an empty or non-numeric endDate throws, is caught,
                    // and the item is kept.
                    long endTime = Long.valueOf(adItem.endDate);
                    if ((System.currentTimeMillis() / 1000) > endTime) {
                        continue;
                    }
                } catch (Exception e) {
                }
                adItems.add(adItem);
            }
        }

        if (adItems.size() > 0) {
            final List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < adItems.size(); i++) {
                // decodeFile can yield null when the image was never downloaded;
                // SplashActivity.showAd checks the first bitmap for that. In TYPE_AD mode only the
                // first kept item is decoded, because of the break below.
                bitmaps.add(BitmapFactory.decodeFile(adItems.get(i).localPath));
                if (StringUtils2.equals(mType, TYPE_AD)) {
                    break;
                }
            }

            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    dispatchAd(bitmaps, adItems);
                }
            });

        } else {
            // No usable image ad still reaches the view, as null lists.
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    dispatchAd(null, null);
                }
            });
        }

    }

    private void handleBannerAds(List<AdItem> list) {
        final List<String> adItems = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AdItem adItem = list.get(i);
            if ("2".equals(adItem.type)) {
                // Banner entries get the same local path rule as image ads.
                adItem.localPath = cacheDir + FileUtils2.getFileName(adItem.srcUrl);
                adItems.add(adItem.localPath);
            }
        }

        if (adItems.size() > 0) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        } else {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    private void notifyNoAd() {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                dispatchAd(null, null);
            }
        });
    }

    private void dispatchAd(List<Bitmap> bitmap, List<AdItem> adItemList) {
        if (adView != null) {
            adView.showAd(bitmap, adItemList);
        }
    }

    @Override
    public void onResponseSuccess(Object result) {
        if (result instanceof List) {
            final List<AdItem> items = (ArrayList<AdItem>) result;
            // Writing and downloading run on the "ad" job, off the caller's thread, in the same
            // queue as cache reads.
            StorageUtils.LazadaCoreJob.post(new Runnable() {
                @Override
                public void run() {
                    StorageUtils.LazadaKitBean.writeObject(cacheDir, "ad", items);
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        AdItem adItem = items.get(i);
                        // Entries without srcUrl are cached but have no image to fetch.
                        if (TextUtils.isEmpty(adItem.srcUrl)) {
                            continue;
                        }
                        if (StringUtils2.equals(adItem.type, "1")) { //广告图片
                            String name = FileUtils2.getFileName(adItem.srcUrl);
                            String filePath = cacheDir + name;
                            File file = new File(filePath);
                            // An image that already exists is not downloaded again, so a fixed
                            // srcUrl is fetched at most once while its file remains.
                            if (!file.exists()) {
                                try {
                                    Downloader2.downloadFile(adItem.srcUrl, filePath);
                                } catch (Exception e) {
                                    // A failed download deletes any partial file at once.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                }
            },"ad");
        }
    }

    @Override
    public void onResponseFailure(String retType, String ret) {
    }
}
