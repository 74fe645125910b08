/*
 * Holds one page row's name text and check-mark view, which the adapter fills in after it creates
 * the holder.
 */
package com.sc.lazada.me;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class FacebookPageHolder extends RecyclerView.ViewHolder {
    public TextView tv_name;
    public View iv_check;

    public FacebookPageHolder(@NonNull View itemView) {
        super(itemView);
    }
}
