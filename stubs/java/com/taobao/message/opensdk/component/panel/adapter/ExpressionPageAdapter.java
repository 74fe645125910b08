/*
 * Stand-in for the message SDK's ExpressionPageAdapter (no registry serves it): makes the expression panel's grid: each expression as a cell; a tap reports it (emoji insert into the text, stickers sent).
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;

import java.util.List;

public class ExpressionPageAdapter {
    public interface OnExpressionItemClickListener {
        void onExpressionItemClick(ExpressionInfo item, int clickPosition, boolean isInsert);
    }

    private final Context context;
    private List<ExpressionTab> data;
    private OnExpressionItemClickListener listener;

    public ExpressionPageAdapter(Context context, List<ExpressionTab> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<ExpressionTab> data) {
        this.data = data;
    }

    public void setOnExpressionItemClickListener(OnExpressionItemClickListener listener) {
        this.listener = listener;
    }

    public View createView(ViewGroup parent) {
        GridLayout grid = new GridLayout(context);
        if (data == null) {
            return grid;
        }
        int position = 0;
        for (ExpressionTab tab : data) {
            grid.setColumnCount(tab.column > 0 ? tab.column : 5);
            for (final ExpressionInfo info : tab.expressions) {
                final int pos = position++;
                View cell;
                if (info.getLocalDrawableId() > 0) {
                    ImageView iv = new ImageView(context);
                    iv.setImageResource(info.getLocalDrawableId());
                    cell = iv;
                } else {
                    TextView tv = new TextView(context);
                    tv.setText(info.getName());
                    cell = tv;
                }
                cell.setContentDescription(info.getKey());
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onExpressionItemClick(info, pos, info.getType() == 0);
                        }
                    }
                });
                grid.addView(cell);
            }
        }
        return grid;
    }
}
