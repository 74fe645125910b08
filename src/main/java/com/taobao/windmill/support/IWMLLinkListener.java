/*
 * Callback told when a link lookup succeeds, with the URL and whether it came from the cache or a
 * remote response.
 */
package com.taobao.windmill.support;

public interface IWMLLinkListener {

    enum LinkSource {
        FROM_CACHE,
        FROM_REMOTE
    }

    void onLinkSuccess(LinkSource source, String url);
}
