/*
 * Presenter for the photo picker that queries the device's external image store through a
 * LoaderManager cursor loader and uploads a cropped avatar. loadPhotoList starts the loader; the
 * loader callbacks pass the cursor, or null on reset, to the view's showPhotoList. uploadAvatar
 * runs in a background job: it uploads the file to storage, registers the stored object through an
 * mtop request and, on success, records the new avatar URL before reporting to the view. destroy
 * tears the loader down once, and isDestroyed makes later calls no-ops.
 */
package com.sc.lazada.alisdk.qap.module.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.net.FileUploadInfo;
import com.sc.lazada.net.OssFileNetManager;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.qui.component.CoToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhotoPresenter extends BasePresenter2<IContracts.View> implements LoaderManager.LoaderCallbacks<Cursor>, IContracts.Presenter {
    private static final String TAG = "PhotoPresenter";
    private static final int LOADER_ID = 101;
    /**
     * The newest images come first.
     */
    private static final String ORDER_BY = MediaStore.Images.Media.DATE_ADDED + " DESC";
    /**
     * Only the ID, file path and date added are queried. The view reads the DATA column.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED, };
    private LoaderManager mLoaderManager;
    private IContracts.View mView;
    private Context mContext;
    private boolean isDestroyed = false;

    public PhotoPresenter(Context context, IContracts.View view, LoaderManager supportLoaderManager) {
        this.mContext = context;
        this.mView = view;
        this.mLoaderManager = supportLoaderManager;
    }

    @Override
    public void loadPhotoList() {
        // initLoader reuses an existing loader with this ID instead of querying again.
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    public void destroy(){
        // The activity calls this from both finish and onDestroy, so the flag stops the loader
        // from being destroyed twice.
        if (isDestroyed) return;
        isDestroyed = true;
        mLoaderManager.destroyLoader(LOADER_ID);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, ORDER_BY);
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor data) {
        mView.showPhotoList(data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Passing null makes the view return without touching its data.
        mView.showPhotoList(null);
    }

    @Override
    public void uploadAvatar(final String path) {
        final String fileName = new File(path).getName();
        // The local path is appended to this URL for the upload manager. Only the first upload
        // result is used.
        final String uploadUrl = "http://jdylocal?" + path;
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                String prefix;
                // Objects get no name prefix when the login SDK is enabled, and "lsa-logo-"
                // otherwise.
                if (ConfigManager2.getInstance().getAppConfig().isUseLoginSdk()) {
                    prefix = "";
                } else {
                    prefix = "lsa-logo-";
                }
                List<FileUploadInfo> info = OssFileNetManager.uploadFilesToBucket(uploadUrl, prefix, true);
                if (info != null && info.size() > 0) {
                    final FileUploadInfo uploadInfo = info.get(0);
                    if (null != uploadInfo) {
                        Log.d(TAG, "onUploadAvatarResult: avatar- " + uploadInfo.toString());
                        String apiName = "mtop.lazada.lsms.user.logo.upload";
                        Map<String, String> params = new HashMap<>();
                        // The API name is fixed, so the object key and original file name are
                        // always sent.
                        if ("mtop.lazada.lsms.user.logo.upload".equals(apiName)) {
                            params.put("unique_name", uploadInfo.objectKey);
                            params.put("original_name", fileName);
                        } else {
                            params.put("userId", LoginModule.getInstance().getUserId());
                            params.put("avatar", uploadInfo.url);
                        }
                        StorageUtils.MtopClientCompat.requestPost(apiName, params, new AbsMtopListener() {
                            @Override public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                                // In the main process the login module is updated directly. In
                                // another process the URL goes through the main interface, and a
                                // failed remote call is only logged.
                                if (AppContext.isMainProcess()) {
                                    LoginModule.getInstance().setAvatarUrl(uploadInfo.url);
                                } else {
                                    if (QapInstance.getInstance().getMainInterface() != null) {
                                        try {
                                            QapInstance.getInstance().getMainInterface().setAvatarUrl(uploadInfo.url);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                mView.onUploadAvatarResult(true);
                            }

                            @Override public void onResponseError(String s, String s1, JSONObject jsonObject) {
                                CoToast.showShortToast(AppContext.getContext(), s + ", " + s1);
                                mView.onUploadAvatarResult(false);
                            }
                        });
                    }
                } else {
                    mView.onUploadAvatarResult(false);
                }
            }
        }, "onUploadAvatarResult");
    }
}
