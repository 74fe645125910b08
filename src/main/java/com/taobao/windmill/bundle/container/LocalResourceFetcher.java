/*
 * Resolves resource URLs requested by the app runtime to local file paths, acting as the fetch
 * listener the runtime calls. The web-view script URL is served from a private copy of a bundled
 * asset, created on first use. URLs under the windmill host lose their scheme-and-host prefix and
 * are handed to the loader for lookup. Any other URL, a collected context, a missing loader or an
 * exception yields null, which the caller receives as no local file.
 */
package com.taobao.windmill.bundle.container;

import android.content.Context;
import android.util.Log;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.analyzer.TraceHelper;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.bundle.container.utils.FileUtils2;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.service.IWMLLogService;

import java.io.File;
import java.lang.ref.WeakReference;

public class LocalResourceFetcher implements AppInstance.WMLFetchListener {

    private BaseLoader<?> mFileLoader;
    /**
     * Held weakly so this listener does not keep the Context alive; once it is collected every
     * fetch returns null.
     */
    private WeakReference<Context> mContext;

    public LocalResourceFetcher(Context context, BaseLoader<?> loader) {
        mFileLoader = loader;
        mContext = new WeakReference<>(context);
    }

    @Override
    public String fetchLocal(String url, AppInstance.ResourceType type) {
        Context ctx = mContext.get();
        if (ctx == null) {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.loge(this.getClass().getSimpleName(), "context is null when invoke ResourceFetchListener.fetchLocal");
            }
            return null;
        }

        try {
            if (url == null || mFileLoader == null) {
                return null;
            }
            // Both schemes of the web-view script URL map to the same local file, and this check
            // runs before the windmill prefix checks.
            if (url.equals("https://appx/web-view.min.js") || url.equals("http://appx/web-view.min.js")) {
                Analyzer.AnalyzerLogger.logEvent(
                        TraceHelper.getTraceId(ctx),
                        "render",
                        "FETCH_LOCAL",
                        LogLevel2.NORMAL,
                        url
                );
                return getWebViewApiPath(ctx);
            }
            String realPath;
            if (url.startsWith("http://windmill")) {
                // URLs containing a relative path segment are refused with null rather than passed
                // to the loader.
                if (url.contains("./") || url.contains("../")) {
                    return null;
                }
                realPath = url.replaceFirst("http://windmill", "");
                Analyzer.AnalyzerLogger.logEvent(
                        TraceHelper.getTraceId(ctx),
                        "render",
                        "FETCH_LOCAL",
                        LogLevel2.NORMAL,
                        realPath
                );
                return mFileLoader.getFilePath(realPath);
            } else if (url.startsWith("https://windmill")) {
                if (url.contains("./") || url.contains("../")) {
                    return null;
                }
                realPath = url.replaceFirst("https://windmill", "");
                Analyzer.AnalyzerLogger.logEvent(
                        TraceHelper.getTraceId(ctx),
                        "render",
                        "FETCH_LOCAL",
                        LogLevel2.NORMAL,
                        realPath
                );
                return mFileLoader.getFilePath(realPath);
            }
        } catch (Exception e) {
            Log.e("windmill", "fetchLocal", e);
        }

        return null;
    }

    /**
     * Reuses the extracted file when it already exists, so later calls skip reading and writing
     * the asset.
     */
    private String getWebViewApiPath(Context ctx) {
        File f = FileUtils2.getFile(ctx, "windmill.renderer.webview-api.js");
        if (f.exists()) {
            return f.getAbsolutePath();
        } else {
            // Not cached yet: copy the bundled asset out and return the written path
            byte[] data = FileUtils2.loadAsset("windmill.renderer.webview-api.js", ctx);
            return FileUtils2.writeFile(ctx, "windmill.renderer.webview-api.js", data);
        }
    }
}
