package com.taobao.android.dinamic.parser;

import com.taobao.android.dinamic.tempate.DinamicTemplate;

/**
 * The parser of compiled (binary) templates that debug builds try first. This source holds no
 * binary template format, so it takes no template and the others are used.
 */
public class BinaryParser extends DefaultParser {

    public boolean supports(DinamicTemplate template) {
        return false;
    }
}
