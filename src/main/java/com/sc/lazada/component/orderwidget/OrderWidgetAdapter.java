/*
 * Adapts OrderWidgetItem entries into the horizontal cells of layout_order_widget_item. Each bind
 * sets the item's title and content text and its background colour through OrderWidgetTextBinder.
 * Each bind also recomputes the cell's side margins from the current item count. Cells spread
 * across the widget width when they fit and fall back to a minimum gap when they do not.
 */
package com.sc.lazada.component.orderwidget;

import android.content.Context;
import android.view.ViewGroup;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.TrackingConstants;
import com.sc.lazada.core.device.DisplayUtils;

import java.util.List;

public class OrderWidgetAdapter extends BaseRecyclerAdapter<OrderWidgetData.OrderWidgetItem> {
    /**
     * Computed per adapter instance from the screen width at construction, less 12dp on each side.
     */
    private final int ORDER_WIDGET_WIDTH = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(12) * 2;
    private static final int ORDER_ITEM_WIDTH = DisplayUtils.dp2px(90);
    private static final int ORDER_ITEM_MIN_SPACE = DisplayUtils.dp2px(5.0F);

    public OrderWidgetAdapter(Context context, List<OrderWidgetData.OrderWidgetItem> data) {
        super(context, ComponentResources.LayoutRes.layout_order_widget_item, data);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, OrderWidgetData.OrderWidgetItem item) {
        // bindText attaches these listeners only when the text has a non-empty jumpUrl; title and
        // content clicks log the same "Orderwidget_item" name.
        OrderWidgetTextBinder.bindText(holder.getView(ComponentResources.IdRes.item_title), item.title, v -> {
            QapInstance.getInstance().openCommonUrlPage(v.getContext(), null == item.title ? null : item.title.jumpUrl);
            UTTrackUtils.commitClick(TrackingConstants.pageNameHomepage, "Orderwidget_item");
        });
        OrderWidgetTextBinder.bindText(holder.getView(ComponentResources.IdRes.item_content), item.content, v -> {
            QapInstance.getInstance().openCommonUrlPage(v.getContext(), null == item.content ? null : item.content.jumpUrl);
            UTTrackUtils.commitClick(TrackingConstants.pageNameHomepage, "Orderwidget_item");
        });
        holder.getConvertView().setBackgroundColor(OrderWidgetTextBinder.parseColor(item.backgroundColor));

        int itemCount = getItemCount();
        // Half of each cell's share of the width beyond its 90dp. At 1080px and density 3 the
        // widget is 1008px: with 3 items, (336 − 270) / 2 = 33px per side, and with 5 items, (201
        // − 270) / 2 = −34, which the check below replaces with 15px.
        int width = (ORDER_WIDGET_WIDTH / itemCount - ORDER_ITEM_WIDTH) / 2;
        // A single item would get a large centring margin ((1008 − 270) / 2 = 369px in the example
        // above), so it also takes the 5dp minimum.
        if (width < ORDER_ITEM_MIN_SPACE || itemCount < 2) {
            width = ORDER_ITEM_MIN_SPACE;
        }
        // Cast relies on the cell's params being MarginLayoutParams, which
        // RecyclerView.LayoutParams extends.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.getConvertView().getLayoutParams();
        params.leftMargin = width;
        params.rightMargin = width;
        holder.getConvertView().setLayoutParams(params);
    }
}
