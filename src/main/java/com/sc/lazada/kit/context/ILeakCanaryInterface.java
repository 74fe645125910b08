/*
 * Declares one hook that receives objects to watch; it is registered through AppContext.
 */
package com.sc.lazada.kit.context;

public interface ILeakCanaryInterface {
    void watch(Object object);
}
