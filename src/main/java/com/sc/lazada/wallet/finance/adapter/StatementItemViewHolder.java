/*
 * Draws one detail line of a statement in one of three layouts chosen from the bean. Index 0 uses
 * layout A together with the currency unit, a bold fontWeight uses layout C, and any other line
 * uses layout B. Every branch sets the visibility of all three layouts, so exactly one is shown
 * after each bind. Text and background colors are parsed from the style strings.
 */
package com.sc.lazada.wallet.finance.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.expandablerecycleradapter.viewholder.AdapterItem;
import com.sc.lazada.wallet.finance.bean.StatementItemBean;
import com.sc.lazada.wallet.finance.bean.StatementItemStyleBean;

/**
 * statement item detail
 */
public class StatementItemViewHolder extends AdapterItem {
    private RelativeLayout itemLayout;
    private RelativeLayout layoutItemA;
    private LinearLayout layoutItemC;

    private TextView tvFirstItemContent;
    private TextView tvItemContent;
    private TextView tvLastItemContent;

    private TextView tvFirstItemNum;
    private TextView tvItemNum;
    private TextView tvLastItemNum;
    private TextView tvUnit;
    /**
     * The root view is kept so that bindData can color the whole row's background.
     */
    private View itemView;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_statement_item;
    }

    @Override
    public void bindItemView(View view) {
        this.itemView = view;
        layoutItemA = (RelativeLayout) view.findViewById(R.id.item_layout_a);
        itemLayout = (RelativeLayout) view.findViewById(R.id.layout_content_b);
        layoutItemC = (LinearLayout) view.findViewById(R.id.item_layout_c);

        tvFirstItemContent = (TextView) view.findViewById(R.id.first_item_content);
        tvItemContent = (TextView) view.findViewById(R.id.item_content);
        tvLastItemContent = (TextView) view.findViewById(R.id.last_item_content);

        tvFirstItemNum = (TextView) view.findViewById(R.id.first_item_num);
        tvItemNum = (TextView) view.findViewById(R.id.item_num);
        tvLastItemNum = (TextView) view.findViewById(R.id.last_item_num);
        tvUnit = (TextView) view.findViewById(R.id.unit);
    }

    @Override
    public void bindData(Object o, int position) {
        LazadaLog.d("FINANCE", "position" + position);
        StatementItemBean statementItemBean = (StatementItemBean) o;
        StatementItemStyleBean style = statementItemBean.style;
        // Index 0 marks the first line. Only this branch fills the unit, for example currency
        // "USD" shows as "(USD)".
        if (statementItemBean.index == 0) {
            layoutItemA.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);
            layoutItemC.setVisibility(View.GONE);
            tvFirstItemContent.setText(statementItemBean.name);
            tvFirstItemNum.setText(statementItemBean.value);
            tvUnit.setText("(" + statementItemBean.currency + ")");
            // textColor must be a format that Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB. Otherwise the call throws IllegalArgumentException.
            tvFirstItemContent.setTextColor(Color.parseColor(style.textColor));
            tvFirstItemNum.setTextColor(Color.parseColor(style.textColor));
        } else {
            // "bold".equals is null-safe, so a missing fontWeight falls through to layout B. style
            // itself must not be null.
            if ("bold".equals(style.fontWeight)) {
                layoutItemA.setVisibility(View.GONE);
                itemLayout.setVisibility(View.GONE);
                layoutItemC.setVisibility(View.VISIBLE);
                tvLastItemContent.setText(statementItemBean.name);
                tvLastItemNum.setText(statementItemBean.value);
                tvLastItemContent.setTextColor(Color.parseColor(style.textColor));
                tvLastItemNum.setTextColor(Color.parseColor(style.textColor));
            } else {
                layoutItemA.setVisibility(View.GONE);
                itemLayout.setVisibility(View.VISIBLE);
                layoutItemC.setVisibility(View.GONE);
                tvItemContent.setText(statementItemBean.name);
                tvItemNum.setText(statementItemBean.value);

                tvItemContent.setTextColor(Color.parseColor(style.textColor));
                tvItemNum.setTextColor(Color.parseColor(style.textColor));
            }

        }
        // The background applies to whichever of the three layouts is showing. The same parse
        // rules as for textColor hold.
        itemView.setBackgroundColor(Color.parseColor(style.background));

    }

    @Override
    public void onItemCreated() {

    }
}
