package com.sc.lazada.notice.categorylist;

import android.content.Context;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.notice.NoticeResources;
import com.sc.lazada.notice.domain.NoticeCategory;

import java.util.List;

public class CategoryListAdapter extends BaseRecyclerAdapter<NoticeCategory> {

    public CategoryListAdapter(Context context, List<NoticeCategory> datas) {
        super(context, NoticeResources.layout.list_item_category, datas);
    }

    @Override
    public void convertView(RecyclerViewHolder helper, NoticeCategory item) {
        helper.setImageUrl(NoticeResources.id.img_icon, item.getIcon(), NoticeResources.drawable.shape_placeholder_grey_corner)
                .setText(NoticeResources.id.txt_name, item.getDisplayName())
                .setVisibility(NoticeResources.id.ic_unread, item.isUnread())
                .setVisibility(NoticeResources.id.ic_not_notice, !item.isNotice());
    }
}
