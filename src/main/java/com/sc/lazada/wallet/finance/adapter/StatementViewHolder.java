/*
 * Collapsible statement row. It shows the statement number, the period and the amount with its
 * currency prefix. A tap anywhere on the row calls the inherited toggleExpand, and
 * updateExpandedState turns the arrow to match.
 */
package com.sc.lazada.wallet.finance.adapter;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.sc.lazada.wallet.finance.bean.StatementBean;

/**
 * statement
 */
public class StatementViewHolder extends AbstractExpandableAdapterItem {
    private TextView tvOrderNumber;
    private TextView tvOrderDate;
    private TextView tvTotalMoney;
    private ImageView ivArrow;
    private StatementBean statementBean;


    @Override
    public int getLayoutResId() {
        return R.layout.layout_statement;
    }

    @Override
    public void bindItemView(View view) {
        tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
        tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
        tvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });
    }

    @Override
    public void bindData(Object model, int position) {
        super.bindData(model, position);
        statementBean = (StatementBean) model;
        tvOrderNumber.setText(statementBean.statementNo);
        tvOrderDate.setText(statementBean.statementPeriod);
        // Currency and amount are joined with no separator: for example, "PHP" and "120.00" give
        // "PHP120.00".
        tvTotalMoney.setText(statementBean.currency + statementBean.amount);
        // The image is reset to the down icon on every bind. The arrow's rotation is set only by
        // updateExpandedState.
        ivArrow.setImageResource(R.drawable.icon_finance_down);
        // Both branches set the date color, so a reused view never keeps the color from another
        // tab. Statements from the open tab get the first color.
        if ("open".equals(statementBean.tabName)) {
            tvOrderDate.setTextColor(Color.parseColor("#FF7E0A"));
        } else {
            tvOrderDate.setTextColor(Color.parseColor("#333333"));
        }
    }


    @Override
    public void updateExpandedState(boolean isExpanded) {
        // Expanding turns the arrow from 0 to 180 degrees, and collapsing turns it from 180 back
        // to 0, over 300 ms.
        float from = isExpanded ? 0 : 180, to = isExpanded ? 180 : 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivArrow, View.ROTATION, from, to);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onItemCreated() {

    }
}
