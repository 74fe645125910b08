/*
 * Turns the icon field into a clear button: while the field has text, the right icon is a clear
 * drawable, and while it is empty, it is a transparent rectangle the size of the icon. Each
 * constructor runs init after the superclass is built. init installs a listener that empties the
 * text and a text watcher that swaps the icon. Emptying the text fires the watcher, so the icon
 * returns to the blank rectangle. The public listener setter throws, so callers cannot replace the
 * clear behaviour.
 */
package com.zalnotra.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.zalnotra.android.widgets.R;

public class ClearableEditText extends IconifiedEditText {

    public ClearableEditText(Context context) {
        super(context);

        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // This goes through super because this class's own override throws. The listener ignores
        // the view's state and always sets empty text.
        super.setOnButtonClickListener(new ClearOnClickListener());

        setupClearIconBehaviour();

        clearDrawable = context.getResources().getDrawable(R.drawable.laz_ui_clear_text);
        // The blank rectangle keeps a right drawable in place, so the right padding and the touch
        // zone that IconifiedEditText tests stay the same when the field is empty. A tap there
        // still runs the clear listener, which just sets empty text again.
        fakeDrawable = new GradientDrawable();
        fakeDrawable.setShape(GradientDrawable.RECTANGLE);
        fakeDrawable.setColor(Color.TRANSPARENT);
        int size = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_ic_size);
        fakeDrawable.setSize(size, size);

        // The initial icon follows any text already set, because the watcher only swaps icons on
        // later text changes.
        setIcon(getText().length() > 0 ? clearDrawable : fakeDrawable);
    }

    private void setupClearIconBehaviour() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // empty
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // empty
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    setIcon(clearDrawable);
                } else {
                    setIcon(fakeDrawable);
                }
            }
        });
    }

    @Override
    public void setOnButtonClickListener(OnClickListener listener) {
        throw new UnsupportedOperationException("Method is not supported!");
    }

    private static class ClearOnClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            EditText editText = (EditText) view;
            editText.setText("");
        }
    }

    private Drawable clearDrawable;
    private GradientDrawable fakeDrawable;

}
