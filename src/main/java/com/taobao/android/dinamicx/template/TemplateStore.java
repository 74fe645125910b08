package com.taobao.android.dinamicx.template;

import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Keeps the downloaded template versions per cache name and template name, in ascending version
 * order. TemplateInfoManager reads a copy of a name's list and deletes a version that failed to load.
 */
public class TemplateStore {
    private static class InstanceHolder {
        private static final TemplateStore instance = new TemplateStore();
    }

    public static TemplateStore getInstance() {
        return InstanceHolder.instance;
    }

    private final Map<String/*cache name+template name*/, LinkedList<DinamicXTemplateInfo>> templates = new HashMap<>();

    public synchronized LinkedList<DinamicXTemplateInfo> getTemplateList(String cacheName, DinamicXTemplateInfo templateInfo) {
        LinkedList<DinamicXTemplateInfo> list = templates.get(cacheName + templateInfo.name);
        return list == null ? new LinkedList<DinamicXTemplateInfo>() : new LinkedList<>(list);
    }

    public synchronized void deleteTemplate(String cacheName, DinamicXTemplateInfo templateInfo) {
        LinkedList<DinamicXTemplateInfo> list = templates.get(cacheName + templateInfo.name);
        if (list != null) {
            list.remove(templateInfo);
        }
    }
}
