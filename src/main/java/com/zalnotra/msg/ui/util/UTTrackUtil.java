/*
 * Sends one control-click analytics hit through UTAnalytics' default tracker, optionally adding an
 * spm property.
 */
package com.zalnotra.msg.ui.util;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class UTTrackUtil {


    /**
     * A non-empty spm is put into properties, creating a new map when properties is null. A
     * caller's non-null map is modified in place.
     */
    public static void sendControlHit(String event, String eventId, Map<String, String> properties, String spm){
        if(!TextUtils.isEmpty(spm)) {
            if(properties == null){
                properties = new HashMap<>();

            }
            properties.put("spm", spm);
        }

        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(event, eventId);
        builder.setProperties(properties);

        Map<String, String> params = builder.build();
        // ARG1 is set to eventId after build, replacing any value the builder placed there.
        params.put(LogField.ARG1.toString(), eventId);

        UTAnalytics.getInstance().getDefaultTracker().send(params);
    }
}
