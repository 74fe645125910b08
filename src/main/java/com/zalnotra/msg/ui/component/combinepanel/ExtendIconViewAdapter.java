package com.zalnotra.msg.ui.component.combinepanel;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.message.opensdk.component.panel.model.ExtendVO;

/**
 * Makes the cell of one tool in the extend panel: its icon above its title.
 */
public class ExtendIconViewAdapter {

    public View createView(ViewGroup parent, ExtendVO vo) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(vo.title);
        if (vo.iconResId > 0) {
            cell.setCompoundDrawablesWithIntrinsicBounds(0, vo.iconResId, 0, 0);
        }
        return cell;
    }
}
