/*
 * Binds each ReasonInfo row to its name and shows the check image only on the row whose reasonId
 * equals selectedId. setSelectedId only stores the id, so callers must refresh the adapter
 * themselves, as onSelectReason does with notifyDataSetChanged.
 */
package com.sc.lazada.order.reverse.detail.reject;

import android.content.Context;
import android.text.TextUtils;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.order.R;
import com.sc.lazada.order.detail.protocol.ReasonInfo;

import java.util.List;

public class OrderRejectReasonListAdapter extends BaseRecyclerAdapter<ReasonInfo> {


    private String selectedId;

    public OrderRejectReasonListAdapter(Context context, List<ReasonInfo> data) {
        super(context, R.layout.lyt_order_reject_reason_list_content, data);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, ReasonInfo reasonInfo) {
        // TextUtils.equals treats two nulls as equal, so with no selection a reason whose id is
        // null is still marked.
        holder.setText(R.id.tv_reason, reasonInfo.reasonName)
                .setVisibility(R.id.img_select,TextUtils.equals(selectedId,reasonInfo.reasonId));
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

}
