/*
 * Lets the user edit one image and return the edited copy. onCreate reads the input URI, output
 * path and force-crop flag from the intent, then builds the title bar, views and data in that
 * order. The image is loaded into both a GPU filter view (filters and preview) and a square crop
 * view (rotation and crop). The bottom tabs offer a filter list and four seek-bar operations. The
 * cur*SeekValue fields, the filter instances and curMode are shared by all handlers. Each
 * confirmed step is pushed to EditHistory for undo and redo, and "done" saves the filtered bitmap
 * as a JPEG and returns its path.
 */
package com.sc.lazada.alisdk.qap.module.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.util.CameraImageHelper;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.TitleBar;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.log.LazadaLog;
import com.yalantis.ucrop.model.ImageState;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class PhotoEditorActivity extends AbsBaseActivity {

    private static final String TAG = "PhotoEditorActivity";

    /**
     * When true, the activity opens straight into the adjust panel with the bottom bar hidden, and
     * leaving that panel always crops once.
     */
    public static final String KEY_FORCE_CROP_IMAGE = "force_crop_image";
    public static final String KEY_INPUT_IMAGE_URI = "input_image_uri";
    /**
     * Read from the intent as the target file, and put back in the result intent with the path the
     * save helper returns.
     */
    public static final String KEY_OUTPUT_IMAGE_PATH = "output_image_path";
    /**
     * Result extra carrying imageHasCropped.
     */
    public static final String KEY_OUTPUT_IMAGE_HAS_CROP = "output_image_has_crop";


    /**
     * Compared against curMode, and stored in the OperationBarInfo tag of each bottom-bar item.
     */
    private static final int OPERATION_ID_ADJUST = 100;
    private static final int OPERATION_ID_BRIGHTNESS = 101;
    private static final int OPERATION_ID_CONTRAST = 102;
    private static final int OPERATION_ID_SATURATION = 103;

    /**
     * Neutral seek progress that every stored seek value starts at, and that undo restores when
     * history is empty; for rotation it maps to 0 degrees.
     */
    public static final int SEEKBAR_DEFALUT_VALUE = 500;
    /**
     * Half of the rotation range: progress 0 maps to (0-500)/500*180 = -180 degrees and 1000 maps
     * to +180.
     */
    public static final int SEEKBAR_HALF_VALUE = 500;

    private RelativeLayout rootView;

    private View undoRedoContainer;
    private View undoBtn;
    private View redoBtn;
    private TitleBar titleBar;
    private com.taobao.qui.component.titlebar.TitleBarAction actionDone;
    private FrameLayout bottomContainer;

    /**
     * The GPU view shows the image with allFilters; the crop view is visible only while the adjust
     * panel is open.
     */
    private GPUImageView gpuImageView;
    private UCropView uCropView;
    private RecyclerView filterRecycler;
    private FilterAdapter filterAdapter;


    /**
     * Bitmap taken from the crop view on its first load; it is the baseline shown again when undo
     * goes back to an uncropped state.
     */
    private Bitmap originalBitmap;

    private LinearLayout operationContainer;

    private String originalImageUri;
    private String outputImagePath;
    private boolean forceCropImage = false;
    /**
     * Set after the first adjust confirm, or after cancelling in forced-crop mode; returned to the
     * caller and used to skip the first forced snapshot.
     */
    private boolean imageHasCropped = false;


    private LinearLayout operationPanelContainer;
    private GPUImageBrightnessFilter brightnessFilter;
    private GPUImageContrastFilter contrastFilter;
    private GPUImageSaturationFilter saturationFilter;
    
    /**
     * Tells the first crop-view load apart from later loads.
     */
    private boolean firstLoad = true;

    /**
     * Filter picked in the filter list; a plain GPUImageFilter stands for "no filter".
     */
    private GPUImageFilter filterTabCurFilter = new GPUImageFilter();
    private com.seu.magicfilter.c.c.b_2 curFilterType = com.seu.magicfilter.c.c.b_2.NONE;
    /**
     * Rebuilt from scratch by resetGroupFilter each time any filter changes.
     */
    private GPUImageFilterGroup allFilters = new GPUImageFilterGroup();

    /**
     * Stores the raw seek progress, not degrees, so it can be put straight back on the seek bar.
     */
    private float curSeekAngle = SEEKBAR_DEFALUT_VALUE;
    private float curBrightnessSeekValue = SEEKBAR_DEFALUT_VALUE;
    private float curContrastSeekValue = SEEKBAR_DEFALUT_VALUE;
    private float curSaturationSeekValue = SEEKBAR_DEFALUT_VALUE;


    private RangeSeekBar operationSeekBar;

    // undo & redo
    private EditHistory snapshotManager = new EditHistory();

    /**
     * Id of the operation whose panel is open; chooses the seek-bar mapping and which stored value
     * confirm updates.
     */
    private int curMode;


    /**
     * One bottom-bar button; set as the item view's tag so items can be found again by
     * operationId.
     */
    private class OperationBarInfo {
        int operationId;
        int titleRes;
        int iconRes;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            OperationBarInfo that = (OperationBarInfo) o;

            if (operationId != that.operationId) {
                return false;
            }
            if (titleRes != that.titleRes) {
                return false;
            }
            return iconRes == that.iconRes;

        }

        @Override
        public int hashCode() {
            int result = operationId;
            result = 31 * result + titleRes;
            result = 31 * result + iconRes;
            return result;
        }

        public OperationBarInfo(int operationId, int titleRes, int iconRes) {
            this.operationId = operationId;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }

    /**
     * Fixed capacity of four, one per operation id.
     */
    private ArrayList<OperationBarInfo> bottomOperationBarInfos = new ArrayList<>(4);

    {
        // Order of these adds is the left-to-right order of the buttons built in
        // initOperationView.
        bottomOperationBarInfos.add(new OperationBarInfo(OPERATION_ID_ADJUST,
                AppResources.ModuleStrings.photo_editor_operation_adjust,
                AppResources.DrawableRes.photo_editor_bottom_operations_selector_adjust));
        bottomOperationBarInfos.add(new OperationBarInfo(OPERATION_ID_BRIGHTNESS,
                AppResources.ModuleStrings.photo_editor_operation_brightness,
                AppResources.DrawableRes.photo_editor_bottom_operations_selector_brightness));
        bottomOperationBarInfos.add(new OperationBarInfo(OPERATION_ID_CONTRAST,
                AppResources.ModuleStrings.photo_editor_operation_contrast,
                AppResources.DrawableRes.photo_editor_bottom_operations_selector_contrast));
        bottomOperationBarInfos.add(new OperationBarInfo(OPERATION_ID_SATURATION,
                AppResources.ModuleStrings.photo_editor_operation_saturation,
                AppResources.DrawableRes.photo_editor_bottom_operations_selector_saturation));
    }

    /**
     * Rebinds every filter item each time the activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before initView runs, because initView reads forceCropImage and
        // originalImageUri.
        super.onCreate(savedInstanceState);
        // Paired with the destroy call in onDestroy.
        com.seu.magicfilter.d.a_2.init(this);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            forceCropImage = intent.getBooleanExtra(KEY_FORCE_CROP_IMAGE, false);
            originalImageUri = intent.getStringExtra(KEY_INPUT_IMAGE_URI);
            outputImagePath = intent.getStringExtra(KEY_OUTPUT_IMAGE_PATH);
        }
        setContentView(AppResources.LayoutRes.lyt_photo_eidtor);
        initTitleBar();
        initView();
        initData();
    }

    /**
     * Takes a relative angle in degrees; posted to the view's queue, and afterwards the image is
     * fitted back so the crop area stays covered.
     */
    private void rotateByAngle(final float angle) {

        uCropView.post(() -> {
            uCropView.getCropImageView().postRotate(angle);
            uCropView.getCropImageView().setImageToWrapCropBounds();
        });

    }

    /**
     * Sets a 1:1 crop and turns off gesture rotation, so rotation only comes from the seek bar;
     * called from initData and again after the crop view is reset.
     */
    private void initUCropView() {

        uCropView.getCropImageView().setTargetAspectRatio(1.0f);
        uCropView.getCropImageView().setImageToWrapCropBounds();
        uCropView.getCropImageView().setRotateEnabled(false);
        uCropView.getCropImageView().setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onRotate(float currentAngle) {
                LazadaLog.debug(TAG, "onRotate: " + currentAngle + ", rect: " + uCropView.getCropImageView().getImageMatrix());
            }

            @Override
            public void onScale(float currentScale) {
                LazadaLog.debug(TAG, "onScale: " + currentScale + ", rect: " + uCropView.getCropImageView().getImageMatrix());
            }

            @Override
            public void onLoadComplete() {
                // Ends the progress shown in initData.
                PhotoEditorActivity.this.hideProgress();
                if (firstLoad) {

                    // Only the first capture is kept, so later reloads never replace the baseline.
                    if (originalBitmap == null) {
                        originalBitmap = uCropView.getCropImageView().getViewBitmap();
                    }

                    // In forced-crop mode the panels hidden in initView and initData are shown
                    // only once the image is ready.
                    if (forceCropImage) {
                        operationPanelContainer.setVisibility(View.VISIBLE);
                        bottomContainer.setVisibility(View.VISIBLE);
                    }

                } else {
                    bottomContainer.setVisibility(View.VISIBLE);
                }
                firstLoad = false;

                // Re-applies the current history entry's matrix, so a reload keeps the transform
                // of the state being shown.
                EditHistory.EditState state = snapshotManager.current();

                if(state != null){
                    uCropView.getCropImageView().setImageMatrix(state.matrix);
                }
            }

            @Override
            public void onLoadFailure(@NonNull Exception e) {
                LazadaLog.error("uCropView, load Image failed! ", e);
                PhotoEditorActivity.this.hideProgress();
                bottomContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs after initView, because it needs gpuImageView, uCropView and the title bar buttons.
     */
    private void initData() {

        // GPUImage tells of no load, so the crop view's onLoadComplete sets originalBitmap.
        // Uri.parse and new File throw on a null URI or path. Any such failure is only printed,
        // and the activity stays open with no image loaded.
        try {
            gpuImageView.setImage(Uri.parse(originalImageUri));

            initUCropView();
            uCropView.getCropImageView().setImageUri(
                    Uri.parse(originalImageUri),
                    Uri.fromFile(new File(outputImagePath))
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (forceCropImage) {
            // The progress stays until onLoadComplete hides it; the adjust panel is opened, then
            // hidden until loading ends.
            showProgress();
            onOperationButtonClick(OPERATION_ID_ADJUST);
            if (operationPanelContainer != null) {
                operationPanelContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 生成当前编辑状态的快照
     */
    private EditHistory.EditState genCurSnapshot(boolean modify) {
        EditHistory.EditState snapshot = new EditHistory.EditState();
        snapshot.curBrightnessSeekValue = curBrightnessSeekValue;
        snapshot.curContrastSeekValue = curContrastSeekValue;
        snapshot.matrix = new Matrix(uCropView.getCropImageView().getImageMatrix());
        snapshot.filterTabCurFilter = filterTabCurFilter;
        snapshot.curSaturationSeekValue = curSaturationSeekValue;
        snapshot.imageState = new ImageState(uCropView.getCropImageView().getImageState());
        snapshot.curSeekAngle = curSeekAngle;
        snapshot.modified = modify;
        snapshot.curFilterType = curFilterType;
        return snapshot;
    }


    /**
     * Pushes a new snapshot, then reads the undo and redo button states back from the history.
     */
    private EditHistory.EditState saveSnapshot(boolean modify) {
        EditHistory.EditState snapshot = genCurSnapshot(modify);

        snapshotManager.push(snapshot);
        undoBtn.setEnabled(snapshotManager.hasCurrent());
        redoBtn.setEnabled(snapshotManager.canRedo());

        return snapshot;
    }


    /**
     * Keeps the state current before stepping back, so refreshBySnapshot can tell whether the crop
     * geometry changed.
     */
    private void doPreCommand() {
        EditHistory.EditState prePre = snapshotManager.current();
        snapshotManager.undo();
        refreshBySnapshot(prePre, false);

    }


    /**
     * Same as doPreCommand but steps forward; isShowNext true keeps the shown image when the new
     * state is uncropped.
     */
    private void doNextCommand() {

        EditHistory.EditState prePre = snapshotManager.current();
        snapshotManager.redo();
        refreshBySnapshot(prePre, true);

    }

    /**
     * @param prepre     前一个状态
     * @param isShowNext 是否显示后一个状态
     */
    private void refreshBySnapshot(EditHistory.EditState prepre, boolean isShowNext) {

        undoBtn.setEnabled(snapshotManager.hasCurrent());
        redoBtn.setEnabled(snapshotManager.canRedo());

        EditHistory.EditState snapshot = snapshotManager.current();
        // No entry left. Outside forced-crop mode the defaults and the original bitmap are shown
        // and the method returns early. In forced-crop mode it falls through without touching the
        // image.
        if (snapshot == null) {
            // recover default value
            curBrightnessSeekValue = SEEKBAR_DEFALUT_VALUE;
            curContrastSeekValue = SEEKBAR_DEFALUT_VALUE;
            curSaturationSeekValue = SEEKBAR_DEFALUT_VALUE;
            curSeekAngle = SEEKBAR_DEFALUT_VALUE;

            filterAdapter.setSelectedType(com.seu.magicfilter.c.c.b_2.NONE);
            curFilterType = com.seu.magicfilter.c.c.b_2.NONE;
            filterTabCurFilter = new GPUImageFilter();

            if (!forceCropImage) {
                setCurFilter();
                refreshOperationPanel();
                setImageBitmap(originalBitmap);
                return;
            }
        } else  {
            curBrightnessSeekValue = snapshot.curBrightnessSeekValue;
            curContrastSeekValue = snapshot.curContrastSeekValue;
            curSaturationSeekValue = snapshot.curSaturationSeekValue;
            curSeekAngle = snapshot.curSeekAngle;
            filterTabCurFilter = snapshot.filterTabCurFilter;
            filterAdapter.setSelectedType(snapshot.curFilterType);
            curFilterType = snapshot.curFilterType;

        }


        // Re-crop only when geometry changed: a modified entry reached from an empty history, or
        // an ImageState that differs from prepre's. A modified entry is cropped again; an
        // unmodified one reached by undo shows the original bitmap.
        if ((snapshot != null && snapshot.modified && prepre == null) ||
                (snapshot != null && snapshot.imageState != null && prepre != null && !snapshot.imageState.equals(prepre.imageState))) {
            if (snapshot.modified) {
                onConfirmCropImage(snapshot);
            } else {
                if (!isShowNext) {
                    setImageBitmap(originalBitmap);
                    uCropView.resetCropImageView();
                    //reset后,需要重新初始化一些设定
                    initUCropView();

                    uCropView.getCropImageView().setImageBitmap(originalBitmap);
                }
            }

        }

        // Updates the button highlights, then rebuilds the filter instances from the restored
        // values before regrouping them.
        refreshOperationPanel();
        setCurFilter();
        resetGroupFilter();
    }

    /**
     * Rotates the view bitmap by the snapshot's matrix, then cuts the crop rect at its offset from
     * the image rect. Example: image rect at (20, 40) and a 300x300 crop rect at (50, 100) give
     * x=30, y=60, 300x300. On OutOfMemoryError it returns null.
     */
    public Bitmap cropImage(EditHistory.EditState snapshot) {
        ImageState imageState = snapshot.imageState;
        RectF currentImageRect = new RectF(imageState.getCurrentImageRect());
        RectF cropRect = new RectF(imageState.getCropRect());
        LazadaLog.debug(TAG, "cropRect: " + cropRect);

        Bitmap croppedBitmap = null;
        try {
            croppedBitmap = Bitmap.createBitmap(rotateImage(uCropView.getCropImageView().getViewBitmap(), snapshot.matrix),
                    Math.round((cropRect.left - currentImageRect.left)),
                    Math.round((cropRect.top - currentImageRect.top)),
                    Math.round(cropRect.width()),
                    Math.round(cropRect.height()));
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return croppedBitmap;
    }

    public Bitmap rotateImage(Bitmap viewBitmap, Matrix imageMatrix) {
        // Builds a new bitmap with the matrix applied; the final true asks for filtered (smoothed)
        // scaling.
        return Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), imageMatrix, true);
    }

    private void showOperationPanel() {
        // Undo/redo and the done action are hidden while a panel is open, and shown again by both
        // cancel and confirm.
        undoRedoContainer.setVisibility(View.GONE);
        titleBar.hideAction(actionDone);
        // Inflated into rootView only once, then reused for every mode.
        if (operationPanelContainer == null) {
            operationPanelContainer = (LinearLayout) LayoutInflater.from(this)
                    .inflate(AppResources.LayoutRes.lyt_photo_eidtor_bottom_op_panel, rootView, false);
            rootView.addView(operationPanelContainer);
        }
        operationPanelContainer.setVisibility(View.VISIBLE);

        TextView title = (TextView) operationPanelContainer.findViewById(AppResources.IdRes.photo_editor_operation_title);
        // Title comes from the entry whose id equals curMode, so curMode must be set before this
        // call.
        for (OperationBarInfo info : bottomOperationBarInfos) {
            if (info.operationId == curMode) {
                title.setText(getString(info.titleRes) + ":");
            }
        }

        // The range listener is attached once, when the seek bar is first found.
        if (operationSeekBar == null) {
            operationSeekBar = (RangeSeekBar) operationPanelContainer.findViewById(AppResources.IdRes.photo_editor_operation_seek_bar);
            operationSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    LazadaLog.debug(TAG, "seekbar range: " + leftValue + ", " + rightValue);
                    // The left thumb's value is rounded and passed on as progress; tracking
                    // callbacks are not used.
                    onSeekProgressChanged(Math.round(leftValue));
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });
        }
        // Puts the thumb at the stored value for the current mode; an unknown mode keeps the
        // neutral 500.
        float value = SEEKBAR_DEFALUT_VALUE;
        switch (curMode) {
            case OPERATION_ID_ADJUST:
                value = curSeekAngle;
                break;
            case OPERATION_ID_BRIGHTNESS:
                value = curBrightnessSeekValue;
                break;
            case OPERATION_ID_CONTRAST:
                value = curContrastSeekValue;
                break;
            case OPERATION_ID_SATURATION:
                value = curSaturationSeekValue;
                break;
            default:
                break;
        }
        operationSeekBar.setProgress(Math.round(value));

        operationPanelContainer.findViewById(AppResources.IdRes.img_editor_operation_cancel_container)
                .setOnClickListener((v) -> onOperationPanelCancel());
        operationPanelContainer.findViewById(AppResources.IdRes.img_editor_operation_confirm_container)
                .setOnClickListener((v) -> onOperationPanelConfirm());

    }

    /**
     * 更新Seekbar上方的数值
     */
    private void updateSeekBarValue(int value) {

        if (operationPanelContainer == null) {
            return;
        }
        TextView txtValue = (TextView) operationPanelContainer.findViewById(AppResources.IdRes.photo_editor_operation_value);
        txtValue.setText(String.valueOf(value));
        // 角度时，seekbar value不同，单独处理
        int seekDefault = value;
        if (OPERATION_ID_ADJUST == curMode) {
            seekDefault = Math.round(((float) value / 180) * SEEKBAR_HALF_VALUE + SEEKBAR_HALF_VALUE);
        }
        operationSeekBar.setProgress(seekDefault);

    }

    /**
     * 设置当前值，角度旋转，滤镜
     */
    private void onSeekProgressChanged(int value) {
        TextView txtValue = (TextView) operationPanelContainer.findViewById(AppResources.IdRes.photo_editor_operation_value);

        if (curMode == OPERATION_ID_ADJUST) {
            int newValue = Math.round((float) (value - SEEKBAR_HALF_VALUE) / SEEKBAR_HALF_VALUE * 180);
            txtValue.setText(String.valueOf(newValue));
            float rotateValue = newValue - uCropView.getCropImageView().getCurrentAngle();
            rotateByAngle(rotateValue);
            return;
        } else if(curMode == OPERATION_ID_BRIGHTNESS) {
            if (brightnessFilter == null) {
                brightnessFilter = new GPUImageBrightnessFilter(0);
            }
            txtValue.setText(String.valueOf(SeekValueConverter.toBrightnessLevel(value)));
            brightnessFilter.setBrightness(SeekValueConverter.toBrightnessValue(value));
        } else if(curMode == OPERATION_ID_CONTRAST) {
            if (contrastFilter == null) {
                contrastFilter = new GPUImageContrastFilter(2.0f);
            }
            txtValue.setText(String.valueOf(SeekValueConverter.toContrastLevel(value)));
            contrastFilter.setContrast(SeekValueConverter.toContrastValue(value));
        } else if(curMode == OPERATION_ID_SATURATION) {
            if (saturationFilter == null) {
                saturationFilter = new GPUImageSaturationFilter(1.0f);
            }
            txtValue.setText(String.valueOf(SeekValueConverter.toSaturationLevel(value)));
            saturationFilter.setSaturation(SeekValueConverter.toSaturationValue(value));
        }
        // Regroups so the changed filter value shows at once.
        resetGroupFilter();
    }

    /**
     * Closes the panel without storing the seek value.
     */
    private void onOperationPanelCancel() {
        uCropView.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.VISIBLE);
        operationPanelContainer.setVisibility(View.GONE);
        undoRedoContainer.setVisibility(View.VISIBLE);
        titleBar.showAction(actionDone);
        // 强制裁剪只要有点击，没有确认，就要裁剪
        if (forceCropImage && !imageHasCropped) {
            onConfirmCropImage(genCurSnapshot(true));
            imageHasCropped = true;
        }
        // setCurFilter builds new filters from the stored values, which drops the live preview
        // values set while dragging.
        refreshOperationPanel();
        //有可能当前被cancel
        setCurFilter();
        resetGroupFilter();
    }

    /**
     * Stores the thumb's value for the current mode, records a snapshot and reapplies the filters.
     */
    private void onOperationPanelConfirm() {
        uCropView.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.VISIBLE);
        operationPanelContainer.setVisibility(View.GONE);
        undoRedoContainer.setVisibility(View.VISIBLE);
        titleBar.showAction(actionDone);

        switch (curMode) {
            case OPERATION_ID_ADJUST:
                // Raw progress is kept; index 0 is the left thumb, the one the range listener
                // reports.
                curSeekAngle = operationSeekBar.getRangeSeekBarState()[0].value;
                // 强制裁剪时，首次确认不保存快照
                if(!forceCropImage || imageHasCropped){
                    saveSnapshot(true);
                }

                // Crops from a fresh snapshot, then returns early, skipping the filter rebuild
                // below.
                imageHasCropped = true;
                onConfirmCropImage(genCurSnapshot(true));
                refreshOperationPanel();
                return;
            case OPERATION_ID_BRIGHTNESS:
                curBrightnessSeekValue = operationSeekBar.getRangeSeekBarState()[0].value;
                break;
            case OPERATION_ID_CONTRAST:
                curContrastSeekValue = operationSeekBar.getRangeSeekBarState()[0].value;
                break;
            case OPERATION_ID_SATURATION:
                curSaturationSeekValue = operationSeekBar.getRangeSeekBarState()[0].value;
                break;
            default:
                break;
        }

        // The modified flag equals forceCropImage, so in forced-crop mode refreshBySnapshot
        // re-crops when it reaches this entry.
        saveSnapshot(forceCropImage);
        setCurFilter();
        resetGroupFilter();

        refreshOperationPanel();
    }

    /**
     * Linear scan by tag; returns null before the operation row exists or when no item matches.
     */
    private View findOperationItemByButtonId(int operationId) {
        if (operationContainer == null) {
            return null;
        }
        int n = operationContainer.getChildCount();
        for (int i = 0; i < n; i++) {
            View child = operationContainer.getChildAt(i);
            if (child.getTag() instanceof OperationBarInfo) {
                if (((OperationBarInfo) child.getTag()).operationId == operationId) {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * An item is highlighted when its converted level is not 0. Adjust is highlighted by the
     * current entry's modified flag, or by forceCropImage when history is empty.
     */
    private void refreshOperationPanel() {
        if (operationContainer == null) {
            return;
        }
        View saturationItem = findOperationItemByButtonId(OPERATION_ID_SATURATION);
        if (saturationItem != null) {
            saturationItem.setSelected(SeekValueConverter.toSaturationLevel(curSaturationSeekValue) != 0);
        }
        View contrastItem = findOperationItemByButtonId(OPERATION_ID_CONTRAST);
        if (contrastItem != null) {
            contrastItem.setSelected(SeekValueConverter.toContrastLevel(curContrastSeekValue) != 0);
        }
        View brightnessItem = findOperationItemByButtonId(OPERATION_ID_BRIGHTNESS);
        if (brightnessItem != null) {
            brightnessItem.setSelected(SeekValueConverter.toBrightnessLevel(curBrightnessSeekValue) != 0);
        }
        View cropItem = findOperationItemByButtonId(OPERATION_ID_ADJUST);
        if (cropItem != null) {
            cropItem.setSelected(snapshotManager.current() == null ? forceCropImage : snapshotManager.current().modified);
        }

    }

    /**
     * A null crop (out of memory) leaves the shown image as it is.
     */
    private void onConfirmCropImage(EditHistory.EditState snapshot) {
        Bitmap croppedBitmap = cropImage(snapshot);
        if (croppedBitmap == null) {
            return;
        }
        setImageBitmap(croppedBitmap);
    }

    private void setImageBitmap(Bitmap cropBitmap) {

        // Switches to the GPU view and clears its old image before setting the new one.
        uCropView.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.VISIBLE);
        gpuImageView.getGPUImage().deleteImage();
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        gpuImageView.setImage(cropBitmap);

        LazadaLog.debug(TAG, "setfilter on crop");

        // The filter group is rebuilt and applied again in a task posted 100 ms later on the
        // view's queue.
        gpuImageView.postDelayed(() -> {
            resetGroupFilter();
            gpuImageView.setFilter(allFilters);
            gpuImageView.postInvalidate();
        }, 100);

    }

    /**
     * Built once, on the first click of the operation tab; later calls return at once.
     */
    private void initOperationView() {

        if (operationContainer != null) {
            return;
        }

        operationContainer = new LinearLayout(this);
        operationContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Row fills the width and is 100 dp tall.
        bottomContainer.addView(operationContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(100)
        ));
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final OperationBarInfo info : bottomOperationBarInfos) {
            View item = inflater.inflate(AppResources.LayoutRes.photo_editor_operation_item_layout, operationContainer, false);
            item.setTag(info);
            operationContainer.addView(item);
            TextView title = (TextView) item.findViewById(AppResources.IdRes.photo_editor_operation_title);
            title.setText(info.titleRes);
            item.findViewById(AppResources.IdRes.photo_editor_operation_icon).setBackgroundResource(info.iconRes);
            item.setOnClickListener((v) -> onOperationButtonClick(info.operationId));
        }
    }

    private void onOperationButtonClick(int operationId) {
        LazadaLog.debug("click op: " + operationId);
        // Set before showOperationPanel, which reads it for the title and the seek value.
        curMode = operationId;
        switch (operationId) {
            case OPERATION_ID_ADJUST:
                // Only adjust shows the crop view; the three colour operations preview on the GPU
                // view.
                uCropView.setVisibility(View.VISIBLE);
                gpuImageView.setVisibility(View.GONE);

                showOperationPanel();
                break;
            case OPERATION_ID_BRIGHTNESS:
                uCropView.setVisibility(View.GONE);
                gpuImageView.setVisibility(View.VISIBLE);

                showOperationPanel();
                break;
            case OPERATION_ID_CONTRAST:
                uCropView.setVisibility(View.GONE);
                gpuImageView.setVisibility(View.VISIBLE);

                showOperationPanel();
                break;
            case OPERATION_ID_SATURATION:
                uCropView.setVisibility(View.GONE);
                gpuImageView.setVisibility(View.VISIBLE);

                showOperationPanel();
                break;
            default:
                break;
        }
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        titleBar = (TitleBar) findViewById(AppResources.IdRes.title_bar);
        // Back finishes with no result set.
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionDone = new com.taobao.qui.component.titlebar.TextTitleBarItem(AppResources.ModuleStrings.photo_editor_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditDone();
            }
        });
        titleBar.addRightAction(actionDone);

        undoBtn = findViewById(AppResources.IdRes.title_editor_undo);
        redoBtn = findViewById(AppResources.IdRes.title_editor_redo);

        // Disabled until the first snapshot is pushed.
        undoBtn.setEnabled(false);
        redoBtn.setEnabled(false);

        undoBtn.setOnClickListener((v)-> doPreCommand());
        redoBtn.setOnClickListener((v)-> doNextCommand());
    }

    /**
     * Shows progress, renders and saves the image through JobManager, then sets the result and
     * finishes on the UI thread.
     */
    private void onEditDone() {

        showProgress();

        JobManager.getInstance().postRunnable(()->{
            // 1. save file.
            Bitmap bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            final String finalPath = saveImageToFile(bitmap);

            final Intent intent = new Intent();
            intent.putExtra(KEY_OUTPUT_IMAGE_PATH, finalPath);
            intent.putExtra(KEY_OUTPUT_IMAGE_HAS_CROP, imageHasCropped);

            runOnUiThread(()->{
                setResult(Activity.RESULT_OK, intent);
                hideProgress();
                finish();
            });
        },"", false);

    }

    /**
     * Makes new filter instances from the stored seek values each call, replacing any instance
     * changed during a live preview; the constructor arguments are overwritten at once.
     */
    private void setCurFilter() {
        brightnessFilter = new GPUImageBrightnessFilter(0);
        brightnessFilter.setBrightness(SeekValueConverter.toBrightnessValue(curBrightnessSeekValue));
        contrastFilter = new GPUImageContrastFilter(2.0f);
        contrastFilter.setContrast(SeekValueConverter.toContrastValue(curContrastSeekValue));
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        saturationFilter.setSaturation(SeekValueConverter.toSaturationValue(curSaturationSeekValue));
    }

    /**
     * Clears and refills the group in a fixed order: contrast, saturation, brightness, then the
     * list filter; null filters are skipped.
     */
    private void resetGroupFilter() {
        allFilters.getFilters().clear();
        if (contrastFilter != null) {
            allFilters.addFilter(contrastFilter);
        }
        if (saturationFilter != null) {
            allFilters.addFilter(saturationFilter);
        }
        if (brightnessFilter != null) {
            allFilters.addFilter(brightnessFilter);
        }

        if (filterTabCurFilter != null) {
            allFilters.addFilter(filterTabCurFilter);
        }
        gpuImageView.setFilter(allFilters);
    }

    private void initView() {
        rootView = (RelativeLayout) findViewById(AppResources.IdRes.lyt_photo_editor_root);
        undoRedoContainer = findViewById(AppResources.IdRes.photo_editor_undo_redo_container);

        bottomContainer = (FrameLayout) findViewById(AppResources.IdRes.lyt_bottom_container);
        // Forced-crop mode hides the bar until onLoadComplete shows it.
        if (forceCropImage) {
            bottomContainer.setVisibility(View.GONE);     // 开始不展示bottom bar
        }
        gpuImageView = (GPUImageView) findViewById(AppResources.IdRes.magic_image_view);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        uCropView = (UCropView) findViewById(AppResources.IdRes.clip_image_view);
        uCropView.getCropImageView().setRotateEnabled(false);

        filterRecycler = (RecyclerView) findViewById(AppResources.IdRes.editor_filter_recycler);
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(this, FilterResources.filterTypes, originalImageUri);
        // A filter pick pushes an unmodified snapshot, so undo can restore the previous filter
        // without re-cropping.
        filterAdapter.setOnFilterChangeListener(new FilterAdapter.onFilterChangeListener() {
            @Override
            public void onFilterChanged(com.seu.magicfilter.c.c.b_2 filterType) {
                filterTabCurFilter = com.seu.magicfilter.c.c.a_2.d(filterType);
                curFilterType = filterType;
                saveSnapshot(false);
                resetGroupFilter();
            }
        });
        filterRecycler.setAdapter(filterAdapter);

        View filterTab = findViewById(AppResources.IdRes.img_editor_filter);
        View operationTab = findViewById(AppResources.IdRes.img_editor_operation);

        // The filter tab shows the filter list and hides the operation row.
        findViewById(AppResources.IdRes.img_editor_filter_container).setOnClickListener((view) -> {
            findViewById(AppResources.IdRes.img_dot1).setVisibility(View.VISIBLE);
            findViewById(AppResources.IdRes.img_dot2).setVisibility(View.INVISIBLE);
            operationTab.setSelected(false);
            filterTab.setSelected(true);
            filterRecycler.setVisibility(View.VISIBLE);
            if (operationContainer != null) {
                operationContainer.setVisibility(View.GONE);
            }
        });
        // Starts with the filter tab selected.
        findViewById(AppResources.IdRes.img_editor_filter_container).performClick();
        // The operation tab builds the operation row on first use, then shows it.
        findViewById(AppResources.IdRes.img_editor_operation_container).setOnClickListener((view) -> {
            findViewById(AppResources.IdRes.img_dot1).setVisibility(View.INVISIBLE);
            findViewById(AppResources.IdRes.img_dot2).setVisibility(View.VISIBLE);
            filterTab.setSelected(false);
            operationTab.setSelected(true);
            filterRecycler.setVisibility(View.GONE);
            initOperationView();
            operationContainer.setVisibility(View.VISIBLE);
        });
    }


    public String saveImageToFile(Bitmap previewBitmap) {
        // Saves as JPEG at quality 80 to outputImagePath and returns the helper's path.
        return CameraImageHelper.saveBitmapWithQuality(previewBitmap, outputImagePath, ".jpg", -1, 80);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.seu.magicfilter.d.a_2.destroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setResultAndFinish(String path) {
        final Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }
}
