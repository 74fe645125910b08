/*
 * Serves IWalletService by starting a new WalletHomePresenter homepage load, with false, on each
 * refresh.
 */
package com.sc.lazada.wallet;

import com.sc.lazada.platform.service.wallet.IWalletService;
import com.sc.lazada.wallet.entry.presenter.WalletHomePresenter;

public class WalletServiceImpl implements IWalletService {
    @Override
    public void refreshWalletEntryData() {
        new WalletHomePresenter().loadHomepage(false);
    }
}
