package com.sc.lazada.order;

/**
 * Implemented by a screen hosting an order list: supplies the API the list is queried with.
 */
public interface IMtopApiChooser {
    String getMtopApi();
}
