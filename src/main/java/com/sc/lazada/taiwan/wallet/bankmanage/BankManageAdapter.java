/*
 * ListView adapter that shows each CardInfo as masked number, brand and issuer. Each row keeps its
 * ViewHolder as its tag, so recycled rows skip the findViewById lookups. The only way data gets in
 * is addDataList, which appends and then tells the list to redraw.
 */
package com.sc.lazada.taiwan.wallet.bankmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.model.CardInfo;

import java.util.ArrayList;

public class BankManageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CardInfo> dataList = new ArrayList<>();
    /**
     * Holds the holder of the row bound last; getView reassigns it on every call, so it carries
     * nothing from one row to the next.
     */
    private ViewHolder viewHolder;

    public BankManageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to size minus one makes ArrayList throw IndexOutOfBoundsException.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever rows are added before an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is free, so a new row is inflated and its
        // holder stored as the tag; otherwise the tag set at that earlier inflate is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the item root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(WalletResource.layout.item_bank_list, null);
            viewHolder.cardNumberView = (TextView) convertView.findViewById(WalletResource.id.tv_bank_card);
            viewHolder.bankNameView = (TextView) convertView.findViewById(WalletResource.id.tv_bank);
            viewHolder.bankAddressView = (TextView) convertView.findViewById(WalletResource.id.bank_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CardInfo cardInfo = dataList.get(position);
        viewHolder.cardNumberView.setText(cardInfo.maskedCardNo);
        viewHolder.bankNameView.setText(cardInfo.cardBrand);
        viewHolder.bankAddressView.setText(cardInfo.cardIssuer);
        return convertView;
    }

    /**
     * Appends, never replaces: calling it twice with the same cards shows each card twice.
     */
    public void addDataList(ArrayList<CardInfo> cardInfos) {
        dataList.addAll(cardInfos);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView cardNumberView;
        private TextView bankNameView;
        private TextView bankAddressView;
    }
}
