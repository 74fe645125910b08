/*
 * Fallback parser that opens nothing: openXmlResourceParser always returns null and filterBytes
 * hands back the same array, so subclasses override only what they need.
 */
package com.taobao.android.dinamic.parser;

import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.DinamicView;

import org.xmlpull.v1.XmlPullParser;

/**
 * 默认解析器，空实现
 */
public class DefaultParser implements Parser {

    @Override
    public XmlPullParser openXmlResourceParser(String path, DinamicTemplate template, DinamicView view) {
        return null;
    }

    public byte[] filterBytes(byte[] bytes, DinamicView view){
        return bytes;
    }
}
