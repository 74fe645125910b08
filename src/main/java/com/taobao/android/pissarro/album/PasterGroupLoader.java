/*
 * Turns a list of sticker group ids into parsed Paster objects. It first loads the sticker mapping
 * through its StickerMappingLoader and picks the mapping entries whose ids match the request, or
 * the default and hot groups. It then downloads each picked entry's url as text through a new
 * TextDownloader, and all of these report to one MultipleDownloadListenerWrapper. The wrapper's
 * onFinish parses every text into a Paster for the listener, and its onFail passes the error on. A
 * mapping failure goes straight to the listener's onLoaderFail.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.album.entities.Paster;
import com.taobao.android.pissarro.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PasterGroupLoader {
    private static final String HOT_ID = "hot";
    private static final String DEFAULT_ID = "default";
    /**
     * Created on the first getInstance call; later calls return the same instance and ignore their
     * context argument.
     */
    private static PasterGroupLoader sInstance;

    private Context mContext;
    private StickerMappingLoader mappingLoader;

    public interface OnPasterLoaderListener {
        void onLoaderSuccess(List<Paster> items);

        void onLoaderFail(String errorMsg);
    }

    public static PasterGroupLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PasterGroupLoader(context);
        }
        return sInstance;
    }

    private PasterGroupLoader(Context context) {
        // Keeps the application context rather than the caller's, since the instance lives in a
        // static field.
        mContext = context.getApplicationContext();
        mappingLoader = new StickerMappingLoader(mContext);
    }

    public void loadPasters(final List<String> ids, final OnPasterLoaderListener listener) {
        mappingLoader.loadMapping(new StickerMappingLoader.OnMappingCallback() {
            @Override
            public void onMappingSuccess(StickerMappingLoader.Mapping mapping) {
                List<StickerMappingLoader.MappingItem> matchIters = filterMappings(ids, mapping.mapping);
                List<String> downloadUrls = new ArrayList<String>();
                for (StickerMappingLoader.MappingItem item : matchIters) {
                    downloadUrls.add(item.url);
                }
                MultipleDownloadListenerWrapper wrapper = new MultipleDownloadListenerWrapper(downloadUrls, new MultipleDownloadListenerWrapper.MultipleTextListener() {
                    @Override
                    public void onFinish(List<String> texts) {
                        // Each downloaded text is parsed as one Paster, in the order the wrapper
                        // hands the texts over.
                        List<Paster> result = new ArrayList<Paster>();
                        for (String text : texts) {
                            Paster paster = JSON.parseObject(text, Paster.class);
                            result.add(paster);
                        }
                        listener.onLoaderSuccess(result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        listener.onLoaderFail(errorMsg);
                    }
                });
                // The wrapper is built before any download starts. Every url gets its own
                // TextDownloader and is decoded as gbk text.
                for (String url : downloadUrls) {
                    TextDownloader textDownloader = new TextDownloader(mContext);
                    textDownloader.download(url, "gbk", wrapper);
                }
            }

            @Override
            public void onMappingFailed(String errorMsg) {
                listener.onLoaderFail(errorMsg);
            }
        });
    }

    /**
     * For each requested id, takes the first mapping entry whose id matches when case is ignored.
     * A repeated id adds the same entry twice, and ids with no entry are dropped. Example: ids
     * [Cat, fish] against entries [cat, hot, default] give [cat].
     */
    private List<StickerMappingLoader.MappingItem> filterMappings(List<String> ids, List<StickerMappingLoader.MappingItem> mapping) {
        List<StickerMappingLoader.MappingItem> result = new ArrayList<StickerMappingLoader.MappingItem>();
        if (!CollectionUtils.isNullOrEmpty(ids)) {
            for (String id : ids) {
                for (StickerMappingLoader.MappingItem item : mapping) {
                    if (id.equalsIgnoreCase(item.id)) {
                        result.add(item);
                        break;
                    }
                }
            }
        }
        // When nothing matched, including a null or empty ids list, every entry with id default or
        // hot is used, in mapping order. Ids [fish] against the same entries give [hot, default];
        // a mapping with neither id gives an empty list.
        if (CollectionUtils.isNullOrEmpty(result)) {
            for (StickerMappingLoader.MappingItem item : mapping) {
                if (DEFAULT_ID.equalsIgnoreCase(item.id)) {
                    result.add(item);
                } else if (HOT_ID.equalsIgnoreCase(item.id)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
