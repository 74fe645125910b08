/*
 * Lets the user back a return-order dispute with a written comment and up to five photos, then
 * sends both to the server. onCreate builds the title bar, the text box and the photo grid, then
 * reads the order and item data from the launching Intent. The photo picker and preview screens
 * report back through onActivityResult, which updates mSelectedPhotos and the grid. Each change of
 * text or photos rechecks whether submit is allowed. Submitting uploads the photos on a background
 * job and then posts the dispute request; success finishes the screen with RESULT_OK.
 */
package com.sc.lazada.order.reverse.detail.despute;

import com.sc.lazada.net.MtopHttpClient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPicker;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPreviewActivity;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.FileUploadInfo;
import com.sc.lazada.net.OssFileNetManager;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.R;
import com.sc.lazada.order.detail.protocol.Item;
import com.taobao.qui.component.CoToast;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图文反馈页面
 */
public class ProvideEvidenceActivity extends AbsBaseActivity implements ProvideEvidencePhotoGridAdapter.Callback {

    /**
     * Request codes that tell onActivityResult which screen returned: the photo picker or the
     * single-photo preview.
     */
    private static final int REQ_CODE_PICK_IMAGE = 1;
    private static final int REQ_CODE_PREVIEW_IMAGE = 2;

    /**
     * Submit is enabled only when the comment is 1 to 500 characters long and at least one photo
     * is chosen; the picker also caps the selection at 5.
     */
    private static final int MAX_PICTURE_COUNT = 5;
    private static final int MAX_TEXT_COUNT = 500;
    private static final int MIN_TEXT_COUNT = 1;

    /**
     * Intent extra keys the launching screen must fill; the item data is a JSON string that is
     * parsed into Item.
     */
    public static final String KEY_ORDER_REVERSE_ORDER_TITLE = "key_order_reverse_title";
    public static final String KEY_ORDER_REVERSE_ORDER_ID = "key_order_reverse_id";
    public static final String KEY_ORDER_ITEM_ACTION_TYPE = "key_order_item_action_type";
    public static final String KEY_ORDER_ITEM_ACTION_TEXT = "key_order_item_action_text";
    public static final String KEY_ORDER_ITEM_DATA = "key_order_item_data";

