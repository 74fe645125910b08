/*
 * Binds each quick reply string to txt_quick_reply. The layout id given at construction selects
 * the binding: the list layout sets only the text, the panel layout also sets a text colour, and
 * any other layout binds nothing.
 */
package com.sc.lazada.im.component.quickreply;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.im.ImResources;

import java.util.List;

public class QuickReplyListAdapter extends BaseRecyclerAdapter<String> {

    public QuickReplyListAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, String text) {
        // In the panel layout, only the last position (getItemCount() - 1) gets qn_009cb7, and
        // every other row gets qn_5e676e. With three items, only position 2 differs.
        if (mLayoutId == ImResources.Layout2.panel_item_quick_reply) {
            // The last panel item gets a highlight color
            holder.setText(ImResources.Id.txt_quick_reply, text).setTextColor(ImResources.Id.txt_quick_reply,
					ContextCompat.getColor(mContext, holder.getLayoutPosition() == (getItemCount() - 1) ? ImResources.ColorRes.qn_009cb7 : ImResources.ColorRes.qn_5e676e));
        } else if (mLayoutId == ImResources.Layout2.list_item_quick_reply) {
            holder.setText(ImResources.Id.txt_quick_reply, text);
        }
    }
}
