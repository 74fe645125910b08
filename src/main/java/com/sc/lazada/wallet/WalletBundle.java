/*
 * Registers WalletServiceImpl as the IWalletService implementation with ServiceManager when the
 * bundle's base context is attached, under the name WalletBundle; app creation adds nothing.
 */
package com.sc.lazada.wallet;

import com.sc.lazada.platform.bundle.AbstractBundle;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.wallet.IWalletService;

public class WalletBundle extends AbstractBundle {
    @Override
    public String getName() {
        return "WalletBundle";
    }

    @Override
    public void attachBaseContext() {
        // register service
        ServiceManager.getInstance().register(IWalletService.class, WalletServiceImpl.class);
    }

    @Override
    public void onAppCreate() {

    }
}
