/*
 * A FrameLayout subclass that adds no behavior: each of its three constructors only forwards its
 * arguments to the matching FrameLayout constructor.
 */
package com.sc.lazada.component.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainContentView extends FrameLayout {

    public MainContentView(@NonNull Context context) {
        super(context);
    }

    public MainContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
