/*
 * Subclasses QAPContentProvider with an empty init hook, adding no setup of its own.
 */
package com.sc.lazada.alisdk.qap.dependency.db;

import com.taobao.qianniu.qap.data.source.local.QAPContentProvider;

/**
 * Qap容器数据提供者
 */
public class LocalProvider extends QAPContentProvider {
    @Override
    protected void init() {
    }
}
