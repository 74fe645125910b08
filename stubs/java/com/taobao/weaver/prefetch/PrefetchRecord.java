/* Stand-in for the Weaver data-prefetch SDK's record of one prefetch (url, stage, status, timings). */
package com.taobao.weaver.prefetch;

public class PrefetchRecord {
    public enum Stage {
        REQUEST,
        READ,
        EXCEPT
    }

    private String url;
    private Stage stage;
    /** Outcome code and message of the prefetch. */
    public static class Status {
        private final String code;
        private final String msg;

        public Status(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    private Status status;
    private String handler;
    private long requestTime;
    private long readTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getHandler() {
        return handler;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getReadTime() {
        return readTime;
    }
}
