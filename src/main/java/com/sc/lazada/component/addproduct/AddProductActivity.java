/*
 * Runs a product publishing form: photos, name, description, highlight, category,
 * category-specific property rows, variations or a single price and stock, package size and
 * warranty. AddProductPresenter loads data and submits, and reports back through the
 * IAddProductView callbacks. Each child screen returns through onActivityResult by request code,
 * updates the form, and then calls checkAllFinish, which enables the submit button. Choosing a
 * category calls loadMoreDetailInfo; its success callback first runs resetAll and then rebuilds
 * every category-dependent row, so earlier answers for those rows are dropped. Photos are uploaded
 * as soon as they are added, and only photos whose upload returned a URL are put into the
 * submitted JSON.
 */
package com.sc.lazada.component.addproduct;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.module.photoeditor.PhotoEditorActivity;
import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPicker;
import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.XPopupImageLoader;
import com.sc.lazada.alisdk.qap.utils.AttachmentFileUtil;
import com.sc.lazada.alisdk.qap.utils.ImageCompressUtils;
import com.sc.lazada.alisdk.ut.UTHelper;
import com.sc.lazada.alisdk.util.FileHelper;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.R;
import com.sc.lazada.component.addproduct.adapter.PhotoGridAdapter;
import com.sc.lazada.component.addproduct.bean.BrandBean;
import com.sc.lazada.component.addproduct.bean.Category;
import com.sc.lazada.component.addproduct.bean.ImageBean;
import com.sc.lazada.component.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.component.addproduct.bean.PropertyMember;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;
import com.sc.lazada.component.addproduct.bean.SkuData;
import com.sc.lazada.component.addproduct.input.DynamicItemSelectActivity;
import com.sc.lazada.component.addproduct.input.MultiEnumInputActivity;
import com.sc.lazada.component.addproduct.variation.AllSkuManageActivity;
import com.sc.lazada.component.addproduct.variation.VariationActivity;
import com.sc.lazada.component.addproduct.view.IAddProductView;
import com.sc.lazada.component.addproduct.view.PhotoGridView;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.FileUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.image.ExifRotationProcessor;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.core.device.ImageLoader2;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.platform.facebook.FacebookMgr;
import com.sc.lazada.platform.facebook.pojo.FacebookPageListResponse;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher so that the highlight field and every "text" property row share one
 * afterTextChanged. That method only reruns checkAllFinish.
 */
