/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the result of creating or binding a template view:
 * the view, or what went wrong. */
package com.taobao.android.dinamic.view;

import android.view.View;

public class DinamicView {
    public View view;
    public String error;

    public DinamicView(View view, String error) {
        this.view = view;
        this.error = error;
    }
}
