/*
 * Shares a link or photo described by a JSON object to Facebook, Instagram or Line. share builds a
 * popup picker whose entries come from the comma-separated sharePlatforms field, or default to the
 * three platforms; with a single entry it shares at once and never shows the picker. Photos are
 * cached under SHARE_DIR on external storage and, when missing, downloaded in a background job
 * behind a progress dialog. Outcomes go through notifyResult, which dismisses the picker on
 * success or shows a toast on failure and then informs the callback. The host activity must
 * forward onActivityResult after a Facebook share.
 */
package com.sc.lazada.common.ui.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.sc.lazada.common.ui.ResIds;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.core.device.FileUtils2;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.download.DownloadListener;
import com.sc.lazada.core.download.Downloader2;
import com.sc.lazada.core.job.JobLauncher;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.taobao.qui.component.CoPopupDialog;
import com.taobao.qui.component.CoProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialShare {

    private static final String TAG         = "SocialShare";
    /**
     * Directory passed to FileUtils2.getSdCardFile; a photo is cached there under the name
     * getFileName gives for its URL, so later shares of the same URL reuse the file.
     */
    private static final String SHARE_DIR   = "/lazada/share/";

    private Context mContext;
    /**
     * Keys read: sharePlatforms, shareLink and sharePhoto.
     */
    private JSONObject shareData;
    private ShareCallback callback;

    private CoPopupDialog mShareDialog;
    /**
     * Created on each Facebook share and null until then, so onActivityResult may only be called
     * after shareToFacebook has run.
     */
    private CallbackManager mCallbackManager;
    private CoProgressDialog mProgressDialog;

    public interface ShareCallback {
        void onShareResult(boolean success);
    }

    public SocialShare(Context context, JSONObject shareData, ShareCallback callback) {
        this.mContext = context;
        this.shareData = shareData;
        this.callback = callback;
    }

    public void share() {
        // With no data nothing is shown and the callback is not called.
        if(shareData == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available, the share silently does nothing.
        if (inflater != null) {
            View rootView = inflater.inflate(ResIds.layout.lyt_share, null);

            mShareDialog = CoPopupDialog.builder()
                    .setCancelable(true)
                    .setContentView(rootView)
                    .create(mContext);

            // The dialog is created before the grid is set up, so finish can dismiss it even on
            // the single-platform path, where it is never shown.
            setupPlatformGrid(rootView);
        }
    }

    private void setupPlatformGrid(View contentView) {
        String sharePlatForms = shareData.getString("sharePlatforms");
        List<String> platforms = new ArrayList<>(5);
        if(StringUtils2.isNotBlank(sharePlatForms)) {
            // Entries are kept exactly as split, without trimming. One that matches no localized
            // name is shown with the default logo and does nothing when picked.
            platforms.addAll(Arrays.asList(sharePlatForms.split(",")));
        } else {
            platforms.add(mContext.getString(ResIds.string.lazada_share_facebook));
            platforms.add(mContext.getString(ResIds.string.lazada_share_instagram));
            platforms.add(mContext.getString(ResIds.string.lazada_share_line));
        }

        // a single platform is shared to directly, without showing the picker
        if(platforms.size() == 1) {
            shareTo(platforms.get(0));
            return;
        }

        RecyclerView gridView = (RecyclerView)contentView.findViewById(ResIds.ResourceIds.grid_share);
        contentView.findViewById(ResIds.ResourceIds.ic_close_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Three columns, so the three default platforms fill one row.
        gridView.setLayoutManager(new GridLayoutManager(mContext, 3));
        SharePlatformGridAdapter gridAdapter = new SharePlatformGridAdapter(mContext, platforms);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                onPlatformPicked(parent, view, (String)o, position);
            }

            public void onPlatformPicked(ViewGroup parent, View view, String o, int position) {
                // Picking an entry does not close the picker by itself; notifyResult closes it
                // when the share reports success.
                if (o == null) {
                    return;
                }

                shareTo(o);
            }
        });

        mShareDialog.show();
    }

    private void shareTo(String platform) {
        if (StringUtils2.isEqual(platform, mContext.getString(ResIds.string.lazada_share_facebook))) {
            shareToFacebook();
        } else if (StringUtils2.isEqual(platform, mContext.getString(ResIds.string.lazada_share_instagram))) {
            shareToInstagram();
        } else if (StringUtils2.isEqual(platform, mContext.getString(ResIds.string.lazada_share_line))) {
            shareToLine();
        }
    }

    private void shareToFacebook() {
        mCallbackManager = CallbackManager.Factory.create();
        // The context must be an Activity; this cast sits outside the try below, so a
        // ClassCastException reaches the caller.
        final ShareDialog shareDialog = new ShareDialog((Activity) mContext);
        // This callback only logs; success reaches our callback as soon as the dialog is shown,
        // before the user finishes posting.
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback() {

            @Override
            public void onSuccess(Object o) {
                logSuccess((Sharer.Result) o);
            }

            private void logSuccess(Sharer.Result result) {
                Log.e(TAG, "onSuccess: " + result.toString());
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: ");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(TAG, "onError: " + e.toString());
            }
        });


        try {
            // A link takes precedence over a photo when both are present.
            if (StringUtils2.isNotBlank(shareData.getString("shareLink"))) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareData.getString("shareLink")))
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag("#Lazada Seller")
                                .build())
                        .build();

                shareDialog.show(linkContent);
                notifyResult(true);
            } else if (StringUtils2.isNotBlank(shareData.getString("sharePhoto"))) {
                final File file = FileUtils2.getSdCardFile(SHARE_DIR, FileUtils2.getFileName(shareData.getString("sharePhoto")));
                // A null file returns without notifying the callback or closing the picker.
                if (file == null) {
                    return;
                }

                // A photo already cached by an earlier share is used at once, without downloading.
                if (file.exists()) {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))
                            .build();

                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .setShareHashtag(new ShareHashtag.Builder().setHashtag("#双十二大卖").build())
                            .addPhoto(photo)
                            .build();

                    shareDialog.show(content);
                    notifyResult(true);
                } else {
                    // Shown before the job is posted; it is hidden in onFinish or through
                    // notifyDownloadFailed.
                    showProgress();

                    JobLauncher.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The download target is the cache path, so the next share of the
                                // same URL finds the file and skips this branch.
                                Downloader2.downloadFileWithListener(shareData.getString("sharePhoto"), file.getAbsolutePath(), new DownloadListener() {
                                    @Override
                                    public void onSupportPartialDownload() {
                                    }

                                    @Override
                                    public void onDownloadStart(String s, String s1) {

                                    }

                                    @Override
                                    public void onFinish(String s, String s1, long l, String s2) {
                                        // The bitmap is decoded from the file just written, the
                                        // same way as in the cached case above.
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))
                                                .build();

                                        SharePhotoContent content = new SharePhotoContent.Builder()
                                                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#双十二大卖").build())
                                                .addPhoto(photo)
                                                .build();
                                        hideProgress();
                                        shareDialog.show(content);
                                        notifyResult(true);
                                    }

                                    @Override
                                    public void onDownloading(String s, long l, long l1) {

                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Only an IOException thrown by the download call becomes a
                                // failure here.
                                notifyDownloadFailed();
                            }
                        }
                    }, "download_share");

                }
            } else {
                // With neither a link nor a photo there is nothing to share to Facebook.
                notifyResult(false);
            }
        } catch (Exception e) {
            // Any other exception while building or showing the content ends as a failed share.
            LazadaLog.e(TAG, "share to facebook failed..." + e.getMessage());
            notifyResult(false);
        }
    }

    private void shareToInstagram() {
        try {
            // Only photos go to Instagram; a link alone is reported as a failure.
            if (StringUtils2.isNotBlank(shareData.getString("sharePhoto"))) {
                final Intent instagramIntent = new Intent(Intent.ACTION_SEND);
                // Limiting the intent to Instagram's package makes startActivity throw
                // ActivityNotFoundException when the app is absent, and the catch turns that into
                // a failure.
                instagramIntent.setPackage("com.instagram.android");
                instagramIntent.setType("image/*");

                final File file = FileUtils2.getSdCardFile(SHARE_DIR, FileUtils2.getFileName(shareData.getString("sharePhoto")));
                if (file == null) {
                    return;
                }
                if (file.exists()) {
                    // The cached file is passed as a file Uri in EXTRA_STREAM.
                    instagramIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    mContext.startActivity(instagramIntent);
                    notifyResult(true);
                } else {
                    showProgress();

                    JobLauncher.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Downloader2.downloadFileWithListener(shareData.getString("sharePhoto"), file.getAbsolutePath(), new DownloadListener() {
                                    @Override
                                    public void onSupportPartialDownload() {
                                    }

                                    @Override
                                    public void onDownloadStart(String s, String s1) {

                                    }

                                    @Override
                                    public void onFinish(String s, String s1, long l, String s2) {
                                        // The progress dialog is hidden before Instagram is
                                        // launched.
                                        hideProgress();
                                        instagramIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                        mContext.startActivity(instagramIntent);
                                        notifyResult(true);
                                    }

                                    @Override
                                    public void onDownloading(String s, long l, long l1) {

                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                notifyDownloadFailed();
                            }
                        }
                    }, "download_share");

                }
            } else {
                notifyResult(false);
            }
        } catch (Exception e) {
            LazadaLog.e(TAG, "share to instagram failed..." + e.getMessage());
            notifyResult(false);
        }
    }

    private void shareToLine() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        try {
            // A link is sent as plain text and takes precedence over a photo.
            if (StringUtils2.isNotBlank(shareData.getString("shareLink"))) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareData.getString("shareLink"));
            } else if (StringUtils2.isNotBlank(shareData.getString("sharePhoto"))) {
                intent.setType("image/*");

                // The photo URL is not sent; the stream is the app's logo drawable, addressed as
                // an android.resource URI built from the package name and the resource id.
                Uri imgUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + "com.sc.lazada" + '/' + ResIds.drawable.ic_lazada_logo);

                intent.putExtra(Intent.EXTRA_STREAM, imgUri);
            } else {
                notifyResult(false);
                return;
            }
            // Setting the package limits delivery to Line; if Line is not installed, startActivity
            // throws and the share fails.
            intent.setPackage("jp.naver.line.android");
            mContext.startActivity(intent);

            notifyResult(true);
        } catch (Exception e) {
            LazadaLog.e(TAG, "share to line failed..." + e.getMessage());
            notifyResult(false);
        }
    }

    private void finish() {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    /**
     * On failure the picker stays open, so the user can try another platform. The callback, if
     * set, is told in both cases.
     */
    private void notifyResult(boolean suc) {
        if(suc) {
            finish();
        } else {
            ToastUtil.showTextMessage(mContext, mContext.getString(ResIds.string.lazada_share_failed));
        }
        if(callback != null) {
            callback.onShareResult(suc);
        }
    }

    /**
     * The host activity must forward its result here so the Facebook SDK can deliver the share
     * outcome to the callback registered in shareToFacebook.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    protected void showProgress() {
        // Created lazily and reused; the isShowing check keeps repeated calls from showing it
        // twice.
        if (mProgressDialog == null) {
            mProgressDialog = new CoProgressDialog(mContext);
        }
        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.show();
    }

    protected void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void notifyDownloadFailed() {
        // Posting to the main looper makes the dialog and toast calls run on the UI thread,
        // whichever thread the download job uses.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                notifyResult(false);
            }
        });
    }
}
