/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the template cache; here only its HTTP loader type. */
package com.taobao.android.dinamic.tempate.manager;

public class TemplateCache {
    /** Fetches template files for the cache. */
    public interface HttpLoader {
    }
}
