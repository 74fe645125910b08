/*
 * Opens a QAP app page, first fetching the app's package when the app has none stored. startApp
 * checks whether the app is of type "QAP" with empty QAP json. If so, it hands the app to the
 * shared package downloader. Once the package is unzipped, its json is copied into the app, the
 * app is registered and its page is opened. A failed download or unzip, or any other app, goes
 * through refreshAndStartApp instead, which refreshes the app through the SDK and opens its page
 * at the app's url. downloadApps only starts package downloads and opens nothing.
 */
package com.taobao.qianniu.qap.utils;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.exceptions.QAPJsonException;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.plugin.packages.QAPJson;
import com.taobao.qianniu.qap.plugin.packages.QAPJsonParser;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public class QAPPageStartHelper {

    private static final String TAG = "QAPPageStartHelper";

    @WorkerThread
    public static void startApp(final Context context, final QAPApp qapApp) throws QAPJsonException, JSONException, StartAppException {
        // An app of type "QAP" with no stored json has no package contents to start from, so it is
        // downloaded before any page opens.
        if ("QAP".equals(qapApp.getAppType())
                && TextUtils.isEmpty(qapApp.getQAPJson())) {
            QAPPackageDownloader.getInstance().downloadPackage("", qapApp, new UpdateCallback() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadSuccess(File file) {

                }

                @Override
                public void onDownloadFail(String errorMsg, String url) {
                    // A failed download still opens the app through the refresh path; exceptions
                    // there are printed and not rethrown.
                    try {
                        refreshAndStartApp(context, qapApp);
                    } catch (QAPJsonException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (StartAppException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUnzipSuccess(File file) {
                    try {
                        // The version and raw json from the unzipped package are stored on the app
                        // before registerApp, so registration sees the downloaded contents.
                        final QAPJson parser = QAPJsonParser.fromLocalFile(context, file);

                        qapApp.getAppKey();

                        qapApp.setVersionName(parser.getVersion());
                        qapApp.setAppType("QAP");
                        qapApp.setQAPJson(parser.getRawQAPJson());

                        QAPAppManager.getInstance().registerApp(qapApp);
                        // This intent takes the id from getId() as is and sets no page value,
                        // unlike the one built in refreshAndStartApp.
                        QAPAppPageIntent intent = new QAPAppPageIntent(4);
                        intent.setSpaceId(qapApp.getSpaceId());
                        intent.setAppId(qapApp.getId());
                        intent.setAppKey(qapApp.getAppKey());
                        QAPSdk.getInstance().startPage(context, intent);
                    } catch (QAPJsonException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (RegisterAppException e) {
                        e.printStackTrace();
                    } catch (StartAppException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUnzipFail(String errorMsg, String url) {
                    try {
                        refreshAndStartApp(context, qapApp);
                    } catch (QAPJsonException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (StartAppException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            refreshAndStartApp(context, qapApp);
        }
    }

    private static void refreshAndStartApp(Context context, QAPApp qapApp) throws QAPJsonException, JSONException, StartAppException {
        // A failed refresh is only printed, so the page is still started with whatever state the
        // app already holds.
        try {
            QAPSdk.getInstance().refreshApp(qapApp.getSpaceId(), qapApp, true);
        } catch (RegisterAppException e) {
            e.printStackTrace();
        }
        QAPAppPageIntent intent = new QAPAppPageIntent(4);
        intent.setSpaceId(qapApp.getSpaceId());
        intent.setAppId(String.valueOf(qapApp.getId()));
        intent.setPageValue(qapApp.getUrl());
        intent.setAppKey(qapApp.getAppKey());
        QAPSdk.getInstance().startPage(context, intent);
    }

    @WorkerThread
    public static void downloadApps(final Context context, List<QAPApp> qapAppList) throws QAPJsonException, JSONException {

        // A null or empty list returns at once and starts no download.
        if (qapAppList == null || qapAppList.size() <= 0) {
            return;
        }

        for (QAPApp app : qapAppList) {
            // No callback is passed, so nothing is registered or started after these downloads
            // finish.
            QAPPackageDownloader.getInstance().downloadPackage("", app, null);
        }
    }
}
