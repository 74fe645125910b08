/*
 * Stand-in for the image strategy library's image config (com.taobao.tao.image), which no registry
 * serves: name, business id, quality and sharpen flag of an image request. Mangled names (R, b, dD, aiL)
 * are the ones the app calls.
 */
package com.taobao.tao.image;

import com.taobao.tao.imageurl.f;

public class b_2 {
    private final String name;
    private final int bizId;
    private final f.b_2 quality;
    private final boolean sharpen;

    private b_2(Builder builder) {
        this.name = builder.name;
        this.bizId = builder.bizId;
        this.quality = builder.quality;
        this.sharpen = builder.sharpen;
    }

    /** A config builder for the named business. */
    public static a_2 R(String name, int bizId) {
        return new a_2(name, bizId);
    }

    public String getName() {
        return name;
    }

    public f.b_2 getQuality() {
        return quality;
    }

    /** Image cut type of the config; the stand-in knows only the default (no cut). */
    public enum b_3 {
        non
    }

    /** The builder under the name the mini-app container uses. */
    public static class a_2 extends Builder {
        private b_3 cutType = b_3.non;

        a_2(String name, int bizId) {
            super(name, bizId);
        }

        /** Cut type. */
        public a_2 a(b_3 cutType) {
            this.cutType = cutType;
            return this;
        }
    }

    public static class Builder {
        private final String name;
        private final int bizId;
        private f.b_2 quality = f.b_2.q75;
        private boolean sharpen;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        /** Quality. */
        public Builder b(f.b_2 quality) {
            this.quality = quality;
            return this;
        }

        /** Sharpen. */
        public Builder dD(boolean sharpen) {
            this.sharpen = sharpen;
            return this;
        }

        /** Build. */
        public b_2 aiL() {
            return new b_2(this);
        }
    }
}
