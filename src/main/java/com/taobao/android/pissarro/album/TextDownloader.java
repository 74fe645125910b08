/*
 * Fetches the body at a url as a string through the shared Downloader and decodes it with the
 * caller's charset. It reads the cache file when one exists and downloads the url otherwise. Both
 * outcomes reach the listener on the main thread through notifySuccess or notifyFailure.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.DownloadRequest2;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.util.FileUtils2;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TextDownloader {
    private Downloader mDownloader;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every TextDownloader shares one background thread, and cached reads from all
     * instances run one after another.
     */
    private static Executor mExecutor = Executors.newSingleThreadExecutor();
    public Context mContext;

    public interface TextDownloadListener {
        void onFinish(String url,String result);

        void onFail(String errorMsg);
    }

    public TextDownloader(Context context) {
        mContext = context;
        mDownloader = AlbumImageLoader.getDownloader();
    }

    public void download(String url, TextDownloadListener listener) {
        // Uses the platform default charset when the caller names none.
        download(url, Charset.defaultCharset().name(),listener);
    }

    public void download(final String url, final String charset,final TextDownloadListener listener) {
        DownloadRequest2 downloadRequest2 = new DownloadRequest2(url,mContext);
        final File downloaded = mDownloader.getCacheFile(downloadRequest2);
        // Any existing cache file is reused with no age check. It is read on the shared executor
        // thread rather than on the caller's thread.
        if (downloaded.exists()) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String result = FileUtils2.readFile(downloaded, charset);
                    notifySuccess(url,result,listener);
                }
            });
        } else {
            mDownloader.download(downloadRequest2, new DownloadListener() {
                @Override
                public void onDownloadFinish(String url, String localPath) {
                    String result = FileUtils2.readFile(new File(localPath), charset);
                    notifySuccess(url,result,listener);
                }

                @Override
                public void onDownloadError(String url, String errorMsg) {
                    notifyFailure(errorMsg,listener);
                }
            });
        }
    }

    /**
     * Posting keeps listener calls on the main looper, so listeners can update views directly.
     */
    private void notifySuccess(final String url,final String result, final TextDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(url,result);
            }
        });
    }

    private void notifyFailure(final String errorMsg, final TextDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(errorMsg);
            }
        });
    }
}
