/*
 * Configures and launches the photo picker. from(activity) starts a builder chain that sets mode,
 * limit, camera tile, column count and preselection, and startForResult asks for storage
 * permissions before starting PhotoPickerActivity. The picker passes itself as a Parcelable extra
 * under KEY_PICKER_CONFIG. Only the five settings travel in the Parcel and the activity does not,
 * so a copy rebuilt on the other side has a null activity.
 */
package com.sc.lazada.alisdk.qap.module.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.permission.PermissionHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 相册选择配置类
 */
public class PhotoPicker implements Parcelable {

    /**
     * Mode values checked by the PickMode annotation, which has source retention and is therefore
     * enforced only by lint, not at run time.
     */
    public static final int MODE_PICTURE = 0x01;
    public static final int MODE_AVATAR = 0x02;

    public  static  final String KEY_PICKER_CONFIG = "k_picker_config";

    /**
     * 选择模式：
     * 图片模式：可选择多张图片或预览图片
     * 头像模式：只能选择单张图片
     */
    @IntDef({MODE_PICTURE, MODE_AVATAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PickMode{}

    //图片最多选择数量
    private int mMaxCount = 1;
    //图片选择模式
    private int mPickMode = MODE_PICTURE;
    //是否在头部展示拍照功能
    private boolean mNeedCamera = true;
    //相册列表的列数
    private int mRowCount = 3;
    /**
     * Preselected URIs, null unless setSelected was called. The adapter takes this list by
     * reference.
     */
    private ArrayList<String> mSelectedPhotos;

    private Activity mActivity;

    private PhotoPicker(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected PhotoPicker(Parcel in) {
        mMaxCount = in.readInt();
        mPickMode = in.readInt();
        mNeedCamera = in.readByte() != 0;
        mRowCount = in.readInt();
        // A null list written by writeStringList comes back as null.
        mSelectedPhotos = in.createStringArrayList();
    }

    public static final Creator<PhotoPicker> CREATOR = new Creator<PhotoPicker>() {
        @Override
        public PhotoPicker createFromParcel(Parcel in) {
            return new PhotoPicker(in);
        }

        @Override
        public PhotoPicker[] newArray(int size) {
            return new PhotoPicker[size];
        }
    };

    public static PhotoPicker from(Activity activity){
        return new PhotoPicker(activity);
    }

    public PhotoPicker pickMode(@PickMode int mode){
        this.mPickMode = mode;
        return this;
    }

    public PhotoPicker needCamera(boolean neadCamera){
        this.mNeedCamera = neadCamera;
        return this;
    }

    /**
     * No range check is made here; the adapter compares the selection size against this value.
     */
    public PhotoPicker maxCount(int count){
        this.mMaxCount = count;
        return this;
    }

    public PhotoPicker rowCount(int count){
        this.mRowCount = count;
        return this;
    }

    /**
     * Stores the caller's list reference itself, not a copy.
     */
    public PhotoPicker setSelected(ArrayList<String> selectedUris){
        this.mSelectedPhotos = selectedUris;
        return this;
    }

    //申请存储权限后跳转选择相册
    public void startForResult(final int requestCode){
        // Both storage permissions are requested together, and the picker opens only from the
        // granted callback.
        PermissionHelper.newRequest(
                mActivity,
                new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE

                }).setExplain("You need permission to access album")
                .setPermissionGrantedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The activity receives a copy built through CREATOR, not this instance.
                        intent.putExtra(KEY_PICKER_CONFIG, PhotoPicker.this);
                        // A copy rebuilt from a Parcel has a null activity and launches nothing
                        // here.
                        if(mActivity != null){
                            intent.setClass(mActivity, PhotoPickerActivity.class);
                            mActivity.startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setPermissionDeniedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showTextToast(mActivity,"Permission Denied!");
                    }
                })
                .execute();


    }
    @PickMode
    public int getPickMode() {
        return mPickMode;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public ArrayList<String> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMaxCount);
        dest.writeInt(mPickMode);
        // The boolean is written as one byte, 1 or 0, matching readByte() != 0 on the read side.
        dest.writeByte((byte) (mNeedCamera ? 1 : 0));
        dest.writeInt(mRowCount);
        dest.writeStringList(mSelectedPhotos);
    }
}
