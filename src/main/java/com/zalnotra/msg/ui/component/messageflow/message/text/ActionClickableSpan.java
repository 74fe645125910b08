/*
 * A ClickableSpan with an extra onTap callback, which SpanLinkMovementMethod calls for a slow,
 * still tap.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ActionClickableSpan extends ClickableSpan {
    public abstract void onTap(View view);
}
