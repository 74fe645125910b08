package com.taobao.qianniu.qap.adapter;

/**
 * Where the container's logs go (tag, user tag, message).
 */
public interface IQAPLogAdapter {
    void d(String tag, String userTag, String msg);

    void i(String tag, String userTag, String msg);

    void w(String tag, String userTag, String msg);

    void e(String tag, String userTag, String msg);
}
