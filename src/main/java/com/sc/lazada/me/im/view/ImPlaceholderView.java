/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.sc.lazada.me.im.view;

public class ImPlaceholderView {

}
