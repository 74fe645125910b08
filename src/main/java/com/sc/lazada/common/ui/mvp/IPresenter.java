/*
 * Presenter contract whose load type is a bitmask of the local and network flags.
 */
package com.sc.lazada.common.ui.mvp;

public interface IPresenter {
    int LOAD_LOCAL = 0x00000001;
    int LOAD_NET = 0x00000010;
    int LOAD_LOACAL_AND_NET = LOAD_LOCAL | LOAD_NET;

    /**
     * 加载数据
     */
    void loadData(int loadType);
}
