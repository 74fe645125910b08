/*
 * Placeholder row for the empty view type: it skips the parent's view lookup and click listener
 * and ignores every bind call, so it shows only its inflated layout.
 */
package com.sc.lazada.wallet.entry.adapter;

import android.content.Context;
import android.view.View;

import com.sc.lazada.wallet.entry.model.TransactionItem;

public class FinanceEmptyItem extends FinanceItem {

    public FinanceEmptyItem(View view,Context context) {
        super(view,context);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onBindItemViewHolder(TransactionItem entity, int position) {

    }
}
