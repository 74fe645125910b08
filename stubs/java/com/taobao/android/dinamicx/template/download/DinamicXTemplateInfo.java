/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): a template's identity under its full name (e is the same under its short name). */
package com.taobao.android.dinamicx.template.download;

public class DinamicXTemplateInfo extends e {
}
