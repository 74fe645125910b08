/*
 * Hook that MtopManager runs on every builder it creates, when one is set.
 */
package com.sc.lazada.net.mtop;

public interface MtopBuilderIntercept {
    public void intercept(mtopsdk.mtop.intf.a_2 builder);
}
