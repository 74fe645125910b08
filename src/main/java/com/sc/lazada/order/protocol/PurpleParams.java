/*
 * Empty type with no fields, so JSON mapped onto it keeps nothing.
 */
package com.sc.lazada.order.protocol;

public class PurpleParams {
}
