/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): a template's identity under its newer name (same as DinamicXTemplateInfo / e). */
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem extends DinamicXTemplateInfo {
}
