/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): the album's feature switches and business code, as the host sets them (all off here: nothing in the app sets them). */
package com.taobao.android.pissarro.external;

public class Config {
    private boolean editEnabled;
    private boolean filterEnabled;
    private boolean stickerEnabled;
    private boolean primaryEnabled;
    private boolean secondaryEnabled;
    private boolean secondaryExtraEnabled;
    private boolean quaternaryEnabled;
    private boolean quaternaryExtraEnabled;
    private boolean penEnabled;
    private boolean clipEnabled;
    private boolean mosaicEnabled;
    private String bizCode;

    public boolean isEditEnabled() {
        return editEnabled;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public boolean isStickerEnabled() {
        return stickerEnabled;
    }

    public boolean isPrimaryEnabled() {
        return primaryEnabled;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public boolean isSecondaryExtraEnabled() {
        return secondaryExtraEnabled;
    }

    public boolean isQuaternaryEnabled() {
        return quaternaryEnabled;
    }

    public boolean isQuaternaryExtraEnabled() {
        return quaternaryExtraEnabled;
    }

    public boolean isPenEnabled() {
        return penEnabled;
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }

    public boolean isMosaicEnabled() {
        return mosaicEnabled;
    }

    public String getBizCode() {
        return bizCode;
    }

    private boolean multiple;
    private int maxCount = 1;
    private AspectRatio aspectRatio;

    /**
     * The builder the mini-app image bridge uses, under the names it calls (the flags its comments
     * name: cG multiple, cE filter, b crop ratio, cF pen, cH sticker, cI mosaic, lC image count;
     * lE and cD are not named there and are kept as given).
     */
    public static class a_2 {
        private final Config config = new Config();
        private int mode;
        private boolean flag;

        public a_2 cG(boolean multiple) {
            config.multiple = multiple;
            return this;
        }

        public a_2 lE(int mode) {
            this.mode = mode;
            return this;
        }

        public a_2 cE(boolean filter) {
            config.filterEnabled = filter;
            return this;
        }

        public a_2 b(AspectRatio aspectRatio) {
            config.aspectRatio = aspectRatio;
            return this;
        }

        public a_2 cF(boolean pen) {
            config.penEnabled = pen;
            return this;
        }

        public a_2 cH(boolean sticker) {
            config.stickerEnabled = sticker;
            return this;
        }

        public a_2 cI(boolean mosaic) {
            config.mosaicEnabled = mosaic;
            return this;
        }

        public a_2 cD(boolean flag) {
            this.flag = flag;
            return this;
        }

        public a_2 lC(int maxCount) {
            config.maxCount = maxCount;
            return this;
        }

        public Config aae() {
            return config;
        }
    }
}
