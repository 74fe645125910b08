/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the result of creating or rendering a view: the view, or the error. */
package com.taobao.android.dinamicx;

public class w<T> {
    public T result;
    private DXError error;

    public w(T result) {
        this.result = result;
    }

    public w(DXError error) {
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }

    public DXError TG() {
        return error;
    }
}
