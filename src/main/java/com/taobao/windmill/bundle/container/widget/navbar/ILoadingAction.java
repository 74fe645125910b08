package com.taobao.windmill.bundle.container.widget.navbar;

/**
 * Nav-bar item that shows page loading.
 */
public interface ILoadingAction {
    void showLoading();

    void hideLoading();
}
