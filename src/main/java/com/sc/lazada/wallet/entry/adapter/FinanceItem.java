/*
 * Holder for one transaction row: it fills the title, amount, date and status from a
 * TransactionItem and opens a detail screen on tap. The constructor calls the overridable
 * initView, so subclasses can replace the view lookup. Bind state (the item, its id and type) is
 * kept in fields because onClick reads it later.
 */
package com.sc.lazada.wallet.entry.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.model.TransactionItem;
import com.sc.lazada.wallet.transaction.TransactionDetailActivity;

public class FinanceItem extends RecyclerView.ViewHolder implements View.OnClickListener{

    private TextView titleTextView;
    private TextView dateTextView;
    private TextView amountTextView;
    private TextView statusTextView;
    private View view;
    private Context context;
    private String transactionId;
    private String transactionType;
    private TransactionItem bean;

    public FinanceItem(View view,Context context) {
        super(view);
        this.context = context;
        this.view = view;
        initView();
    }

    /**
     * Runs from the constructor before any subclass constructor body, so an override must not
     * depend on subclass fields.
     */
    protected void initView(){
        titleTextView = (TextView) view.findViewById(WalletResource.id.title);
        amountTextView = (TextView) view.findViewById(WalletResource.id.amount);
        statusTextView = (TextView) view.findViewById(WalletResource.id.status);
        dateTextView = (TextView) view.findViewById(WalletResource.id.date);
        view.setOnClickListener(this);
    }

    public void onBindItemViewHolder(TransactionItem entity, int position) {
        bean = entity;
        // A null entry keeps its row's space but hides it; because holders are reused, the visible
        // branch resets visibility and text size on every bind.
        if (entity == null) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            transactionId = entity.getTransactionId();
            transactionType = entity.getTransactionType();
            if(StringUtils2.isNotEmpty(transactionType)) {
                // The title shows the type uppercased; an empty or null type is shown without
                // change.
                transactionType = transactionType.toUpperCase();
            }
            titleTextView.setText(transactionType);
            amountTextView.setTextSize(16);
            // Shrinks the amount from 16 to 13 when its whole-number part is 13 or more
            // characters: with a dot the dot's index is used, without one the full length.
            // "1234567890123.45" has its dot at 13 and shrinks; "123456789012.5" keeps 16. A
            // leading minus sign counts as a character.
            if(StringUtils2.isNotEmpty(entity.getAmount())) {
                if(entity.getAmount().contains(".")) {
                    if(entity.getAmount().indexOf(".") >= 13) {
                        amountTextView.setTextSize(13);
                    }
                }else {
                    if(entity.getAmount().length() >= 13) {
                        amountTextView.setTextSize(13);
                    }
                }
            }
            amountTextView.setText(entity.getAmount());
            dateTextView.setText(entity.getDateTime());
            this.setStatus(entity.getStatus());
            // Negative amounts, marked by a leading "-", get qn_f5a623; everything else, including
            // null, gets qn_4caf50.
            if (entity.getAmount() != null && entity.getAmount().startsWith("-")) {
                amountTextView.setTextColor(context.getResources().getColor(WalletResource.color.qn_f5a623));
            } else {
                amountTextView.setTextColor(context.getResources().getColor(WalletResource.color.qn_4caf50));
            }
        }
    }
    /**
     * Unknown status codes keep the defaults: the successful text in qn_5e676e, the same as code
     * 1.
     */
    private void setStatus(int status) {
        int color = WalletResource.color.qn_5e676e;
        int statusTextId = WalletResource.string.lazada_wallet_successful;
        switch (status) {
            //处理成功
            case 1:
                statusTextId = WalletResource.string.lazada_wallet_successful;
                break;
            //处理中
            case 2:
                statusTextId = WalletResource.string.lazada_wallet_processing;
                break;
            //失败
            case 3:
                color = WalletResource.color.qn_f44336;
                statusTextId = WalletResource.string.lazada_wallet_failed;
                break;
            //退回
            case 4:
                color = WalletResource.color.qn_f44336;
                statusTextId = WalletResource.string.lazada_wallet_returned;
                break;
        }
        statusTextView.setTextColor(context.getResources().getColor(color));
        statusTextView.setText(context.getResources().getString(statusTextId));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, TransactionDetailActivity.class);
        intent.putExtra("extra_transaction_id", transactionId);
        // The transaction id always goes along; the full item is added only when it carries a
        // credit amount or a fee.
        if (!TextUtils.isEmpty(bean.getCreditAmount()) || !TextUtils.isEmpty(bean.getFee())) {
            intent.putExtra("extra_transaction_data", bean);
        }
        context.startActivity(intent);
        UTTrackUtils.commitClick("Page_Wallet_Main", "transactionItem");
    }
}
