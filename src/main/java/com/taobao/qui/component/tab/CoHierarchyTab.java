/*
 * Shows a breadcrumb-like row of text tabs, where each addTab call appends one level at the end of
 * an inner container. Every tab view shares one click handler. It trims all levels after the
 * clicked tab, restyles the clicked tab and then forwards the click to the listener given for that
 * tab. The record list and the container's children stay in the same order, so a list index names
 * the same level on screen.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.QuiDrawableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向结构(子组件固定成true)的 tab切换控件，层级式
 *<b>建议：</b><br></br>该控件中的tab超出手机最大宽度时，不建议使用
 *<br/>注意：
 *<ul>
 *  <li>如果需要改变组件的宽度，可以重新覆盖qui_hierarchy_tab_item.xml,但是注意不要改变布局文件的id</li>
 *  <li>该组件设置了默认高度(qui_tab_height_normal)，如果需要更改，可重新覆盖该尺寸</li>
 *</ul>
 */
public class CoHierarchyTab extends LinearLayout{

    private Context mContext;
    private LinearLayout mParentLayout;
    /**
     * Index 0 is the first level. Entries are removed only from the end, by the click handler,
     * never from the middle.
     */
    private List<HierarchyTabItem> mDataList  = new ArrayList<HierarchyTabItem>();

    public CoHierarchyTab(Context context) {
        this(context, null);
    }

    public CoHierarchyTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoHierarchyTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // Inflated with no parent, so the root layout parameters in the XML are dropped and
        // addView below gives the view default ones.
        View view  = inflate(mContext, QuiDrawableIds.layout.qui_hierarchy_tab_layout, null);
        mParentLayout = (LinearLayout)view.findViewById(QuiDrawableIds.id.parent_layout);
        addView(view);
    }

    /**
     * 添加tab,该方式添加只支持文字的形式
     * @param name
     * @param clickListener
     */
    public void addTab(String name, OnClickListener clickListener) {
        LinearLayout view = (LinearLayout) inflate(mContext, QuiDrawableIds.layout.qui_hierarchy_tab_item, null);
        // All tabs share mTabClickListener; the caller's listener is kept in the item and is only
        // called from there.
        view.setOnClickListener(mTabClickListener);

        HierarchyTabItem item = new HierarchyTabItem();
        item.itemView = view;
        item.nameView = (TextView)view.findViewById(QuiDrawableIds.id.name);
        item.mIcon = (ImageView)view.findViewById(QuiDrawableIds.id.icon);
        item.clickListener = clickListener;
        item.nameView.setText(name);
        // Added to the list before the view goes into the container, which keeps both in the same
        // order.
        mDataList.add(item);

        // Each tab wraps its content width and gets the normal tab height.
        mParentLayout.addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int)getResources().getDimension(QuiDrawableIds.dimen.qui_tab_height_normal)));
    }

    /**
     * tab的初始化样式
     */
    private void initView() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }else {
            params.height = LayoutParams.WRAP_CONTENT;
            params.width = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);

        mParentLayout = new LinearLayout(mContext);
        LayoutParams childParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mParentLayout.setLayoutParams(childParams);
    }

    private OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 移除被点击tab之后的所有层级，未找到时回到第一个tab
            int i = mDataList.size()-1;
            // Walks from the last level down to index 1, removing each tab until the clicked view
            // is met. With tabs A, B, C, D and B clicked, D and C are removed, the loop stops at i
            // = 1 and B is handled. With A clicked, D, C and B go and the loop ends at i = 0.
            for(; i>0; i--) {
                if(v == mDataList.get(i).itemView) {
                    break;
                }else {
                    mParentLayout.removeView(mDataList.get(i).itemView);
                    mDataList.remove(i);
                }
            }
            // i only starts below 0 when the list was empty at the start of the click.
            if(i < 0) {
                i = 0;
            }

            HierarchyTabItem item = mDataList.get(i);
            item.nameView.setTextColor(getResources().getColor(QuiDrawableIds.color.qui_text_dark));
            item.mIcon.setVisibility(View.GONE);
            item.clickListener.onClick(v);
        }
    };


    private class HierarchyTabItem {
        ImageView mIcon;
        LinearLayout itemView;
        TextView nameView;
        OnClickListener clickListener;
    }

}
