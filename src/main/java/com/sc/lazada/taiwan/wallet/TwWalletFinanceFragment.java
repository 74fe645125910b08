package com.sc.lazada.taiwan.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.taiwan.wallet.network.TransactionListRequest;
import com.sc.lazada.taiwan.wallet.view.TwTransactionFilterView;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.WalletFinanceFragment;
import com.sc.lazada.wallet.entry.presenter.TransactionListPresenter;

/**
 * Taiwan finance page ("wallet_finance" when the wallet is not Lazada's): the wallet finance list
 * loaded through the Taiwan transaction API, filtered by type and a start/end date.
 */
public class TwWalletFinanceFragment extends WalletFinanceFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup filterLayout = (ViewGroup) rootView.findViewById(WalletResource.id.transaction_filter_layout);
        filterLayout.removeAllViews();
        TwTransactionFilterView filterView = new TwTransactionFilterView(getActivity());
        filterLayout.addView(filterView);
        filterView.enableClickListener();
        filterView.setOnFilterChangeListener(new TwTransactionFilterView.onFilterChangeListener() {
            @Override
            public void onChange(String type, long startTime, long endTime) {
                mPresenter.setTransactionType(type);
                mPresenter.setTimeRange(startTime, endTime);
                mPresenter.refreshData();
            }
        });
        filterView.setDefaultFilterType(TwTransactionFilterView.TRANSACTION_TYPE_ALL);
        return rootView;
    }

    @Override
    protected void initFilterView() {
        // The Taiwan filter bar replaces the default one in onCreateView.
    }

    @Override
    protected TransactionListPresenter createPresenter() {
        return new TransactionListRequest(PAGE_SIZE);
    }
}
