// Stand-in for UT analytics' raw custom-hit builder (the maker's analytics SDK, not served): a hit
// of the given page, event id and arguments, as the map the tracker sends.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, java.util.Map<String, String> args) {
        map.put("PAGE", page);
        map.put("EVENTID", String.valueOf(eventId));
        if (arg1 != null) {
            map.put("ARG1", arg1);
        }
        if (arg2 != null) {
            map.put("ARG2", arg2);
        }
        if (arg3 != null) {
            map.put("ARG3", arg3);
        }
        if (args != null) {
            map.putAll(args);
        }
    }
}
