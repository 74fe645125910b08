/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): told when template downloads end; there is no template server here. */
package com.taobao.android.dinamic.tempate;

public interface DinamicTemplateDownloaderCallback {
}
