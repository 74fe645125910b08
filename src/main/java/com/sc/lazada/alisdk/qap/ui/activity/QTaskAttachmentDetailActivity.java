/*
 * Shows a swipeable pager of image attachments built from two string lists in the launching
 * intent: local file paths first, then web URLs. In editable mode, started through
 * startActivityForResult, a delete action removes the current item, and finish returns the
 * remaining lists as the result. In view mode, a more action offers to save the current image into
 * the picture directory. FilePagerAdapter maps each flat pager position onto the two lists. The
 * title shows "current/total", and tapping an image toggles the title bar.
 */
package com.sc.lazada.alisdk.qap.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.qap.ui.base.BasePagerAdapter;
import com.sc.lazada.alisdk.qap.utils.ToastUtils;
import com.sc.lazada.alisdk.qap.widget.GalleryViewPager;
import com.sc.lazada.alisdk.qap.widget.MultiBtnsDialog;
import com.sc.lazada.alisdk.qap.widget.UrlTouchImageView;
import com.sc.lazada.alisdk.util.CameraImageHelper;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qianniu.qap.utils.FileUtils3;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.ImageTitleBarItem;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Preview of local and web image attachments.
 */

public class QTaskAttachmentDetailActivity extends FragmentActivity {

  /**
   * Short intent keys for the request extras. They are private, so callers must go through the
   * start methods.
   */
  private static final String KEY_BOOLEAN_EDITABLE = "k_b_e";
  private static final String KEY_INT_SELECTED = "k_i_s";
  private static final String REQ_DATA_LOCAL_DATA = "r_d_l";
  private static final String REQ_DATA_REMOTE_DATA = "r_r_l";
  private static final String REQ_DATA_WEB_DATA = "r_w_l";
  /**
   * Public keys under which finish returns the edited lists to the caller that used
   * startActivityForResult.
   */
  public static final String RSP_DATA_LOCAL_DATA = "s_d_l";
  public static final String RSP_DATA_REMOTE_DATA = "s_r_l";
  public static final String RSP_DATA_WEB_DATA = "s_w_l";

  CoTitleBar mCoTitle;
  GalleryViewPager mViewPager;
  Button mSaveBtn;
  private FilePagerAdapter mAdapter;

  /**
   * Bound to the main looper so the background save job can post its toast to the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private boolean mEditable;
  private TextTitleBarItem mTextActionWhenEditable;

  /**
   * This is the only entry point that sets editable to true and expects a result back; selected is
   * the page shown first.
   */
  public static void startActivityForResult(Activity from, long userId,
      ArrayList<String> localData, int reqCode, int selected) {
    Intent intent = new Intent();
    intent.putExtra("key_user_id", userId);
    intent.putStringArrayListExtra(REQ_DATA_LOCAL_DATA, localData);
    intent.putExtra(KEY_BOOLEAN_EDITABLE, true);
    intent.putExtra(KEY_INT_SELECTED, selected);
    intent.setClass(from, QTaskAttachmentDetailActivity.class);
    from.startActivityForResult(intent, reqCode);
  }

  public static void start(Activity from, long userId,
      ArrayList<String> localData, int selected) {
    Intent intent = new Intent();
    intent.putExtra("key_user_id", userId);
    intent.putStringArrayListExtra(REQ_DATA_LOCAL_DATA, localData);
    intent.putExtra(KEY_BOOLEAN_EDITABLE, false);
    intent.putExtra(KEY_INT_SELECTED, selected);
    intent.setClass(from, QTaskAttachmentDetailActivity.class);
    from.startActivity(intent);
  }

  /**
   * Read-only view whose pager shows the localData entries first and the webData entries after
   * them.
   */
  public static void start(Activity from, long userId,
      ArrayList<String> localData, ArrayList<String> webData,
      int selected) {
    Intent intent = new Intent();
    intent.putExtra("key_user_id", userId);
    intent.putStringArrayListExtra(REQ_DATA_LOCAL_DATA, localData);
    intent.putStringArrayListExtra(REQ_DATA_WEB_DATA, webData);
    intent.putExtra(KEY_BOOLEAN_EDITABLE, false);
    intent.putExtra(KEY_INT_SELECTED, selected);
    intent.setClass(from, QTaskAttachmentDetailActivity.class);
    from.startActivity(intent);
  }

