/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the template source of a module. There is no
 * template server here, so nothing is downloaded; preset templates are the app's layout resources of
 * the template's name. */
package com.taobao.android.dinamic.tempate;

import android.content.Context;

import com.taobao.android.dinamic.DinamicFacade;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateDownloader {
    private static final Map<String, TemplateDownloader> modules = new HashMap<>();

    public static TemplateDownloader getInstance() {
        return getInstance("default");
    }

    public static synchronized TemplateDownloader getInstance(String module) {
        TemplateDownloader downloader = modules.get(module);
        if (downloader == null) {
            downloader = new TemplateDownloader();
            modules.put(module, downloader);
        }
        return downloader;
    }

    public void downloadTemplates(List<DinamicTemplate> templates, DinamicTemplateDownloaderCallback callback) {
    }

    /** A parser of the layout resource named as the template, or null when there is none. */
    public XmlPullParser getLayoutParser(DinamicTemplate template) {
        Context context = DinamicFacade.getContext();
        if (context == null || template == null || template.name == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(template.name, "layout", context.getPackageName());
        return id == 0 ? null : context.getResources().getLayout(id);
    }
}
