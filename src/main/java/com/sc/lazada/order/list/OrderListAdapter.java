/*
 * Binds each order to a DinamicX view: the row layout holds a DinamicXView, and each order is
 * converted to a JSON object and rendered with the one template set on the adapter.
 * setDinamicEngine must be called before setDinamicXTemplate, and a template must be set before
 * rows bind.
 */
package com.sc.lazada.order.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.component.dinamicx.DinamicXView;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.protocol.Order;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseRecyclerAdapter<Order> {

    private DinamicXEngineRouter dinamicXEngineRouter;
    private DinamicXTemplateInfo curItem;

    public OrderListAdapter(Context context, List<Order> items) {
        super(context, OrderResources.layout.lyt_order_list_content_dx, items);
    }

    /**
     * 设置当前显示的模板
     */
    public void setDinamicXTemplate(@NonNull DinamicXTemplateInfo curItem) {
        this.curItem = curItem;
        // When the router returns null for this template, the template is wrapped in a one-element
        // list and passed to the router's aC.
        DinamicXTemplateInfo validTemplate = dinamicXEngineRouter.c(curItem);
        if (validTemplate == null) {
            List<DinamicXTemplateInfo> templateInfos = new ArrayList<>(1);
            templateInfos.add(curItem);
            dinamicXEngineRouter.aC(templateInfos);
        }
    }

    @Override
    public void convertView(RecyclerViewHolder holder, Order item) {
        View convertView = holder.getConvertView();
        // Any exception, such as no template having been set, is caught and printed instead of
        // escaping the bind.
        try {
            if (convertView instanceof DinamicXView) {
                // Views other than DinamicXView are left untouched.
                DinamicXView view = (DinamicXView) convertView;
                view.setEngineRouter(dinamicXEngineRouter);
                //设置当前显示布局的模板
                view.setTemplateInfo(curItem.name, curItem.templateUrl, curItem.version);
                //渲染布局
                view.renderView((JSONObject) JSON.toJSON(item));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must be set before setDinamicXTemplate, which calls the router directly.
     */
    public void setDinamicEngine(DinamicXEngineRouter dinamicXEngineRouter) {
        this.dinamicXEngineRouter = dinamicXEngineRouter;
    }
}
