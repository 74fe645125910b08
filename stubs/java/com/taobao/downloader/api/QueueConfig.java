/* Stand-in for the Taobao downloader's queue settings: thread count, allowed network, retry policy. */
package com.taobao.downloader.api;

import com.taobao.downloader.inner.IRetryPolicy;

public class QueueConfig {
    int threadPoolSize = 2;
    Request.Network network = Request.Network.MOBILE;
    boolean autoResumeLimitReq;
    IRetryPolicy retryPolicy;

    public static class Build {
        private final QueueConfig config = new QueueConfig();

        public Build setThreadPoolSize(int size) {
            config.threadPoolSize = size;
            return this;
        }

        public Build setNetwork(Request.Network network) {
            config.network = network;
            return this;
        }

        public Build setAutoResumeLimitReq(boolean autoResume) {
            config.autoResumeLimitReq = autoResume;
            return this;
        }

        public Build setRetryPolicy(IRetryPolicy policy) {
            config.retryPolicy = policy;
            return this;
        }

        public QueueConfig build() {
            return config;
        }
    }
}
