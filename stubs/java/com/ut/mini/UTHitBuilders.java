/*
 * Stand-in for the UT analytics SDK (com.ut.mini), which no registry serves. Here the tracker keeps
 * page state (current page, next-page properties) and every hit it is sent in memory
 * (UTTracker.hits) and in the debug log; nothing is sent anywhere.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> map = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            map.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                map.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    /** A tap on a control of a page (event 2101). */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            map.put("PAGE", pageName);
            map.put("EVENTID", "2101");
            map.put("ARG1", pageName + "_" + controlName);
        }
    }

    /** A custom event (event 19999). */
    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            map.put("EVENTID", "19999");
            map.put("ARG1", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            map.put("PAGE", page);
            return this;
        }
    }
}
