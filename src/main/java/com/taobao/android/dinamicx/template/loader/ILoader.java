package com.taobao.android.dinamicx.template.loader;

import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;

/**
 * Loads one extra file of a template (registered in LoaderDispatcher under its key).
 */
public interface ILoader {
    void load(DinamicXTemplateInfo templateInfo, TemplateLoader bytesFetcher, String path);
}
