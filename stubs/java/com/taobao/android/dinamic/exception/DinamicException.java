/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): a refused registration. */
package com.taobao.android.dinamic.exception;

public class DinamicException extends Exception {
    public DinamicException(String message) {
        super(message);
    }
}
