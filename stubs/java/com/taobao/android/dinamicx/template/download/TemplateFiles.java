/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the files of one template version: the main template and the others by name. */
package com.taobao.android.dinamicx.template.download;

import java.util.Map;

public class TemplateFiles {
    public String mainPath;
    public Map<String, String> otherFiles;
}
