/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): an engine's settings: its business name (a_2 is the builder, Builder its full name). */
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    final String bizType;
    final int option;

    DXEngineConfig(String bizType, int option) {
        this.bizType = bizType;
        this.option = option;
    }

    public static class a_2 {
        private final String bizType;
        private int option;

        public a_2(String bizType) {
            this.bizType = bizType;
        }

        public a_2 jY(int option) {
            this.option = option;
            return this;
        }

        public DXEngineConfig SX() {
            return new DXEngineConfig(bizType, option);
        }
    }

    /** The builder under its full name. */
    public static class Builder extends a_2 {
        public Builder(String bizType) {
            super(bizType);
        }
    }
}
