package com.taobao.qianniu.qap.adapter;

/**
 * The signed-in account as the container sees it.
 */
public interface IQAPLoginInfoAdapter {
    String getCurrentLoginNick();
}
