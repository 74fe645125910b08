/*
 * Shows the selected photo paths in a grid, with a sentinel add-photo tile at the end while fewer
 * than the maximum are chosen. verifyData builds that list for both the constructor and setData.
 * convertView shows either the add button or the photo for each item and routes clicks to the
 * Callback, which the activity implements.
 */
package com.sc.lazada.me.feedback;

import android.content.Context;
import android.view.View;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.me.MeResources.DrawableRes;
import com.sc.lazada.me.MeResources.IdRes2;
import com.sc.lazada.me.MeResources.LayoutRes2;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPhotoGridAdapter extends BaseRecyclerAdapter<String> {
    /**
     * This sentinel item is rendered by convertView as the add button instead of a photo.
     */
    private static final String FLAG_TAKE_PHOTO = "flag_take_photo";
    private int mMaxCount;
    private Callback mCallback;

    @Override public void setData(List<String> data) {
        super.setData(verifyData(data));
    }

    /**
     * The sentinel ends up last because addAll(0, data) inserts the photos ahead of it. With a max
     * of 6, null gives [flag], three paths give [p1, p2, p3, flag], and six paths give no flag; a
     * list that already holds the flag gets no second one.
     */
    public List<String> verifyData(List<String> data) {
        List<String> verifiedData = new ArrayList<>();
        if (data == null || (data.size() < mMaxCount && !data.contains(FLAG_TAKE_PHOTO))) {
            verifiedData.add(FLAG_TAKE_PHOTO);
        }
        if (data != null) {
            verifiedData.addAll(0, data);
        }
        return verifiedData;
    }

    public FeedbackPhotoGridAdapter(Context context, Callback callback,
                             List<String> data, int maxCount) {
        super(context, LayoutRes2.grid_item_feedback_photo, data);
        mMaxCount = maxCount;
        // Runs after mMaxCount is assigned, because verifyData compares the list size against it.
        mData = verifyData(mData);
        mCallback = callback;
    }

    @Override public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final String item) {
        // Both views are set on every bind because holders are reused, and a holder that showed a
        // photo may next show the add tile.
        boolean isTakePhotoFlag = StringUtils2.equals(item, FLAG_TAKE_PHOTO);
        holder.setVisibility(IdRes2.btn_add_photo, isTakePhotoFlag).setOnClickListener(IdRes2.btn_add_photo,
                new View.OnClickListener() {
                    @Override public void onClick(View v) { mCallback.appendPicture(); }
                }
        ).setVisibility(IdRes2.img_photo, !isTakePhotoFlag)
         .setImageUrl(IdRes2.img_photo,
                        item,
                        DrawableRes.shape_default_placeholder,
                        2.0F
                )
         .setOnClickListener(IdRes2.img_photo,
                            new View.OnClickListener() {
                                @Override public void onClick(View v) { mCallback.previewPicture(item); }
                            }
                  );
    }

    interface Callback {
        void appendPicture();
        void previewPicture(String imgUrl);
    }
}
