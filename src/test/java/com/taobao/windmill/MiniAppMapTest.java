/*
 * Checks the embedded map that pages place as "wmlAMap": it takes its starting centre from the
 * page's parameters, draws the circles the page adds, and moves when told to. A plain activity
 * hosts the view. The embed type is registered, created with string parameters, turned into a
 * TextureMapView, and then driven through execute with JSON arguments.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CircleOptions;
import com.taobao.windmill.api.alibaba.map.MiniAppEmbedMapView;

import android.taobao.windvane.embed.EmbedViewConfig;
import android.taobao.windvane.embed.WVEVManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The embedded map a page places (wmlAMap) takes its centre from the page and draws what the page adds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiniAppMapTest {

    @Test
    public void embeddedMapCentresAndDrawsPageCircles() {
        // A plain activity is enough as the host context for getView.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The type has to be registered under "wmlAMap" before createEmbedView can build it.
        WVEVManager.registerEmbedView("wmlAMap", MiniAppEmbedMapView.class, true);
        EmbedViewConfig config = new EmbedViewConfig();
        Map<String, String> params = new HashMap<>();
        // The parameters are strings, so the view has to parse the latitude, longitude and scale
        // itself.
        params.put("latitude", "25.03");
        params.put("longitude", "121.56");
        params.put("scale", "14");
        config.mObjectParam = params;
        // "map1" is the view id, and the type name picks the registered class.
        MiniAppEmbedMapView map = (MiniAppEmbedMapView) WVEVManager.createEmbedView("map1", "wmlAMap", null, config);
        TextureMapView view = (TextureMapView) map.getView(page);
        // The camera centre matches the page's latitude within 1e-6.
        assertEquals(25.03, view.getMap().getCameraPosition().target.latitude, 1e-6);

        // addCircles takes a JSON array and returns true when handled. One entry should give
        // exactly one circle.
        assertTrue(map.execute("addCircles",
                "[{\"latitude\":25.04,\"longitude\":121.57,\"radius\":50,\"color\":\"#FF0000\",\"fillColor\":\"#3300FF00\",\"strokeWidth\":2}]",
                null));
        assertEquals(1, view.getMap().circles.size());
        CircleOptions circle = view.getMap().circles.get(0);
        // The circle's centre longitude, 121.57, comes from the page's entry.
        assertEquals(121.57, circle.center.longitude, 1e-6);

        // moveTo takes a JSON object and recentres the camera on its coordinates.
        assertTrue(map.execute("moveTo", "{\"latitude\":22.6,\"longitude\":120.3}", null));
        assertEquals(22.6, view.getMap().getCameraPosition().target.latitude, 1e-6);
    }
}
