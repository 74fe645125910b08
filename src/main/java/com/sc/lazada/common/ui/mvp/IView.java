package com.sc.lazada.common.ui.mvp;

/**
 * T is the success payload. ListPresenter binds it to a List of items.
 */
public interface IView<T> {
    /**
     * 获取数据成功 加载成功视图
     */
    void showSuccessPage(T data);

    /**
     * 获取数据失败 加载异常视图
     */
    void showErrorPage(Throwable throwable);
}
