/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine's report of templates whose download ended (finished and failed). */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.e;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<e> bXN = new ArrayList<>();
    public final List<e> bXL = new ArrayList<>();
}
