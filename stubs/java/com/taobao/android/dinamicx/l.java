/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): one of the optional adapters handed to the engine at start; nothing to do here. */
package com.taobao.android.dinamicx;

public class l {
}
