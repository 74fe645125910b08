/*
 * Resolves a layout parser by handing the template to the downloader instance for the given path;
 * a null result lets the dispatcher fall through to the default parser.
 */
package com.taobao.android.dinamic.parser;

import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.TemplateDownloader;
import com.taobao.android.dinamic.view.DinamicView;

import org.xmlpull.v1.XmlPullParser;

/**
 * 模板解析器
 */
public class TemplateParser extends DefaultParser{

    private static final String TAG = "Home" + ".ResParser";
    @Override
    public XmlPullParser openXmlResourceParser(String path, DinamicTemplate template, DinamicView view) {
        return TemplateDownloader.getInstance(path).getLayoutParser(template);
    }
}
