/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): one template the engine reports as updated, with its reason code; none here, as
 * there is no template server. */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.e;

public class d {
    public int reason;
    public e bXZ;
}
