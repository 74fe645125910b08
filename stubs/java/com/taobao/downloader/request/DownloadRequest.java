/* Stand-in for the Downloader SDK (the maker's, no registry serves it): each listed item is fetched over HTTP into
 * the request's fileStorePath on a worker thread, then reported to the listener. */
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {
    public Param downloadParam = new Param();
    public List<Item> downloadList = new ArrayList<>();
}
