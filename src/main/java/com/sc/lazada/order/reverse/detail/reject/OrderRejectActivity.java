/*
 * Collects a rejection for one reverse-order item: a comment, one or more photos and a reason
 * picked from a list, and then submits them. onCreate builds the title bar and its disabled submit
 * action, wires the comment counter and the photo grid, and reads the item, the reverse order id,
 * the action type and label and the raw reason list from the launching Intent. The picker, preview
 * and reason list screens report back through onActivityResult. That method updates
 * mSelectedPhotos or selectedReasonId and re-checks whether submit may be enabled. Submitting
 * passes through a confirmation dialog and a non-WiFi warning when photos exist, then reaches
 * doSubmit, which uploads the photos and posts the request on a background job.
 */
package com.sc.lazada.order.reverse.detail.reject;

import com.sc.lazada.net.MtopHttpClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPicker;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPreviewActivity;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.kit.impl.SoftKeyBoardListener;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.FileUploadInfo;
import com.sc.lazada.net.OssFileNetManager;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.R;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.reverse.detail.despute.ProvideEvidencePhotoGridAdapter;
import com.sc.lazada.order.util.OrderDetailViews;
import com.sc.lazada.order.widgets.OrderDialogImp;
import com.sc.lazada.platform.login.ScrollAnimator;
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
 * Acts as the soft keyboard listener, so the form scrolls with the keyboard, and as the photo
 * grid's Callback, so taps in the grid open the picker or the preview.
 */
public class OrderRejectActivity extends AbsBaseActivity implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener, ProvideEvidencePhotoGridAdapter.Callback {
    /**
     * initData reads the reverse order id and sends it as reverseOrderId. initTitleBar reads the
     * title, which replaces the default only when it is non-empty.
     */
    public static final String KEY_ORDER_REVERSE_ORDER_ID = "key_order_reverse_id";
    public static final String KEY_ORDER_REVERSE_ORDER_TITLE = "key_order_reverse_title";

    /**
     * Carries the item as JSON, which initData parses into Item.
     */
    public static final String KEY_ORDER_ITEM_DATA = "order_item_data";
    /**
     * Raw reason list string, forwarded unparsed to OrderRejectReasonListActivity when the reason
     * row is tapped.
     */
    public static final String KEY_ORDER_ITEM_SELECT_REASON_INFO = "order_item_reject_select_reason_info";
    public static final String KEY_ORDER_ITEM_SELECT_REASON_ID = "order_item_reject_select_reason_id";
    /**
     * The action type is sent as actionType in the request, and the action text titles both
     * confirmation dialogs.
     */
    public static final String KEY_ORDER_ITEM_ACTION_TYPE = "key_order_item_action_type";
    public static final String KEY_ORDER_ITEM_ACTION_TEXT = "key_order_item_action_text";

    /**
     * Submit is enabled only for comment lengths from MIN_TEXT_COUNT to MAX_TEXT_COUNT inclusive.
     * Beyond 500 characters the counter turns red.
     */
    private static final int MAX_TEXT_COUNT = 500;
    private static final int MIN_TEXT_COUNT = 1;
    /**
     * The same limit is passed to both the photo grid adapter and the picker.
     */
    private static final int MAX_PICTURE_COUNT = 5;
    /**
     * Request codes that onActivityResult switches on. Any other code, a result other than
     * RESULT_OK or a null Intent is ignored.
     */
    private static final int REQ_CODE_PICK_IMAGE = 1;
    private static final int REQ_CODE_PREVIEW_IMAGE = 2;
    private static final int REQ_CODE_SELECT_REASON = 3;

    private TextView txtCount;
    private EditText etContent;
    private TextTitleBarItem mSubmitAction;
    private ScrollView scrollView;
    private ScrollAnimator mScrollHelper;

