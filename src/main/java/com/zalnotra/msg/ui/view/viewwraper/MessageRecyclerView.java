/*
 * Exposes a TRecyclerView's header, footer and item-click features under the
 * MessageRecyclerViewInterface names. The add and remove methods forward directly to the
 * superclass, and isHeaderOrFooter classifies a position against the current header and footer
 * counts. Each listener setter wraps the caller's callback in a TRecyclerView listener that casts
 * the parent back to MessageRecyclerView before passing it on.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.MessageRecyclerViewInterface;
import com.taobao.uikit.feature.view.TRecyclerView;

public class MessageRecyclerView extends TRecyclerView implements MessageRecyclerViewInterface {

    public MessageRecyclerView(Context context) {
        this(context, null);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addMessageHeaderView(View v){
        super.addHeaderView(v);
    }
    @Override
    public void addMessageFooterView(View v){
        super.addFooterView(v);
    }
    @Override
    public void addMessageHeaderView(int index, View v){
        super.addHeaderView(index, v);
    }
    @Override
    public void addMessageFooterView(int index, View v){
        super.addFooterView(index, v);
    }
    @Override
    public boolean removeMessageHeaderView(View v){
        return super.removeHeaderView(v);
    }
    @Override
    public boolean removeMessageFooterView(View v){
        return super.removeFooterView(v);

    }

    /**
     * With no adapter every position counts as header or footer. Otherwise a position matches when
     * it is below the header count, or at or beyond itemCount minus the footer count. For example,
     * with 2 headers, 3 footers and itemCount 10, positions 0, 1 and 7 to 9 give true and
     * positions 2 to 6 give false.
     */
    @Override
    public boolean isHeaderOrFooter(int position) {
        int mHeaderCount = getHeaderViewsCount();//头部View个数
        int mFootCount = getFooterViewsCount();//底部View个数
        if (getAdapter() == null) {
            return true;
        }
        if(position < mHeaderCount){
            return true;
        }
        if(position >= getAdapter().getItemCount() - mFootCount){
            return true;
        }
        return false;
    }

    // 条目的点击和长按事件
    public interface OnItemClickListener {
        void onItemClick(MessageRecyclerView parent, View view, int position, long id);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView parent, View view, int position, long id) {
                // The cast assumes the parent reported by TRecyclerView is this view. The callback
                // is captured as given, so a null listener is accepted here and only fails with a
                // NullPointerException when an item is clicked.
                onItemClickListener.onItemClick((MessageRecyclerView) parent, view, position, id);
            }
        });
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(MessageRecyclerView parent, View view, int position, long id);
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener onItemLongClickListener) {
        super.setOnItemLongClickListener(new TRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(TRecyclerView parent, View view, int position, long id) {
                // The listener's boolean result is handed back to TRecyclerView unchanged, and the
                // same null-listener rule as for item clicks applies.
                return onItemLongClickListener.onItemLongClick((MessageRecyclerView) parent, view, position, id);
            }
        });
    }
}
