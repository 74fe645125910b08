package com.taobao.windmill.rt.module.base;

import com.taobao.windmill.module.base.BridgeModule;

/**
 * BridgeModule 的实例化工厂接口
 *
 */
public interface JSBridgeFactory<T extends BridgeModule> extends JSInvokable {
	/**
	 * 创建JSBridge，警告：单例实现下此方法并非每次都会返回新的实例。
	 */
	T createInstance() throws IllegalAccessException, InstantiationException;
}
