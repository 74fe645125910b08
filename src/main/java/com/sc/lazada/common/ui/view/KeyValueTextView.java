/*
 * Shows a key text and a value text from a layout inflated inside this frame. Every constructor
 * inflates the same layout, and setText writes both texts at once.
 */
package com.sc.lazada.common.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.ResIds;

public class KeyValueTextView extends FrameLayout {

    private TextView txtKey;
    private TextView txtValue;

    public KeyValueTextView(Context context) {
        super(context);
        initView(context);
    }

    public KeyValueTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyValueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this frame while inflating, so the layout's views become children and the
        // findViewById calls below can find them.
        inflater.inflate(ResIds.layout.lyt_key_value, this);
        txtKey = (TextView) findViewById(ResIds.id.txt_key);
        txtValue = (TextView) findViewById(ResIds.id.txt_value);
    }

    /**
     * Both texts are replaced on every call; neither can be set alone.
     */
    public void setText(String key, String value){
        txtKey.setText(key);
        txtValue.setText(value);
    }
}