    /**
     * Local paths of the chosen photos. A picker result replaces the whole list and each preview
     * removal shrinks it. The list must be non-empty for submit to enable.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<String>();

    private ProvideEvidencePhotoGridAdapter orderRejectPhotoGridAdapter;
    /**
     * Set only from the reason list result. While it is empty, submit stays disabled.
     */
    private String selectedReasonId;
    private String selectedReasonText;
    /**
     * Stays null if parsing the item JSON throws. Its reverseOrderItemId is sent as the only entry
     * of reverseOrderItemIds.
     */
    private Item itemData;
    private String reverseOrderId;
    private String actionType;
    private String actionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_reject_main);
        // initTitleBar must run before initView because it looks up etContent, and initView
        // attaches the text watcher to that field.
        initTitleBar();
        initView();
        initData();
    }

    /**
     * Reads the launch extras and binds the item view. The click listener reads selectedReasonId
     * at click time, so the reason list can mark the choice currently held.
     */
    private void initData() {
        Intent intent = getIntent();
        String itemJson = intent.getStringExtra(KEY_ORDER_ITEM_DATA);
        reverseOrderId = intent.getStringExtra(KEY_ORDER_REVERSE_ORDER_ID);
        // A malformed item JSON is only logged, and itemData stays null for the later bind and
        // submit.
        try{
            itemData = JSON.parseObject(itemJson, Item.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        actionType = getIntent().getStringExtra(KEY_ORDER_ITEM_ACTION_TYPE);
        actionText = getIntent().getStringExtra(KEY_ORDER_ITEM_ACTION_TEXT);
        final String reasonList = intent.getStringExtra(KEY_ORDER_ITEM_SELECT_REASON_INFO);
        // The same item is bound again, with true, inside the submit confirmation dialog.
        OrderDetailViews.bindItemView(findViewById(R.id.order_reject_item_container), itemData, false);

        findViewById(R.id.order_reason_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderRejectActivity.this, OrderRejectReasonListActivity.class);
                intent.putExtra(OrderRejectReasonListActivity.KEY_ORDER_REASON_LIST, reasonList);
                intent.putExtra(OrderRejectReasonListActivity.KEY_ORDER_REJECT_REASON_ID,selectedReasonId);
                startActivityForResult(intent, REQ_CODE_SELECT_REASON);
            }
        });
    }

    @Override
    protected void setStatusBarTranslucent() {
        super.setStatusBarTranslucent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * Besides the title bar, sets up the scroll helper, the keyboard listener, touch handling for
     * the comment field and the submit action.
     */
    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar coTitleBar = (CoTitleBar) findViewById(R.id.title_bar);
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderRejectActivity.this.finish();
            }
        });

        String title = getIntent().getStringExtra(KEY_ORDER_REVERSE_ORDER_TITLE);
        if (!TextUtils.isEmpty(title)) {
            coTitleBar.setTitle(title);
        }
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mScrollHelper = new ScrollAnimator(scrollView);
        // Registers this activity, so keyBoardShow and keyBoardHide scroll the form through
        // mScrollHelper.
        SoftKeyBoardListener.setListener(this, this);
        etContent = (EditText) findViewById(R.id.et_content);

        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the comment field can scroll its own text, the ScrollView parent is asked
                // not to intercept the gesture. The request is released on ACTION_UP, so the page
                // scrolls normally again.
                if ((v == etContent) && canVerticalScroll(etContent)) {// 焦点在editText上做滑动
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so its text
                // scrolling, cursor placement and focus still work.
                return false;// 这里必须要返回false
            }
        });

        // Tapping submit only opens a confirmation dialog that shows the item. onSubmitAction runs
        // on confirm, and cancel dismisses the dialog.
        mSubmitAction = new TextTitleBarItem(getString(R.string.lazada_global_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrderDialogImp.DialogImpListener listener = new OrderDialogImp.DialogImpListener() {
                    @Override
                    public void onCancel(OrderDialogImp self) {
                        self.dismiss();
                    }

                    @Override
                    public void onConfirm(OrderDialogImp self) {
                        onSubmitAction();
                    }
                };
                OrderDialogImp.Builder builder = new OrderDialogImp.Builder();
                builder.setTitle(actionText);
                builder.setContent(getString(R.string.lazada_order_reject_toast));
                builder.setCancelButton(getResources().getString(R.string.lazada_global_cancel), listener);
                builder.setConfirmButton(getResources().getString(R.string.lazada_global_confirm), listener);
                OrderDialogImp dialogImp = builder.create(OrderRejectActivity.this);
                OrderDetailViews.bindItemView(dialogImp.getOrderItemContainer(), itemData, true);
                dialogImp.show();
            }
        });


        coTitleBar.addRightAction(mSubmitAction);
        // Starts disabled because no comment, photo or reason exists yet.
        mSubmitAction.setEnabled(false);
        // 设置Title不可点击时的颜色
        mSubmitAction.setTextColor(getResources().getColor(R.color.qn_80ffffff));
    }

    /**
     * With at least one photo and no WiFi, a second dialog must be confirmed before doSubmit runs.
     * Otherwise doSubmit runs directly.
     */
    private void onSubmitAction() {
        // 有图片且非 WiFi 时先确认再上传
        if (mSelectedPhotos != null && mSelectedPhotos.size() > 0 && !NetworkUtils.isWifi(OrderRejectActivity.this)) {
            DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
                @Override
                public void onCancel(DialogImp dialog) {
                }

                @Override
                public void onConfirm(DialogImp dialog) {
                    dialog.dismiss();
                    doSubmit();
                }
            };

            DialogImp dialog = new DialogImp.DialogBuilder()
                    .setContent(getString(R.string.lazada_me_uploadnowifitips)).setTitle(actionText)
                    .setCancelButton(getString(R.string.lazada_global_cancel),
                            listener)
                    .setConfirmButton(getString(R.string.lazada_global_confirm),
                            listener).build(OrderRejectActivity.this);
            dialog.show();
        } else {
            doSubmit();

        }
    }

    @Override
    public void keyBoardShow(int height) {
        StorageUtils.LazadaCoreDao.error("keyBoardShow height=" + height);
        mScrollHelper.setTargetScrollY(height);
        mScrollHelper.animateToTarget();
    }

    @Override
    public void keyBoardHide(int height) {
        StorageUtils.LazadaCoreDao.error("keyBoardHide height=" + height);
        mScrollHelper.animateToTop();
    }

    /**
     * The scroll range is the text layout height minus the field's inner height, which is the
     * height without the compound top and bottom padding. For example, a 600px layout in a 400px
     * field with 20px padding on each side gives 600 - 360 = 240. A range of 0 returns false.
     * Otherwise the result is true when scrollY is above 0 or below range - 1. Shorter text gives
     * a negative range, and a scrollY of 0 then also returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return (scrollY > 0 || scrollY < scrollRange - 1);

    }

    /**
     * Shows progress, builds the photo string and reads the comment on the calling thread, then
     * runs the upload and the request on a background job named uploadFeedback.
     */
    private void doSubmit() {
        showProgress();
        //上传图片
        StringBuilder sb = new StringBuilder();
        // Each path gets the fixed prefix and entries are joined by commas. For example, photos a
        // and b give prefix+a, a comma, then prefix+b. There is no trailing comma because the
        // separator is skipped after the last entry.
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            sb.append("http://jdylocal?");
            sb.append(mSelectedPhotos.get(i));
            if (i < mSelectedPhotos.size() - 1) {
                sb.append(",");
            }
        }
        final String photoPaths = sb.toString();
        final String comment = etContent.getText().toString();

        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> params = new HashMap<String, String>();
                // With no photos the string is empty and the upload is skipped. With photos, a
                // null or empty upload result ends the submit with a failure toast and sends no
                // request.
                if (StringUtils2.isNotBlank(photoPaths)) {
                    List<FileUploadInfo> fileUploadInfos = OssFileNetManager.uploadFilesToBucket(photoPaths, "lsa-order-reject-", true);
                    if (fileUploadInfos != null && fileUploadInfos.size() > 0) {
                        // Collects each returned url into a JSON array, stored as a string under
                        // imageUrls.
                        final JSONArray imageUrls = new JSONArray();
                        for (FileUploadInfo fileUploadInfo : fileUploadInfos) {
                            imageUrls.put(fileUploadInfo.url);
                        }
                        params.put("imageUrls", imageUrls.toString());
                    } else {
                        hideProgress();
                        CoToast.showShortResToast(OrderRejectActivity.this, R.string.lazada_feedback_fail);
                        return;
                    }
                }
                // Every request value is a string, so the id list is encoded as a JSON array
                // holding only this item's reverseOrderItemId.
                params.put("reverseOrderId", reverseOrderId);
                JSONArray orderItemIds = new JSONArray();
                orderItemIds.put(itemData.reverseOrderItemId);
                params.put("reverseOrderItemIds", orderItemIds.toString());
                params.put("actionType", actionType);
                params.put("reasonId", selectedReasonId);
                params.put("comment", comment);

                // On success the activity reports RESULT_OK to its caller and finishes. On error
                // it stays open with RESULT_CANCELED set, and submit can be tapped again.
                MtopHttpClient.requestAsyncPost("mtop.lazada.lsms.reverse.order.submit", params, new AbsMtopListener() {

                    @Override
                    public void onResponseSuccess(String apiName, String gwUrl, JSONObject response) {
                        Log.d("order-upload-", "onResponseSuccess: " + response.toString());
                        hideProgress();
                        CoToast.showFeedbackRes(OrderRejectActivity.this, R.string.lazada_global_toast_success, true);
                        OrderRejectActivity.this.setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onResponseError(String apiName, String errorInfo, JSONObject responseJo) {
                        hideProgress();

                        CoToast.showShortResToast(OrderRejectActivity.this, R.string.opt_failed_try_later);
                        setResult(Activity.RESULT_CANCELED);
                    }
                });
            }
        }, "uploadFeedback");

    }

    /**
     * Links the comment field to the live counter and to the submit state. Sets up a four-column
     * photo grid whose adapter calls back into appendPicture and previewPicture.
     */
    private void initView() {
        txtCount = (TextView) findViewById(R.id.txt_count);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // For example, 12 characters show 12/500 in grey, while 501 show 501/500 in red
                // and updateSubmitAction disables submit.
                int len = editable.length();
                txtCount.setText(len + "/" + MAX_TEXT_COUNT);
                txtCount.setTextColor(len > MAX_TEXT_COUNT ? getResources().getColor(R.color.qn_ff0000) : getResources().getColor(R.color.qn_8e969c));
                updateSubmitAction();
            }
        });

        RecyclerView gridView = (RecyclerView) findViewById(R.id.grid_picture);
        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with null data. Later contents come from setData in onActivityResult.
        orderRejectPhotoGridAdapter = new ProvideEvidencePhotoGridAdapter(this, this, null, MAX_PICTURE_COUNT);
        gridView.setAdapter(orderRejectPhotoGridAdapter);
    }

    /**
     * Submit needs all three: a comment of 1 to 500 characters, at least one photo and a non-empty
     * reason id. For example, 20 characters and a reason but no photo keep it disabled. The text
     * colour switches between full and translucent white to match.
     */
    private void updateSubmitAction() {
        int len = etContent.getText().length();
        boolean enable = len >= MIN_TEXT_COUNT && len <= MAX_TEXT_COUNT;

        enable = enable && mSelectedPhotos != null && mSelectedPhotos.size() > 0 && !TextUtils.isEmpty(selectedReasonId);
        mSubmitAction.setEnabled(enable);
        mSubmitAction.setTextColor(enable ? getResources().getColor(R.color.qn_ffffff) : getResources().getColor(R.color.qn_80ffffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_PICK_IMAGE:
                // The picker returns the whole selection, which replaces the previous list rather
                // than adding to it.
                mSelectedPhotos = intent.getStringArrayListExtra("k_photo_list");
                orderRejectPhotoGridAdapter.setData(mSelectedPhotos);
                updateSubmitAction();
                break;
            case REQ_CODE_PREVIEW_IMAGE:
                // Preview returns the path that was unselected. Removing it by value drops the
                // first matching entry.
                String target = intent.getStringExtra("k_unselected_path");
                mSelectedPhotos.remove(target);
                orderRejectPhotoGridAdapter.setData(mSelectedPhotos);
                updateSubmitAction();
                break;
            case REQ_CODE_SELECT_REASON: {
                // The reason list returns both the id and the text. updateReasonUI shows the text
                // and stores the id.
                selectedReasonId = intent.getStringExtra(OrderRejectReasonListActivity.KEY_ORDER_REJECT_REASON_ID);
                selectedReasonText = intent.getStringExtra(OrderRejectReasonListActivity.KEY_ORDER_REJECT_REASON_TEXT);
                updateReasonUI(selectedReasonId, selectedReasonText);
                updateSubmitAction();
                break;
            }
        }
    }

    /**
     * Shows reasonText in the reason value view, makes that view visible and stores reasonId.
     */
    private void updateReasonUI(String reasonId, String reasonText) {
        TextView textView = (TextView) findViewById(R.id.order_reason_value);
        textView.setText(reasonText);
        textView.setVisibility(View.VISIBLE);
        selectedReasonId = reasonId;
    }

    @Override
    public void appendPicture() {
        // Opens the picker with the current photos preselected and a cap of MAX_PICTURE_COUNT. Its
        // result arrives under REQ_CODE_PICK_IMAGE as the full new list.
        PhotoPicker.from(this).pickMode(1).rowCount(3).maxCount(MAX_PICTURE_COUNT).setSelected(mSelectedPhotos).startForResult(REQ_CODE_PICK_IMAGE);
    }

    @Override
    public void previewPicture(String element) {
        // Opens a preview of one path. If that path is unselected there, onActivityResult removes
        // it from the list.
        Intent intent = PhotoPreviewActivity.getIntent(this, element, true, false, false);
        startActivityForResult(intent, REQ_CODE_PREVIEW_IMAGE);
    }

    @Override
    public void finish() {
        super.finish();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        // Page appear tracking here is paired with the disappear tracking in onPause.
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_return_order_reject");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_RETURN_ORDER_REJECT, null);
    }
}
