package com.sc.lazada.wallet.expandablerecycleradapter.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 通用适配器项定义类
 *
 */
public abstract class AdapterItem<T> {

    /**
     * 布局文件ID
     *
     * @return 布局文件ID
     */
    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * 绑定View
     *
     * @param itemView item View
     */
    public abstract void bindItemView(View itemView);

    /**
     * 创建完毕
     *
     */
    public abstract void onItemCreated();

    /**
     * 绑定数据
     *
     * @param data     数据
     * @param position 数据的位置
     */
    public abstract void bindData(T data, int position);
}