public class AddProductActivity extends AbsBaseActivity implements TextWatcher,
    IAddProductView {

    /**
     * Log tag passed to every LazadaLog call in this class.
     */
    static String TAG = "AddProductActivityyy";
    /**
     * Resolved once, when the class is first initialised, through AppContext. AppContext must
     * therefore already hold a context before this activity class is touched.
     */
    public static final String SPM_A = AppContext.getContext().getString(R.string.ut_spm_a);
    /**
     * Page identifier passed to UTHelper in onCreate and onPause, so appear and disappear events
     * are paired under one name.
     */
    public static final String SPM_PUBLISH = SPM_A + ".lightpublish";
    /**
     * Request codes tell onActivityResult which child screen is answering. Each value must differ
     * from every other code here, including DATA_CODE_CAMERA.
     */
    private static final int REQ_CODE_PICK_IMAGE = 1;
    private static final int REQ_CODE_SELECT_CATEGORY = 2;
    private static final int REQ_CODE_SET_VARIATION = 3;
    private static final int REQ_CODE_SET_STOCKANDPRICE = 4;
    private static final int REQ_CODE_SELECT_BRAND = 5;
    private static final int REQ_CODE_EDIT_PHOTO = 6;
    private static final int REQ_CODE_DYNAMIC_ITEM_SELECT = 7;
    private static final int REQ_CODE_SINGLE_WARRANTY_SELECT = 8;
    private static final int REQ_CODE_FACEBOOK_SYNC_SETTING = 9;
    /**
     * Request code for the system camera capture started in getImgFromCamera.
     */
    public static final int DATA_CODE_CAMERA = 200;
    /**
     * Views of the photo action dialog. They are looked up once, when the dialog is first built in
     * the grid click listener, and reused on later clicks.
     */
    private TextView photoView;
    private TextView photoDelete;
    private TextView photoMain;
    private TextView photoEdit;
    private TextView photoCamera;
    private TextView photoTakePhoto;
    private Dialog photoDialog;
    /**
     * Limit on real photos. The picker handler treats getCount() as the photos plus the one
     * "addPhoto" cell when it works out how many more photos may be picked.
     */
    private final int MAX_PHOTO_NUM = 8;
    // horizontal gap between four 70dp photos in a row with 16dp side margins
    private float mPhotoSpace = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(70) * 4 - DisplayUtils.dp2px(16) * 2) / 3.0F;
    /**
     * Submit button in the title bar. Its colour and selected state are switched together with
     * canSubmit in checkAllFinish.
     */
    private TextTitleBarItem nextButton;
    private View layoutCategory, layoutVariation, layoutPackageInfo;
    private View layout_sync_fb, layoutWarranty, layoutWarrantyPeriod;
    private TextView textCategory;
    /**
     * Its selected state also marks the package info as filled in. The save button of the package
     * dialog sets it, resetAll clears it, and checkAllFinish reads it.
     */
    TextView textPackageInfo;
    private TextView textVariation, textVariationSub;
    /**
     * Its selected state marks that a warranty type was chosen in the warranty dialog.
     */
    TextView textWarranty;
    private TextView textWarrantyPeriod, titleWarranty, titleWarrantyPeriod;
    private TextView productInputNum, descInputNum;
    private EditText editProduct, editDesc, editHighlight;
    private ImageView iv_fb;
    private TextView tv_fb_choosed_page;
    private PhotoGridView imageGrid;
    private LinearLayout dynamicCategoryContainer;
    private CoTitleBar titleBar;
    /**
     * Created during construction on the main thread. Used only to debounce
     * suggestCategoryRunnable while the product name is being typed.
     */
    private Handler handler = new Handler();
    private AddProductPresenter mAddProductPresenter;
    /**
     * Replaced by getRecommendCategorySuccess. The category sheet shows at most the first two
     * entries of this list and of mRecentCategory.
     */
    private ArrayList<Category> mSuggestCategory = new ArrayList<>();
    private ArrayList<Category> mRecentCategory = new ArrayList<>();
    /**
     * Null until a category is chosen from the sheet or from ProductCategoryActivity.
     * checkAllFinish keeps submit disabled while it is null, so the submit handler can read its id
     * without a check.
     */
    private Category mSelectedCategory;
    /**
     * The four property groups are filled from getMoreDetailInfoSuccess according to each group's
     * groupKey.
     */
    private ProductPropertyInfo mCategoryPropertyInfo;

    private ProductPropertyInfo mOtherPropertyInfo;
    private ProductPropertyInfo mSkuPropertyInfo;
    private ProductPropertyInfo mPackagePropertyInfo;
    /**
     * The warranty_type member. Its options field is parsed as a JSON array string each time the
     * warranty dialog opens.
     */
    private PropertyMember mWarrantyProperty;
    PropertyOptions mSelectedWarranty;
    private PropertyOptions mSelectedWarrantyPeriod;
    /**
     * Holds either one entry from the stock and price screen or the entries returned by
     * VariationActivity. The submit handler writes one "sku" object for each entry.
     */
    private ArrayList<SkuData> mSkuDataList = new ArrayList<>();

    /**
     * Chosen variation options, grouped by key. They are sent back to VariationActivity as history
     * and written out as "variations" on submit; resetAll sets this to null.
     */
    private HashMap<String, ArrayList<PropertyOptions>> editSkuList;
    PhotoGridAdapter photoGridAdapter;

    /**
     * Only the brand row stores its answer here. The other select rows keep theirs in their
     * PropertyMember.resultProperty.
     */
    private BrandBean mBrandBean;
    /**
     * Set to -1 when no photo edit is pending, to 0 for a main-photo crop, and to the grid
     * position when an existing photo is being edited.
     */
    private int tempCropPosition = -1;

    /**
     * Path of the file the camera writes to. It is kept across instance-state saves because the
     * activity can be recreated while the camera app is in front.
     */
    String photoPathFromCamera;
    /**
     * Guard for the submit button. Only checkAllFinish, and the submit handler and its result
     * callbacks, change it.
     */
    private boolean canSubmit = false;
    /**
     * Package dimensions exactly as typed, kept as strings. Each is null until the package dialog
     * is saved.
     */
    String mWeight,mLength,mHeight,mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path before anything else, so that a DATA_CODE_CAMERA result
        // arriving after recreation still finds the file.
        if (savedInstanceState != null) {
            photoPathFromCamera = savedInstanceState.getString("photoPathFromCamera");
        }
        setContentView(R.layout.activity_add_product);
        // Order matters here. initTitlebar creates nextButton, which every checkAllFinish call
        // touches. findView binds the views, and initData creates the adapter and presenter that
        // initListener and dealMainPhoto use.
        initTitlebar();
        findView();
        initData();
        initListener();

        // A photo handed in by the caller becomes the main photo at once and opens the forced
        // crop.
        String photoPath = getIntent().getStringExtra("photoPath");
        if(!TextUtils.isEmpty(photoPath)){
            dealMainPhoto(photoPath);
        }
        UTHelper.pageAppear2(this, SPM_PUBLISH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page event that onCreate started under the same SPM_PUBLISH name.
        UTHelper.pageDisappearWithProperties(this, SPM_PUBLISH, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPathFromCamera", photoPathFromCamera);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results update the form. The else branch below handles a cancelled
        // main-photo crop.
        if (resultCode == RESULT_OK) {
            switch(requestCode){
                case DATA_CODE_CAMERA: {
                    LazadaLog.debug(TAG, photoPathFromCamera);
                    // A count of 1 means the grid holds only the "addPhoto" cell, so the first
                    // photo becomes the main photo and must be cropped before it is uploaded. Any
                    // later photo is compressed and uploaded straight away.
                    if(photoGridAdapter.getCount() == 1) {
                        //addMainPhoto
                        dealMainPhoto(photoPathFromCamera);
                    } else {
                        dealPhotos(photoPathFromCamera);
                    }
                    break;
                }
                case REQ_CODE_PICK_IMAGE:
                    // The picker is opened with maxCount 1 when the grid is empty. So a single
                    // pick into an empty grid becomes the main photo, and any other result is
                    // compressed and uploaded one path at a time.
                    ArrayList<String> photoList = data.getStringArrayListExtra("k_photo_list");
                    if(photoGridAdapter.getCount() == 1 && photoList.size() == 1) {
                        //addMainPhoto
                        dealMainPhoto(photoList.get(0));
                    } else {
                        for(int i = 0;i < photoList.size();i++) {
                            dealPhotos(photoList.get(i));
                        }
                    }
                    break;
                case REQ_CODE_SELECT_CATEGORY:
                    // Result of the full category browser. It follows the same steps as
                    // resetItemState for the quick picks in the category sheet.
                    mSelectedCategory = (Category) data.getSerializableExtra("resultCategory");
                    textCategory.setText(mSelectedCategory.name);
                    textCategory.setTextColor(getResources().getColor(R.color.black));
                    // loadMoreDetailInfo runs asynchronously. Its success callback wipes the rows
                    // built for the previous category and builds new ones.
                    mAddProductPresenter.loadMoreDetailInfo(String.valueOf(mSelectedCategory.id));
                    // This check runs before the new category's rows exist. It runs again once
                    // they are built, and from each row's own result handler and text watcher.
                    checkAllFinish();
                    break;
                case REQ_CODE_SET_VARIATION:
                    // The variation screen returns the complete set of SKUs, so the old list is
                    // replaced rather than merged.
                    mSkuDataList.clear();
                    mSkuDataList.addAll((ArrayList<SkuData>)data.getSerializableExtra("result"));
                    editSkuList = (HashMap<String, ArrayList<PropertyOptions>>) data.getSerializableExtra(
                        "skuEditData");
                    // The first key's labels go into textVariation. Each later key overwrites
                    // textVariationSub, so only the last extra key stays visible. For example,
                    // keys color with [Red, Blue] and size with [S] show "Red,Blue" and "S".
                    // HashMap iteration order decides which key counts as first.
                    int i = 0;
                    String variationInfo;
                    for(String key : editSkuList.keySet()) {
                        variationInfo = "";
                        for(int j = 0;j < editSkuList.get(key).size();j++) {
                            variationInfo += editSkuList.get(key).get(j).label + ",";
                        }
                        // Drops the trailing comma that the loop leaves, so "Red,Blue," becomes
                        // "Red,Blue".
                        variationInfo = variationInfo.substring(0,variationInfo.length() - 1);
                        if(i == 0) {
                            textVariation.setText(variationInfo);
                            textVariation.setSelected(true);
                        } else {
                            textVariationSub.setVisibility(View.VISIBLE);
                            textVariationSub.setText(variationInfo);
                            textVariationSub.setTextColor(getResources().getColor(R.color.black));
                        }
                        i++;
                    }

                    checkAllFinish();
                    break;
                case REQ_CODE_SET_STOCKANDPRICE:
                    // A product without variation properties gets a single SkuData with no
                    // skuList. On submit it becomes one "sku" object that has no "key" field.
                    SkuData data1 = new SkuData();
                    data1.price = data.getStringExtra("price");
                    data1.stock = data.getStringExtra("stock");
                    mSkuDataList.clear();
                    mSkuDataList.add(data1);
                    textVariation.setText(getString(R.string.lazada_light_publish_price) + " " + data1.price);
                    textVariation.setSelected(true);
                    textVariationSub.setVisibility(View.VISIBLE);
                    textVariationSub.setText(getString(R.string.lazada_light_publish_stock) + " " + data1.stock);
                    textVariationSub.setSelected(true);
                    checkAllFinish();
                    break;
                // Finds the row whose PropertyMember id matches the returned tag. Marking its
                // tv_content as selected is what checkAllFinish looks for.
                case REQ_CODE_SELECT_BRAND:{
                    PropertyMember tag = (PropertyMember)data.getSerializableExtra("tag");
                    for(int j = 0;j < dynamicCategoryContainer.getChildCount();j++) {
                        View dynamicCategoryItem = dynamicCategoryContainer.getChildAt(j);
                        // Rows are matched by id because the returned tag is a deserialized copy,
                        // not the object attached to the row.
                        if(dynamicCategoryItem.getTag() != null && dynamicCategoryItem.getTag() instanceof PropertyMember && tag.id == ((PropertyMember)dynamicCategoryItem.getTag()).id) {
                            dynamicCategoryItem.findViewById(R.id.tv_content).setSelected(true);
                            if("brand".equals(tag.name)) {
                                mBrandBean = (BrandBean)data.getSerializableExtra("result");
                                ((TextView) dynamicCategoryItem.findViewById(R.id.tv_content)).setText(mBrandBean.text);
                            } else {
                                // The chosen options are stored on the returned copy, and that
                                // copy then replaces the row's tag, so the submit loop reads the
                                // new resultProperty.
                                ArrayList<PropertyOptions> list = (ArrayList<PropertyOptions>) data.getSerializableExtra("result");
                                if(tag.resultProperty == null) {
                                    tag.resultProperty = new ArrayList<>();
                                }
                                tag.resultProperty.clear();
                                tag.resultProperty.addAll(list);
                                String name = "";
                                for(PropertyOptions propertyOptions : list) {
                                    name += "," + propertyOptions.label;
                                }
                                // Each label is added with a leading comma, and substring(1)
                                // removes the first one. For example, [Cotton, Silk] gives
                                // ",Cotton,Silk", which becomes "Cotton,Silk".
                                name = name.substring(1);
                                ((TextView) dynamicCategoryItem.findViewById(R.id.tv_content)).setText(
                                        name);
                                dynamicCategoryItem.setTag(tag);
                            }
                        }
                    }
                    checkAllFinish();
                    break;
                }

                // Result from MultiEnumInputActivity for the other select rows. It is handled
                // exactly like the brand screen's result, including the brand-name branch.
                case REQ_CODE_DYNAMIC_ITEM_SELECT:{
                    PropertyMember tag = (PropertyMember)data.getSerializableExtra("tag");
                    for(int j = 0;j < dynamicCategoryContainer.getChildCount();j++) {
                        View dynamicCategoryItem = dynamicCategoryContainer.getChildAt(j);
                        if(dynamicCategoryItem.getTag() != null && dynamicCategoryItem.getTag() instanceof PropertyMember && tag.id == ((PropertyMember)dynamicCategoryItem.getTag()).id) {
                            dynamicCategoryItem.findViewById(R.id.tv_content).setSelected(true);
                            if("brand".equals(tag.name)) {
                                mBrandBean = (BrandBean)data.getSerializableExtra("result");
                                ((TextView) dynamicCategoryItem.findViewById(R.id.tv_content)).setText(mBrandBean.text);
                            } else {
                                ArrayList<PropertyOptions> list = (ArrayList<PropertyOptions>) data.getSerializableExtra("result");
                                if(tag.resultProperty == null) {
                                    tag.resultProperty = new ArrayList<>();
                                }
                                tag.resultProperty.clear();
                                tag.resultProperty.addAll(list);
                                String name = "";
                                for(PropertyOptions propertyOptions : list) {
                                    name += "," + propertyOptions.label;
                                }
                                name = name.substring(1);
                                ((TextView) dynamicCategoryItem.findViewById(R.id.tv_content)).setText(
                                    name);
                                dynamicCategoryItem.setTag(tag);
                            }
                        }
                    }
                    checkAllFinish();
                    break;
                }
                // The warranty period chosen in DynamicItemSelectActivity. Only its value is read
                // again, on submit.
                case REQ_CODE_SINGLE_WARRANTY_SELECT: {
                    textWarrantyPeriod.setSelected(true);
                    PropertyOptions tag = (PropertyOptions)data.getSerializableExtra( "result");
                    textWarrantyPeriod.setText(tag.label);
                    mSelectedWarrantyPeriod = tag;
                    checkAllFinish();
                    break;
                }
                case REQ_CODE_EDIT_PHOTO:
                    // Runs only while an edit started from this activity is pending.
                    // updateAfterCrop swaps the edited image into the bean at that position and
                    // returns it.
                    if(tempCropPosition != -1) {
                        String processedImagePath = data.getStringExtra("output_image_path");
                        boolean hasCropped = data.getBooleanExtra("output_image_has_crop",false);
                        ImageBean bean = photoGridAdapter.updateAfterCrop(processedImagePath,hasCropped,tempCropPosition);
                        final AddProductActivity activity = this;
                        // The file is read as base64 and uploaded off the main thread.
                        // tempCropPosition is reset inside the job, not before it starts.
                        JobManager.getInstance().postRunnable(() -> {
                            tempCropPosition = -1;
                            String imgBase64 = AttachmentFileUtil.readFileAsBase64(bean.path);
                            mAddProductPresenter.uploadImage(imgBase64, new AbsMtopListener() {
                                @Override
                                public void onResponseSuccess(String retCode, String responseText, JSONObject jsonObject) {
                                    LazadaLog.debug(TAG, "onResponseSuccess " + " :" + jsonObject);
                                    // The server URL from "model" is stored on the bean. The
                                    // submit handler collects only beans that have this URL.
                                    bean.urlPath = jsonObject.optString("model");
                                }

                                @Override
                                public void onResponseError(String retCode, String message, JSONObject jsonObject) {
                                    LazadaLog.debug(TAG, "onResponseError " + " :" + jsonObject);
                                    // The grid is marked from the UI thread because this callback
                                    // is not assumed to run there.
                                    activity.runOnUiThread(()->activity.photoGridAdapter.uploadFail(bean));
                                    ToastUtil.showTextMessage(activity, message);
                                }
                            });
                        }, "dealImg", false);

                    }
                    break;
            }
        } else if (requestCode == REQ_CODE_EDIT_PHOTO && tempCropPosition == 0) {
            // A main photo whose forced crop was cancelled before any upload is taken out again.
            ImageBean mainBean = (ImageBean) photoGridAdapter.getItem(0);
            // A main photo is removed only while it is still uncropped and not uploaded. A main
            // photo that was cropped and uploaded earlier stays when a later re-crop is cancelled.
            if (mainBean.mainPhoto && !mainBean.isCropped && TextUtils.isEmpty(mainBean.urlPath)) {
                photoGridAdapter.removeItem(mainBean);
                checkAllFinish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because the page is chosen in the screen opened by
        // openPageList, and FacebookMgr holds that choice.
        if(FacebookMgr.getInstance().getSelectedPage() != null) {
            tv_fb_choosed_page.setText(FacebookMgr.getInstance().getSelectedPage().name);
        } else {
            tv_fb_choosed_page.setText(getResources().getString(R.string.lazada_light_publish_page_list_none));
        }
    }

    /**
     * Adds the bean marked as main and sets tempCropPosition to 0. After 200 ms it opens
     * PhotoEditorActivity with a forced crop. The upload happens only in the REQ_CODE_EDIT_PHOTO
     * result, and this path does not compress the image first.
     */
    private void dealMainPhoto(String photoPath){
        final ImageBean imageBean = new ImageBean(photoPath);
        imageBean.mainPhoto = true;
        photoGridAdapter.addItem(imageBean);
        tempCropPosition = 0;
        imageGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AddProductActivity.this,
                    PhotoEditorActivity.class);
                Uri contentUri = Uri.fromFile(new File(imageBean.path));
                intent.putExtra("input_image_uri",
                    contentUri.toString());
                intent.putExtra("force_crop_image", true);
                intent.putExtra("output_image_path",
                    getExternalCacheDir().getPath());
                startActivityForResult(intent, REQ_CODE_EDIT_PHOTO);
            }
        },200);
    }

    /**
     * Scales the image to at most 2000 by 2000 at quality 80 on a background job. The new bean is
     * added to the grid on the UI thread, and the scaled file is then read as base64 and uploaded.
     * A failed upload only marks the bean; it stays in the grid.
     */
    private void dealPhotos(String photoPath) {
        final AddProductActivity activity = this;
        JobManager.getInstance().postRunnable(()->{
            //compress image
            ImageCompressUtils.Result2 result = ImageCompressUtils.scaleImage(photoPath, 2000, 2000, 80);
            final ImageBean bean = new ImageBean(result.path);
            activity.runOnUiThread(()->activity.photoGridAdapter.addItem(bean));
            String imgBase64 = AttachmentFileUtil.readFileAsBase64(bean.path);
            mAddProductPresenter.uploadImage(imgBase64, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String retCode, String responseText, JSONObject jsonObject) {
                    LazadaLog.debug(TAG, "onResponseSuccess " + photoPathFromCamera + " :" + jsonObject);
                    bean.urlPath = jsonObject.optString("model");
                }

                @Override
                public void onResponseError(String retCode, String message, JSONObject jsonObject) {
                    LazadaLog.debug(TAG, "onResponseError " + photoPathFromCamera + " :" + jsonObject);
                    activity.runOnUiThread(()->activity.photoGridAdapter.uploadFail(bean));
                    ToastUtil.showTextMessage(activity, message);
                }
            });
        },"dealImg", false);
    }
    /**
     * Clears every answer that depends on the category: variations, SKUs, brand, warranty, package
     * size, and every dynamic row. Photos, name, description, highlight and the chosen category
     * are kept. It also greys out submit without clearing canSubmit.
     */
    private void resetAll() {
        textVariation.setSelected(false);
        textVariation.setText(getString(R.string.lazada_light_publish_setting) + " " +getString(R.string.lazada_light_publish_variations));
        textVariationSub.setVisibility(View.GONE);
        dynamicCategoryContainer.removeAllViews();
        mBrandBean = null;
        editSkuList = null;
        mSkuDataList.clear();
        nextButton.setTextColor(getResources().getColor(R.color.qn_999999));
        nextButton.setSelected(false);
        textWarranty.setSelected(false);
        layoutWarranty.setVisibility(View.GONE);
        mSelectedWarranty = null;
        textWarrantyPeriod.setSelected(false);
        mSelectedWarrantyPeriod = null;
        layoutWarrantyPeriod.setVisibility(View.GONE);

        mWeight = null;
        mHeight = null;
        mLength = null;
        mWidth = null;
        textPackageInfo.setSelected(false);
    }

    /**
     * Recomputes whether the form can be submitted. It requires a name of 1 to 100 characters, a
     * description of 1 to 500, a non-empty highlight and a chosen category. It also needs package
     * info when that row is visible, at least one photo besides the add cell, and an answer in
     * every dynamic row. Warranty and variation rows are not checked. For example, a 101-character
     * name keeps submit grey.
     */
    final void checkAllFinish() {
        boolean allFilled = true;
        //名字和描述必填
        if(editProduct.getText().length() <= 0 || editProduct.getText().length() > 100) {
            allFilled = false;
        }
        if(editDesc.getText().length() <= 0 || editDesc.getText().length() > 500) {
            allFilled = false;
        }

        if(editHighlight.getText().length() <= 0) {
            allFilled = false;
        }

        if(mSelectedCategory == null) {
            allFilled = false;
        }
        if(layoutPackageInfo.getVisibility() == View.VISIBLE && !textPackageInfo.isSelected()) {
            allFilled = false;
        }
        // getCount() includes the "addPhoto" cell, so a count of 1 means no photo has been added
        // yet.
        if(photoGridAdapter.getCount() <= 1) {
            allFilled = false;
        }
        // A "text" row counts as answered when its input is not empty. Every other row counts as
        // answered once a result handler has marked its tv_content as selected.
        for(int i = 0;i < dynamicCategoryContainer.getChildCount();i++) {
            View dynamicCategoryItem = dynamicCategoryContainer.getChildAt(i);
            if(dynamicCategoryItem.getTag() != null && dynamicCategoryItem.getTag() instanceof PropertyMember) {
                if("text".equals(((PropertyMember)dynamicCategoryItem.getTag()).uiType)) {
                    if(((EditText) dynamicCategoryItem.findViewById(R.id.et_content)).getText().length() == 0) {
                        allFilled = false;
                    }
                } else {
                    if(!dynamicCategoryItem.findViewById(R.id.tv_content).isSelected()) {
                        allFilled = false;
                    }
                }
            }
        }

        if(allFilled) {
            nextButton.setTextColor(getResources().getColor(R.color.qn_00bfc6));
            nextButton.setSelected(true);
            canSubmit = true;
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.qn_999999));
            nextButton.setSelected(false);
            canSubmit = false;
        }
    }

    private void initTitlebar() {
        setStatusBarTranslucent();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setBackActionDrawable(getResources().getDrawable(R.drawable.ic_back_arrow_black));
        titleBar.setTitleTextColor(getResources().getColor(R.color.black));
        nextButton = new TextTitleBarItem(getString(R.string.lazada_light_publish_submit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canSubmit is cleared before the request is built, so further taps do nothing
                // while it runs. Only addProductSuccess, addProductFail, a failed build or the next
                // checkAllFinish set it back to true.
                if(canSubmit) {
                    showProgress();
                    canSubmit = false;
                    JSONObject param = new JSONObject();
                    try {
                        param.put("name",editProduct.getText().toString());
                        // The category id is sent under three keys, category_suggestion,
                        // categoryId and a category object with value and label, and once more as
                        // the second argument to addProduct.
                        param.put("category_suggestion",mSelectedCategory.id);
                        param.put("categoryId",mSelectedCategory.id);

                        JSONObject category = new JSONObject();
                        category.put("value",mSelectedCategory.id);
                        category.put("label",mSelectedCategory.label);
                        param.put("category",category);
                        // The brand object is added only after a brand was picked. A blank brand
                        // id is sent as an empty string in both id and value.
                        if(mBrandBean != null) {
                            JSONObject brand = new JSONObject();
                            brand.put("createOption",false);
                            brand.put("id",!TextUtils.isEmpty(mBrandBean.id) ? mBrandBean.id : "");
                            brand.put("value",!TextUtils.isEmpty(mBrandBean.id) ? mBrandBean.id : "");
                            brand.put("text",mBrandBean.text);
                            brand.put("label",mBrandBean.text);
                            brand.put("extraStyle",new JSONObject());
                            param.put("brand",brand);
                        }
                        param.put("description",editDesc.getText().toString());
                        param.put("short_description",editHighlight.getText().toString());
                        if(mSelectedWarranty != null) {
                            param.put("warranty_type",mSelectedWarranty.value);
                        }
                        if(mSelectedWarrantyPeriod != null) {
                            param.put("warranty",mSelectedWarrantyPeriod.value);
                        }
                        // Package dimensions are sent only while the package row is visible. They
                        // go both at top level and inside package_info.
                        if(layoutPackageInfo.getVisibility() == View.VISIBLE) {
                            param.put("package_weight",mWeight);
                            param.put("package_length",mLength);
                            param.put("package_width",mWidth);
                            param.put("package_height",mHeight);
                            JSONObject package_info = new JSONObject();
                            package_info.put("package_weight",mWeight);
                            package_info.put("package_length",mLength);
                            package_info.put("package_width",mWidth);
                            package_info.put("package_height",mHeight);
                            param.put("package_info",package_info);
                        }

                        // Each property row adds one field named after its PropertyMember. A
                        // "text" row adds the typed string and a "singleSelect" row adds the first
                        // chosen value. A "multiSelect" row adds an array of label and value
                        // pairs, and rows of any other uiType add nothing.
                        for(int i = 0;i < dynamicCategoryContainer.getChildCount();i++) {
                            if(dynamicCategoryContainer.getChildAt(i).getTag() != null) {
                                PropertyMember temp = (PropertyMember) dynamicCategoryContainer.getChildAt(
                                    i).getTag();
                                if("text".equals(temp.uiType)) {
                                    EditText editText = dynamicCategoryContainer.getChildAt(i).findViewById(R.id.et_content);
                                    param.put(temp.name, editText.getText().toString());
                                } else if("singleSelect".equals(temp.uiType)) {
                                    param.put(temp.name, temp.resultProperty.get(0).value);
                                } else if("multiSelect".equals(temp.uiType)) {
                                    JSONArray multiOption = new JSONArray();
                                    for(int j = 0;j < temp.resultProperty.size();j++) {
                                        JSONObject option_item = new JSONObject();
                                        option_item.put("label",temp.resultProperty.get(j).label);
                                        option_item.put("value",temp.resultProperty.get(j).value);
                                        multiOption.put(option_item);
                                    }
                                    param.put(temp.name, multiOption);
                                }
                            }
                        }
                        // Builds one array of role objects for each variation key. The array is
                        // stored under the name of its first option rather than under the map key.
                        // The same object is put under both variationValue and choosed.
                        if(editSkuList != null && editSkuList.size() > 0) {
                            JSONObject variations = new JSONObject();
                            JSONObject variationValue = new JSONObject();
                            for(String key : editSkuList.keySet()) {
                                ArrayList<PropertyOptions> subData = editSkuList.get(key);
                                JSONArray subArray = new JSONArray();
                                for(int i = 0;i < subData.size();i++) {
                                    JSONObject role = new JSONObject();
                                    JSONObject value = new JSONObject();
                                    // A value of -1 marks an option that has no numeric id, so its
                                    // label is sent instead. For example, a custom colour "Mint"
                                    // becomes {"value":"Mint","label":"Mint"}.
                                    value.put("value", subData.get(i).value != -1 ? subData.get(i).value : subData.get(i).label);
                                    value.put("label", subData.get(i).label);
                                    role.put("value", value);
                                    //如果存在hasSubItem
                                    if(!TextUtils.isEmpty(subData.get(i).subName)) {
                                        role.put("hasSubItem", true);
                                        JSONObject subValue = new JSONObject();
                                        subValue.put("value", subData.get(i).subValue != -1 ? subData.get(i).subValue : subData.get(i).subLabel);
                                        subValue.put("label", subData.get(i).subLabel);
                                        role.put("subValue",subValue);
                                        JSONObject skuExtraValue = new JSONObject();
                                        skuExtraValue.put(subData.get(i).name,value.optString("value"));
                                        skuExtraValue.put(subData.get(i).subName,subValue.optString("value"));
                                        role.put("skuExtraValue",skuExtraValue);
                                    }
                                    subArray.put(role);
                                }
                                variationValue.put(subData.get(0).name,subArray);
                            }
                            variations.put("variationValue",variationValue);
                            variations.put("choosed",variationValue);
                            param.put("variations",variations);
                        }

                        // Each SkuData becomes one sku object. Its option values, with the same -1
                        // rule, are also joined with dashes into "key". For example, colour 12 and
                        // size "XL" give "-12-XL", which is sent as "12-XL".
                        JSONArray skuArray = new JSONArray();
                        if(mSkuDataList != null && mSkuDataList.size() > 0) {
                            for(SkuData skuData : mSkuDataList) {
                                JSONObject skuItem = new JSONObject();
                                if(skuData.skuList != null && skuData.skuList.size() > 0) {
                                    String skuKey = "";
                                    for(PropertyOptions option : skuData.skuList) {
                                        String value = null;
                                        if(option.value != -1) {
                                            value = String.valueOf(option.value);
                                        } else {
                                            value = option.label;
                                        }
                                        skuItem.put(option.name, value);
                                        skuKey += "-" + value;
                                        if(!TextUtils.isEmpty(option.subName)) {
                                            String value2 = null;
                                            if(option.subValue != -1) {
                                                value2 = String.valueOf(option.subValue);
                                            } else {
                                                value2 = option.subLabel;
                                            }
                                            skuItem.put(option.subName, value2);
                                            skuKey += "-" + value2;
                                        }
                                    }
                                    skuItem.put("key",skuKey.substring(1));
                                }

                                skuItem.put("active",true);
                                skuItem.put("SellerSku","");
                                // Stock is parsed as int and price as a decimal. A non-numeric
                                // string throws here, and the catch below reports the failure.
                                skuItem.put("quantity",Integer.parseInt(skuData.stock));
                                skuItem.put("price",Double.parseDouble(skuData.price));
                                skuItem.put("special_price","");
                                skuItem.put("special_from_date","");
                                // A value set on the SKU itself wins over the form-level package
                                // value. The field is left out when both are empty.
                                if(!TextUtils.isEmpty(skuData.mWeight) || !TextUtils.isEmpty(mWeight)) {
                                    skuItem.put("package_weight",TextUtils.isEmpty(skuData.mWeight) ? mWeight : skuData.mWeight);
                                }
                                if(!TextUtils.isEmpty(skuData.mLength) || !TextUtils.isEmpty(mLength)) {
                                    skuItem.put("package_length",TextUtils.isEmpty(skuData.mLength) ? mLength : skuData.mLength);
                                }
                                if(!TextUtils.isEmpty(skuData.mWidth) || !TextUtils.isEmpty(mWidth)) {
                                    skuItem.put("package_width",TextUtils.isEmpty(skuData.mWidth) ? mWidth : skuData.mWidth);
                                }
                                if(!TextUtils.isEmpty(skuData.mHeight) || !TextUtils.isEmpty(mHeight)) {
                                    skuItem.put("package_height",TextUtils.isEmpty(skuData.mHeight) ? mHeight : skuData.mHeight);
                                }

                                JSONArray skuImages = new JSONArray();
                                // Every SKU gets the same image list. Placeholder, pending and
                                // failed beans have no urlPath, so they are skipped.
                                for(ImageBean bean : photoGridAdapter.getDataList()) {
                                    if(!TextUtils.isEmpty(bean.urlPath)) {
                                        skuImages.put(bean.urlPath);
                                    }
                                }
                                skuItem.put("__images__",skuImages);
                                skuArray.put(skuItem);
                            }
                            param.put("sku",skuArray);
                        }
                        // Sent asynchronously. Submit stays locked until addProductSuccess or
                        // addProductFail runs.
                        mAddProductPresenter.addProduct(param.toString(), String.valueOf(
                            mSelectedCategory.id));
                    } catch (Exception e) {
                        LazadaLog.error(TAG, e);
                        hideProgress();
                        canSubmit = true;
                        ToastUtil.showTextMessage(AddProductActivity.this, "submit failed");
                    }
                }
            }
        });
        // The button starts grey; checkAllFinish is the only later code that turns it active.
        titleBar.addRightAction(nextButton);
        nextButton.setTextColor(getResources().getColor(R.color.qn_999999));
    }

    private void findView() {
        imageGrid = findViewById(R.id.photo_grid_layout);
        layoutCategory = findViewById(R.id.layout_category);
        textCategory = findViewById(R.id.tv_category);
        // Rows start with a "set" prompt. Result handlers replace the text and mark the view as
        // selected once a value exists.
        textCategory.setText(getString(R.string.lazada_light_publish_setting) + " " + getString(R.string.lazada_light_publish_category));
        layoutVariation = findViewById(R.id.layout_variation);
        textVariation = findViewById(R.id.tv_variation);
        textVariation.setText(getString(R.string.lazada_light_publish_setting) + " " + getString(R.string.lazada_light_publish_variations));
        textVariationSub = findViewById(R.id.tv_variation_sub);
        layoutPackageInfo = findViewById(R.id.layout_package_info);
        textPackageInfo = findViewById(R.id.tv_package_info);
        layoutWarranty = findViewById(R.id.layout_warranty_type);
        textWarranty = findViewById(R.id.tv_warranty_type);
        titleWarranty = findViewById(R.id.tv_warranty_title);
        layoutWarrantyPeriod = findViewById(R.id.layout_warranty_period);
        textWarrantyPeriod = findViewById(R.id.tv_warranty_period_type);
        titleWarrantyPeriod = findViewById(R.id.tv_warranty_period_title);
        editProduct = findViewById(R.id.et_product);
        editDesc = findViewById(R.id.et_desc);
        productInputNum = findViewById(R.id.tv_product_num);
        descInputNum = findViewById(R.id.tv_desc_num);
        editHighlight = findViewById(R.id.et_highlight);
        // The spacing that mPhotoSpace computes for four photos per row.
        imageGrid.setHorizontalSpacing((int)mPhotoSpace);
        dynamicCategoryContainer = findViewById(R.id.layout_dynamic_category);
        layout_sync_fb = findViewById(R.id.layout_sync_fb);
        iv_fb = findViewById(R.id.iv_fb);
        tv_fb_choosed_page = (TextView) findViewById(R.id.tv_fb_choosed_page);
        layout_sync_fb.setVisibility(View.VISIBLE);
    }

    private void initData() {
        //init imagePicker
        ArrayList<ImageBean> initImage = new ArrayList<>();
        // The "addPhoto" path is a marker for the add cell. The grid click listener tests for it,
        // and getCount() includes this cell.
        initImage.add(new ImageBean("addPhoto"));
        photoGridAdapter = new PhotoGridAdapter(this, initImage);
        imageGrid.setAdapter(photoGridAdapter);
        mAddProductPresenter = new AddProductPresenter(this);
        // The result arrives in getRecentCategorySuccess. It fills the "recent" slots the next
        // time the category sheet is opened.
        mAddProductPresenter.loadRecentCategories();
        // Clears any page left from an earlier publish, so that onResume shows the none label
        // until a page is chosen in this session.
        FacebookMgr.getInstance().setSelectedPage((FacebookPageListResponse.PageData) null);
    }

    private void initListener() {
        final AddProductActivity activity = this;
        // The shared dialog is rebuilt only once. Visibility and click listeners are reset on
        // every tap to suit the tapped cell: camera and album for the add cell; view and edit for
        // photos; set main and delete only for photos that are not the main photo.
        imageGrid.setOnItemClickListener((parent,view,position,id) -> {
            ImageBean imageBean = (ImageBean) photoGridAdapter.getItem(position);
            if(photoDialog == null) {
                photoDialog = new Dialog(view.getContext(), R.style.AlertDialog);
                View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_product_photo , null);
                photoDialog.setContentView(inflate);
                Window dialogWindow = photoDialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (DisplayUtils.getScreenWidth() * 0.9); // 宽度
                dialogWindow.setAttributes(lp);
                photoView = (TextView) inflate.findViewById(R.id.tv_view);
                photoEdit = (TextView) inflate.findViewById(R.id.tv_edit);
                photoCamera = (TextView) inflate.findViewById(R.id.tv_camera);
                photoTakePhoto = (TextView) inflate.findViewById(R.id.tv_photo);
                photoMain = (TextView) inflate.findViewById(R.id.tv_main);
                photoDelete = (TextView) inflate.findViewById(R.id.tv_delete);
            }
            final AddProductActivity addProductActivity = this;
            if("addPhoto".equals(imageBean.path)){
                photoView.setVisibility(View.GONE);
                photoEdit.setVisibility(View.GONE);
                photoMain.setVisibility(View.GONE);
                photoDelete.setVisibility(View.GONE);
                photoCamera.setVisibility(View.VISIBLE);
                photoTakePhoto.setVisibility(View.VISIBLE);
                photoCamera.setOnClickListener((view1) -> {
                    addProductActivity.getImgFromCamera(activity);
                    photoDialog.dismiss();
                });
                photoTakePhoto.setOnClickListener((v)->{
                    //photo picker
                    int availableCount = photoGridAdapter.getCount() == 1 ? 1 : MAX_PHOTO_NUM - photoGridAdapter.getCount() + 1;
                    PhotoPicker.from(AddProductActivity.this).pickMode(1).needCamera(false).maxCount(availableCount).startForResult(REQ_CODE_PICK_IMAGE);
                    photoDialog.dismiss();
                });
                photoDialog.show();
            }else {
                photoView.setVisibility(View.VISIBLE);
                photoView.setOnClickListener((v)->{
                    //展示图片，需要拿到图片再去展示
                    photoDialog.dismiss();
                    // getChildAt indexes the views currently attached to the grid, and the tapped
                    // cell's ImageView is passed as the source of the preview.
                    com.sc.lazada.alisdk.qap.module.xpopup.XPopup.with(v.getContext()).watchImage((ImageView)imageGrid.getChildAt(position).findViewById(R.id.photo),imageBean.path,new PopupImageLoader()).show();
                });
                photoEdit.setVisibility(View.VISIBLE);
                photoTakePhoto.setVisibility(View.GONE);
                photoCamera.setVisibility(View.GONE);
                if(imageBean.mainPhoto){
                    photoMain.setVisibility(View.GONE);
                    photoDelete.setVisibility(View.GONE);
                } else{
                    photoMain.setVisibility(View.VISIBLE);
                    photoDelete.setVisibility(View.VISIBLE);
                }
                // Making a photo the main one forces a crop when it has not been cropped yet.
                // tempCropPosition is set to 0 so the result handler and the cancel branch treat
                // it as the main photo.
                photoMain.setOnClickListener((v)->{
                    photoGridAdapter.setMainPhoto(imageBean);
                    photoDialog.dismiss();
                    if(!imageBean.isCropped) {
                        tempCropPosition = 0;
                        Intent intent = new Intent(AddProductActivity.this,
                            PhotoEditorActivity.class);
                        Uri contentUri = Uri.fromFile(new File(imageBean.path));
                        intent.putExtra("input_image_uri",
                            contentUri.toString());
                        intent.putExtra("force_crop_image", true);
                        intent.putExtra("output_image_path",
                            getExternalCacheDir().getPath());
                        startActivityForResult(intent, REQ_CODE_EDIT_PHOTO);
                    }
                });
                photoDelete.setOnClickListener((v)->{
                    photoGridAdapter.removeItem(imageBean);
                    photoDialog.dismiss();
                });
                photoEdit.setOnClickListener((v)->{
                    photoDialog.dismiss();
                    // Stores the tapped position so the REQ_CODE_EDIT_PHOTO result updates and
                    // uploads that bean. Cropping is optional here.
                    tempCropPosition = position;
                    Intent intent = new Intent(AddProductActivity.this, PhotoEditorActivity.class);
                    Uri contentUri = Uri.fromFile(new File(imageBean.path));
                    intent.putExtra("input_image_uri", contentUri.toString());
                    intent.putExtra("force_crop_image", false);
                    intent.putExtra("output_image_path", getExternalCacheDir().getPath());
                    startActivityForResult(intent, REQ_CODE_EDIT_PHOTO);
                });
                photoDialog.show();
            }
        });

        // The bottom sheet is built fresh on each tap. It fills up to two suggested and two recent
        // categories, highlights the one currently selected, and links "more" to the full category
        // browser.
        layoutCategory.setOnClickListener((v)-> {
            //dialog
            Dialog dialog = new Dialog(v.getContext(),
                R.style.BottomDialog);
            View inflate = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_product_category ,
                null);
            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = DisplayUtils.getScreenWidth(); // 宽度
            dialogWindow.setAttributes(lp);
            inflate.findViewById(R.id.iv_close).setOnClickListener(v1 -> dialog.dismiss());
            final TextView tv_recommend_a = (TextView) inflate.findViewById(R.id.tv_recommend_a);
            final TextView tv_recommend_b = (TextView) inflate.findViewById(R.id.tv_recommend_b);
            final TextView tv_recent_a = (TextView) inflate.findViewById(R.id.tv_recent_a);
            final TextView tv_recent_b = (TextView) inflate.findViewById(R.id.tv_recent_b);
            final ImageView iv_recommend_a = (ImageView) inflate.findViewById(R.id.iv_recommend_a_selected);
            final ImageView iv_recommend_b = (ImageView) inflate.findViewById(R.id.iv_recommend_b_selected);
            final ImageView iv_recent_a = (ImageView) inflate.findViewById(R.id.iv_recent_a_selected);
            final ImageView iv_recent_b = (ImageView) inflate.findViewById(R.id.iv_recent_b_selected);
            inflate.findViewById(R.id.btn_more).setOnClickListener((v1) -> {
                startActivityForResult(new Intent(AddProductActivity.this,
                    ProductCategoryActivity.class), REQ_CODE_SELECT_CATEGORY);
                dialog.dismiss();
            });

            // A slot stays empty and without a click handler when its list has too few entries.
            if(mSuggestCategory != null && mSuggestCategory.size() > 0) {
                //init suggest Category
                tv_recommend_a.setText(mSuggestCategory.get(0).path);
                if(mSelectedCategory != null && mSelectedCategory.id == mSuggestCategory.get(
                    0).id) {
                    tv_recommend_a.setTextColor(getResources().getColor(R.color.qn_00bfc6));
                    iv_recommend_a.setVisibility(View.VISIBLE);
                }
                tv_recommend_a.setOnClickListener((v1) -> {
                    selectSuggestCategory0(activity,tv_recommend_a,tv_recommend_b,tv_recent_a,tv_recent_b,iv_recommend_a,iv_recommend_b,iv_recent_a,iv_recent_b,dialog,v1);
                });
            }

            if(mSuggestCategory != null && mSuggestCategory.size() > 1) {
                //init suggest Category
                tv_recommend_b.setText(mSuggestCategory.get(1).path);
                if(mSelectedCategory != null && mSelectedCategory.id == mSuggestCategory.get(
                    1).id) {
                    tv_recommend_b.setTextColor(getResources().getColor(R.color.qn_00bfc6));
                    iv_recommend_b.setVisibility(View.VISIBLE);
                }
                tv_recommend_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectSuggestCategory1(activity, tv_recommend_a, tv_recommend_b, tv_recent_a, tv_recent_b, iv_recommend_a, iv_recommend_b, iv_recent_a, iv_recent_b, dialog, view);
                    }
                });
            }

            if(mRecentCategory != null && mRecentCategory.size() > 0) {
                //init recent Category
                tv_recent_a.setText(mRecentCategory.get(0).path);
                if(mSelectedCategory != null && mSelectedCategory.id == mRecentCategory.get(
                    0).id) {
                    tv_recent_a.setTextColor(getResources().getColor(R.color.qn_00bfc6));
                    iv_recent_a.setVisibility(View.VISIBLE);
                }
                tv_recent_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectRecentCategory0(activity, tv_recommend_a, tv_recommend_b, tv_recent_a, tv_recent_b, iv_recommend_a, iv_recommend_b, iv_recent_a, iv_recent_b, dialog, view);
                    }
                });
            }

            if(mRecentCategory != null && mRecentCategory.size() > 1) {
                //init recent Category
                tv_recent_b.setText(mRecentCategory.get(1).path);
                if(mSelectedCategory != null && mSelectedCategory.id == mRecentCategory.get(
                    1).id) {
                    tv_recent_b.setTextColor(getResources().getColor(R.color.qn_00bfc6));
                    iv_recent_b.setVisibility(View.VISIBLE);
                }
                tv_recent_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectRecentCategory1(activity, tv_recommend_a, tv_recommend_b, tv_recent_a, tv_recent_b, iv_recommend_a, iv_recommend_b, iv_recent_a, iv_recent_b, dialog, view);
                    }
                });
            }
            dialog.show();
        });

        layoutPackageInfo.setOnClickListener((v) -> {
            //dialog
            Dialog dialog = new Dialog(v.getContext(),
                R.style.BottomDialog);
            View inflate = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_product_package_info ,
                null);
            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = DisplayUtils.getScreenWidth(); // 宽度
            dialogWindow.setAttributes(lp);
            inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            final LinearLayout layout = inflate.findViewById(R.id.layout_item);

            // One input row is built for each package member, and the member's name is stored as
            // the row's tag so that Save knows which field it holds. Values saved earlier are
            // filled back in.
            for(int i = 0;i < mPackagePropertyInfo.member.size();i++) {
                PropertyMember packageInfo = mPackagePropertyInfo.member.get(i);
                View packageInfoItem = LayoutInflater.from(this).inflate(
                    R.layout.item_package_input, null);
                packageInfoItem.setTag(packageInfo.name);
                ((TextView) packageInfoItem.findViewById(R.id.tv_title)).setText(packageInfo.label);
                layout.addView(packageInfoItem);
                EditText editText = packageInfoItem.findViewById(R.id.et_input);
                if("package_weight".equals(packageInfo.name) && !TextUtils.isEmpty(mWeight)) {
                    editText.setText(mWeight);
                } else if("package_length".equals(packageInfo.name) && !TextUtils.isEmpty(mLength)) {
                    editText.setText(mLength);
                } else if("package_width".equals(packageInfo.name) && !TextUtils.isEmpty(mWidth)) {
                    editText.setText(mWidth);
                } else if("package_height".equals(packageInfo.name) && !TextUtils.isEmpty(mHeight)) {
                    editText.setText(mHeight);
                }
            }

            inflate.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = "";
                    for(int i = 0;i < layout.getChildCount();i++) {
                        EditText editText = layout.getChildAt(i).findViewById(R.id.et_input);
                        // Save does nothing while any input is empty, and the dialog stays open.
                        // Fields before the first empty one have already been stored at that
                        // point.
                        if(TextUtils.isEmpty(editText.getText().toString())) {
                            return;
                        }
                        String tag = (String)layout.getChildAt(i).getTag();
                        if("package_weight".equals(tag)) {
                            mWeight = editText.getText().toString();
                        } else if("package_length".equals(tag)) {
                            mLength = editText.getText().toString();
                        } else if("package_width".equals(tag)) {
                            mWidth = editText.getText().toString();
                        } else if("package_height".equals(tag)) {
                            mHeight = editText.getText().toString();
                        }
                        name += "," + editText.getText().toString();
                    }
                    // The summary lists the inputs in row order, for example "1.5,10,20,5".
                    name = name.startsWith(",") ? name.substring(1) : name;
                    textPackageInfo.setSelected(true);
                    textPackageInfo.setText(name);
                    checkAllFinish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        });

        layoutWarranty.setOnClickListener((v) -> {
            //dialog
            Dialog dialog = new Dialog(v.getContext(),
                R.style.BottomDialog);
            View inflate = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_product_warranty ,
                null);
            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = DisplayUtils.getScreenWidth(); // 宽度
            dialogWindow.setAttributes(lp);
            inflate.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            final LinearLayout layout = inflate.findViewById(R.id.container_warranty);
            try {
                // Options are parsed again each time the dialog opens. A parse failure is logged
                // and the dialog is still shown, possibly with fewer or no rows.
                JSONArray options = new JSONArray(mWarrantyProperty.options);
                for(int j = 0;j < options.length();j++) {
                    final PropertyOptions option = JSON.parseObject(options.getString(j), PropertyOptions.class);
                    View warrenty = LayoutInflater.from(v.getContext()).inflate(
                        R.layout.item_warrenty, null);
                    warrenty.setTag(option);
                    ((TextView) warrenty.findViewById(R.id.tv_warrenty)).setText(option.label);
                    // Options are compared by value, because each opening creates new
                    // PropertyOptions objects.
                    if(mSelectedWarranty != null && mSelectedWarranty.value == option.value) {
                        ((TextView) warrenty.findViewById(R.id.tv_warrenty)).setTextColor(getResources().getColor(R.color.qn_00BFC6));
                        warrenty.findViewById(R.id.iv_warrenty_selected).setVisibility(View.VISIBLE);
                    }
                    warrenty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The option comes from the row's tag. Every row is greyed out and
                            // only the tapped row is highlighted before the dialog closes 300 ms
                            // later.
                            mSelectedWarranty = (PropertyOptions)v.getTag();
                            textWarranty.setSelected(true);
                            textWarranty.setText(mSelectedWarranty.label);

                            for(int i = 0;i < layout.getChildCount();i++) {
                                if(layout.getChildAt(i).getTag() != null) {
                                    View tempView = layout.getChildAt(i);
                                    ((TextView) tempView.findViewById(R.id.tv_warrenty)).setTextColor(getResources().getColor(R.color.qn_5e676e));
                                    tempView.findViewById(R.id.iv_warrenty_selected).setVisibility(View.GONE);
                                }
                            }

                            ((TextView) v.findViewById(R.id.tv_warrenty)).setTextColor(getResources().getColor(R.color.qn_00BFC6));
                            v.findViewById(R.id.iv_warrenty_selected).setVisibility(View.VISIBLE);
                            v.postDelayed(() -> dismissDialog(dialog), 300);
                            checkAllFinish();
                        }
                    });
                    layout.addView(warrenty);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dialog.show();
        });

        editProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounces category suggestions. Each edit cancels the pending lookup and
                // schedules it again, so only a name left unchanged for 800 ms is sent to
                // loadRecommendCategories.
                if(suggestCategoryRunnable != null) {
                    handler.removeCallbacks(suggestCategoryRunnable);
                }
                handler.postDelayed(suggestCategoryRunnable,800);
                productInputNum.setText(String.valueOf(s.length()));
                // The counter turns red past 100 characters, the same limit checkAllFinish
                // enforces.
                if(s.length() > 100) {
                    productInputNum.setTextColor(getResources().getColor(R.color.qn_ff0000));
                } else {
                    productInputNum.setTextColor(getResources().getColor(R.color.qn_999999));
                }
                checkAllFinish();
            }
        });

        editDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                descInputNum.setText(String.valueOf(s.length()));
                // Red past 500 characters, which matches the description limit in checkAllFinish.
                if(s.length() > 500) {
                    descInputNum.setTextColor(getResources().getColor(R.color.qn_ff0000));
                } else {
                    descInputNum.setTextColor(getResources().getColor(R.color.qn_999999));
                }
                checkAllFinish();
            }
        });

        editHighlight.addTextChangedListener(this);

        layoutVariation.setOnClickListener((v) -> {
            // Does nothing until category details have loaded. A category with no SKU members goes
            // to the price and stock screen; otherwise VariationActivity opens with the earlier
            // answers so they can be edited.
            if(mSkuPropertyInfo == null) return;
            if(mSkuPropertyInfo.member == null || mSkuPropertyInfo.member.size() == 0) {
                startActivityForResult(new Intent(AddProductActivity.this, AllSkuManageActivity.class), REQ_CODE_SET_STOCKANDPRICE);
            } else {
                Intent intent = new Intent(AddProductActivity.this, VariationActivity.class);
                intent.putExtra("sku", mSkuPropertyInfo);
                intent.putExtra("skuResultHistory", mSkuDataList);
                intent.putExtra("skuEditHistory", editSkuList);
                startActivityForResult(intent, REQ_CODE_SET_VARIATION);
            }
        });

        layout_sync_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen page is read back from FacebookMgr in onResume and at submit success.
                FacebookMgr.getInstance().openPageList(AddProductActivity.this);
            }
        });
    } //end init

    private static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * The four select helpers differ only in which slot's label and icon are highlighted and which
     * list entry is chosen. Slot b of each list maps to index 1 and slot a to index 0.
     */
    public static void selectRecentCategory1(AddProductActivity activity, TextView tv_recommend_a, TextView tv_recommend_b, TextView tv_recent_a, TextView tv_recent_b, ImageView iv_recommend_a, ImageView iv_recommend_b, ImageView iv_recent_a, ImageView iv_recent_b, Dialog dialog, View v) {
        activity.resetItemState(tv_recommend_a, tv_recommend_b, tv_recent_a, tv_recent_b, iv_recommend_a, iv_recommend_b, iv_recent_a, iv_recent_b, tv_recent_b, iv_recent_b, activity.mRecentCategory.get(1),dialog);
    }

    public static void selectRecentCategory0(AddProductActivity activity, TextView tv_recommend_a, TextView tv_recommend_b, TextView tv_recent_a, TextView tv_recent_b, ImageView iv_recommend_a, ImageView iv_recommend_b, ImageView iv_recent_a, ImageView iv_recent_b, Dialog dialog, View view) {
        activity.resetItemState(tv_recommend_a, tv_recommend_b, tv_recent_a, tv_recent_b, iv_recommend_a, iv_recommend_b, iv_recent_a, iv_recent_b, tv_recent_a, iv_recent_a, activity.mRecentCategory.get(0),dialog);
    }

    public static void selectSuggestCategory1(AddProductActivity activity, TextView tv_recommend_a, TextView tv_recommend_b, TextView tv_recent_a, TextView tv_recent_b, ImageView iv_recommend_a, ImageView iv_recommend_b, ImageView iv_recent_a, ImageView iv_recent_b, Dialog dialog, View view) {
        activity.resetItemState(tv_recommend_a, tv_recommend_b, tv_recent_a, tv_recent_b, iv_recommend_a, iv_recommend_b, iv_recent_a, iv_recent_b, tv_recommend_b, iv_recommend_b, activity.mSuggestCategory.get(1),dialog);
    }

    public static void selectSuggestCategory0(AddProductActivity activity, TextView tv_recommend_a, TextView tv_recommend_b, TextView tv_recent_a, TextView tv_recent_b, ImageView iv_recommend_a, ImageView iv_recommend_b, ImageView iv_recent_a, ImageView iv_recent_b, Dialog dialog, View v) {
        activity.resetItemState(tv_recommend_a, tv_recommend_b, tv_recent_a, tv_recent_b, iv_recommend_a, iv_recommend_b, iv_recent_a, iv_recent_b, tv_recommend_a, iv_recommend_a, activity.mSuggestCategory.get(0),dialog);
    }

    /**
     * Greys out all four slots, highlights the tapped one and makes its category current. It then
     * starts loading that category's details and closes the sheet after 200 ms.
     */
    private void resetItemState(TextView tv_recommend_a, TextView tv_recommend_b, TextView tv_recent_a, TextView tv_recent_b, ImageView iv_recommend_a, ImageView iv_recommend_b, ImageView iv_recent_a, ImageView iv_recent_b, TextView tv_more, ImageView iv_selected, Category category, Dialog dialog) {
        tv_recommend_a.setTextColor(getResources().getColor(R.color.qn_5e676e));
        tv_recommend_b.setTextColor(getResources().getColor(R.color.qn_5e676e));
        tv_recent_a.setTextColor(getResources().getColor(R.color.qn_5e676e));
        tv_recent_b.setTextColor(getResources().getColor(R.color.qn_5e676e));
        iv_recommend_a.setVisibility(View.GONE);
        iv_recommend_b.setVisibility(View.GONE);
        iv_recent_a.setVisibility(View.GONE);
        iv_recent_b.setVisibility(View.GONE);
        tv_more.setTextColor(getResources().getColor(R.color.qn_00bfc6));
        iv_selected.setVisibility(View.VISIBLE);
        mSelectedCategory = category;
        textCategory.setText(mSelectedCategory.name);
        textCategory.setTextColor(getResources().getColor(R.color.black));
        mAddProductPresenter.loadMoreDetailInfo(String.valueOf(mSelectedCategory.id));
        checkAllFinish();
        tv_recommend_a.postDelayed(() -> dialog.dismiss(), 200);
    }

    /**
     * Reads the name when it runs, not when it is posted, so the debounced call always uses the
     * latest text.
     */
    private Runnable suggestCategoryRunnable = new Runnable() {
        @Override
        public void run() {
            mAddProductPresenter.loadRecommendCategories(editProduct.getEditableText().toString());
        }
    };

    @Override
    public void getRecentCategorySuccess(JSONObject response) {
        LazadaLog.debug(TAG, "getRecentCategorySuccess " + response);
        if(mRecentCategory != null) {
            mRecentCategory.clear();
        }
        JSONObject model = response.optJSONObject("model");
        if(model != null) {
            JSONArray data = model.optJSONArray("data");
            for(int i = 0;i < data.length();i++) {
                mRecentCategory.add(JSON.parseObject(data.optString(i),Category.class));
            }
        }
    }

    @Override
    public void getRecentCategoryFail(String retType, String retMessage, JSONObject rawObj) {
        LazadaLog.debug(TAG, "getRecentCategoryFail " + rawObj);
    }

    @Override
    public void getRecommendCategorySuccess(JSONObject response) {
        LazadaLog.debug(TAG, "getRecommendCategorySuccess " + response);
        if(mSuggestCategory != null) {
            mSuggestCategory.clear();
        }
        JSONArray model = response.optJSONArray("model");
        for(int i = 0;i < model.length();i++) {
            mSuggestCategory.add(JSON.parseObject(model.optString(i),Category.class));
        }
    }

    @Override
    public void getRecommendCategoryFail(String retType, String retMessage, JSONObject rawObj) {
        LazadaLog.debug(TAG, "onResponseError " + rawObj);
    }

    @Override
    public void getMoreDetailInfoSuccess(JSONObject response) {
        LazadaLog.debug(TAG, "getMoreDetailInfoSuccess " + response);
        // resetAll runs before the rows are rebuilt, so no answer from the previous category
        // survives.
        resetAll();
        JSONObject model = response.optJSONObject("model");
        if(model != null) {
            JSONArray data = model.optJSONArray("data");
            // Sorts each group into a field by groupKey. A group with an unknown key is ignored,
            // and a group missing from this response leaves the field as it was.
            for(int i = 0;i < data.length();i++) {
                ProductPropertyInfo tempInfo = JSON.parseObject(data.optString(i), ProductPropertyInfo.class);
                if("otherProperty".equals(tempInfo.groupKey)) {
                    mOtherPropertyInfo = tempInfo;
                } else if("categoryProperty".equals(tempInfo.groupKey)) {
                    mCategoryPropertyInfo = tempInfo;
                } else if("skuProperty".equals(tempInfo.groupKey)) {
                    mSkuPropertyInfo = tempInfo;
                } else if("packageProperty".equals(tempInfo.groupKey)) {
                    mPackagePropertyInfo = tempInfo;
                }
            }
            layoutVariation.setVisibility(View.VISIBLE);
            //更新slot
            if(mCategoryPropertyInfo != null) {
                for(final PropertyMember member : mCategoryPropertyInfo.member) {
                    // The brand member gets a select row that opens ProductBrandActivity. Other
                    // "text" members get an input row watched by this activity. Every remaining
                    // member gets a select row that opens MultiEnumInputActivity.
                    if("brand".equals(member.name)){
                        View item = LayoutInflater.from(this).inflate(R.layout.item_dynamic_category_single_select,null);
                        item.setTag(member);
                        ((TextView)item.findViewById(R.id.tv_item_title)).setText(member.label);
                        ((TextView)item.findViewById(R.id.tv_content)).setText(getString(R.string.lazada_light_publish_setting) + " " + member.label);
                        dynamicCategoryContainer.addView(item);
                        final AddProductActivity activity = this;
                        item.setOnClickListener((v)->{
                            Intent intent = new Intent(AddProductActivity.this,ProductBrandActivity.class);
                            intent.putExtra("data",(PropertyMember)v.getTag());
                            activity.startActivityForResult(intent,REQ_CODE_SELECT_BRAND);
                        });
                    } else {
                        if("text".equals(member.uiType)) {
                            View item = LayoutInflater.from(this).inflate(R.layout.item_dynamic_category_input, null);
                            item.setTag(member);
                            EditText editText = item.findViewById(R.id.et_content);
                            editText.setHint(member.label);
                            editText.addTextChangedListener(this);
                            dynamicCategoryContainer.addView(item);
                        } else {
                            View item = LayoutInflater.from(this).inflate(R.layout.item_dynamic_category_single_select, null);
                            item.setTag(member);
                            ((TextView) item.findViewById(R.id.tv_item_title)).setText(member.label);
                            ((TextView) item.findViewById(R.id.tv_content)).setText(member.label);
                            dynamicCategoryContainer.addView(item);
                            final AddProductActivity activity = this;
                            item.setOnClickListener((v) -> {
                                Intent intent = new Intent(AddProductActivity.this, MultiEnumInputActivity.class);
                                intent.putExtra("data", (PropertyMember) v.getTag());
                                activity.startActivityForResult(intent, REQ_CODE_DYNAMIC_ITEM_SELECT);
                            });
                        }
                    }
                }
            }

            // The package row is shown only when the package group has members. checkAllFinish and
            // the submit handler read this visibility.
            if(mPackagePropertyInfo != null && mPackagePropertyInfo.member.size() > 0) {
                layoutPackageInfo.setVisibility(View.VISIBLE);
                textPackageInfo.setText(getString(R.string.lazada_light_publish_setting) + " " + getString(R.string.lazada_light_publish_package));
            } else {
                layoutPackageInfo.setVisibility(View.GONE);
            }

            if(mOtherPropertyInfo != null) {
                for(final PropertyMember member : mOtherPropertyInfo.member) {
                    // Only the warranty_type and warranty members are used from the other group.
                    // Each one makes its row visible.
                    if("warranty_type".equals(member.name)){
                        layoutWarranty.setVisibility(View.VISIBLE);
                        mWarrantyProperty = member;
                        textWarranty.setText(member.label);
                        titleWarranty.setText(member.label);
                    } else if("warranty".equals(member.name)){
                        layoutWarrantyPeriod.setVisibility(View.VISIBLE);
                        textWarrantyPeriod.setText(member.label);
                        titleWarrantyPeriod.setText(member.label);
                        final AddProductActivity activity = this;
                        layoutWarrantyPeriod.setOnClickListener((v)->{
                            Intent intent = new Intent(AddProductActivity.this,DynamicItemSelectActivity.class);
                            intent.putExtra("data",member);
                            activity.startActivityForResult(intent,REQ_CODE_SINGLE_WARRANTY_SELECT);
                        });
                    }
                }
            }
        }
        // Runs after the rows are rebuilt, so the submit state now includes the new category's
        // required rows.
        checkAllFinish();
    }

    @Override
    public void getMoreDetailInfoFail(String retType, String retMessage, JSONObject rawObj) {
        LazadaLog.debug(TAG, "getMoreDetailInfoFail " + retMessage);
        ToastUtil.showTextMessage(this, retMessage);
    }

    @Override
    public void addProductSuccess(JSONObject response) {
        // Unlocks submit before finishing. When a page is selected, the share-result screen is
        // opened with the new itemId before this screen closes.
        hideProgress();
        canSubmit = true;
        ToastUtil.showTextMessage(this, "add Product Success");

        try {
            JSONObject model = response.optJSONObject("model");
            String itemId = model.optString("itemId");
            LazadaLog.debug(TAG,"itemId: " + itemId);
            if(FacebookMgr.getInstance().getSelectedPage() != null) {
                Dragon.navigation(this, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("/facebook_shareresult"))
                    .thenExtra().putString("itemId", itemId).start();
            }
        } catch (Exception e) {
            LazadaLog.error(TAG,e);
        }
        finish();
    }

    @Override
    public void addProductFail(String retType, String retMessage, JSONObject rawObj) {
        hideProgress();
        canSubmit = true;
        // Shows the first global error. Otherwise it shows the first message of the first field of
        // the first SKU, so {"sku_info":{"0":{"price":["too low"]}}} shows "too low". A failure
        // without model.datas shows a generic message.
        JSONObject model = rawObj.optJSONObject("model");
        if(model != null && model.optJSONObject("datas") != null) {
            JSONObject datas = model.optJSONObject("datas");
            JSONArray global_error = datas.optJSONArray("global_error");
            JSONObject sku_info = datas.optJSONObject("sku_info");

            if(global_error != null && global_error.length() > 0) {
                ToastUtil.showTextMessage(this, global_error.optString(0));
            } else {
                if(sku_info != null && sku_info.length() > 0) {
                    JSONObject subInfo = sku_info.optJSONObject((String) sku_info.keys().next());
                    ToastUtil.showTextMessage(this, subInfo.optJSONArray((String) subInfo.keys().next()).optString(0));
                }
            }
        } else {
            ToastUtil.showTextMessage(this, "submit failed");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by the highlight field and every "text" property row.
        checkAllFinish();
    }

    /**
     * Checks for storage and a camera, then creates a timestamped .jpg in the external cache. The
     * path is stored before permissions are requested, because the DATA_CODE_CAMERA result reads
     * only photoPathFromCamera.
     */
    private void getImgFromCamera(final Context context) {
        if (!FileHelper.hasSDCard()) {
            ToastUtil.showFormattedMessage(context, R.string.no_sdcard_forbid_op);
            return;
        }
        if (!hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            ToastUtil.showFormattedMessage(context, R.string.no_carmera_forbid_op);
            return;
        }
        final File file = FileUtils.getTimestampedFile(getExternalCacheDir().getAbsolutePath(), ".jpg");
        if (file == null) {
            return;
        }
        photoPathFromCamera = file.getAbsolutePath();
        final AddProductActivity activity = this;
        PermissionHelper.newRequest(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
            .setExplain("You need permission to access album")
            .setPermissionGrantedRunnable(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // From API 24 a file URI cannot be handed to another app, so the target is
                    // shared through a FileProvider with write permission. The provider authority
                    // is the package name plus ".fileprovider".
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final String authority = activity.getPackageName() + ".fileprovider";
                        Uri imageUri = FileProvider.getUriForFile(context, authority, file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    } else {
                        Uri imageUri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    }
                    intent.putExtra("mime_type",  "image/jpeg");
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    activity.startActivityForResult(intent, DATA_CODE_CAMERA);
                }
            })
            .setPermissionDeniedRunnable(() -> ToastUtil.showTextToast(context, "Permission Denied!"))
            .execute();
    }

    /**
     * Thin wrapper over PackageManager, used to check for a camera before capture.
     */
    protected boolean hasSystemFeature(String feature) {
        return getPackageManager().hasSystemFeature(feature);
    }


    /**
     * Loads preview images for XPopup. It shows the bean's local path with EXIF rotation applied
     * and supplies no file for the image.
     */
    class PopupImageLoader implements XPopupImageLoader {

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            ImageLoader2.displayProcessed(imageView, (String)uri, 1.0f, new ExifRotationProcessor());
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }
}
