/*
 * Binds each negotiation history entry to a row showing its time, operator, avatar, comment info
 * rows and an optional three-column photo grid. The adapter is also the grid's callback: the grid
 * adapter calls previewPicture with a URL, which opens that picture in a square dialog.
 * appendPicture does nothing because the grid is built with its take-photo tile hidden.
 */
package com.sc.lazada.order.reverse.detail.negotiation;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.protocol.OrderNegotiationHistoryInfo;
import com.sc.lazada.order.reverse.detail.despute.ProvideEvidencePhotoGridAdapter;
import com.sc.lazada.order.util.OrderDetailViews;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

class OrderNegotiationHistoryAdapter extends BaseRecyclerAdapter<OrderNegotiationHistoryInfo.OrderNegotiationHistoryItemInfo>
        implements ProvideEvidencePhotoGridAdapter.Callback{

    /**
     * The activity passes a null list here and fills the rows later with setData and addData.
     */
    public OrderNegotiationHistoryAdapter(Context context, List<OrderNegotiationHistoryInfo.OrderNegotiationHistoryItemInfo> datas) {
        super(context, OrderResources.layout.lyt_order_return_detail_negotiation_history_list_content, datas);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, OrderNegotiationHistoryInfo.OrderNegotiationHistoryItemInfo data) {

        // A null avatar is passed as "" so that setImageUrl always receives a string.
        holder.setText(OrderResources.id.tv_order_item_time, data.time)
                .setText(OrderResources.id.tv_order_item_title, data.operator)
                .setImageUrl(OrderResources.id.order_negotiation_icon, data.avatar==null?"":data.avatar);

        LinearLayout infoContainer = (LinearLayout) holder.getView(OrderResources.id.order_detail_info_container);
        OrderDetailViews.populateInfoRows(mContext, data.comments, infoContainer, true);

        RecyclerView rvPictures = (RecyclerView) holder.getView(OrderResources.id.grid_picture);

        // Rows are recycled, so both branches set the grid's visibility. Without the GONE branch,
        // a row with no pictures would still show the previous entry's grid.
        if(null != data.pics && data.pics.size() > 0){
            rvPictures.setVisibility(View.VISIBLE);
            rvPictures.setLayoutManager(new GridLayoutManager(mContext, 3));

            // A new layout manager and grid adapter are made on each bind. Integer.MAX_VALUE is
            // passed as the count limit, and the take-photo tile is switched off because this
            // history is read-only.
            ProvideEvidencePhotoGridAdapter gridAdapter = new ProvideEvidencePhotoGridAdapter(mContext, this, data.pics, Integer.MAX_VALUE);
            gridAdapter.setShowTakePhoto(false);
            rvPictures.setAdapter(gridAdapter);
        }else{
            rvPictures.setVisibility(View.GONE);
        }
    }

    /**
     * 查看图片大图
     */
    @Override
    public void previewPicture(String pictureUrl) {
        Dialog dialog = new Dialog(mContext, OrderResources.style.widget_image_preview_dialog);
        View layout = LayoutInflater.from(mContext).inflate(OrderResources.layout.widget_order_image_preview_dialog, null);
        dialog.setContentView(layout);

        TUrlImageView mImgImagePreview = (TUrlImageView) dialog.findViewById(OrderResources.id.image_preview);

        // The preview is a square whose side is the smaller of the two targets. For example, on a
        // 1080 x 1920 screen with zero padding, the side is 1080.
        int targetWidth = DisplayUtils.getScreenWidth() - layout.getPaddingLeft() - layout.getPaddingTop();
        int targetHeight = DisplayUtils.getScreenHeight() - layout.getPaddingLeft() - layout.getPaddingTop();
        int length = targetHeight > targetWidth ? targetWidth : targetHeight;
        mImgImagePreview.setLayoutParams(new FrameLayout.LayoutParams(length, length));

        mImgImagePreview.setImageUrl(pictureUrl);

        dialog.show();
    }

    /**
     * 添加图片，此处为空实现
     */
    @Override
    public void appendPicture() {
    }

}
