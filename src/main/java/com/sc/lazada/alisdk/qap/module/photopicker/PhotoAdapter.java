/*
 * Shows photo URIs as a square-cell grid in a RecyclerView, optionally headed by a camera tile at
 * position 0, in which case each photo sits at data index position minus one. The PhotoPicker
 * supplies mode, limit, column count and the initial selection list, and that same list object is
 * then changed as checkboxes are toggled. User actions leave through Callback: the camera tile
 * asks for a photo to be taken, avatar mode reports a tapped photo for preview, and picture mode
 * opens an XPopup viewer on tap and reports each selection change.
 */
package com.sc.lazada.alisdk.qap.module.photopicker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sc.lazada.alisdk.qap.module.xpopup.XPopup;
import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.XPopupImageLoader;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ImageLoader2;
import com.sc.lazada.core.image.ExifRotationProcessor;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;
import com.taobao.phenix.intf.PhenixTicket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相片列表适配器
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PhotoAdapter";
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_TAKE_PHOTO = 1;
    private static final int TYPE_PICTURE = 2;
    private List<String> mData;
    private PhotoPicker mPhotoPicker;
    /**
     * Replaced by the picker's setting; it decides whether position 0 is the camera tile and
     * whether positions are shifted by one.
     */
    private boolean mNeedCamera = true;
    /**
     * Square cell size applied to every bound item view; it is only set when a picker is given.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private Callback mCallback;
    /**
     * Selected URIs in pick order. When the picker already holds a list, this is that same list
     * object, so changes here show through the picker too.
     */
    private ArrayList<String> mSelectedPhotos;

    public PhotoAdapter(Context context, Callback callback, List<String> data, PhotoPicker picker){
        this.mData = data;
        this.mCallback = callback;
        this.mPhotoPicker = picker;
        if(mPhotoPicker != null){
            // Integer division: a 1080 px screen with 3 columns gives 360 px cells, and any
            // remainder pixels are left over.
            int width = DisplayUtils.getScreenWidth() / mPhotoPicker.getRowCount();
            mLayoutParams = new ViewGroup.LayoutParams(width, width);
            mNeedCamera = mPhotoPicker.isNeedCamera();
            mSelectedPhotos = mPhotoPicker.getSelectedPhotos();
            // A fresh list is used when the picker has no preselection, so later add and remove
            // calls have a list to act on.
            if(mSelectedPhotos == null){
                mSelectedPhotos = new ArrayList<>();
            }
        }
    }

    //已选的数目
    public int getShowCount() {
        // Both counters read state that is only set up when a non-null picker was passed to the
        // constructor.
        return mSelectedPhotos.size();
    }

    //总选取的最大数目
    public int getShowMaxCount() {
        return mPhotoPicker.getMaxCount();
    }
    public ArrayList<String> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    public void setSelectedPhotos(ArrayList<String> selectedPhotos) {
        // Replaces the list reference, so later toggles change this new list rather than the one
        // held by the picker; every cell is rebound to show it.
        this.mSelectedPhotos = selectedPhotos;
        notifyDataSetChanged();
    }

    public void unSelectPhoto(String uri) {
        // Removes only the first matching entry, and rebinds the whole grid because the affected
        // position is not looked up.
        if (uri!=null && mSelectedPhotos!=null) {
            mSelectedPhotos.remove(uri);
            notifyDataSetChanged();
        }

    }


    public void setData(List<String> data){
        // Selections are cleared before the data swap so no selection refers to a URI from the old
        // list; clear() empties the list object shared with the picker.
        this.mSelectedPhotos.clear();
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        // One extra slot for the camera tile: 5 photos give 6 items with the camera and 5 without
        // it.
        return mNeedCamera ? mData.size() + 1 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        if(mNeedCamera){
            // The camera tile gets id -1, and photo ids are computed from the shifted index.
            return position == 0 ? -1 : super.getItemId(position - 1);
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if(mNeedCamera){
            return position == 0 ? TYPE_TAKE_PHOTO : TYPE_PICTURE;
        }
        return TYPE_PICTURE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Applied to both view types so the camera tile is the same square as the photos.
        holder.itemView.setLayoutParams(mLayoutParams);
        if (getItemViewType(position) == TYPE_PICTURE) {
            final PictureViewHolder pictureHolder = (PictureViewHolder) holder;
            // With the camera tile, position 3 maps to mData index 2.
            final String uri = mData.get(mNeedCamera?position-1:position);
            // The tag holds the load ticket from an earlier bind of this recycled view. Cancelling
            // it stops an older, slower load from replacing the image requested now.
            if(pictureHolder.ivPicture.getTag() instanceof PhenixTicket) {
                ((PhenixTicket)pictureHolder.ivPicture.getTag()).cancel();
            }

            // The new ticket is kept in the tag so the next rebind of this view can cancel it.
            PhenixTicket tiket = ImageLoader2.displayProcessed(pictureHolder.ivPicture, uri, 1.0f, new ExifRotationProcessor());
            pictureHolder.ivPicture.setTag(tiket);

            // Listeners are recreated on each bind so they capture this cell's current uri and
            // holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mPhotoPicker.getPickMode() == PhotoPicker.MODE_AVATAR) {
                        // 头像模式交给回调处理
                        mCallback.onPhotoPreview(uri);
                    }else {
                        // 执行预览
                        XPopup.with(holder.itemView.getContext())
                                .watchImage(pictureHolder.ivPicture,uri,  new PhotoImageLoader())
                                .show();
                    }
                }
            });
            // The checkbox is shown only in picture mode.
            pictureHolder.ivChecked.setVisibility(mPhotoPicker.getPickMode() == PhotoPicker.MODE_PICTURE ? View.VISIBLE : View.GONE);
            //判断选择状态
            if (mSelectedPhotos.contains(uri)) {
                pictureHolder.setSelected(true);
            } else {
                pictureHolder.setSelected(false);
            }
            pictureHolder.ivChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox's own selected flag, set by setSelected, is the state being
                    // toggled.
                    boolean selected = !pictureHolder.ivChecked.isSelected();
                    // New selections are refused once the limit is reached, but unselecting always
                    // goes ahead. With a max of 3 and 3 selected, tapping a fourth photo does
                    // nothing, while tapping a checked one removes it.
                    if(selected && mSelectedPhotos.size() >= mPhotoPicker.getMaxCount()) {
                        return;
                    }
                    pictureHolder.setSelected(selected);
                    if(selected){
                        mSelectedPhotos.add(uri);
                    }else{
                        mSelectedPhotos.remove(uri);
                    }
                    // The callback receives the live selection list, not a copy.
                    mCallback.onPhotoSelected(mSelectedPhotos);
                }
            });
        } else {
            // The camera tile only forwards a take-photo request.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPhotoTaken();
                }
            });
        }
    }

    /**
     * Binds a generic RecyclerViewHolder for one photo uri, looking views up by id. It applies the
     * same ticket cancelling, tap handling, preview and selection-limit rules as onBindViewHolder,
     * and has no camera-tile case.
     */
    public void convertView(RecyclerViewHolder holder, final String uri)
    {
        holder.itemView.setLayoutParams(mLayoutParams);
        final ImageView ivPicture = (ImageView) holder.getView(AppResources.Id.img_picture);
        final ImageView ivChecked = (ImageView) holder.getView(AppResources.Id.ic_checkbox);
        final ImageView ivMask = (ImageView) holder.getView(AppResources.Id.img_mask);
        if(ivPicture.getTag() instanceof PhenixTicket) {
            ((PhenixTicket)ivPicture.getTag()).cancel();
        }
        PhenixTicket tiket = ImageLoader2.displayProcessed(ivPicture, uri, 1.0f, new ExifRotationProcessor());
        ivPicture.setTag(tiket);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mPhotoPicker.getPickMode() == PhotoPicker.MODE_AVATAR) {
                    // 头像模式交给回调处理
                    mCallback.onPhotoPreview(uri);
                }else {
                    // 执行预览
                    XPopup.with(holder.itemView.getContext())
                            .watchImage(ivPicture,uri,  new PhotoImageLoader())
                            .show();
                }
            }
        });
        ivChecked.setVisibility(mPhotoPicker.getPickMode() == PhotoPicker.MODE_PICTURE ? View.VISIBLE : View.GONE);
        //判断选择状态
        if (mSelectedPhotos.contains(uri)) {
            setSelected(ivChecked,ivMask,true);
        } else {
            setSelected(ivChecked,ivMask,false);
        }
        ivChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !ivChecked.isSelected();
                if(selected && mSelectedPhotos.size() >= mPhotoPicker.getMaxCount()) {
                    return;
                }
                setSelected(ivChecked,ivMask,selected);
                if(selected){
                    mSelectedPhotos.add(uri);
                }else{
                    mSelectedPhotos.remove(uri);
                }
                mCallback.onPhotoSelected(mSelectedPhotos);
            }
        });

    }

    /**
     * Keeps the checkbox flag, its icon and the overlay mask in step; the flag is what the click
     * handlers read back.
     */
    private void setSelected(ImageView ivChecked,ImageView ivMask, boolean selected) {
        ivChecked.setSelected(selected);
        ivChecked.setImageResource(selected ? AppResources.Drawable.ic_checkbox_photo_checked : AppResources.Drawable.ic_checkbox_photo_nor);
        ivMask.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    class TakePhotoViewHolder extends RecyclerView.ViewHolder {
        public TakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the image, checkbox and mask views of a photo cell, found once when the holder is
     * created.
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        ImageView ivChecked;
        ImageView ivMask;

        public PictureViewHolder(View itemView) {
            super(itemView);
            ivPicture = (ImageView) itemView.findViewById(AppResources.Id.img_picture);
            ivChecked = (ImageView) itemView.findViewById(AppResources.Id.ic_checkbox);
            ivMask = (ImageView) itemView.findViewById(AppResources.Id.img_mask);
        }

        /**
         * Same effect as the adapter's setSelected, applied to this holder's views.
         */
        private void setSelected(boolean selected){
            ivChecked.setSelected(selected);
            ivMask.setVisibility(selected ? View.VISIBLE : View.GONE);
            ivChecked.setImageResource(selected ? AppResources.Drawable.ic_checkbox_photo_checked : AppResources.Drawable.ic_checkbox_photo_nor);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout without attaching it, since RecyclerView adds the
        // view itself.
        if(viewType == TYPE_TAKE_PHOTO){
            return new TakePhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.item_view_picker_take_photo, parent, false));
        }else {
            return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.item_view_picker_picture, parent, false));
        }
    }

    /**
     * Image loader given to the XPopup viewer. It casts the object to a String URI and loads it
     * with the same rotation processor as the grid.
     */
    class PhotoImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            StorageUtils.LazadaBaseEntity.displayProcessed(imageView,(String)uri,1.0f,new ExifRotationProcessor());

        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }

    /**
     * Receives user actions from the grid; onPhotoSelected is given the adapter's live selection
     * list.
     */
    interface Callback {
        void onPhotoPreview(String uris);

        void onPhotoTaken();

        void onPhotoSelected(List<String> uris);
    }
}
