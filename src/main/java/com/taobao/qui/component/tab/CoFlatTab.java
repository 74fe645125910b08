package com.taobao.qui.component.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.cell.CeBubble;
import com.taobao.qui.cell.CeHeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向结构(子组件固定成true)的tab切换控件，平铺型，即左右式
 * 常用于作为切换标题
 * <br/>注意：
 *<ul>
 *      <li>如果需要改变组件的宽度，可以重新覆盖qui_flat_tab_item.xml,但是注意不要改变布局文件的id</li>
 *      <li>该组件已经提供了两种高度可供选择，若不符合需求，可以自己设置</li>
 *</ul>
 */
public class CoFlatTab extends LinearLayout {

    private Context mContext;
    private int mTabViewHeight;
    private List<FlatTabItem> mDataList  = new ArrayList<FlatTabItem>();

    /**
     * 页签类型，分小型页签，普通页签
     */
    public enum TabType {
        SMALL(1),
        NORMAL(2);

        private int mType;
        TabType(int type) {
            this.mType = type;
        }
    }

    public CoFlatTab(Context context) {
        this(context, null);
    }

    public CoFlatTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoFlatTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViewStyle();
        // The normal height is the default. setTabType can switch to the small height, but only
        // for tabs added after that call, because each tab reads mTabViewHeight when it is
        // created.
        mTabViewHeight = (int)mContext.getResources().getDimension(QuiDrawableIds.dimen.qui_tab_height_normal);//默认为普通的高度
    }

    /**
     * 添加tab，该添加方式只支持文字形式
     * @param name 名字的内容
     * @param clickListener
     */
    public void addTab(String name, OnClickListener clickListener) {
        // A null argument throws before anything is inflated, so a rejected call adds no tab.
        checkNull(name);
        checkNull(clickListener);
        initTabView(null, name, clickListener);
    }

    /**
     * 添加tab，该添加方式只支持文字和图片形式
     * @param drawable  背景
     * @param name
     * @param clickListener
     */
    public void addTab(Drawable drawable, String name, OnClickListener clickListener) {
        checkNull(drawable);
        checkNull(name);
        checkNull(clickListener);
        initTabView(drawable, name, clickListener);
    }


    /**
     * 设置默认选择的tab,必须是在添加完tab后再调用该方法
     * @param index  下标索引
     */
    public void setDefaultSelectedTab(int index) {
        // Selection works by simulating a click, so the tab's own listener fires as well. The
        // index must be within the tabs already added, otherwise get throws
        // IndexOutOfBoundsException.
        mTabClickListener.onClick(mDataList.get(index).itemView);
    }


    /**
     * 更新tab的名字,必须是在添加完tab后再调用该方法
     * @param index  下标索引
     * @param name
     */
    public void updateTabName(int index, String name) {
        // The same index rule applies as in setDefaultSelectedTab. Only the text changes; the
        // selection state stays as it is.
        mDataList.get(index).nameView.setText(name);
    }


    /**
     * 显示是否显示红点
     * @param index 下标索引
     * @param visible
     */
    public void showRedPoint(int index, boolean visible) {
        FlatTabItem item = mDataList.get(index);
        if(visible) {
            item.redPoint.setVisibility(VISIBLE);
        }else {
            item.redPoint.setVisibility(GONE);
        }
    }

    /**
     * 显示是否显示未读消息数
     * @param index 下标索引
     * @param visible  是否需要显示
     * @param num 未读数
     */
    public void showUnreadNum(int index, boolean visible, int num) {
        FlatTabItem item = mDataList.get(index);
        if(visible) {
            item.unreadBubble.setVisibility(VISIBLE);
            item.unreadBubble.setUnreadNum(num);
        }else {
            item.unreadBubble.setVisibility(GONE);
        }
    }

    /**
     * 是哟啊重置tab高度，一般调用该方法都需要放在初始化代码之前调用
     * @param type  类型
     */
    public void setTabType(TabType type) {
        // Only SMALL changes the height. Passing NORMAL leaves the current value as it is.
        if(type==TabType.SMALL) {
            mTabViewHeight = (int)mContext.getResources().getDimension(QuiDrawableIds.dimen.qui_tab_height_small);
        }
    }

    /**
     * 初始化一个tab
     * @param icon icon
     * @param name 名字
     * @param clickListener 点击事件
     */
    private void initTabView(Drawable icon, String name, OnClickListener clickListener) {
        RelativeLayout view = (RelativeLayout)inflate(mContext, QuiDrawableIds.layout.qui_flat_tab_item, null);
        // All tabs share one internal listener. The caller's listener is kept on the item and
        // called from there, so the selection styling always runs first.
        view.setOnClickListener(mTabClickListener);

        FlatTabItem item = new FlatTabItem();
        item.itemView = view;
        item.mHeadImageView = (CeHeadImageView)view.findViewById(QuiDrawableIds.id.icon);
        item.nameView = (TextView)view.findViewById(QuiDrawableIds.id.name);
        item.underline = view.findViewById(QuiDrawableIds.id.underline);
        item.redPoint = (CeBubble)view.findViewById(QuiDrawableIds.id.red_point);
        item.unreadBubble = (CeBubble)view.findViewById(QuiDrawableIds.id.unread);
        item.clickListener = clickListener;

        // The icon view is shown only when a drawable is given. The name then gets a left margin
        // to keep it clear of the icon.
        if(icon != null) {
            item.mHeadImageView.setVisibility(View.VISIBLE);
            item.mHeadImageView.setBackgroundDrawable(icon);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.nameView.getLayoutParams();
            params.setMargins(mContext.getResources().getDimensionPixelSize(QuiDrawableIds.dimen.qui_tab_name_left_margin) , 0, 0, 0);
            item.nameView.setLayoutParams(params);
        }

        item.mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        item.nameView.setText(name);
        item.underline.setBackgroundColor(mContext.getResources().getColor(QuiDrawableIds.color.qui_link_normal));
        mDataList.add(item);

        // Width 0 with weight 1 makes the tabs share the row equally; for example, three tabs each
        // take a third of the width.
        addView(view, new LayoutParams(0, mTabViewHeight, 1.0f));
    }

    //item点击后的交互效果
    private OnClickListener mTabClickListener =new OnClickListener() {
        @Override
        public void onClick(View v) {
            // This walks all tabs so exactly one is highlighted. The clicked tab gets the link
            // color, the underline and the selected state, and only its own listener is called.
            // Every other tab is reset.
            for(FlatTabItem item:mDataList) {
                if(v == item.itemView) {
                    item.nameView.setTextColor(mContext.getResources().getColor(QuiDrawableIds.color.qui_link_normal));
                    item.underline.setVisibility(VISIBLE);
                    item.mHeadImageView.setSelected(true);
                    item.mHeadImageView.setPressed(true);
                    item.clickListener.onClick(v);
                }else {
                    item.nameView.setTextColor(mContext.getResources().getColor(QuiDrawableIds.color.qui_text_normal));
                    item.underline.setVisibility(GONE);
                    item.mHeadImageView.setSelected(false);
                    item.mHeadImageView.setPressed(false);
                }
            }
        }
    };

    //是否为空
    private void checkNull(Object obj) {
        // Throws RuntimeException rather than NullPointerException.
        if(obj == null) {
            throw new RuntimeException("参数不能为空!");
        }
    }

    private void initViewStyle() {
        // A view built in code has no layout params yet, so defaults are created. Otherwise width
        // and height are forced to match_parent and wrap_content.
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }else {
            params.height = LayoutParams.WRAP_CONTENT;
            params.width = LayoutParams.MATCH_PARENT;
        }

        setLayoutParams(params);
        setGravity(Gravity.CENTER);
    }

    //tab的数据类
    private class FlatTabItem {
        RelativeLayout itemView;
        CeHeadImageView mHeadImageView;
        TextView nameView;
        View underline;
        CeBubble unreadBubble;
        CeBubble redPoint;
        OnClickListener clickListener;
    }

}
