/*
 * Lets the user decorate an image with stickers and with drawing in a chosen pen color on a
 * PaletteView, then share a snapshot of the result. The image is loaded from a file path carried
 * in the launching intent's action. The bottom bar switches between a sticker list panel and a pen
 * color panel: opening one hides the other, swaps the button icons and enables drawing only in pen
 * mode. Share renders the container view to a bitmap, requests storage permissions and, once they
 * are granted, saves a JPEG and opens an ACTION_SEND chooser. Orientation changes switch between
 * the editor and a rotated preview of the last snapshot.
 */
package com.sc.lazada.workbench.sticker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.BitmapUtils;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.CircleImageView;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.workbench.R;
import com.sc.lazada.workbench.WorkbenchTrackingKeys;

import java.io.File;
import java.lang.reflect.Method;

public class TextureActivity extends AbsBaseActivity {
    private final String TAG = "TextureActivity";
    private ImageView src;
    private ListView mListView;
    private ListAdapter mAdapter;
    private StickerViewLayout mStickerLayout;
    /**
     * Sticker drawable ids shown by MaterialAdapter in this order; the trailing 0 produces a row
     * with no image, and clicking that row adds no sticker because onItemClick skips zero ids.
     */
    private int[] materials = new int[]{
            R.drawable.material_01,
            R.drawable.material_02,
            R.drawable.material_04,
            R.drawable.material_05,
            R.drawable.material_06,
            R.drawable.material_07,
            R.drawable.material_08,
            R.drawable.material_09,
            0
    };
    private FrameLayout container;
    private FrameLayout mStickerContainer;
    private TextView mBack, mShare, mHint;
    private LinearLayout mTextureLayout;
    /**
     * File path read from the intent's action in initView; when it is empty, none of the editing
     * views below are looked up or populated.
     */
    private String mPicUrl;
    /**
     * Snapshot of container taken on each share tap; it is also the source of the rotated portrait
     * preview in onConfigurationChanged.
     */
    private Bitmap mShareBitmap;
    private Bitmap bitmap;
    private LinearLayout mPenColorLayout;
    private LinearLayout mPenLayout;
    private PaletteView mPaletteView;
    private FrameLayout mPenContainer;

