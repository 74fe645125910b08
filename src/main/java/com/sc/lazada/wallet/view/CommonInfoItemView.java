/*
 * A two-line row view that inflates a title, a content line and an error line into itself. It
 * switches between the content line and the error line depending on the text it is given.
 * setContent shows non-empty content, and for empty content it shows a fixed cannot-be-empty
 * message instead. setContentErrorTips forces a caller-supplied error message.
 */
package com.sc.lazada.wallet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.wallet.WalletResource;

public class CommonInfoItemView extends LinearLayout {

    private Context mContext;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvError;

    public CommonInfoItemView(Context context) {
        this(context, null);
    }

    public CommonInfoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its newly added children.
        View view = LayoutInflater.from(mContext).inflate(WalletResource.layout.item_common_two_lines, this, true);
        tvTitle = (TextView)view.findViewById(WalletResource.id.item_tv_title);
        tvContent = (TextView) view.findViewById(WalletResource.id.item_tv_content);
        tvError = (TextView) view.findViewById(WalletResource.id.item_tv_error);

    }

    public void setTitle(String title) {
        if (tvTitle == null) {
            return;
        }
        // A null or empty title is ignored, so the previous title stays on screen.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        if (tvContent == null) {
            return;
        }
        // Content and error lines are mutually exclusive: whichever is shown, the other is set to
        // GONE.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(content);
            tvError.setVisibility(GONE);
        } else {
            tvContent.setVisibility(GONE);
            tvError.setVisibility(VISIBLE);
            tvError.setText(mContext.getString(WalletResource.string.lazada_wallet_this_cant_be_empty));
        }
    }

    /**
     * Shows msg exactly as given, even an empty one, and hides the content line; the title is
     * untouched.
     */
    public void setContentErrorTips(String msg) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(msg);
        tvContent.setVisibility(GONE);
    }
}
