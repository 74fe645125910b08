/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): a template's identity under its full name (e is the same under its short name),
 * with where its files are (files), whether it ships with the app (builtin) and how to load it (loadParams). */
package com.taobao.android.dinamicx.template.download;

import java.util.Map;

public class DinamicXTemplateInfo extends e {
    public boolean builtin;
    public TemplateFiles files;
    public LoadParams loadParams;

    /** The template file to load and the sub loaders to run (loader key to file). */
    public static class LoadParams {
        public String templateUrl;
        public Map<String, String> subLoaders;
    }
}
