/*
 * Feeds a grid of photo paths plus one trailing add-photo cell to a recycler adapter, and routes
 * taps to a Callback. Data given to the constructor or to setData passes through verifyData.
 * verifyData appends the FLAG_TAKE_PHOTO marker while fewer than mMaxCount photos are present.
 * convertView treats the marker cell as the add button and every other entry as an image.
 */
package com.sc.lazada.order.reverse.detail.reject;

import android.content.Context;
import android.view.View;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.order.R;

import java.util.ArrayList;
import java.util.List;

public class OrderRejectPhotoGridAdapter extends BaseRecyclerAdapter<String> {

    private static final String FLAG_TAKE_PHOTO = "flag_take_photo";
    private Callback mCallback;
    private int mMaxCount;

    @Override
    public void setData(List<String> aData) {
        List<String> list = verifyData(aData);
        super.setData(list);
    }

    /**
     * A null list gives only the marker. For example, with a limit of 5, three paths give the
     * three paths followed by the marker, while five paths give no marker. A list that already
     * holds the marker gets no second one.
     */
    public List<String> verifyData(List<String> aData) {
        List<String> list = new ArrayList<>();
        if (aData == null || aData.size() < mMaxCount && !aData.contains(FLAG_TAKE_PHOTO)) {
            list.add(FLAG_TAKE_PHOTO);
        }
        if (aData != null) {
            // Inserting the paths at index 0 keeps the marker last.
            list.addAll(0, aData);
        }
        return list;
    }

    public OrderRejectPhotoGridAdapter(Context context, Callback mCallback, List<String> mData, int mMaxCount) {
        super(context, R.layout.grid_item_provide_evidence_photo, mData);
        this.mMaxCount = mMaxCount;
        // Re-runs through verifyData the data stored by the base constructor, so the add cell
        // exists from the start.
        this.mData = verifyData(this.mData);
        this.mCallback = mCallback;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final String item) {
        // Both views are configured for every cell, and their visibility chooses between the add
        // button and the image.
        boolean isAppendPicture = StringUtils2.equals(item, FLAG_TAKE_PHOTO);
        holder.setVisibility(R.id.btn_add_photo, isAppendPicture).setOnClickListener(R.id.btn_add_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.appendPicture();
            }
        }).setVisibility(R.id.img_photo, !isAppendPicture).setImageUrl(R.id.img_photo, item, R.drawable.shape_default_placeholder, 2.0F).setOnClickListener(R.id.img_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.previewPicture(item);
            }
        });

    }


    public interface Callback {

        void appendPicture();

        void previewPicture(String aItem);
    }

}
