/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): a network request the
 * picker asks its host's network loader to send (kept under the name its callers use). */
package com.taobao.android.pissarro.adaptive.network;

import java.util.Map;

public class a_2 {
    public String api;
    public String version;
    public Map<String, String> params;
}
