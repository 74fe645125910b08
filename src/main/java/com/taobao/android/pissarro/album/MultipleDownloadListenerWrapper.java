package com.taobao.android.pissarro.album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the texts of several downloads: once every url has arrived, hands them on in the
 * order of the urls; the first failure is handed on instead, once.
 */
public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener {

    public interface MultipleTextListener {
        void onFinish(List<String> texts);

        void onFail(String errorMsg);
    }

    private final List<String> urls;
    private final MultipleTextListener listener;
    private final Map<String, String> texts = new HashMap<>();
    private boolean done;

    public MultipleDownloadListenerWrapper(List<String> urls, MultipleTextListener listener) {
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public void onFinish(String url, String result) {
        if (done) {
            return;
        }
        texts.put(url, result);
        if (texts.keySet().containsAll(urls)) {
            done = true;
            List<String> ordered = new ArrayList<>();
            for (String u : urls) {
                ordered.add(texts.get(u));
            }
            listener.onFinish(ordered);
        }
    }

    @Override
    public void onFail(String errorMsg) {
        if (!done) {
            done = true;
            listener.onFail(errorMsg);
        }
    }
}
