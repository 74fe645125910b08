package com.taobao.android.dinamic.parser;

import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.DinamicView;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析器
 */
public interface Parser {
    /**
     * 打开解析器并解析xml
     * @param path               模块标识
     * @param template           模板实体
     * @param parent             渲染视图
     * @return 解析器，失败时为null
     */
    XmlPullParser openXmlResourceParser(String path, DinamicTemplate template, DinamicView parent);
}
