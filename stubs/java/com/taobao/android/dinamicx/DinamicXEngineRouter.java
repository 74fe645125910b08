/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine router under its full name (af is the same class under its short name). */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;

public class DinamicXEngineRouter extends af {
    public DinamicXEngineRouter(DXEngineConfig config) {
        super(config);
    }

    /** The template if it is available, else null (as af.c, typed for callers of the full names). */
    public DinamicXTemplateInfo c(DinamicXTemplateInfo template) {
        return (DinamicXTemplateInfo) super.c(template);
    }
}
