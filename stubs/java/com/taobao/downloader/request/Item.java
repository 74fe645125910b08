/* Stand-in for the Downloader SDK (the maker's, no registry serves it): each listed item is fetched over HTTP into
 * the request's fileStorePath on a worker thread, then reported to the listener. */
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String name;
}