  protected void setStatusBarTranslucent() {
    // Only API 19 and above get the translucent status flag; older versions are left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      WindowManager.LayoutParams winParams = window.getAttributes();
      final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      winParams.flags |= bits;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.layout.item_ecloud_file_preview_layout);
    setStatusBarTranslucent();

    mCoTitle = (CoTitleBar)findViewById(AppResources.id.title_bar);
    mViewPager = (GalleryViewPager)findViewById(AppResources.id.viewpager);
    mSaveBtn = (Button)findViewById(AppResources.id.pop_save_btn);
    // mEditable must be read before initView, because initView uses it to choose the delete or the
    // more action. initView also creates mAdapter, which setData below needs.
    mEditable = getIntent().getBooleanExtra(KEY_BOOLEAN_EDITABLE, false);
    initView();

    ArrayList<String> local = getIntent().getStringArrayListExtra(REQ_DATA_LOCAL_DATA);
    ArrayList<String> web = getIntent().getStringArrayListExtra(REQ_DATA_WEB_DATA);
    mAdapter.setData(local, web);
    int index = getIntent().getIntExtra(KEY_INT_SELECTED, 0);
    // An out-of-range selection falls back to the first page. For example, 3 images with selected
    // 5 opens page 0.
    if (index >= mAdapter.getCount()) {
      index = 0;
    }
    mViewPager.setCurrentItem(index);
  }

  private void initView() {
    mCoTitle.setBackActionListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    if (mEditable) {
      {
        mTextActionWhenEditable = new TextTitleBarItem(
            AppResources.ModuleStrings.actionbar_delete,
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                deleteItem();
              }
            });
        mCoTitle.addRightAction(mTextActionWhenEditable);
      }
    } else {
      ImageTitleBarItem imageAction = new ImageTitleBarItem(getResources().getDrawable(
          AppResources.drawable.ic_mxdc_more), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only positions that map to a local or web entry open the dialog.
          int index = mAdapter.getCurrentPosition();
          if (mAdapter.isImg(index)) {
            showImgMoreDialog();
          }
        }
      });
      mCoTitle.addRightAction(imageAction);
    }
    mSaveBtn.setVisibility(View.GONE);
    mAdapter = new FilePagerAdapter(this);
    mAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
      @Override
      public void onItemChange(int currentPosition) {
        refresh();
      }
    });
    mViewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
      @Override
      public void onItemClicked(View view, int currentPosition) {
        toggleView();
      }
    });
    mViewPager.setAdapter(mAdapter);

  }

  private void showImgMoreDialog() {
    MultiBtnsDialog dialog = new MultiBtnsDialog(this);
    dialog.setItems(new int[] {
            AppResources.ModuleStrings.attachment_detail_save_img,
            AppResources.ModuleStrings.cancel
        },
        new MultiBtnsDialog.OnClickListener() {
          @Override
          public void onClick(View view, int index) {
            // Index 0 is the save item; any other index, such as cancel at 1, does nothing here.
            if (index == 0) {
              saveImage();
            }
          }
        });
    // The dialog is skipped while the activity is finishing, since its window may already be gone.
    if (!isFinishing()) {
      dialog.show();
    }
  }

  private void toggleView() {
    if (mCoTitle.getVisibility() == View.VISIBLE) {
      mCoTitle.setVisibility(View.GONE);
    } else {
      mCoTitle.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Deleting the last remaining item finishes the activity. In editable mode that returns the
   * now-empty lists as the result.
   */
  private void deleteItem() {
    mAdapter.removeItem(mAdapter.getCurrentPosition());
    if (mAdapter.getCount() == 0) {
      QTaskAttachmentDetailActivity.this.finish();
      return;
    }
    refresh();
  }

  /**
   * Gets the current image as a file: a local path directly, or a web image from the image
   * loader's disk cache. It copies the file on a background job into the picture directory as
   * "<nanoTime>.jpg". If a same-named file exists and cannot be deleted, the save stops with no
   * toast.
   */
  private void saveImage() {
    final File file = mAdapter.getImageFile(mAdapter.getCurrentPosition());
    if (file == null) {
      return;
    }
    StorageUtils.LazadaCoreJob.post(new Runnable() {
      @Override
      public void run() {
        try {
          final File dirFile = CameraImageHelper.getPictureDir();
          File toFile = new File(dirFile, System.nanoTime() + ".jpg");
          if (toFile.exists()) {
            if (!toFile.delete()) {
              return;
            }
          }
          final boolean isOk = FileUtils3.copyFile(file, toFile);

          // The result toast runs on the main thread through handler, because this code runs on
          // the job's thread.
          handler.post(new Runnable() {
            @Override
            public void run() {
              ToastUtils.showResToast(QTaskAttachmentDetailActivity.this,
                  isOk ? AppResources.ModuleStrings.save_image_ok
                      : AppResources.ModuleStrings.save_image_failed);
            }
          });

          // The media-scan broadcast lets gallery apps find the new file.
          if (isOk) {
            Uri data = Uri.fromFile(toFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
            sendBroadcast(intent);
          }
        } catch (Exception e) {
          // saving is best effort, failures are ignored
        }
      }
    }, "");

  }

  private void refresh() {
    int index = mAdapter.getCurrentPosition();
    // The position is zero-based, so page index 1 of 5 shows "2/5".
    mCoTitle.setTitle((index + 1) + "/" + mAdapter.getCount());
  }

  // editable mode finishes with the remaining data
  @Override
  public void finish() {
    if (!mEditable) {
      super.finish();
      return;
    }
    Intent intent = new Intent();
    // A null list is left out, so the caller's getStringArrayListExtra returns null for it.
    if (mAdapter.mLocalImgs != null) {
      intent.putStringArrayListExtra(RSP_DATA_LOCAL_DATA, mAdapter.mLocalImgs);
    }
    if (mAdapter.mWebImgs != null) {
      intent.putStringArrayListExtra(RSP_DATA_WEB_DATA, mAdapter.mWebImgs);
    }
    // The result is always RESULT_OK, even when nothing was deleted. Both the title-bar back
    // action and the system back key end up here.
    setResult(Activity.RESULT_OK, intent);
    super.finish();
  }

  /**
   * Presents local paths and then web URLs as one flat list. For example, with 2 local and 3 web
   * entries, positions 0–1 are local and 2–4 are web.
   */
  public static class FilePagerAdapter extends BasePagerAdapter {

    private Context mContext;
    private ArrayList<String> mLocalImgs;
    private ArrayList<String> mWebImgs;
    /**
     * Cached sizes of the two lists; every list change has to go through refreshCount, or getCount
     * and the position mapping go stale.
     */
    private int mLocalItemCount;
    private int mWebItemCount;
    private int mRemoteItemCount;
    private int mItemCount;
    private DisplayImageOptions mRImgOption;
    private DisplayImageOptions mLImgOption;
    // default window size
    private int mDefaultTargetW = -1;
    private int mDefaultTargetH;
    private int mCustomFileAvatarW = -1;

    public FilePagerAdapter(Context context) {
      mContext = context;
      DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
      mDefaultTargetW = dm.widthPixels;
      mDefaultTargetH = dm.heightPixels;
      // Web images are cached on disk, which getImageFile relies on to find the saved copy. Local
      // files skip the disk cache, and neither option caches in memory.
      mRImgOption = new DisplayImageOptions.Builder()
          .cacheInMemory(false)
          .cacheOnDisk(true)
          .showImageOnLoading(AppResources.drawable.jdy_widget_default_pic)
          .showImageForEmptyUri(AppResources.drawable.jdy_widget_default_pic)
          .build();
      mLImgOption = new DisplayImageOptions.Builder()
          .cacheInMemory(false)
          .cacheOnDisk(false)
          .showImageOnLoading(AppResources.drawable.jdy_widget_default_pic)
          .showImageForEmptyUri(AppResources.drawable.jdy_widget_default_pic)
          .build();
    }

    /**
     * A list that is null on either side is replaced outright, so passing null clears it.
     * Otherwise new entries are appended with duplicates skipped; for example, [a,b] merged with
     * [b,c] gives [a,b,c]. The passed list itself is kept and later changed by removeItem.
     */
    public void setData(ArrayList<String> localFiles,
        ArrayList<String> imgs) {
      if (mLocalImgs == null || localFiles == null) {
        mLocalImgs = localFiles;
      } else {
        for (String file : localFiles) {
          if (!mLocalImgs.contains(file)) {
            mLocalImgs.add(file);
          }
        }
      }
      if (mWebImgs == null || imgs == null) {
        mWebImgs = imgs;
      } else {
        for (String img : imgs) {
          if (!mWebImgs.contains(img)) {
            mWebImgs.add(img);
          }
        }
      }
      refreshCount();
    }

    private void removeItem(int index) {
      // A local position is also its index in mLocalImgs. refreshCount then updates the counts and
      // rebuilds the pages.
      if (isLocalItem(index)) {
        mLocalImgs.remove(index);
      } else if (isWebItem(index)) {
        mWebImgs.remove(index - mWebItemCount);
      }
      refreshCount();
    }

    /**
     * Calls notifyDataSetChanged, which, together with getItemPosition returning POSITION_NONE,
     * makes the pager recreate every page.
     */
    private void refreshCount() {
      mLocalItemCount = mLocalImgs == null ? 0 : mLocalImgs.size();
      mWebItemCount = mWebImgs == null ? 0 : mWebImgs.size();
      mItemCount = mLocalItemCount + mWebItemCount;
      notifyDataSetChanged();
    }

    /**
     * A local item gives a File for its path. Any other position asks the image loader's disk
     * cache for the file stored under its URL.
     */
    public File getImageFile(int index) {
      if (isLocalItem(index)) {
        String filePath = (String)getItem(index);
        if (filePath != null) {
          return new File(filePath);
        }
      } else {
        String imageUrl = getPreviewUrl(index);
        if (imageUrl == null) {
          return null;
        }
        ImageLoader instance = ImageLoader.getInstance();
        return instance.getDiskCache().get(imageUrl);
      }
      return null;
    }

    @Override
    public int getCount() {
      return mItemCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View view = null;
      if (isImg(position)) {
        String url = getPreviewUrl(position);
        UrlTouchImageView imageView = new UrlTouchImageView(mContext,
            isLocalItem(position) ? mLImgOption : mRImgOption);
        imageView.setUrl(url);
        view = imageView;
      }
      if (view != null) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        container.addView(view, 0);
        view.setTag(getItem(position));
      }
      return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
      if (isImg(position)) {
        UrlTouchImageView pager = (UrlTouchImageView)object;
        GalleryViewPager vp = (GalleryViewPager)container;
        // Records the shown page's inner image view in the pager's mCurrentView.
        vp.mCurrentView = pager.getImageView();
      }
    }

    private String getPreviewUrl(int index) {
      String url = "";
      if (isLocalItem(index)) {
        String path = (String)getItem(index);
        url = "file://" + path;
      } else if (isWebItem(index)) {
        url = (String)getItem(index);
      }
      return url;
    }

    private boolean isImg(int index) {
      return isLocalItem(index) || isWebItem(index);
    }

    @Override
    public int getItemPosition(Object object) {
      // Reporting every page as changed forces a full rebuild after a deletion, so the pages after
      // it shift into place.
      return POSITION_NONE;
    }

    /**
     * With 2 local and 3 web entries, position 3 returns mWebImgs.get(1), and position 5 or beyond
     * returns null.
     */
    public Object getItem(int position) {
      if (position < mLocalItemCount) {
        return mLocalImgs.get(position);
      } else if (position < mLocalItemCount + mWebItemCount) {
        return mWebImgs.get(position - mLocalItemCount);
      }
      return null;
    }

    private boolean isLocalItem(int position) {
      return position < mLocalItemCount;
    }

    private boolean isWebItem(int position) {
      // A position is web only within [mLocalItemCount, mLocalItemCount + mWebItemCount).
      return (position < mLocalItemCount + mWebItemCount) &&
          (position >= mLocalItemCount);
    }

  }

}
