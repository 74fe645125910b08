/*
 * RecyclerView holder that wraps an AdapterItem. It inflates the item's layout, hands it the
 * inflated view, and signals that creation is done. Later binding goes through getItem.
 */
package com.sc.lazada.wallet.expandablerecycleradapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 通用适配器基本项
 *
 */
public class BaseAdapterItem extends RecyclerView.ViewHolder {

    protected AdapterItem<Object> mItem;

    /**
     * 创建一个BaseAdapterItem
     *
     * @param context  上下文
     * @param parent   Parent View
     * @param mItem 适配器项实现类实例
     */
    public BaseAdapterItem(Context context, ViewGroup parent, AdapterItem<Object> mItem) {
        // The view is inflated with the parent for layout params but not attached (attachToRoot is
        // false), as RecyclerView requires.
        super(LayoutInflater.from(context).inflate(mItem.getLayoutResId(), parent, false));
        itemView.setClickable(true);
        this.mItem = mItem;
        // bindItemView runs before onItemCreated, so the item's view references exist when
        // onItemCreated runs.
        this.mItem.bindItemView(itemView);
        this.mItem.onItemCreated();
    }

    /**
     * 返回适配器项实现类实例
     *
     * @return 适配器项实现类实例
     */
    public AdapterItem<Object> getItem() {
        return mItem;
    }
}
