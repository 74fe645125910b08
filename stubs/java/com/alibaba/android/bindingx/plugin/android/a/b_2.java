/* Stand-in for BindingX (com.alibaba.android.bindingx, the maker's, served by no registry): base of a binding's settings; it holds nothing here. */
package com.alibaba.android.bindingx.plugin.android.a;

public class b_2 {
}
