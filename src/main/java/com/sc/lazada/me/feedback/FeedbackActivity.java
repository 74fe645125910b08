/*
 * Collects a feedback text and up to six photos, then uploads the photos and posts the text
 * through an MTOP request. onCreate wires a title-bar submit action and a text watcher that keeps
 * submit enabled only for 10 to 2000 characters. The photo grid adapter calls back into
 * appendPicture and previewPicture, and their activity results rewrite mSelectedPhotos and push it
 * back to the adapter. mSelectedPhotos is the state shared by the submit click, the picker and
 * doSubmit. doSubmit builds the photo string on the UI thread, then a background job uploads the
 * photos first and sends the feedback request only once that upload yields object keys.
 */
package com.sc.lazada.me.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPicker;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPreviewActivity;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.me.MeResources.ColorRes;
import com.sc.lazada.me.MeResources.IdRes2;
import com.sc.lazada.me.MeResources.LayoutRes2;
import com.sc.lazada.me.MeResources.StringRes2;
import com.sc.lazada.net.FileUploadInfo;
import com.sc.lazada.net.OssFileNetManager;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.log.FeedbackUploader;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextTitleBarItem;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends AbsBaseActivity implements FeedbackPhotoGridAdapter.Callback {

    /**
     * The two request codes let onActivityResult tell a picker result from a preview result.
     */
    private static final int REQ_CODE_PICK_IMAGE = 1;
    private static final int REQ_CODE_PREVIEW_IMAGE = 2;
    /**
     * Submit is enabled only when the text length lies in MIN_TEXT_COUNT..MAX_TEXT_COUNT
     * inclusive, and going past the max also turns the counter red.
     */
    private static final int MAX_TEXT_COUNT = 2000;
    private static final int MIN_TEXT_COUNT = 10;
    /**
     * One cap is shared by the picker's maxCount and the grid adapter, which drops its add tile
     * once this many photos are selected.
     */
    private static final int MAX_PICTURE_COUNT = 6;
    private EditText etContent;
    private TextView txtCount;
    private ArrayList<String> mSelectedPhotos = new ArrayList<>(); // 始终不应该为null

    private FeedbackPhotoGridAdapter mFeedbackPhotoAdapter;
    /**
     * Kept as a field because the text watcher toggles its enabled state and color on every edit.
     */
    private TextTitleBarItem mSubmitAction;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.lyt_feedback);

        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar titleBar = findViewById(IdRes2.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        etContent = findViewById(IdRes2.et_content);
        // Confirm dismisses the dialog and submits, while cancel only closes the dialog, so
        // nothing is sent.
        DialogImp.DialogImpListener dialogListener = new DialogImp.DialogImpListener() {
            @Override public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                doSubmit();
            }

            @Override public void onCancel(DialogImp dialogImp) {}
        };
        final DialogImp dialog = new DialogImp.DialogBuilder().setContent(getString(StringRes2.lazada_me_uploadnowifitips))
            .setCancelButton(getString(StringRes2.lazada_feedback_cancel), dialogListener)
            .setConfirmButton(getString(StringRes2.lazada_feedback_confirm), dialogListener)
            .build(this);
        mSubmitAction = new TextTitleBarItem(getString(StringRes2.lazada_feedback_submit_text), new View.OnClickListener() {
            @Override public void onClick(View v) {
                /*如果有图片且不是WiFi，则需要提示弹框*/
                if (mSelectedPhotos != null && mSelectedPhotos.size() > 0 && !NetworkUtils.isWifi(FeedbackActivity.this)) {
                    dialog.show();
                    return;
                }
                doSubmit();
            }
        });
        titleBar.addRightAction(mSubmitAction);
        // Starts disabled and dimmed because the empty field is below MIN_TEXT_COUNT; the watcher
        // in initView takes over from the first edit.
        mSubmitAction.setEnabled(false);
        mSubmitAction.setTextColor(getResources().getColor(ColorRes.qn_80ffffff));
    }

    private void doSubmit() {
        showProgress();
        // Each selected path gets the same fixed prefix, and the paths are joined by commas with
        // none trailing, so paths a and b become prefix+a,prefix+b, which is the string handed to
        // the bucket upload.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            sb.append("http://jdylocal?");
            sb.append(mSelectedPhotos.get(i));
            if (i < mSelectedPhotos.size() - 1) { sb.append(","); }
        }

        // Both values are captured on the UI thread before the job runs, so edits made while it
        // runs do not change what is sent.
        final String photoUrls = sb.toString();
        final String content = etContent.getText().toString();
        /*后台任务中处理图片上传以及文本内容提交*/
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override public void run() {
                Map<String, String> params = new HashMap<>();
                if (StringUtils2.isNotBlank(photoUrls)) { // 如果有图片
                    // The upload result is used directly inside this background job, and a null or
                    // empty list counts as failure.
                    List<FileUploadInfo> uploadFiles = OssFileNetManager.uploadFilesToBucket(photoUrls, "lsa-feedback-", true);
                    if (uploadFiles != null && uploadFiles.size() > 0) { // 上传成功
                        JSONArray jsonArray = new JSONArray();
                        // Only the returned object keys, not the local paths, are sent, as a JSON
                        // array string under "urls".
                        for (FileUploadInfo info : uploadFiles) { jsonArray.put(info.objectKey); }
                        params.put("urls", jsonArray.toString());
                    } else { // 上传失败
                        // The failure path returns before the MTOP request, so no text-only
                        // feedback goes out when the chosen photos failed to upload.
                        hideProgress();
                        com.taobao.qui.component.CoToast.showShortResToast(FeedbackActivity.this, StringRes2.lazada_feedback_fail);
                        return;
                    }
                }
                // The device id, platform marker and text are added whether or not photos were
                // uploaded.
                params.put("utdId", UTDevice.getUtdid(AppContext.getContext()));
                params.put("source", "Android");
                params.put("content", content);
                /*调用MTOP向后台推送消息反馈*/
                StorageUtils.MtopClientCompat.requestPost("mtop.lazada.lsms.feedback.upload", params, new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String apiName, String v, JSONObject data) {
                        Log.d("upload-", "onResponseSuccess: " + data.toString());
                        // Success reports RESULT_OK to the caller and closes the screen.
                        hideProgress();
                        com.taobao.qui.component.CoToast.showShortResToast(FeedbackActivity.this, StringRes2.lazada_feedback_success);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onResponseError(String apiName, String v, JSONObject data) {
                        // The error path keeps the activity open with its text and photos so the
                        // user can submit again; only the result code becomes canceled.
                        hideProgress();
                        com.taobao.qui.component.CoToast.showShortResToast(FeedbackActivity.this, StringRes2.lazada_feedback_fail);
                        setResult(Activity.RESULT_CANCELED);
                    }
                });
            }
        }, "uploadFeedback");
        // Called right after the job is posted, so it runs on the calling thread alongside the
        // feedback request, not after it.
        FeedbackUploader.uploadTlogFiles("", etContent.getText().toString());
    }

    private void initView() {
        txtCount = findViewById(IdRes2.txt_count);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                // Typing 9 characters shows 9/2000 in grey with submit disabled, 10 enables it,
                // and 2001 turns the counter red and disables it again.
                int len = s.length();
                txtCount.setText(len + "/" + MAX_TEXT_COUNT);
                txtCount.setTextColor(len > MAX_TEXT_COUNT ? getResources().getColor(ColorRes.qn_ff0000) :
                    getResources().getColor(ColorRes.qn_8e969c));
                boolean isEnable = len >= MIN_TEXT_COUNT && len <= MAX_TEXT_COUNT;
                mSubmitAction.setEnabled(isEnable);
                mSubmitAction.setTextColor(isEnable ? getResources().getColor(ColorRes.qn_ffffff) : getResources().getColor(ColorRes.qn_80ffffff));
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        RecyclerView gridPicture = findViewById(IdRes2.grid_picture);
        // Four columns; the adapter is given null data, so the grid starts with only the add tile.
        gridPicture.setLayoutManager(new GridLayoutManager(this, 4));
        mFeedbackPhotoAdapter = new FeedbackPhotoGridAdapter(this, this, null, MAX_PICTURE_COUNT);
        gridPicture.setAdapter(mFeedbackPhotoAdapter);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the current selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) { return; }
            switch (requestCode) {
                case REQ_CODE_PICK_IMAGE: { // 选择图片后回传
                    // The picker is seeded with the current selection, so its result replaces the
                    // list rather than being appended to it.
                    mSelectedPhotos = data.getStringArrayListExtra("k_photo_list");
                    mFeedbackPhotoAdapter.setData(mSelectedPhotos);
                }
                break;
                case REQ_CODE_PREVIEW_IMAGE: { // 图片预览里删除图片后回传
                    String unselectedPath = data.getStringExtra("k_unselected_path");
                    // Drops the path that was unselected in preview; the adapter adds the add tile
                    // back once the count falls below the max.
                    mSelectedPhotos.remove(unselectedPath);
                    mFeedbackPhotoAdapter.setData(mSelectedPhotos);
                }
                break;
                default: { }
            }
        }
    }

    @Override public void appendPicture() {
        // The current selection is passed in through setSelected, which is why the returned list
        // can be taken as the whole new selection.
        PhotoPicker.from(this)
            .pickMode(1)
            .rowCount(3)
            .maxCount(MAX_PICTURE_COUNT)
            .setSelected(mSelectedPhotos)
            .startForResult(REQ_CODE_PICK_IMAGE);
    }

    @Override public void previewPicture(String imgUrl) {
        // The result comes back under REQ_CODE_PREVIEW_IMAGE carrying the path to remove.
        this.startActivityForResult(PhotoPreviewActivity.getIntent(this, imgUrl, true, false, false), REQ_CODE_PREVIEW_IMAGE);
    }

    @Override public void finish() {
        super.finish();
        // Hides the keyboard tied to the text field's window on every close path, including back
        // and successful submit.
        InputMethodManager inputMethod = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethod != null) { inputMethod.hideSoftInputFromWindow(etContent.getWindowToken(), 0); }
    }
}
