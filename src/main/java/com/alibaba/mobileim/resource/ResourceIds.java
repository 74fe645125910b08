package com.alibaba.mobileim.resource;

/**
 * Define resource IDs.
 */
public final class ResourceIds {

    /**
     * Holds only constants; the private constructor blocks instantiation.
     */
    private ResourceIds() {
        // no mInstance
    }

    /**
     * String resource IDs.
     */
    public static final class StringIds {

        /**
         * App name
         */
        public static final int app_name = 2131755210;

        private StringIds() {
            // no mInstance
        }
    }
    
}
