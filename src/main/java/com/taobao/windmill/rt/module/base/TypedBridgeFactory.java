/*
 * Creates bridge module instances from a class. It also lazily builds a table from JS-visible
 * method names to MethodInvokers, which getJsMethods and getMethodInvoker read.
 */
package com.taobao.windmill.rt.module.base;

import android.support.annotation.NonNull;
import android.util.Log;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用的 JSBridgeFactory 实现，接收一个预设类作为模板来实例化 BridgeModule。
 *
 */
public class TypedBridgeFactory<T extends BridgeModule> implements JSBridgeFactory<T> {
	private Class<T> moduleClass;
	private Map<String, MethodInvoker> methodInvokers;

	public TypedBridgeFactory(@NonNull Class<T> moduleClass) {
		this.moduleClass = moduleClass;
	}
	
	@Override
	public T createInstance() throws IllegalAccessException, InstantiationException {
		// Class.newInstance needs an accessible no-argument constructor and creates a fresh
		// instance on every call.
		return moduleClass.newInstance();
	}

	@Override
	public String[] getJsMethods() {
		// Whichever lookup method runs first builds the table, and it is then kept.
		if(methodInvokers == null) {
			buildMethodTable();
		}
		Log.e("TypedBridgeFactory","methods: "+methodInvokers.keySet());
		int methodCount = methodInvokers.keySet().size();
		return methodInvokers.keySet().toArray(new String[methodCount]);
	}

	@Override
	public MethodInvoker getMethodInvoker(String methodName) {
		if(methodInvokers == null) {
			buildMethodTable();
		}
		return methodInvokers.get(methodName);
	}

	private void buildMethodTable () {
		methodInvokers = new HashMap<>();
		if(moduleClass == null) {
			return;
		}
		// getMethods returns public methods, including inherited ones. A later method with the
		// same JS name replaces an earlier one in the table.
		for (Method method : moduleClass.getMethods()) {
			if (method.isAnnotationPresent(JSBridgeMethod.class)) {
				JSBridgeMethod ann = method.getAnnotation(JSBridgeMethod.class);

				String methodName;
				// An alias of "__" means no alias, so the Java method name is used instead.
				if(ann != null && !"__".equals(ann.alias())) {
					methodName = ann.alias();
				} else {
					methodName = method.getName();
				}

				boolean uiThread = false;
				if(ann != null) {
					uiThread = ann.uiThread();
				}

				if (hasValidSignature(method)) {
					methodInvokers.put(methodName, new MethodInvoker(method, uiThread));
				} else {
					Log.e("TypedBridgeFactory", "method params not match: " + methodName);
				}
			}
		}
	}

	private boolean hasValidSignature(Method method) {
		Class<?>[] types = method.getParameterTypes();
		if(types.length != 2) {
			return false;
		}
		// A valid method takes exactly two parameters: a Map or Map subtype, then exactly
		// JSInvokeContext. This matches the order in which MethodInvoker passes them.
		return Map.class.isAssignableFrom(types[0]) && types[1] == JSInvokeContext.class;
	}
}
