package com.taobao.qianniu.qap.adapter;

/**
 * Plug-in update hook of the host (nothing calls into it yet).
 */
public interface IQAPAppUpdateAdapter {
}
