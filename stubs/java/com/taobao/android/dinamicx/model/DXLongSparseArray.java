/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): values keyed by long (event handlers by event id, template node data by key hash). */
package com.taobao.android.dinamicx.model;

import android.util.LongSparseArray;

public class DXLongSparseArray<E> extends LongSparseArray<E> {
    public DXLongSparseArray() {
    }

    public DXLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }
}
