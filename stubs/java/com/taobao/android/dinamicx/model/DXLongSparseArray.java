/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): handlers keyed by event id. */
package com.taobao.android.dinamicx.model;

import android.util.LongSparseArray;

public class DXLongSparseArray<E> extends LongSparseArray<E> {
}
