/*
 * Turns bridge print requests for HTML, web pages, images and PDF files into Android print jobs,
 * and reports each outcome to a CallbackContext. HTML text, local HTML files and URLs are rendered
 * in an off-screen WebView set up by configureWebView. When the page finishes loading,
 * startPrintJob hands that WebView's print adapter to PrintManager. Images are decoded from
 * base64, read from a path, or downloaded first through QAPDownloader, then printed with
 * PrintHelper; PDFs are copied byte for byte into the print framework by the inner
 * FileDocumentAdapter. Success goes to onRequest with QAP_SUCCESS and failure goes to onResponse
 * with QAP_FAILURE and a message; the printJob field keeps the last WebView job so a new WebView
 * print is refused while that one is pending.
 */
package com.taobao.qianniu.qap.bridge.api.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;
import android.support.v4.print.PrintHelper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.plugin.download.QAPDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.utils.FileUtils2;
import com.taobao.qianniu.qap.utils.Md5Utils;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QapPrintBridge {

    /**
     * Used to build WebViews, look up the print service, create PrintHelper instances, start
     * downloads and resolve the private cache and database directories.
     */
    private Context mContext;

    private static final String TAG = "QAPPrintManager";


    /**
     * Last job created by startPrintJob, which is the only writer; startPrintJob reads its state
     * to refuse a second WebView print while this one is still pending. PDF jobs are kept in a
     * local variable instead, so they are never tracked here.
     */
    private PrintJob printJob;
    /**
     * Bound to the main looper, so image-file and PDF printing posted through it runs on the main
     * thread whichever thread calls in, including the download callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public QapPrintBridge(Context context) {
        this.mContext = context;
    }


    /**
     * Dispatches on type: "string" treats data as HTML markup, "url" loads it as a page, and
     * "localpath" reads the whole file as text and then prints it like "string". Below KitKat it
     * fails at once, because WebView print adapters and PrintManager need API 19. The HTML and URL
     * paths create a WebView directly, so this must be called on the main thread. Every error
     * branch here calls callbackContext without a null check, so a non-null callback is required.
     */
    public void printPage(String type, String data, final CallbackContext callbackContext) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            BridgeResult BridgeResult = new BridgeResult();
            BridgeResult.setErrorMsg("api not support");
            BridgeResult.setErrorCode("QAP_FAILURE");
            callbackContext.onResponse(BridgeResult);
            return;
        }
        if (TextUtils.equals(type, "string")) {
            printHtml(data, callbackContext);
        } else if (TextUtils.equals(type, "url")) {
            printUrl(data, callbackContext);
        } else if (TextUtils.equals(type, "localpath")) {
            File file = new File(data);
            try {
                // The file content is used as HTML markup; an IOException while reading is
                // reported with its own message instead of printing anything.
                String content = FileUtils2.readFile(file);
                printHtml(content, callbackContext);
            } catch (IOException e) {
                e.printStackTrace();
                BridgeResult BridgeResult = new BridgeResult();
                BridgeResult.setErrorMsg(e.getMessage());
                BridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(BridgeResult);
            }
        } else {
            // Any other type value, including null, ends here with a failure.
            BridgeResult BridgeResult = new BridgeResult();
            BridgeResult.setErrorMsg("unknown data type while print html");
            BridgeResult.setErrorCode("QAP_FAILURE");
            callbackContext.onResponse(BridgeResult);

        }
    }

    /**
     * Renders the markup in a throwaway WebView and prints it only after onPageFinished, so the
     * print adapter sees the finished page rather than a blank view.
     */
    @UiThread
    private void printHtml(final String data, final CallbackContext callbackContext) {
        WebView webView = new WebView(mContext);
        configureWebView(webView, mContext);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps navigations inside this WebView instead of handing them to
                // another app, so redirects still end up printed here.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
                // Load errors are reported with the WebView's description; this client has no
                // flag, so onPageFinished is not suppressed after an error.
                if (callbackContext != null) {
                    BridgeResult BridgeResult = new BridgeResult();
                    BridgeResult.setErrorMsg(description);
                    BridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.onResponse(BridgeResult);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onPageFinished(WebView view, String url) {
                QapLogUtils.logInfo(TAG, "page finished loading " + url);
                // Printing starts here because the page content is complete only at this point.
                startPrintJob(view, callbackContext);
            }
        });
        // A null base URL gives the markup no origin, so relative links and resources in it have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, data,
                "text/HTML", "UTF-8", null);
    }

    /**
     * Same flow as printHtml, but it loads a remote page and guards against printing after a
     * failed load.
     */
    @UiThread
    private void printUrl(final String url, final CallbackContext callbackContext) {
        WebView webView = new WebView(mContext);
        configureWebView(webView, mContext);
        webView.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError. onPageFinished can still fire after a failed load, and this
            // flag keeps it from starting a print after a failure has already been reported.
            private boolean loadFailed;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
                loadFailed = true;
                if (callbackContext != null) {
                    BridgeResult BridgeResult = new BridgeResult();
                    BridgeResult.setErrorMsg(description);
                    BridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.onResponse(BridgeResult);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onPageFinished(WebView view, String url) {
                QapLogUtils.logInfo(TAG, "page finished loading " + url);
                if (loadFailed) {
                    return;
                }
                startPrintJob(view, callbackContext);
            }

        });

        // Loading is asynchronous; the outcome comes back only through the client callbacks above.
        webView.loadUrl(url);
    }

    /**
     * Sets the view up like a normal browser page: JavaScript, DOM storage, app cache, database,
     * file and content access, and cookies. Pages that depend on these then render the same way
     * when printed. Cache and database data go to private app directories named "cache" and
     * "database", which getDir creates if they are missing.
     */
    public void configureWebView(WebView view, Context context) {
        view.setVerticalScrollBarEnabled(false);
        view.setHorizontalScrollBarEnabled(false);
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings set = view.getSettings();
        set.setCacheMode(WebSettings.LOAD_DEFAULT);
        set.setLoadsImagesAutomatically(true); //支持自动加载图片
        try {
            // A NullPointerException from enabling JavaScript is swallowed so the rest of the
            // configuration still runs.
            set.setJavaScriptEnabled(true);
        } catch (NullPointerException npe) {
            // ignored
        }
        set.setSavePassword(false);    //不保存密码
        set.setRenderPriority(WebSettings.RenderPriority.HIGH);    // 网页渲染优先级：高
        set.setSupportZoom(true);  //支持缩放
        set.setBuiltInZoomControls(true);  //显示缩放工具
        set.setDisplayZoomControls(false);  //隐藏webview缩放按钮
        set.setUseWideViewPort(true);  //使用宽视口

        // The app cache path and a size limit of 8 * 1024 * 1024 = 8,388,608 bytes are set just
        // below.
        set.setAppCacheEnabled(true);
        set.setDomStorageEnabled(true);
        // For Cache
        set.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        // 设置缓存大小
        set.setAppCacheMaxSize(8 * 1024 * 1024);
        // For Access File
        set.setAllowFileAccess(true);
        // Repeats the cache mode set at the top; the value is the same, so behaviour does not
        // change.
        set.setCacheMode(WebSettings.LOAD_DEFAULT);
        // For Database
        set.setDatabaseEnabled(true);
        // The geolocation database further down reuses this same directory.
        String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
        set.setDatabasePath(databasePath);
        set.setAllowContentAccess(true);
        // On API 21 and up this value is later overwritten by the compatibility-mode call below,
        // so it does not last.
        if (Build.VERSION.SDK_INT >= 21) {
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        set.setTextZoom(100);
        set.setGeolocationEnabled(true);
        set.setGeolocationDatabasePath(databasePath);
        // Runs after the ALWAYS_ALLOW call above, so on API 21 and up compatibility mode is the
        // mixed-content setting that takes effect.
        if (Build.VERSION.SDK_INT >= 21) {
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Only on API 11 to 16 it removes these three named JavaScript interfaces from the view;
        // any Throwable is printed and ignored so configuration continues.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            try {
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        //使cookie始终保持开启状态
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is a process-wide singleton, so this turns on cookies for every WebView in
        // the app, not just this one.
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookie acceptance is set per view and exists only from API 21.
            cookieManager.setAcceptThirdPartyCookies(view, true);
        }

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // On touch down and up the view takes focus if it lacks it, so text fields can receive
        // input. Returning false leaves the event for the WebView's own handling.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Refuses to start if the previous WebView job is still in the created, blocked, queued or
     * started state. Completed, failed or cancelled jobs do not block a new one. Otherwise it
     * opens the system print dialog for the WebView's adapter with empty default attributes, so
     * the user picks paper and printer. On success it reports through onRequest, not onResponse.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startPrintJob(WebView webView, CallbackContext callbackContext) {
        if (printJob != null && (printJob.getInfo().getState() == PrintJobInfo.STATE_CREATED ||
                printJob.isBlocked() || printJob.isQueued() || printJob.isStarted())) {
            if (callbackContext != null) {
                BridgeResult BridgeResult = new BridgeResult();
                BridgeResult.setErrorMsg("already has a print job ");
                BridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(BridgeResult);
            }
            return;
        }
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        // Create a print job with name and adapter instance
        String jobName = " Document";
        // PrintManager.print shows the system print dialog and returns the job handle; the handle
        // is stored so the next call can check its state.
        printJob = printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
        if (printJob != null) {
            if (callbackContext != null) {
                BridgeResult BridgeResult = new BridgeResult();
                BridgeResult.setErrorCode("QAP_SUCCESS");
                callbackContext.onRequest(BridgeResult);
            }
        } else {
            if (callbackContext != null) {
                BridgeResult BridgeResult = new BridgeResult();
                BridgeResult.setErrorMsg("print job is null");
                BridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(BridgeResult);
            }
        }
    }


    /**
     * Accepts "base64" for inline image bytes, "localpath" for a file on the device, and "url" for
     * an image to download first. The base64 branch decodes and prints on the calling thread,
     * while the file and download branches go through printImageFile, which posts to the main
     * thread. Any other type is reported as a failure.
     */
    public void printImage(String taskId, String type, String data, final CallbackContext callbackContext) {

        if (TextUtils.equals(type, "base64")) {
            byte[] decode;
            try {
                // DEFAULT mode accepts line breaks in the input; malformed input throws
                // IllegalArgumentException, which is turned into a failure callback.
                decode = Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                if (callbackContext != null) {
                    BridgeResult BridgeResult = new BridgeResult();
                    BridgeResult.setErrorMsg("invalid base64 data while print image.");
                    BridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.onResponse(BridgeResult);
                }
                return;
            }
            // Returns null when the bytes are not an image format Android can decode, which is
            // handled just below.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            if (bitmap == null) {
                if (callbackContext != null) {
                    BridgeResult BridgeResult = new BridgeResult();
                    BridgeResult.setErrorMsg("invalid image data while print image.");
                    BridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.onResponse(BridgeResult);
                }
                return;
            }
            PrintHelper photoPrinter = new PrintHelper(mContext);
            // FIT scales the whole image to fit inside the page, so nothing is cropped.
            photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            // Opens the system print dialog for the bitmap under the job name "image_print".
            photoPrinter.printBitmap("image_print", bitmap);
            if (callbackContext != null) {
                BridgeResult BridgeResult = new BridgeResult();
                BridgeResult.setErrorCode("QAP_SUCCESS");
                callbackContext.onRequest(BridgeResult);
            }
        } else if (TextUtils.equals(type, "localpath")) {
            printImageFile(data, callbackContext);
        } else if (TextUtils.equals(type, "url")) {
            // Downloads go to a "qap" folder under the storage directory returned by FileUtils2.
            // The task id and the URL's MD5 string are passed to the downloader along with it.
            final String dest = FileUtils2.getStorageDir().getAbsolutePath() + File.separator + "qap";
            final String url = data;
            QAPDownloader.getInstane().download(mContext, taskId, url, "", dest, Md5Utils.getMD5String(url), new UpdateCallback() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadSuccess(File file) {
                    // Printing waits until the file is fully on disk; printImageFile then moves
                    // the work to the main thread.
                    printImageFile(file.getAbsolutePath(), callbackContext);
                }

                @Override
                public void onDownloadFail(String type, String msg) {
                    // The failure message includes the downloader's type value but not its msg,
                    // which is dropped here.
                    if (callbackContext != null) {
                        BridgeResult BridgeResult = new BridgeResult();
                        BridgeResult.setErrorMsg("printImage: file downloadPackage failed:" + type);
                        BridgeResult.setErrorCode("QAP_FAILURE");
                        callbackContext.onResponse(BridgeResult);
                    }
                    Log.d(TAG, "printImage: file downloadPackage failed");
                }

                // The start and unzip callbacks are required by UpdateCallback but take no action
                // for a plain image download.
                @Override
                public void onUnzipSuccess(File file) {
                }

                @Override
                public void onUnzipFail(String type, String msg) {

                }
            });
        } else {
            if (callbackContext != null) {
                BridgeResult BridgeResult = new BridgeResult();
                BridgeResult.setErrorMsg("unknown data type while print image.");
                BridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(BridgeResult);
            }

        }
    }

    /**
     * Decodes the file on the main thread and prints it with the same FIT scaling as the base64
     * branch. A null bitmap means the path is missing or does not hold a decodable image, and it
     * is reported as a failure.
     */
    private void printImageFile(final String path, final CallbackContext callbackContext) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PrintHelper photoPrinter = new PrintHelper(mContext);
                photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    if (callbackContext != null) {
                        BridgeResult BridgeResult = new BridgeResult();
                        BridgeResult.setErrorMsg("invalid image file while print image.");
                        BridgeResult.setErrorCode("QAP_FAILURE");
                        callbackContext.onResponse(BridgeResult);
                    }
                    return;
                }
                photoPrinter.printBitmap("image_print", bitmap);
                if (callbackContext != null) {
                    BridgeResult BridgeResult = new BridgeResult();
                    BridgeResult.setErrorCode("QAP_SUCCESS");
                    callbackContext.onRequest(BridgeResult);
                }
            }
        });
    }

    /**
     * The parameter order is taskId, data, type, which differs from printImage's taskId, type,
     * data. "localpath" prints straight away on KitKat and up and fails below it. "url" downloads
     * the PDF into the same "qap" folder and then prints the saved file.
     */
    public void printPdf(String taskId, final String data, String type, final CallbackContext callbackContext) {
        if (TextUtils.equals(type, "localpath")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                printPdfFile(data, callbackContext);
            } else {
                if (callbackContext != null) {
                    BridgeResult BridgeResult = new BridgeResult();
                    BridgeResult.setErrorMsg("api not support");
                    BridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.onResponse(BridgeResult);
                }
            }
        } else if (TextUtils.equals(type, "url")) {
            final String dest = FileUtils2.getStorageDir().getAbsolutePath() + File.separator + "qap";
            final String url = data;
            QAPDownloader.getInstane().download(mContext, taskId, url, "", dest, Md5Utils.getMD5String(url), new UpdateCallback() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadSuccess(File file) {
                    // Hands the saved file's absolute path to printPdfFile, which posts the print
                    // to the main thread.
                    printPdfFile(file.getAbsolutePath(), callbackContext);
                }

                @Override
                public void onDownloadFail(String type, String msg) {
                    if (callbackContext != null) {
                        BridgeResult BridgeResult = new BridgeResult();
                        // The downloader's type value is appended to the message so the caller can
                        // tell which failure happened.
                        BridgeResult.setErrorMsg("printIpdf: file downloadPackage failed:" + type);
                        BridgeResult.setErrorCode("QAP_FAILURE");
                        callbackContext.onResponse(BridgeResult);
                    }
                }

                @Override
                public void onUnzipSuccess(File file) {

                }

                @Override
                public void onUnzipFail(String type, String msg) {

                }
            });
        } else {
            if (callbackContext != null) {
                BridgeResult BridgeResult = new BridgeResult();
                BridgeResult.setErrorMsg("unknown data type while print pdf");
                BridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(BridgeResult);
            }
        }
    }

    /**
     * Posts to the main thread a print job backed by a FileDocumentAdapter pointed at the given
     * path. Null attributes leave every print setting to the dialog. The job goes into a local
     * variable that shadows the field, so startPrintJob's busy check never sees PDF jobs.
     */
    private void printPdfFile(final String data, final CallbackContext callbackContext) {
        handler.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
                FileDocumentAdapter printAdapter = new FileDocumentAdapter();
                printAdapter.setPath(data);
                String jobName = " Document";
                PrintJob printJob = printManager.print(jobName, printAdapter, null);
                if (printJob != null) {
                    if (callbackContext != null) {
                        BridgeResult BridgeResult = new BridgeResult();
                        BridgeResult.setErrorCode("QAP_SUCCESS");
                        callbackContext.onRequest(BridgeResult);
                    }
                } else {
                    if (callbackContext != null) {
                        BridgeResult BridgeResult = new BridgeResult();
                        BridgeResult.setErrorMsg("print job is null");
                        BridgeResult.setErrorCode("QAP_FAILURE");
                        callbackContext.onResponse(BridgeResult);
                    }
                }
            }
        });
    }

    /**
     * Feeds an existing file to the print framework unchanged, with no rendering step. setPath
     * must be called before the job starts; onLayout describes the document and onWrite copies its
     * bytes into the framework's descriptor.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    class FileDocumentAdapter extends PrintDocumentAdapter {
        private String path;

        /**
         * Holds the file to stream; until this is called, path is null and onWrite fails.
         */
        public void setPath(String path) {
            this.path = path;
        }

        /**
         * If the job was cancelled it reports the cancellation and stops. Otherwise it builds a
         * document-type PrintDocumentInfo with no page count set, so the framework works out the
         * pages from the written PDF. Layout is reported as changed every time, so the framework
         * asks for a fresh write after each layout.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onLayout(PrintAttributes oldAttributes,
                             PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback callback,
                             Bundle metadata) {
            // Respond to cancellation request
            if (cancellationSignal.isCanceled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    callback.onLayoutCancelled();
                }
                return;
            }

            // Compute the expected number of printed pages
            computePageCount(newAttributes);

            // Left null only below KitKat, and on those versions the callback is never called.
            PrintDocumentInfo info = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Return print information to print framework
                info = new PrintDocumentInfo
                        .Builder("Name of file")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .build();
            }
            // Content layout reflow is complete
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                callback.onLayoutFinished(info, true);
            }

        }

        /**
         * Worked example: getPageCount returns 1, and 1 / 4 (or 1 / 6 in landscape) is integer
         * division, giving 0 before Math.ceil. The result is therefore 0 in both orientations.
         * onLayout ignores the return value.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        private int computePageCount(PrintAttributes printAttributes) {
            int itemsPerPage = 4; // default item count for portrait mode

            PrintAttributes.MediaSize pageSize = printAttributes.getMediaSize();
            if (!pageSize.isPortrait()) {
                // Six items per page in landscape orientation
                itemsPerPage = 6;
            }

            // Determine number of print items
            int printItemCount = getPageCount();
            return (int) Math.ceil(printItemCount / itemsPerPage);
        }

        /**
         * Fixed at one item regardless of the file.
         */
        private int getPageCount() {
            return 1;
        }

        /**
         * Copies the whole file in 1024-byte chunks until read reports end of stream, ignoring
         * which pageRanges were requested, and then reports ALL_PAGES. Any error goes to
         * onWriteFailed with the exception message. A null path makes the File constructor throw
         * NullPointerException, which the general catch handles.
         */
        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            InputStream input = null;
            OutputStream output = null;

            try {

                input = new FileInputStream(new File(path));
                output = new FileOutputStream(destination.getFileDescriptor());

                byte[] buf = new byte[1024];
                int bytesRead;

                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }

            } catch (FileNotFoundException ee) {
                ee.printStackTrace();
                // Raised when the path does not exist or cannot be opened for reading.
                callback.onWriteFailed(ee.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                callback.onWriteFailed(e.getMessage());
            } finally {
                // Both streams are closed whether the copy succeeded or not; an IOException while
                // closing is only printed.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
