/*
 * Captures the activity, the dialog and eight row views once, then passes them with the clicked
 * view to a static selection handler on each click. Because the fields are final, the views cannot
 * be swapped later. A new listener is needed if the rows are rebuilt.
 */
package com.sc.lazada.component.addproduct;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Forwards each click to AddProductActivity.selectSuggestCategory1 along with the four text views,
 * four image views and dialog fixed at construction, so one instance serves only the second
 * option.
 */
public final class SuggestCategoryClickListener1 implements View.OnClickListener {
    /**
     * Kept as a strong reference, so the activity lives as long as the view holding this listener.
     */
    private final AddProductActivity activity;
    private final TextView textView1;
    private final TextView textView2;
    private final TextView textView3;
    private final TextView textView4;
    private final ImageView imageView1;
    private final ImageView imageView2;
    private final ImageView imageView3;
    private final ImageView imageView4;
    private final Dialog dialog;

    /**
     * No argument is checked or copied; each reference is stored as given.
     */
    public SuggestCategoryClickListener1(AddProductActivity activity, TextView textView1, TextView textView2, TextView textView3, TextView textView4, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, Dialog dialog) {
        this.activity = activity;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.dialog = dialog;
    }

    /**
     * The four text views and four image views share types, so a change of order would still
     * compile but would mix up rows. Keep constructor order, and keep the clicked view last.
     */
    @Override
    public final void onClick(View v) {
        AddProductActivity.selectSuggestCategory1(this.activity,this.textView1,this.textView2,this.textView3,this.textView4,this.imageView1,this.imageView2,this.imageView3,this.imageView4,this.dialog,v);
    }
}
