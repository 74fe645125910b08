/*
 * Shows one or more images in a full-screen pager that can be swiped or dragged away to close.
 * Title-bar actions, each switched on by a flag, can report a removed image back to the caller,
 * save a remote image to external storage, or open the photo picker to replace the image. Callers
 * build the launch Intent with getIntent or start, which pack either a list or a single path plus
 * three boolean extras; onCreate then reads these back in initView. The position field is kept
 * current by the page listener, and every action uses it to pick the URL it works on. Saving runs
 * as a background job and reports through toasts.
 */
package com.sc.lazada.alisdk.qap.module.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.OnDragChangeListener;
import com.sc.lazada.alisdk.qap.module.xpopup.photoview.PhotoView;
import com.sc.lazada.alisdk.qap.module.xpopup.widget.HackyViewPager;
import com.sc.lazada.alisdk.qap.module.xpopup.widget.PhotoViewContainer;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.FileUtils2;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.download.DownloadListener;
import com.sc.lazada.core.download.Downloader2;
import com.sc.lazada.core.job.JobLauncher;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.component.IComponentService;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.ImageTitleBarItem;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPreviewActivity extends AbsBaseActivity {

    private static final String TAG = "PhotoPreviewActivity";

    /**
     * Paths or URLs shown by the pager. The intent list replaces this when present; otherwise the
     * single KEY_PATH value is added, so the list always has one entry, possibly null.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Index of the visible page, changed only by onPageSelected.
     */
    private int position = 0;
    /**
     * KEY_PATH's value "k_path" is the same literal TaskOpenFile writes when it opens an image
     * here, so that caller arrives through the single-path branch.
     */
    private static final String KEY_PATH = "k_path";
    private static final String KEY_PATHS = "k_paths";
    private static final String KEY_SUPPORT_DELETE = "k_support_delete";
    private static final String KEY_SUPPORT_MODIFY = "k_support_modify";
    private static final String KEY_SUPPORT_SAVE = "k_support_save";

    private CoTitleBar mTitleBar;
    private HackyViewPager pager;
    private PhotoViewContainer photoViewContainer;

    /**
     * The three flags add the delete, replace and save actions in initView. When the context is
     * not an Activity, FLAG_ACTIVITY_NEW_TASK is set, because Android needs it to start an
     * activity from such a context.
     */
    public static Intent getIntent(Context context, ArrayList<String> paths, boolean supportDelete, final boolean supportModify, final boolean supportSave) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        intent.putExtra(KEY_SUPPORT_DELETE, supportDelete);
        intent.putExtra(KEY_SUPPORT_MODIFY, supportModify);
        intent.putExtra(KEY_SUPPORT_SAVE, supportSave);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Single-image variant; initView reads KEY_PATH only when KEY_PATHS is absent, so a caller
     * should set just one of the two.
     */
    public static Intent getIntent(Context context, String path, boolean supportDelete, final boolean supportModify, final boolean supportSave) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_SUPPORT_DELETE, supportDelete);
        intent.putExtra(KEY_SUPPORT_MODIFY, supportModify);
        intent.putExtra(KEY_SUPPORT_SAVE, supportSave);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static void start(Context context, ArrayList<String> paths, boolean supportDelete, final boolean supportModify, final boolean supportSave) {
        context.startActivity(getIntent(context, paths, supportDelete, supportModify, supportSave));
    }

    public static void start(Context context, String path, boolean supportDelete, final boolean supportModify, final boolean supportSave) {
        context.startActivity(getIntent(context, path, supportDelete, supportModify, supportSave));
    }

    /**
     * Returns 0, since this screen sets its own layout in onCreate instead.
     */
    @Override
    protected int getContainerViewId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.lyt_photo_preview);
        // Must run before initView, which adds right-hand actions to mTitleBar and would otherwise
        // hit a null field.
        initTitleBar();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with pageDisappear in onPause, so each resume and pause of this
        // screen is counted once.
        UTTrackUtils.pageAppear2(this, "Page_preview");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappear(this);
    }

    private void initTitleBar() {
        setStatusBarTranslucent();

        mTitleBar = findViewById(AppResources.IdRes.title_bar);
        mTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        pager = findViewById(AppResources.IdRes.pager);
        ImageView imgPicture = findViewById(AppResources.IdRes.img_picture);

        if (getIntent().getStringArrayListExtra(KEY_PATHS) != null) {
            urls = getIntent().getStringArrayListExtra(KEY_PATHS);
        } else {
            urls.add(getIntent().getStringExtra(KEY_PATH));
        }

        // Setting the offscreen limit to the page count keeps every page built, so swiping never
        // destroys and reloads an image; with 5 URLs the limit is 5.
        pager.setOffscreenPageLimit(urls.size());
        pager.setCurrentItem(position);
        pager.setAdapter(new PhotoViewAdapter());

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PhotoPreviewActivity.this.position = position;
            }
        });

        photoViewContainer = findViewById(AppResources.IdRes.photoViewContainer);
        photoViewContainer.isBgChange(false);
        // Only the release of a drag matters: it closes the preview, while the per-move callback
        // is left empty.
        photoViewContainer.setOnDragChangeListener(new OnDragChangeListener() {
            @Override
            public void onDragChange(int dy, float scale, float fraction) {
            }

            @Override
            public void onRelease() {
                finish();
            }
        });

        // Delete removes no file; it returns the current path under "k_unselected_path" with
        // RESULT_OK, so the caller can drop it from its own selection.
        if (getIntent().getBooleanExtra(KEY_SUPPORT_DELETE, false)) {
            //action删除
            mTitleBar.addRightAction(new ImageTitleBarItem(AppResources.DrawableRes.ic_photo_delete_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("k_unselected_path", urls.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }));
        }

        // The remote-URL test uses position as it is while the view is built, which is 0, so
        // whether Save appears depends on the first image. The click handler reads position again
        // and saves whatever page is showing then.
        if(getIntent().getBooleanExtra(KEY_SUPPORT_SAVE, false) && isNetPictureUrl(urls.get(position))) {
            mTitleBar.addRightAction(new TextTitleBarItem(getString(AppResources.ModuleStrings.lazada_im_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadPicture(urls.get(position));
                }
            }));
        }

        if(getIntent().getBooleanExtra(KEY_SUPPORT_MODIFY, false)) {
            ImageView ivChange = findViewById(AppResources.IdRes.iv_change_avatar);
            // The camera button shows only when an IComponentService is registered and reports
            // needCamera; with no service it stays hidden but still gets its click listener.
            boolean showCamera = (ServiceManager.getInstance().getService(IComponentService.class) == null ? false : ServiceManager.getInstance().getService(IComponentService.class).needCamera());
            if (showCamera) {
                ivChange.setVisibility(View.VISIBLE);
            } else {
                ivChange.setVisibility(View.GONE);
            }
            ivChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the picker with pick mode 2 and request code 2 from this activity,
                    // then closes the preview straight away.
                    PhotoPicker.from(PhotoPreviewActivity.this).pickMode(2).startForResult(2);
                    finish();
                }
            });
        }
    }

    /**
     * Shows progress, then resolves a target file on external storage named after the URL's file
     * name and downloads into it on a JobLauncher job tagged "save_photo". Every path ends by
     * hiding progress and showing a success or failure toast: existing file, finished download,
     * null target or IOException.
     */
    private void downloadPicture(final String url) {
        showProgress();
        JobLauncher.post(new Runnable() {
            @Override
            public void run() {
                try {
                    File destFile = FileUtils2.getSdCardFile("/lazada/photo/", FileUtils2.getFileName(url));
                    if (destFile != null) {
                        // A file with the same name already on disk counts as saved, so no second
                        // download is made.
                        if (destFile.exists()) {
                            hideProgress();
                            ToastUtil.showFormattedMessage(PhotoPreviewActivity.this, AppResources.ModuleStrings.lazada_im_save_success);
                        } else {
                            // Of the listener's callbacks only onFinish acts; the start, progress
                            // and partial-download callbacks are left empty.
                            Downloader2.downloadFileWithListener(url, destFile.getAbsolutePath(), new DownloadListener() {
                                @Override
                                public void onDownloadStart(String fileUrl, String destFilePath) {

                                }

                                @Override
                                public void onDownloading(String fileUrl, long currentLength, long totalLength) {

                                }

                                @Override
                                public void onFinish(String fileUrl, String destFilePath, long totalLength, String digest) {
                                    hideProgress();
                                    ToastUtil.showFormattedMessage(PhotoPreviewActivity.this, AppResources.ModuleStrings.lazada_im_save_success);
                                }

                                @Override
                                public void onSupportPartialDownload() {

                                }
                            });
                        }
                    } else {
                        hideProgress();
                        ToastUtil.showFormattedMessage(PhotoPreviewActivity.this, AppResources.ModuleStrings.lazada_im_save_failed);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LazadaLog.e(TAG, e.getMessage());
                    hideProgress();
                    ToastUtil.showFormattedMessage(PhotoPreviewActivity.this, AppResources.ModuleStrings.lazada_im_save_failed);
                }
            }
        }, "save_photo");
    }

    /**
     * Builds one PhotoView per entry of urls, added to the pager on demand and removed again in
     * destroyItem.
     */
    public class PhotoViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //显示网络图片,这里使用了PhotoView
            PhotoView photoView = new PhotoView(container.getContext());
            // Loads the image at the page's own index (the parameter shadows the activity's
            // position field) at scale 1.0.
            StorageUtils.LazadaBaseEntity.displayScaled(photoView, urls.get(position), 1.0f);

            container.addView(photoView);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // is enough here.
            return object == view;
        }

    }

    private boolean isNetPictureUrl(String path) {
        return StringUtils2.startsWith(path, "http") || StringUtils2.startsWith(path, "https");
    }

}