    private TextTitleBarItem mSubmitAction;
    private ProvideEvidencePhotoGridAdapter mFeedbackPhotoAdapter;
    /**
     * Local paths of the chosen photos, in picker order; it is replaced wholesale by each picker
     * result, which is why the code checks it for null.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();
    private EditText etContent;
    private TextView txtCount;
    private Item itemData;
    private String reverseOrderId;
    private String actionType;
    private String actionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_provide_evidence);
        initTitleBar();
        initView();
        initData();
    }

    private void initData() {
        String writerInfo = getIntent().getStringExtra(KEY_ORDER_ITEM_DATA);
        reverseOrderId = getIntent().getStringExtra(KEY_ORDER_REVERSE_ORDER_ID);
        try {
            // If parsing fails the method returns early, so actionType and actionText are not read
            // from the Intent.
            itemData = JSON.parseObject(writerInfo, Item.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        actionType = getIntent().getStringExtra(KEY_ORDER_ITEM_ACTION_TYPE);
        actionText = getIntent().getStringExtra(KEY_ORDER_ITEM_ACTION_TEXT);
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        // Title bar
        final CoTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The Intent title replaces the layout's default only when it is non-empty.
        String title = getIntent().getStringExtra(KEY_ORDER_REVERSE_ORDER_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

        etContent = findViewById(R.id.et_content);
        // Returning false leaves normal EditText touch handling in place; the listener only
        // decides whether the parent may take the gesture.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is stopped from intercepting so a vertical
                // drag scrolls the text and not the page; the block is lifted on ACTION_UP.
                if ((v == etContent && canVerticalScroll(etContent))) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }


        });

        DialogImp.DialogImpListener dialogListener = new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                doSubmit();
            }

            @Override
            public void onCancel(DialogImp dialogImp) {

            }
        };

        // This dialog is shown before uploading photos off Wi-Fi; confirming runs the same
        // doSubmit as a direct submit, and cancel only closes it.
        final DialogImp confirmDialog = new DialogImp.DialogBuilder()
                .setContent(getString(R.string.lazada_me_uploadnowifitips))
                .setCancelButton(getString(R.string.lazada_global_cancel), dialogListener)
                .setConfirmButton(getString(R.string.lazada_global_confirm), dialogListener)
                .build(this);

        mSubmitAction = new TextTitleBarItem(getString(R.string.lazada_global_submit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit runs at once when there are no photos to upload or the device is on
                // Wi-Fi; otherwise the user must confirm first.
                if (mSelectedPhotos == null || !(mSelectedPhotos.size() > 0) || NetworkUtils.isWifi(ProvideEvidenceActivity.this)) {
                    doSubmit();
                } else {
                    confirmDialog.show();
                }
            }
        });
        titleBar.addRightAction(mSubmitAction);
        // Submit starts disabled and dimmed until updateSubmitAction finds valid input.
        mSubmitAction.setEnabled(false);
        mSubmitAction.setTextColor(getResources().getColor(R.color.qn_80ffffff));
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // scrollRange is how far the laid-out text is taller than the visible area inside the
        // compound padding. Example: text height 600, view height 300, paddings 20 and 20 give 600
        // - 260 = 340, so at scrollY 0 the text can still scroll. Text height 200 in the same view
        // gives -60, and 0 < -61 is false, so it cannot.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    private void doSubmit() {
        // The progress indicator is hidden on every failure or response path below.
        showProgress();

        StringBuilder sb = new StringBuilder();
        // Each local path gets the fixed prefix and the paths are joined with commas into one
        // string for uploadFilesToBucket; for no photos the string is empty and the upload step is
        // skipped.
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            sb.append("http://jdylocal?");
            sb.append(mSelectedPhotos.get(i));
            if (i < mSelectedPhotos.size() - 1) {
                sb.append(",");
            }
        }
        // Text and paths are read on the UI thread before the work moves to the background job.
        final String imageUrls = sb.toString();
        final String comment = etContent.getText().toString();
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                if (StringUtils2.isNotBlank(imageUrls)) {
                    // The upload runs synchronously inside this job, so the dispute request is
                    // only sent after it returns.
                    List<FileUploadInfo> results = OssFileNetManager.uploadFilesToBucket(imageUrls, "lsa-order-reject-", true);
                    // The uploaded file URLs are sent as one JSON array string; an empty or null
                    // result aborts the submit with a failure toast and no request is sent.
                    if (results != null && results.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (FileUploadInfo uploadInfo : results) {
                            array.put(uploadInfo.url);
                        }
                        params.put("imageUrls", array.toString());
                    } else {
                        hideProgress();
                        CoToast.showShortResToast(ProvideEvidenceActivity.this, R.string.lazada_feedback_fail);
                        return;
                    }
                }
                params.put("reverseOrderId", reverseOrderId);
                JSONArray reverseOrderItems = new JSONArray();
                reverseOrderItems.put(itemData.reverseOrderItemId);
                params.put("reverseOrderItemId", String.valueOf(itemData.reverseOrderItemId));
                params.put("actionType", actionType);
                params.put("comment", comment);
                // A failed request leaves the screen open with RESULT_CANCELED so the user can
                // retry.
                MtopHttpClient.requestAsyncPost("mtop.lazada.lsms.reverse.order.dispute.submit", params, new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String api, String retType, JSONObject responseJson) {
                        Log.d("upload-", "onResponseSuccess: "+responseJson.toString());
                        hideProgress();
                        CoToast.showFeedbackRes(ProvideEvidenceActivity.this, R.string.lazada_global_toast_success, true);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onResponseError(String api, String retType, JSONObject responseJson) {
                        hideProgress();
                        CoToast.showShortResToast(ProvideEvidenceActivity.this, R.string.lazada_feedback_fail);
                        setResult(RESULT_CANCELED);
                    }
                });
            }
        }, "uploadFeedback");
    }

    private void initView() {
        txtCount = (TextView) findViewById(R.id.txt_count);

        etContent.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows length over the limit, e.g. "12/500"; text over 500 is not cut
                // but turns the counter red and disables submit.
                int count = s.length();
                txtCount.setText(count + "/" + MAX_TEXT_COUNT);
                if (count > MAX_TEXT_COUNT) {
                    txtCount.setTextColor(getResources().getColor(R.color.qn_ff0000));
                } else {
                    txtCount.setTextColor(getResources().getColor(R.color.qn_8e969c));
                }
                updateSubmitAction();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Photo wall
        RecyclerView rvPhoto = findViewById(R.id.grid_picture);
        // Four-column photo grid; with no data yet the adapter shows only the add-photo tile.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        mFeedbackPhotoAdapter = new ProvideEvidencePhotoGridAdapter(this, this, null, MAX_PICTURE_COUNT);
        rvPhoto.setAdapter(mFeedbackPhotoAdapter);
    }

    private void updateSubmitAction() {
        int count = etContent.getText().length();
        // Both conditions must hold: a comment of 1 to 500 characters and at least one photo.
        boolean enabled = (count >= MIN_TEXT_COUNT && count <= MAX_TEXT_COUNT) && (mSelectedPhotos != null && mSelectedPhotos.size() > 0);
        mSubmitAction.setEnabled(enabled);
        mSubmitAction.setTextColor(enabled ? getResources().getColor(R.color.qn_ffffff) : getResources().getColor(R.color.qn_80ffffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and results without data, leave the current selection
        // unchanged.
        if (resultCode != RESULT_OK) {
            // something wrong
            return;
        }

        if (data == null) {
            // donothing
            return;
        }

        switch (requestCode) {
            case REQ_CODE_PICK_IMAGE:
                // The picker returns the full new selection, which replaces the old list rather
                // than adding to it.
                mSelectedPhotos = data.getStringArrayListExtra("k_photo_list");
                mFeedbackPhotoAdapter.setData(mSelectedPhotos);
                updateSubmitAction();
                break;

            case REQ_CODE_PREVIEW_IMAGE:
                // The preview returns the one path the user unselected, and only that path is
                // removed.
                String removePath = data.getStringExtra("k_unselected_path");
                mSelectedPhotos.remove(removePath);
                mFeedbackPhotoAdapter.setData(mSelectedPhotos);
                updateSubmitAction();
                break;

            default:
                break;
        }
    }

    @Override
    public void appendPicture() {
        // The current selection is passed in as preselected, so the returned list already includes
        // the earlier photos.
        PhotoPicker.from(this)
                .pickMode(1)
                .rowCount(3)
                .maxCount(MAX_PICTURE_COUNT)
                .setSelected(mSelectedPhotos)
                .startForResult(REQ_CODE_PICK_IMAGE);
    }

    @Override
    public void previewPicture(String path) {
        this.startActivityForResult(PhotoPreviewActivity.getIntent(this, path, true, false, false), REQ_CODE_PREVIEW_IMAGE);
    }

    @Override
    public void finish() {
        super.finish();
        // The soft keyboard is hidden on every finish path, including back, submit success and the
        // title bar back button.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page appear and disappear are tracked in step with the visible lifecycle.
        UTTrackUtils.pageAppear2(this, "Page_return_order_evidence");

    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_RETURN_ORDER_EVIDENCE, null);
    }

}
