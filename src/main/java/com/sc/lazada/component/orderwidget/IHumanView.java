/*
 * Lets a view report a height value through updateHeight.
 */
package com.sc.lazada.component.orderwidget;

public interface IHumanView {
    public int updateHeight();
}