    /**
     * RGB triples for the pen color dots, indexed by the tag set on each dot; index 0 is white and
     * index 1 is black.
     */
    private int[][] paintColor = new int[][]{
            {255, 255, 255},
            {0, 0, 0},
            {51, 151, 240},
            {112, 193, 80},
            {253, 203, 91},
            {254, 141, 53},
            {236, 73, 86},
            {208, 11, 106},
            {164, 7, 186},
            {237, 1, 16},
            {237, 133, 142},
            {255, 210, 211},
            {255, 219, 181},
            {255, 195, 129},
            {210, 143, 68},
            {154, 100, 58},
            {67, 36, 37},
            {27, 74, 41}};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LazadaLog.debug(TAG, "onCreate");
        // On Lollipop and later the layout extends under a transparent status bar while keeping
        // stable insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.lyt_texture);
        // initView must run before initClickListener, which attaches listeners to the views
        // initView looks up.
        initView();
        initClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page as shown to the UT tracker on each resume; onPause reports it as gone.
        UTTrackUtils.pageAppear2(this, "Page_RealTime_Dashboard_Share");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, WorkbenchTrackingKeys.SPM_DASHBOARD_SHARE, null);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // 图层初始化
        mPicUrl = getIntent().getAction();
        src = (ImageView) findViewById(R.id.src);
        mListView = (ListView) findViewById(R.id.lv_materials);
        // The image path comes from the intent action string; only when it is non-empty is the
        // image decoded and are the editor views bound and populated.
        if (!TextUtils.isEmpty(mPicUrl)) {
            bitmap = BitmapFactory.decodeFile(mPicUrl);
            src.setImageBitmap(bitmap);
            mStickerLayout = (StickerViewLayout) findViewById(R.id.sticker_layout);
            mStickerContainer = (FrameLayout) findViewById(R.id.container_materials);
            mPaletteView = (PaletteView) findViewById(R.id.palette);
            mPenColorLayout = (LinearLayout) findViewById(R.id.ll_pen_size);
            mPenContainer = (FrameLayout) findViewById(R.id.container_pen);
            mHint = (TextView) findViewById(R.id.tv_hint);

            // 画笔颜色初始化选择
            for (int i = 0; i < paintColor.length; i++) {
                // One dot is inflated per color in paintColor; its tag holds the color index so
                // the shared click handler can look the RGB values back up.
                LinearLayout colorDot;
                colorDot = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_color_dot, null);
                CircleImageView circleImageView = (CircleImageView) colorDot.findViewById(R.id.iv_circle);
                // The color is applied as a color filter that tints the dot's circle image.
                circleImageView.setColorFilter(Color.rgb(paintColor[i][0], paintColor[i][1], paintColor[i][2]));
                colorDot.setTag(i);
                colorDot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a color dismisses the hint, slides the pen panel out and then
                        // resets the pen button to its unselected look.
                        mHint.setVisibility(View.GONE);
                        mHint.startAnimation(AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_alpha_out));
                        mPenContainer.setVisibility(View.GONE);
                        Animation slideOutAnim = AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_slide_out_to_right);
                        mPenContainer.startAnimation(slideOutAnim);
                        // If the pen button has no child image view, the handler stops here and
                        // the paint color is left unchanged.
                        if (mPenLayout.getChildAt(0) == null) return;

                        //mPenLayout上图片恢复为默认
                        ((ImageView) mPenLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.pencil_normal));
                        mPenLayout.setBackground(null);

                        // mPenColorLayout's tag stores the previously chosen dot view, which is
                        // dimmed to half alpha while the tapped dot is made opaque. Example:
                        // tapping the dot tagged 2 sets the paint color to (51, 151, 240).
                        if (view.getTag() != null) {
                            //上次选择颜色消失效果去除
                            if (mPenColorLayout.getTag() != null) {
                                ((LinearLayout) mPenColorLayout.getTag()).getChildAt(0).setAlpha(0.5f);
                            }
                            ((LinearLayout) view).getChildAt(0).setAlpha(1f);
                            mPenColorLayout.setTag(view);
                            mPaletteView.setPaintColor(paintColor[(int) view.getTag()][0], paintColor[(int) view.getTag()][1], paintColor[(int) view.getTag()][2]);
                        }
                    }
                });
                mPenColorLayout.addView(colorDot);
            }
            mPenLayout = (LinearLayout) findViewById(R.id.ll_pen);
            mTextureLayout = (LinearLayout) findViewById(R.id.ll_texture);
            container = (FrameLayout) findViewById(R.id.container);
            mBack = (TextView) findViewById(R.id.tv_cancel);
            mShare = (TextView) findViewById(R.id.tv_share);
            // Drawing starts disabled; the pen button enables it and the sticker button disables
            // it again.
            mPaletteView.setEnabled(false);
            // The sticker list is filled from materials through MaterialAdapter.
            mAdapter = new MaterialAdapter();
            mListView.setAdapter(mAdapter);
        }
    }

    private void initClickListener() {
        // 点击贴纸列表item添加贴纸
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a sticker closes the sticker panel with a slide-out, clears the sticker
                // button's highlight and resets its icon; the item position i indexes materials
                // directly.
                mHint.setVisibility(View.GONE);
                mHint.startAnimation(AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_alpha_out));
                mStickerContainer.setVisibility(View.GONE);
                Animation slideOutAnim = AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_slide_out_to_right);
                mStickerContainer.startAnimation(slideOutAnim);

                mTextureLayout.setBackground(null);
                ((ImageView) mTextureLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.sticker_normal));
                // Zero entries, such as the trailing empty slot, add nothing; other entries are
                // decoded into a bitmap and passed to onClickTexture.
                if (materials[i] != 0) {
                    onClickTexture(BitmapFactory.decodeResource(getResources(), materials[i]));
                }
            }
        });

        mPenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTTrackUtils.commitClick("Page_RealTime_Dashboard_Share", "Dashboard_share_pencil");
                // Only acts while the pen panel is hidden, so tapping the pen button again while
                // the panel is open does nothing and pen mode stays on.
                if (mPenContainer.getVisibility() != View.VISIBLE) {
                    mHint.setVisibility(View.VISIBLE);
                    mHint.startAnimation(AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_alpha_in));
                    mHint.setText(getString(R.string.lazada_dashboard_share_tips2));
                    mStickerContainer.setVisibility(View.GONE);
                    mPenContainer.setVisibility(View.VISIBLE);
                    Animation slideInAnim = AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_slide_in_from_right);
                    mPenContainer.startAnimation(slideInAnim);

                    mTextureLayout.setBackground(null);
                    mPenLayout.setBackground(getResources().getDrawable(R.drawable.oval));
                    mPaletteView.setEnabled(true);

                    // Every sticker is deselected when pen mode is entered.
                    for (int i = 0; i < mStickerLayout.getStickerViewList().size(); i++) {
                        mStickerLayout.getStickerViewList().get(i).setSelected(false);
                    }
                    ((ImageView) mPenLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.pencil_selected));
                    ((ImageView) mTextureLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.sticker_normal));

                }
            }
        });

        mTextureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTTrackUtils.commitClick("Page_RealTime_Dashboard_Share", "Dashboard_share_sticker");
                // Mirrors the pen handler: shows the sticker panel with the first tip, hides the
                // pen panel and disables drawing, but leaves existing sticker selections as they
                // are.
                if (mStickerContainer.getVisibility() != View.VISIBLE) {
                    mHint.setVisibility(View.VISIBLE);
                    mHint.startAnimation(AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_alpha_in));
                    mHint.setText(getString(R.string.lazada_dashboard_share_tips1));
                    mPenContainer.setVisibility(View.GONE);
                    mStickerContainer.setVisibility(View.VISIBLE);
                    Animation slideInAnim = AnimationUtils.loadAnimation(TextureActivity.this, R.anim.anim_slide_in_from_right);
                    mStickerContainer.startAnimation(slideInAnim);
                    mPaletteView.setEnabled(false);

                    mPenLayout.setBackground(null);
                    mTextureLayout.setBackground(getResources().getDrawable(R.drawable.oval));
                    ((ImageView) mPenLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.pencil_normal));
                    ((ImageView) mTextureLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.sticker_selected));
                }
            }
        });

        // 点击分享
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTTrackUtils.commitClick("Page_RealTime_Dashboard_Share", "Dashboard_share_sharebtn");
                // Stickers are deselected before the capture, so the snapshot is taken with each
                // sticker in its unselected state.
                for (int i = 0; i < mStickerLayout.getStickerViewList().size(); i++) {
                    mStickerLayout.getStickerViewList().get(i).setSelected(false);
                }

                // The previous snapshot is recycled before it is replaced, so only one share
                // bitmap is held at a time.
                if (mShareBitmap != null) {
                    mShareBitmap.recycle();
                    mShareBitmap = null;
                }
                // The snapshot is taken before permissions are requested, so it reflects the
                // editor at the moment of the tap.
                mShareBitmap = BitmapUtils.getViewBitmap(container);

                // Storage permissions are requested before the image file is written; the granted
                // runnable performs the share and the denied runnable shows a failure toast.
                PermissionHelper.newRequest(TextureActivity.this,
                        new String[] {
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"
                        })
                        .setExplain(getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_uploadfile_permission_request_hint))
                        .setPermissionGrantedRunnable(new Runnable() {
                            @Override
                            public void run() {
                            // Setting ifGranted stops onConfigurationChanged from showing the
                            // portrait preview.
                            ifGranted = true;
                            if (mShareBitmap != null) {
                                // The file name is prefixed with the calling thread's CPU time in
                                // milliseconds; sharing continues only if a regular file was
                                // actually written.
                                File shareImageFile = FileTools.saveBitmap(SystemClock.currentThreadTimeMillis() + "_share.jpg", mShareBitmap);
                                if (shareImageFile != null && shareImageFile.exists() && shareImageFile.isFile()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        try {
                                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                            m.invoke(null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showTextMessage(TextureActivity.this, getResources().getString(AliSdkResources.PluginStrings.lazada_share_failed));
                                            return;
                                        }
                                    }
                                // The saved file is shared as a plain file Uri with an image MIME
                                // type through a system chooser titled Image Share.
                                Uri uri = Uri.fromFile(shareImageFile);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.setType("image/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Image Share"));
                                }
                            }
                            }}).setPermissionDeniedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A denial clears ifGranted, which allows the portrait preview again, and
                        // reports the share as failed.
                        ifGranted = false;
                        ToastUtil.showTextMessage(TextureActivity.this, getResources().getString(AliSdkResources.PluginStrings.lazada_share_failed));
                    }
                }).execute();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back asks for confirmation; only the positive button finishes the activity, and
                // the negative button just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(TextureActivity.this);
                builder.setMessage(getString(R.string.lazada_dashboard_share_cancel_tip));
                builder.setPositiveButton(getString(R.string.lazada_wallet_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //返回键事件
                        UTTrackUtils.commitClick("Page_RealTime_Dashboard_Share", "Dashboard_share_cancel");
                        finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.lazada_global_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Adds a sticker for the given bitmap as a new StickerView whose RelativeLayout params center
     * it in the sticker layout; the logged center of the source image plays no part in placement.
     */
    protected void onClickTexture(Bitmap texture) {
        Log.v("TextureActivity", "centerX=" + (src.getLeft() + src.getRight()) / 2 + "  centerY=" + (src.getTop() + src.getBottom()) / 2);
        final StickerView textureView = new StickerView(this, texture);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(layoutParams);
        mStickerLayout.addView(textureView);
    }

    /**
     * Set true by the permission-granted callback and false on denial; while it is false, turning
     * to portrait shows the rotated snapshot preview.
     */
    private boolean ifGranted = false;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait with no granted permission, the last share snapshot, rotated 90 degrees,
        // replaces the editor in iv_new; if no snapshot exists, rotateBitmap returns null and the
        // layout stays unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && ifGranted == false) {
            LazadaLog.debug(TAG, "ORIENTATION_PORTRAIT");
            Bitmap bitMap = rotateBitmap(mShareBitmap, 90);
            if (bitMap != null) {
                findViewById(R.id.ll_operate).setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                // Whichever panel was open is hidden and marked with a true tag so the landscape
                // branch can reopen it; the pen panel is checked first.
                if (mPenContainer.getVisibility() == View.VISIBLE) {
                    mPenContainer.setTag(true);
                    mPenContainer.setVisibility(View.GONE);
                } else if (mStickerContainer.getVisibility() == View.VISIBLE) {
                    mStickerContainer.setVisibility(View.GONE);
                    mStickerContainer.setTag(true);
                }
                ((ImageView) findViewById(R.id.iv_new)).setImageBitmap(bitMap);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape runs regardless of ifGranted: it clears the preview, restores the editor
            // and reopens the remembered panel, then clears both tags so the next portrait turn
            // records the state afresh.
            LazadaLog.debug(TAG, "ORIENTATION_LANDSCAPE");
            ((ImageView) findViewById(R.id.iv_new)).setImageBitmap(null);
            findViewById(R.id.ll_operate).setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            if (mPenContainer.getTag() != null && (boolean)mPenContainer.getTag() == true) {
                mPenContainer.setVisibility(View.VISIBLE);
            } else if (mStickerContainer.getTag() != null && (boolean)mStickerContainer.getTag() == true) {
                mStickerContainer.setVisibility(View.VISIBLE);
            }
            mPenContainer.setTag(null);
            mStickerContainer.setTag(null);
        }
    }

    /**
     * Returns a new bitmap rotated by degrees, without filtering; createBitmap translates the
     * result to fit, so a 90 degree turn of a 1080 by 600 bitmap gives 600 by 1080. A null input
     * returns null.
     */
    private Bitmap rotateBitmap(Bitmap bitmapOrg, float degrees) {
        if (bitmapOrg == null) {
            return null;
        }
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, false);
    }

    /**
     * Lists materials with one row per entry and uses the position as the item id.
     */
    class MaterialAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return materials.length;
        }

        @Override
        public Object getItem(int i) {
            return materials[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call regardless of the passed-in view; zero entries
            // leave the row's image empty.
            view = LayoutInflater.from(TextureActivity.this).inflate(R.layout.item_material, null, false);
            if (materials[i] != 0) {
                ((ImageView) view.findViewById(R.id.iv_material)).setImageDrawable(getResources().getDrawable(materials[i]));
            }
            return view;
        }
    }
}
