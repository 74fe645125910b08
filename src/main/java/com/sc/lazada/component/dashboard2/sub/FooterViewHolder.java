/*
 * Wraps the inflated section footer view; DataAdapter binds no data to it.
 */
package com.sc.lazada.component.dashboard2.sub;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View v) {
        super(v);
    }
}
