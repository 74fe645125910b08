/*
 * Feeds a grid of chosen photo paths plus a trailing "add photo" tile, and reports taps back to
 * its host through Callback. verifyData builds each list the adapter shows, appending the marker
 * string FLAG_TAKE_PHOTO while there is room for more photos. convertView draws the marker as the
 * add button and every other entry as an image; tapping either calls appendPicture or
 * previewPicture with that path.
 */
package com.sc.lazada.order.reverse.detail.despute;

import android.content.Context;
import android.view.View;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.order.R;

import java.util.ArrayList;
import java.util.List;

public class ProvideEvidencePhotoGridAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Marker entry that stands for the add tile; it is never a real photo path.
     */
    private static final String FLAG_TAKE_PHOTO = "flag_take_photo";
    private Callback mCallback;
    private int mMaxCount;
    private boolean showTakePhoto = true;

    public interface Callback {
        void appendPicture();

        void previewPicture(String path);
    }

    public ProvideEvidencePhotoGridAdapter(Context context, Callback cb, List<String> data, int maxCount) {
        super(context, R.layout.grid_item_provide_evidence_photo, data);
        mMaxCount = maxCount;
        // The list the base class was given is rebuilt so the add tile is present from the start.
        mData = verifyData(mData);
        mCallback = cb;
    }

    @Override
    public void setData(List<String> data) {
        super.setData(verifyData(data));
    }

    /**
     * Returns a new list: the given paths first, then the marker if showTakePhoto is set and there
     * is room. Example with max 5: three paths give [p1, p2, p3, marker], five paths give no
     * marker, null gives just [marker].
     */
    public List<String> verifyData(List<String> data) {
        List<String> verifyData = new ArrayList<>();
        if (showTakePhoto && (data == null || (data.size() < mMaxCount && !data.contains(FLAG_TAKE_PHOTO)))) {
            verifyData.add(FLAG_TAKE_PHOTO);
        }

        if (data != null) {
            verifyData.addAll(0, data);
        }
        return verifyData;
    }

    /**
     * Only affects later calls to verifyData, such as the next setData.
     */
    public void setShowTakePhoto(boolean showTakePhoto) {
        this.showTakePhoto = showTakePhoto;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final String file) {

        // Each cell shows either the add button or the photo, never both.
        boolean isAddPhoto = StringUtils2.equals(file, FLAG_TAKE_PHOTO);

        // add photo btn
        holder.setVisibility(R.id.btn_add_photo, isAddPhoto).setOnClickListener(R.id.btn_add_photo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.appendPicture();
            }
        });

        // preview photo item
        holder.setVisibility(R.id.img_photo, !isAddPhoto).setImageUrl(R.id.img_photo, file, R.drawable.shape_default_placeholder, 2)
                .setOnClickListener(R.id.img_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallback.previewPicture(file);
                    }
                });
    }

}
