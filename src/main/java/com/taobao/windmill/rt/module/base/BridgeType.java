/*
 * Names three kinds of JS bridge. The constants carry no data or behavior.
 */
package com.taobao.windmill.rt.module.base;

/**
 * JS Bridge的类型。
 *
 */
public enum BridgeType {
	WINDVANE,
	WINDMILL,
	WEEX
}
