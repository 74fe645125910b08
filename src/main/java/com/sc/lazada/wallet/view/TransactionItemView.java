/*
 * A row view that inflates a title, a value and a secondary value into itself and exposes a setter
 * for each text. The secondary line is revealed only once setSubValue is called.
 */
package com.sc.lazada.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.wallet.WalletResource;

public class TransactionItemView extends LinearLayout {

    private Context context;
    private TextView titleView;
    private TextView valueView;
    private TextView subValueView;

    public TransactionItemView(Context context) {
        this(context, null);
    }

    public TransactionItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TransactionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this view, so the findViewById calls below search the inflated row.
        inflater.inflate(WalletResource.layout.item_wallet_detail, this, true);
        titleView = (TextView) findViewById(WalletResource.id.title);
        valueView = (TextView) findViewById(WalletResource.id.value);
        subValueView = (TextView) findViewById(WalletResource.id.sub_value);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Any sub value, even an empty one, makes the line visible, and it stays visible for later
     * calls.
     */
    public void setSubValue(String subValue) {
        subValueView.setText(subValue);
        subValueView.setVisibility(VISIBLE);
    }

}
