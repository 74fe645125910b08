package com.taobao.qianniu.qap.app.weex.upload.image;

/**
 * File extensions uploaded under the document rule.
 */
public interface IDocumentFileRule {
    String[] extensions = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "zip", "rar"};
}
