/*
 * Wallet entry screen that plugs in WalletInfoPresenter as its presenter and reacts to the
 * presenter's callbacks. On success it hides progress and swaps to the wallet_finance fragment,
 * passing the loaded WalletEntryBean under extra_wallet. On failure it hides progress, toasts the
 * throwable's message and swaps to no_content.
 */
package com.sc.lazada.taiwan.wallet;

import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.taiwan.wallet.network.WalletInfoPresenter;
import com.sc.lazada.wallet.entry.WalletEntryActivity;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.entry.presenter.WalletHomePresenter;

import java.util.HashMap;

public class TwWalletEntryActivity extends WalletEntryActivity {

    @Override
    protected WalletHomePresenter createPresenter() {
        return new WalletInfoPresenter();
    }

    @Override
    public void showSuccessPage(WalletEntryBean model) {
        hideProgress();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("extra_wallet", model);
        gotoFragmentNoBack("wallet_finance", params);
    }

    @Override
    public void showErrorPage(Throwable throwable) {
        hideProgress();
        ToastUtil.showTextMessage(this, throwable.getMessage());
        // Both the success and failure paths replace the current fragment without a back entry, so
        // the progress state never stays on screen.
        gotoFragmentNoBack("no_content");
    }
}
