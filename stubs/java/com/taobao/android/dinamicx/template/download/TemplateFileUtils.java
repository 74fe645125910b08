/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): lists the files of a template folder. */
package com.taobao.android.dinamicx.template.download;

import java.io.File;

public class TemplateFileUtils {
    /** The names in the folder, or null when it does not exist. */
    public static String[] listFiles(String dir) {
        return new File(dir).list();
    }
}
