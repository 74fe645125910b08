/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.monitor.impl.processor.stub;

public class EmptyProcessor {

}
