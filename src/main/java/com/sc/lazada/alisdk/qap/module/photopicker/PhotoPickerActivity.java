/*
 * Lets the user pick photos from the device gallery, or take a new one with the camera, and then
 * either returns the chosen paths to the caller or crops one image and uploads it as an avatar.
 * The presenter loads an image cursor and hands it back through showPhotoList, which groups paths
 * by folder into photoGallery and feeds the grid adapter and album popup. The adapter calls back
 * on selection, preview and camera taps, which refresh the bottom buttons or start preview, crop
 * or camera activities. Their results return through onActivityResult, and a crop result triggers
 * the presenter's avatar upload.
 */
package com.sc.lazada.alisdk.qap.module.photopicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.module.ImageOptions;
import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.XPopupImageLoader;
import com.sc.lazada.alisdk.qap.ui.activity.cropimage.CropImageActivity;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.common.ui.view.TitleBar;
import com.sc.lazada.common.ui.view.popup.TextPopupMenu;
import com.sc.lazada.core.device.DebugLog;
import com.sc.lazada.core.device.FileUtils2;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.image.ExifRotationProcessor;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.R;
import com.taobao.qui.component.CoToast;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhotoPickerActivity extends MVPBaseActivity<PhotoPresenter> implements IContracts.View, PhotoAdapter.Callback {
    private static final String TAG = "PhotoPickerActivity";
    /**
     * Label of the synthetic album holding every image. It is also the first key of photoGallery,
     * so it is listed first in the popup.
     */
    private final String AllPHOTONANE = AppContext.getContext().getString(R.string.lazada_photo_picker_album_all);

    /**
     * Request codes that onActivityResult uses to tell the camera, preview and crop results apart.
     */
    private static final int REQ_CODE_CAMERA = 1;
    private static final int REQ_UNSELECT_PICTURE = 2;
    private static final int REQ_CODE_CROP_IMAGE = 3;

    private PhotoAdapter mPhotoAdapter;
    private PhotoPicker mPhotoPicker;

    private TextView tvAlbumName;
    private TextView tvAlbumNum;
    private LinearLayout mAlbumSelect;
    private TextView tvPreview;
    private TextView tvConfirm;
    private TextPopupMenu listPopupWindow;

    private TextView mTakePhoto;
    private TextView mTakeVideo;

    private String mCurrentVideoPath;

    /**
     * Album name to image paths, rebuilt on each cursor delivery, with insertion order kept so
     * albums appear in the order first seen.
     */
    private Map<String, ArrayList<String>> photoGallery;
    /**
     * Absolute path of the file the camera was asked to write, kept across recreation so the
     * camera result can still find it.
     */
    private String mCameraCapturePath;

    @Override
    protected PhotoPresenter createPresenter() {
        return new PhotoPresenter(this, this, getSupportLoaderManager());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path saved in onSaveInstanceState, so a camera result that arrives
        // after the activity is recreated still points at the written file.
        if (savedInstanceState != null) {
            mCameraCapturePath = savedInstanceState.getString("k_camera_capture_path");
        }
        setContentView(R.layout.lyt_photo_picker);
        initTitleBar();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("k_camera_capture_path", mCameraCapturePath);
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextTitleBarItem item = new TextTitleBarItem(R.string.lazada_feedback_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addRightAction(item);
    }

    private void initView() {
        tvAlbumName = (TextView) findViewById(R.id.title_album_name);
        tvAlbumNum = (TextView) findViewById(R.id.title_album_num);
        mAlbumSelect = (LinearLayout) findViewById(R.id.layout_album_select);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A parcelled picker config takes priority. Otherwise the defaults are no count limit, 3
        // columns and pick mode 1.
        mPhotoPicker = (PhotoPicker) getIntent().getParcelableExtra("k_picker_config");
        // Without a picker config, build one from the plain intent extras
        if (null == mPhotoPicker) {
            int limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
            int rowCount = getIntent().getIntExtra("rowCount", 3);
            int pickMode = getIntent().getIntExtra("pickMode", 1);
            mPhotoPicker = PhotoPicker.from(this);
            mPhotoPicker.maxCount(limit);
            mPhotoPicker.rowCount(rowCount);
            mPhotoPicker.pickMode(pickMode);
        }
        // The grid's column count comes from the picker config, for example 3 columns by default.
        recyclerView.setLayoutManager(new GridLayoutManager(this, mPhotoPicker.getRowCount()));
        mPhotoAdapter = new PhotoAdapter(this, this, null, mPhotoPicker);
        recyclerView.setAdapter(mPhotoAdapter);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selectedPhotos = mPhotoAdapter.getSelectedPhotos();
                if (selectedPhotos != null) {
                    // Pick mode 1 opens the preview of all selected photos. Other modes crop only
                    // the first path.
                    startPreviewOrCrop(mPhotoAdapter.getSelectedPhotos());
                }
            }
        });
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until at least one photo is selected.
                if (mPhotoAdapter.getSelectedPhotos() == null || mPhotoAdapter.getSelectedPhotos().size() == 0) {
                    return;
                }
                setResultAndFinish(mPhotoAdapter.getSelectedPhotos());
            }
        });
        // The progress indicator stays up until showPhotoList hides it when the presenter delivers
        // the cursor.
        showProgress();
        mPresenter.loadPhotoList();
        FrameLayout bottomBar = (FrameLayout) findViewById(R.id.lyt_bottom_bar);
        // The preview and confirm bar is shown only in pick mode 1. Other modes finish through
        // crop and upload instead.
        bottomBar.setVisibility(mPhotoPicker.getPickMode() == 1
                ? View.VISIBLE : View.GONE);
        mAlbumSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPopupWindow != null) {
                    listPopupWindow.show();
                }
            }
        });
        // Created here and filled with albums each time showPhotoList runs. The album header click
        // only opens it when it exists.
        listPopupWindow = new TextPopupMenu(this, mAlbumSelect);
    }

    @Override
    public void onPhotoTaken() {
        // start camera
        final File file = FileUtils2.getTimestampedFile(getExternalCacheDir().getAbsolutePath(), ".jpg");
        if (file == null) {
            ToastUtil.showTextToast(PhotoPickerActivity.this, "Failed to create photo file");
            return;
        }
        mCameraCapturePath = file.getAbsolutePath();
        PermissionHelper.newRequest(PhotoPickerActivity.this,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
                .setExplain("You need permission to access album")
                .setPermissionGrantedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri uri = FileProvider.getUriForFile(PhotoPickerActivity.this, getPackageName() + ".fileprovider", file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        }
                        intent.putExtra("mime_type", "image/jpeg");
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(intent, REQ_CODE_CAMERA);
                    }
                }).setPermissionDeniedRunnable(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showTextToast(PhotoPickerActivity.this, "Permission Denied!");
            }
        }).execute();
    }

    /**
     * Starts the camera with read and write grants. When a URI is given, the image is written
     * there and the result comes back under the caller's request code.
     */
    public void takePhoto(Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The paths argument is not read. The buttons query the adapter's current selection instead.
     */
    @Override
    public void onPhotoSelected(List<String> paths) {
        refreshPreviewButton();
        refreshConfirmView();
    }

    @Override
    public void onPhotoPreview(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        startPreviewOrCrop(paths);
    }

    @Override
    public void showPhotoList(Cursor data) {
        hideProgress();
        if (data == null) {
            return;
        }
        // Reused across deliveries and cleared first, so a reload does not duplicate paths.
        if (photoGallery == null) {
            photoGallery = new LinkedHashMap<>();
        } else {
            photoGallery.clear();
        }
        photoGallery.put(AllPHOTONANE, new ArrayList<String>());
        // A closed cursor leaves only the empty all-photos entry and returns before the adapter or
        // popup are updated.
        if (data.isClosed()) {
            return;
        }
        if (data.moveToFirst()) {
            do {
                // The cursor is sorted newest first, so each album list and the all-photos list
                // keep that order.
                String path = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                String folder = getFolderName(path);
                ArrayList<String> images = photoGallery.get(folder);
                // The first path seen in a folder creates that album. Later paths append to it,
                // and every path is also added to the all-photos list.
                if (images == null) {
                    images = new ArrayList<>();
                    images.add(path);
                    photoGallery.put(folder, images);
                } else {
                    images.add(path);
                }
                photoGallery.get(AllPHOTONANE).add(path);
            } while (data.moveToNext());
        } else {
            LazadaLog.error(TAG, "moveToPosition return fails, maybe table not created!!!");
        }
        hideProgress();
        mPhotoAdapter.setData(photoGallery.get(AllPHOTONANE));
        tvAlbumName.setText(AllPHOTONANE);
        tvAlbumNum.setText("(" + photoGallery.get(AllPHOTONANE).size() + ")");
        // The popup is emptied and rebuilt so albums from an earlier delivery do not stay listed.
        listPopupWindow.clean();
        for (final String albumName : photoGallery.keySet()) {
            // Paths for which getFolderName returns null or empty produce an empty key. That album
            // is left out of the popup, though its images still appear in all photos.
            if (TextUtils.isEmpty(albumName)) {
                continue;
            }
            if (albumName.equals(AllPHOTONANE)) {
                listPopupWindow.selectItem(albumName);
            }
            listPopupWindow.addItem(albumName, (photoGallery.get(albumName).size() + ""),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing an album swaps the grid data and shows its name cut to 10
                            // characters, then refreshes the buttons against the new list.
                            mPhotoAdapter.setData(photoGallery.get(albumName));
                            tvAlbumName.setText(clipString(albumName, 10));
                            tvAlbumNum.setText("("+ photoGallery.get(albumName).size() +")");
                            refreshPreviewButton();
                            refreshConfirmView();
                        }
                    });
        }
        refreshPreviewButton();
        refreshConfirmView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }


    /**
     * Pick mode 1 opens the preview for the given paths, and the preview can return a path to
     * unselect. Any other mode crops the first path, so paths must be non-empty.
     */
    private void startPreviewOrCrop(ArrayList<String> paths) {
        if (mPhotoPicker.getPickMode() == 1) {
            Intent intent = PhotoPreviewActivity.getIntent(this, paths, false, false, false);
            startActivityForResult(intent, REQ_UNSELECT_PICTURE);
        } else {
            cropImage(paths.get(0));
        }
    }

    /**
     * Names longer than max are cut and get an ellipsis, for example "Screenshots Album" with max
     * 10 becomes "Screenshot...". Null or empty gives "".
     */
    private String clipString(String albumName, int max) {
        if (TextUtils.isEmpty(albumName)) {
            return "";
        }
        if (albumName.length() > max) {
            return albumName.substring(0, max) + "...";
        }
        return albumName;
    }

    /**
     * Returns the name of the directory that directly holds the file. For example,
     * "/sdcard/DCIM/Camera/a.jpg" gives "Camera". A path with no separator, or only a leading one
     * such as "/a.jpg", is returned unchanged.
     */
    private String getFolderName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        int folderEndIndex = filePath.lastIndexOf(File.separator);
        if (folderEndIndex <= 0) {
            return filePath;
        }

        String nFolderPath = filePath.substring(0, folderEndIndex);
        // Adding 1 to lastIndexOf makes this index always at least 0. It points at the start of
        // the last folder name, or at 0 when the parent has no further separator.
        int folderEndStart = nFolderPath.lastIndexOf(File.separator) + 1;
        if (folderEndStart >= 0 && folderEndStart < nFolderPath.length()) {
            return nFolderPath.substring(folderEndStart);
        }
        return nFolderPath;
    }

    @SuppressLint("SetTextI18n")
    private void refreshConfirmView() {
        if (tvConfirm == null) {
            return;
        }
        // Shows the confirm label followed by the adapter's counts. For example, 2 shown out of a
        // maximum of 9 appends "(2/9)".
        tvConfirm.setText(getString(R.string.lazada_feedback_confirm) + "("
                + mPhotoAdapter.getShowCount() + "/"
                + mPhotoAdapter.getShowMaxCount() + ")");
    }

    private void refreshPreviewButton() {
        if (tvPreview == null) {
            return;
        }
        // Preview is enabled only when at least one photo is selected, and its colour is switched
        // to match.
        boolean enable = true;
        if (mPhotoAdapter.getSelectedPhotos() == null
                || mPhotoAdapter.getSelectedPhotos().size() < 1) {
            enable = false;
        }
        tvPreview.setEnabled(enable);
        tvPreview.setTextColor(enable ? getResources().getColor(R.color.qn_00bfc6)
                : getResources().getColor(R.color.qn_c6c9cb));
    }


    /**
     * Sends the image to CropImageActivity as a file URL with a fixed 200 by 200 clip. The result
     * arrives under REQ_CODE_CROP_IMAGE.
     */
    private void cropImage(String path) {
        Intent intent = new Intent(PhotoPickerActivity.this, CropImageActivity.class);
        ImageOptions options = new ImageOptions();
        options.needClip = true;
        options.type = "fileurl";
        options.data = path;
        options.clipWidth = 200;
        options.clipHeight = 200;
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", options);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_CODE_CROP_IMAGE);
    }

    @Override
    public void onUploadAvatarResult(boolean isOk) {
        hideProgress();
        if (isOk) {
            finish();
        } else {
            CoToast.showShortResToast(this, R.string.lazada_me_uploadfailed);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The presenter's destroy ignores repeat calls, so calling it here and again in onDestroy
        // is harmless.
        mPresenter.destroy();
    }

    private void setResultAndFinish(ArrayList<String> selectedPaths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("k_photo_list", selectedPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any of the three requests are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_CODE_CAMERA:
                // In pick mode 1, the new photo is added to the current selection and everything
                // is returned at once. Other modes send it to crop.
                if (mPhotoPicker.getPickMode() == 1) {
                    ArrayList<String> selectedPaths = mPhotoAdapter.getSelectedPhotos();
                    if (selectedPaths == null) {
                        selectedPaths = new ArrayList<String>();
                    }
                    selectedPaths.add(mCameraCapturePath);
                    setResultAndFinish(selectedPaths);
                } else {
                    cropImage(mCameraCapturePath);
                }

                DebugLog.d(TAG, "photo- Media.insertImage: " + mCameraCapturePath);
                // After the result is chosen, the captured file is also added to the system image
                // store. A missing file is only logged.
                try {
                    if (mCameraCapturePath != null && mCameraCapturePath.length() > 0) {
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                mCameraCapturePath,
                                null,
                                null);
                    }
                } catch (FileNotFoundException e) {
                    DebugLog.d(TAG, "photo- Media.insertImage error: " + e.getMessage());
                }
                break;
            case REQ_UNSELECT_PICTURE:
                if (data == null) {
                    return;
                }
                String unselectPath = data.getStringExtra("k_unselected_path");
                // The preview reports one path the user deselected, and the adapter drops it from
                // the selection.
                mPhotoAdapter.unSelectPhoto(unselectPath);
                break;
            case REQ_CODE_CROP_IMAGE:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // The crop response is nested JSON: the string under success.res is parsed again
                // and its data field holds the cropped file path. Any parse failure, including a
                // missing response, closes the picker.
                String response = data.getExtras().getString("RESPONSE");
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String dataMap = responseObj.optJSONObject("success").optString("res");
                    JSONObject mapObj = new JSONObject(dataMap);
                    String path = mapObj.getString("data");
                    // Progress stays visible until onUploadAvatarResult hides it.
                    mPresenter.uploadAvatar(path);

                    showProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                break;
        }
    }

    /**
     * Loads images for the popup viewer, applying EXIF rotation. No local file is provided for an
     * image.
     */
    class PhotoImageLoader implements XPopupImageLoader {

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            StorageUtils.LazadaBaseEntity.displayProcessed(imageView, (String) uri, 1.0f,
                    new ExifRotationProcessor());
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }
}
