/*
 * Shows a key, a value and an optional extend text on one line, each in its own color, inside a
 * single text view. Setters only store texts and colors and return the view for chaining. Nothing
 * changes on screen until build joins the parts into a spanned string and sets it.
 */
package com.sc.lazada.order.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

public class KeyValueTextView extends AppCompatTextView {

    private String mKeyText;
    private String mValueText;
    private String mExtendText;

    private int mTextColor;

    /**
     * A color of 0 means unset, so build gives that part the view's current text color, and a
     * fully transparent color can't be chosen for a part.
     */
    private int keyTextColor = 0;
    private int valueTextColor = 0;
    private int extendTextColor = 0;

    public KeyValueTextView(Context context) {
        super(context);
    }

    public KeyValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyValueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mTextColor = color;
    }

    public KeyValueTextView setKeyText(String keyText) {
        mKeyText = keyText;
        return this;
    }

    /**
     * Sets both texts and builds at once. Any extend text and colors set earlier are kept.
     */
    public void setText(String keyText, String valueText) {
        setKeyText(keyText).setValueText(valueText).build();
    }

    public KeyValueTextView setValueText(String valueText) {
        mValueText = valueText;
        return this;
    }

    public KeyValueTextView setKeyTextColor(int keyTextColor) {
        this.keyTextColor = keyTextColor;
        return this;
    }

    public KeyValueTextView setExtendText(String extendText) {
        mExtendText = extendText;
        return this;
    }

    public KeyValueTextView setExtendTextColor(int extendTextColor) {
        this.extendTextColor = extendTextColor;
        return this;
    }

    public KeyValueTextView setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
        return this;
    }

    /**
     * Null texts are stored back as "", so later builds see "". An unset color (0) falls back to
     * the view's current text color.
     */
    public void build() {
        if (mKeyText == null) {
            mKeyText = "";
        }
        if (mValueText == null) {
            mValueText = "";
        }
        if (mExtendText == null) {
            mExtendText = "";
        }

        // Parts are joined by single spaces, added only between non-empty parts. For key "Total:",
        // value "10" and extend "(paid)" the text is "Total: 10 (paid)", with key span 0–6, value
        // span 6–9 (taking the space) and extend span 9–16.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(mKeyText);
        if (!TextUtils.isEmpty(mKeyText) && !TextUtils.isEmpty(mValueText)) {
            spanBuilder.append(" ").append(mValueText);
        }else {
            spanBuilder.append(mValueText);
        }
        // valueLen marks where the value ends. With no extend text it equals the full length, so
        // the extend span is empty.
        int valueLen = spanBuilder.length();
        if (!TextUtils.isEmpty(mExtendText)) {
            spanBuilder.append(" ").append(mExtendText);
        }

        // Exclusive-inclusive spans also color text later inserted at their end.
        spanBuilder.setSpan(new ForegroundColorSpan(resolveColor(keyTextColor)), 0, mKeyText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spanBuilder.setSpan(new ForegroundColorSpan(resolveColor(valueTextColor)), mKeyText.length(), valueLen,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(resolveColor(extendTextColor)), valueLen, spanBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        setText(spanBuilder);
    }

    private int resolveColor(int color) {
        return color != 0 ? color : getCurrentTextColor();
    }
}
