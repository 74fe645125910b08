package com.sc.lazada.platform.service.wallet;

import com.sc.lazada.platform.service.IService;

/**
 * 钱包服务
 */
public interface IWalletService extends IService {
    
    /**
     * 刷新钱包入口信息
     */
    void refreshWalletEntryData();
}
