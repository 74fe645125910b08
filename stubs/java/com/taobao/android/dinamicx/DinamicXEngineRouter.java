/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine router under its full name (af is the same class under its short name). */
package com.taobao.android.dinamicx;

public class DinamicXEngineRouter extends af {
    public DinamicXEngineRouter(DXEngineConfig config) {
        super(config);
    }
}
