/*
 * Stand-in for the message SDK's ExtendPageAdapter (no registry serves it): makes the extend panel's tool cells through the app's icon adapter; a tap reports the tool's position.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.zalnotra.msg.ui.component.combinepanel.ExtendIconViewAdapter;

import java.util.List;

public class ExtendPageAdapter {
    public interface OnExtendToolselectedListener {
        void onExtendToolsSelected(int position, ExtendVO item);
    }

    private final Context context;
    private List<ExtendVO> data;
    private final OnExtendToolselectedListener listener;
    private ExtendIconViewAdapter iconAdapter;

    public ExtendPageAdapter(Context context, List<ExtendVO> data, OnExtendToolselectedListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setAdapter(ExtendIconViewAdapter adapter) {
        iconAdapter = adapter;
    }

    public void setData(List<ExtendVO> data) {
        this.data = data;
    }

    public View createView(ViewGroup parent) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        if (data == null || iconAdapter == null) {
            return grid;
        }
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final ExtendVO vo = data.get(i);
            View cell = iconAdapter.createView(grid, vo);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onExtendToolsSelected(position, vo);
                    }
                }
            });
            grid.addView(cell);
        }
        return grid;
    }
}
