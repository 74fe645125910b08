/*
 * Checks the server for a newer app version, shows an upgrade dialog, and either sends the user to
 * the Play store or downloads and installs the APK itself. checkUpgrade posts an mtop request with
 * the shared request parameters. A successful UpgradeInfo response is kept in a static field,
 * compared with the running version name, reported to the view and, when autoPrompt is set, shown
 * as a dialog. Confirming opens the store when preferMarket is true; otherwise doDownload fetches
 * the APK on a background job, can report progress in a notification, and starts the installer
 * when the file is done. Failed attempts are counted in one preference key, which is cleared once
 * the count reaches three.
 */
package com.sc.lazada.platform.upgrade;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.sc.lazada.agoo.notification.NotificationComponents;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.core.download.DownloadListener;
import com.sc.lazada.kit.CacheDirectories;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.PlatformUtils;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.component.IComponentService;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UpgradeManager implements OnLazadaMtopCallback {
    public static final String TAG = "UpgradeManager";

    /**
     * Callback object handed to the mtop request in checkUpgrade; built with this manager so the
     * response can reach onResponseSuccess.
     */
    private UpgradeListener upgradeListener = new UpgradeListener(this);

    private Activity activity;

    private boolean autoPrompt; // 为true表示获取版本信息成功后发现是最新版本会自动弹出升级对话框

    /**
     * Static, so the last response survives this instance: showLatestUpgradeDialog on any manager
     * shows whatever any manager last received.
     */
    private static UpgradeInfo latestUpgradeInfo;

    /**
     * Static switch read when the dialog is confirmed: true opens the store page, false downloads
     * the APK directly.
     */
    private static boolean preferMarket = true;

    /**
     * One map shared by all instances; null until setRequestParams or the first checkUpgrade fills
     * it.
     */
    private static Map<String, String> requestParams;

    private IUpgradeView view;

    /**
     * Combined with "status" to form the single preference key holding both the download status
     * and the failed-attempt count.
     */
    public static final String UPDATE_INFO_SP_PREFIX = "updateInfoSp_";

    public static final String MESSAGE_CHANNEL_ID = "message channel";
    public static final String MESSAGE_CHANNEL_NAME = "message channel name";

    public static void setPreferMarket(boolean preferMarket) {
        UpgradeManager.preferMarket = preferMarket;
    }

    /**
     * Replaces the shared parameters with a copy of the given entries instead of keeping the
     * caller's map; passing null leaves an empty map, so checkUpgrade will not rebuild defaults
     * afterwards.
     */
    public static void setRequestParams(Map<String, String> requestParams) {
        if (UpgradeManager.requestParams == null) {
            UpgradeManager.requestParams = new HashMap<>();
        } else {
            UpgradeManager.requestParams.clear();
        }

        if (requestParams != null)
            UpgradeManager.requestParams.putAll(requestParams);
    }

    public UpgradeManager(IUpgradeView view, Activity activity, boolean autoPrompt) {
        this.autoPrompt = autoPrompt;
        this.view = view;
        this.activity = activity;
    }

    /**
     * The API name comes from the component service's map under "API_UPGRADE"; if the service, the
     * map or the key is missing, apiName stays null and is still passed to the request.
     */
    public void checkUpgrade() {
        String apiName = null;
        IComponentService componentService = ServiceManager.getInstance().getService(IComponentService.class);
        if (componentService != null
            && componentService.getApiMap() != null
            && componentService.getApiMap().containsKey("API_UPGRADE")) {
            apiName = componentService.getApiMap().get("API_UPGRADE");
        }

        // Defaults are built only once; later calls reuse the same map until setRequestParams
        // replaces its contents.
        if (requestParams == null) {
            requestParams = PlatformUtils.addUserParams(null);
        }
        StorageUtils.MtopClientCompat.requestPost(apiName, requestParams, upgradeListener);
    }

    public void showLatestUpgradeDialog() {
        showUpgradeDialog(latestUpgradeInfo);
    }

    /**
     * Returns silently for a null info or an activity that is gone or finishing, since a dialog
     * cannot be attached to it.
     */
    private void showUpgradeDialog(final UpgradeInfo info) {
        if (info == null) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        String title = AppContext.getContext().getString(AppResources.ResourceStrings.lazada_me_upgradetitle);
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {

            @Override
            public void onCancel(DialogImp dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                String appPackageName = AppContext.getApplication().getPackageName();

                if (activity != null) {
                    if (preferMarket) {
                        // active google play app
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    } else {
                        // Downloading blocks, so it runs on a background job named "downloadApk";
                        // the file goes into the activity's cache directory under a name taken
                        // from the URL.
                        StorageUtils.LazadaCoreJob.post(new Runnable() {
                            public void run() {
                                String apkPath = CacheDirectories.getCacheDirectory(activity) + "/" + getApkFileName(info.downloadUrl);
                                LazadaLog.d(TAG, "download url: " + info.downloadUrl);
                                LazadaLog.d(TAG, "save path: " + apkPath);
                                UpgradeManager.downloadApk(info.downloadUrl, apkPath);
                            }
                        }, "downloadApk");
                    }
                }

                // A forced upgrade keeps the dialog open after confirming, so the user cannot get
                // past it.
                if (!info.forceUpgrade) {
                    dialog.dismiss();
                }

            }
        };

        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setTitle(title);
        // Forced upgrades get only a confirm button; optional ones also get a "later" button that
        // just dismisses.
        if (info.forceUpgrade) {
            builder.setContent(info.feature).setConfirmButton(AppContext.getContext().getString(AppResources.ResourceStrings.lazada_btn_yes), listener);
        } else {
            builder.setContent(info.feature)
                .setConfirmButton(AppContext.getContext().getString(AppResources.ResourceStrings.lazada_btn_yes), listener)
                .setCancelButton(AppContext.getContext().getString(AppResources.ResourceStrings.lazada_btn_later), listener);
        }

        DialogImp dialog = builder.build(activity);
        // Together with the line below, back presses and outside taps cannot close the dialog;
        // only the buttons can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponseSuccess(Object object) {
        if (object instanceof UpgradeInfo) {
            UpgradeInfo info = (UpgradeInfo) object;
            latestUpgradeInfo = info;

            String versionName = EnvConfig.getEnvProperties().getVersionName();

            // True only when version, download URL and description are all non-empty and the
            // version differs from the running version name; any difference counts, not only a
            // higher number.
            boolean hasNewVersion = !TextUtils.isEmpty(info.version)
                && !TextUtils.isEmpty(info.downloadUrl)
                && (!TextUtils.isEmpty(info.description))
                & !info.version.equals(versionName);
            if (view != null) { view.hasNewVersion(hasNewVersion);}

            if (autoPrompt && hasNewVersion) {
                showUpgradeDialog(info);
            }
        }
    }

    @Override
    public void onResponseFailure(String errorCode, String errorMsg) {

    }

    /**
     * Stores under "updateInfoSp_status" both DownloadStatus values and plain retry counts written
     * by doDownload.
     */
    public static void saveDownloadStatus(int newStatus) {
        PreferenceStore sp = PreferenceStore.getDefaultPreferences();
        sp.putInt(UPDATE_INFO_SP_PREFIX + "status", newStatus);
    }

    /**
     * Turns download callbacks into one notification that shows progress and is then replaced by a
     * tap-to-install notification.
     */
    static class NotificationDownloadListener implements DownloadListener {

        private int progress;
        private int notificationId;
        private NotificationManager mNotificationManager = null;
        private Notification mNotification = null;


        public NotificationDownloadListener() {
            mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotification = new Notification();
            // The same id is used for progress and the final notification, so the finished notice
            // replaces the progress bar.
            notificationId = new Random().nextInt(); // 使用随机值防止通知被覆盖
        }

        @Override
        public void onSupportPartialDownload() {

        }

        @Override
        public void onDownloadStart(String url, String path) {

        }

        @Override
        public void onDownloading(String url, long total, long current) {
            // Percent done as an integer; e.g. 512 of 2048 bytes gives (100*512)/2048 = 25. Only a
            // changed value is forwarded, avoiding repeated identical updates.
            int newProgress = (int) ((100 * current) / total);
            if (newProgress != this.progress) {
                this.progress = newProgress;
                updateProgress(this.progress);
            }
        }

        @Override
        public void onFinish(String url, String path, long totalBytes, String md5) {
            TLog.logi(TAG, "onfinish(): " + "size: " + totalBytes + ", md5: " + md5 + ", path: " + path);

            // Content intent for the finished notification: tapping it reopens the installer for
            // the file URI.
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addCategory("android.intent.category.DEFAULT");
            installIntent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingintent = PendingIntent.getActivity(AppContext.getContext(), 0,
                    installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(MESSAGE_CHANNEL_ID,
                        MESSAGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                NotificationComponents.getInstance().getNotificationManager().createNotificationChannel(mChannel);
                builder.setChannelId(MESSAGE_CHANNEL_ID);
            }
            mNotification = builder
                    .setContentTitle("Seller Center")
                    .setSmallIcon(getSmallIcon())
                    .setLargeIcon(getLargeIcon())
                    .setContentInfo(AppContext.getContext().getString(
                            AppResources.ResourceStrings.lazada_download_click_install))
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setContentIntent(pendingintent).build();

            // Assigning rather than OR-ing sets auto-cancel as the only flag, so tapping the
            // notification removes it.
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

            // The progress notification with the same id is cancelled first, then the final one
            // posted.
            mNotificationManager.cancel(notificationId);
            mNotificationManager.notify(notificationId, mNotification);

            // Besides posting the notification, the installer is also launched right away.
            makeFileReadable(path);
            installApk(new File(path));
        }

        /**
         * API 21 and above get a separate small-icon drawable.
         */
        private int getSmallIcon() {
            if (Build.VERSION.SDK_INT >= 21) {
                return AppResources.ResourceDrawables.ic_notify_small_21;
            } else {
                return AppResources.ResourceDrawables.ic_notify_small;
            }
        }

        /**
         * Posts only at multiples of 10, so a percent of 25 is skipped while 30 updates the bar;
         * values above 100 are ignored.
         */
        private void updateProgress(int progress) {
            if (progress % 10 != 0 || progress > 100) {
                return;
            }

            Notification notification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(MESSAGE_CHANNEL_ID,
                        MESSAGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                // Vibration is turned off on the channel so the frequent progress updates stay
                // quiet.
                mChannel.enableVibration(false);
                NotificationComponents.getInstance().getNotificationManager().createNotificationChannel(mChannel);
                builder.setChannelId(MESSAGE_CHANNEL_ID);
            }
            notification = builder
                    .setProgress(100, progress, false)
                    .setSmallIcon(getSmallIcon())
                    .setLargeIcon(getLargeIcon())
                    .setContentInfo(AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_ing))
                    .setContentTitle("Seller Center")
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .build();

            mNotificationManager.notify(notificationId, notification);
        }
    }

    /**
     * User-triggered downloads always ask for a progress notification.
     */
    public static void downloadApk(final String downloadUrl, final String apkPath) {
        doDownload(downloadUrl, apkPath, true);
    }

    /**
     * Without a notification the download is treated as a background one whose status is recorded
     * at start and on success; failures update the shared counter in either case.
     */
    public static void doDownload(final String downloadUrl, final String apkPath,
                                  boolean isShowNotification) {
        // Attempt number is the stored value plus one, read before this attempt writes anything;
        // e.g. a stored 1 gives triedTimes 2.
        int triedTimes = PreferenceStore.getDefaultPreferences().getInt(
                UPDATE_INFO_SP_PREFIX + "status", DownloadStatus.DOWNLOADING.getValue()) + 1;
        boolean success = false;
        if (!isShowNotification) {
            saveDownloadStatus(DownloadStatus.DOWNLOADING.getValue());
        }

        try {
            File apk = new File(apkPath);
            // An old file at the path is deleted so the download writes a fresh copy.
            if (apk.exists()) {
                apk.delete();
            }

            CommonSyncDownloader downloader = new CommonSyncDownloader();
            // From API 24 the manager can report whether notifications are blocked; if they are,
            // the listener is skipped and the run falls back to background status tracking.
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManager notifyMgr = (NotificationManager) (AppContext
                        .getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE));
                if (!notifyMgr.areNotificationsEnabled()) {
                    isShowNotification = false;
                }
            }
            if (isShowNotification) {
                downloader.setListener(new NotificationDownloadListener());
            }
            success = downloader.downloadToPath(downloadUrl, apkPath);
        } catch (CommonSyncDownloader.CancelException e) {
            LazadaLog.e(TAG, e);
        } catch (CommonSyncDownloader.ErrorException e) {
            LazadaLog.e(TAG, e);
            TLog.loge(TAG, e.getMessage(), e);
        } finally {
            if (success) {
                if (!isShowNotification) {
                    saveDownloadStatus(DownloadStatus.COMPLETE.getValue());
                }
            } else {
                // give up and clear the status after the third failed attempt
                if (triedTimes == 3) {
                    PreferenceStore sp = PreferenceStore.getDefaultPreferences();
                    sp.remove(UPDATE_INFO_SP_PREFIX + "status");
                } else {
                    // E.g. a stored 1 failing again saves 2; at the next failure triedTimes is 3
                    // and the key is removed.
                    saveDownloadStatus(triedTimes);
                }
            }
        }
    }

    private static void installApk(File f) {

        Uri uri;

        if (Build.VERSION.SDK_INT >= 24) {
            String authority = AppContext.getContext().getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(AppContext.getContext(), authority, f);
        } else {
            uri = Uri.fromFile(f);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity starts from the application context; the read
        // grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        try {
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            TLog.loge("UpgradeManager", e.getMessage(), e);
        }
    }

    // lets the package installer read the downloaded apk
    private static void makeFileReadable(String filePath) {
        try {
            String[] command = {"chmod", "a+r", filePath};
            // Runs chmod as a separate process and does not wait for it to exit.
            java.lang.Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            TLog.loge(TAG, e.getMessage(), e);
        }
    }

    public static String getApkFileName(String url) {
        Uri uri = Uri.parse(url);
        return getApkFileName(uri);
    }

    /**
     * Keeps the text after the last '/' of the URI path and ensures an .apk suffix; e.g.
     * "/files/app-release" becomes "app-release.apk" and "/dl/seller.apk" becomes "seller.apk".
     */
    public static String getApkFileName(Uri uri) {
        String path = uri.getPath();
        int index = path.lastIndexOf("/");
        if (index != -1 && index < path.length()) {
            path = path.substring(index + 1);
        }

        if (!StringUtils2.endsWith(path, ".apk")) { // 判断路径是否以apk结尾，如果不是则给路径加上apk扩展名
            path += ".apk";
        }
        return path;
    }

    /**
     * Decodes the logo bitmap anew on each call; used as the large icon of both download
     * notifications.
     */
    public static Bitmap getLargeIcon() {
        final Resources res = AppContext.getContext().getResources();
        final Bitmap picture = BitmapFactory.decodeResource(res, AppResources.ResourceDrawables.ic_lazada_logo);

        return picture;
    }
}
