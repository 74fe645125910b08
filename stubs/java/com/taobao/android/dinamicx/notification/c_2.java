/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine's report after template downloads: the templates now available (bXL)
 * and the templates updated with a reason (bXN; always empty here). */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.e;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<d> bXN = new ArrayList<>();
    public final List<e> bXL = new ArrayList<>();
}
