/*
 * Wraps whatever icon-font text view the registered ICommonUICustomer creates inside a
 * FrameLayout, so a layout can name one fixed class while the real widget is chosen at runtime.
 * The two shorter constructors chain to the three-argument one, which builds the inner view and
 * adds it as the frame's child. Text, click, long-click and touch listeners, and tags are
 * forwarded to that child. Visibility is applied to both the frame and the child.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.open.CustomerRegistry;
import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IIconfontTextView;

public class MessageIconfontTextView extends FrameLayout implements IIconfontTextView{

    private IIconfontTextView iIconfontTextView;

    public MessageIconfontTextView(Context context) {
        this(context, null);
    }

    public MessageIconfontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageIconfontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The created object is cast to TextView here and in every forwarding method, so the
        // customer must return a TextView subclass or a ClassCastException follows.
        iIconfontTextView = CustomerRegistry.getInstance().getCustomer(ICommonUICustomer.class).createIconfontTextView(context, attrs, defStyleAttr);
        this.addView((TextView) iIconfontTextView);
    }

    @Override
    public void setText(String s) {
        iIconfontTextView.setText(s);
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        ((TextView) iIconfontTextView).setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        ((TextView) iIconfontTextView).setOnLongClickListener(l);
    }


    @Override
    public void setOnTouchListener(OnTouchListener l) {
        ((TextView) iIconfontTextView).setOnTouchListener(l);
    }

    @Override
    public Object getTag() {
        // Tags live on the inner view, so a tag stored through this wrapper is read back from the
        // same view, and the frame's own tag fields are not touched by these methods.
        return ((TextView) iIconfontTextView).getTag();
    }

    @Override
    public Object getTag(int key) {
        return ((TextView) iIconfontTextView).getTag(key);
    }

    @Override
    public void setTag(Object tag) {
        ((TextView) iIconfontTextView).setTag(tag);
    }

    @Override
    public void setTag(int key, Object tag) {
        ((TextView) iIconfontTextView).setTag(key, tag);
    }

    @Override
    public void setVisibility(int i) {
        // The frame and the child receive the same value, so hiding the wrapper also marks the
        // inner view hidden.
        super.setVisibility(i);
        ((TextView) iIconfontTextView).setVisibility(i);
    }
}
