/*
 * Single method through which a view reports an integer height.
 */
package com.sc.lazada.component.banner;

public interface IHumanView {
    int updateHeight();
}
