package com.sc.lazada.platform.upgrade;

/**
 * 版本更新的视图
 *
 * @params hasNewVersion - true 有新版本，false 最新版本
 */
public interface IUpgradeView {
    
    void hasNewVersion(boolean hasNewVersion);
}
