/* Stand-in for the publish (multi-image pick) service of the maker (com.taobao.interact.publish; no registry
 * serves it): what a pick asks for: several images or one, their number, biz code and editing tools. */
package com.taobao.interact.publish.service;

public class PublishConfig {
    private boolean multiable;
    private String version;
    private String bizCode;
    private boolean requestFilter;
    private int maxMultiCount;
    private boolean requestGraffiti;
    private boolean requestSticker;
    private boolean requestMosaic;

    public boolean isMultiable() {
        return multiable;
    }

    public int getMaxMultiCount() {
        return maxMultiCount;
    }

    public String getBizCode() {
        return bizCode;
    }

    public static class Builder {
        private final PublishConfig config = new PublishConfig();

        public Builder setMultiable(boolean multiable) {
            config.multiable = multiable;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            config.bizCode = bizCode;
            return this;
        }

        public Builder setRequestFilter(boolean requestFilter) {
            config.requestFilter = requestFilter;
            return this;
        }

        public Builder setMaxMultiCount(int maxMultiCount) {
            config.maxMultiCount = maxMultiCount;
            return this;
        }

        public Builder setRequestGraffiti(boolean requestGraffiti) {
            config.requestGraffiti = requestGraffiti;
            return this;
        }

        public Builder setRequestSticker(boolean requestSticker) {
            config.requestSticker = requestSticker;
            return this;
        }

        public Builder setRequestMosaic(boolean requestMosaic) {
            config.requestMosaic = requestMosaic;
            return this;
        }

        public PublishConfig build() {
            return config;
        }
    }
}
