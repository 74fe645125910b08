/* Stand-in for the Weaver data-prefetch SDK's fetch result: the data and its record. */
package com.taobao.weaver.prefetch;

import java.util.Map;

public class PrefetchResult {
    public Map<String, Object> data;
    public PrefetchRecord record;
}
