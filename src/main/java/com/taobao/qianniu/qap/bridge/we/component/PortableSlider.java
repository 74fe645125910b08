/*
 * Maps a Weex slider onto Android's SeekBar, whose progress always starts at 0. It stores min and
 * keeps the bar's max and progress shifted down by it, so a raw value equals progress + min.
 * Attribute updates convert incoming values into this offset form, and user drags convert back
 * before firing "change".
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.content.Context;
import android.widget.SeekBar;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The "qapslider" Weex component: a seek bar (attributes min, max, value; event "change").
 */
public class PortableSlider extends WXComponent<SeekBar> {
    /**
     * Current lower bound; the bar's max and progress are both stored relative to it.
     */
    private int min;

    public PortableSlider(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData data) {
        super(instance, parent, isLazy, data);
    }

    @Override
    protected SeekBar initComponentHostView(Context context) {
        SeekBar seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser skips progress set from attributes, so only drags fire the event, and
                // only when the page listens for "change".
                if (fromUser && getEvents().contains("change")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("value", progress + min);
                    fireEvent("change", params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return seekBar;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        SeekBar bar = getHostView();
        switch (key) {
            case "min":
                int newMin = WXUtils.getInt(param);
                if (bar != null) {
                    // Re-bases the bar on the new min. Example: min 0, max 100, value 30 (bar max
                    // 100, progress 30); setting min 10 gives bar max 90 and progress 20, which
                    // still reports 30.
                    int rawMax = bar.getMax() + min;
                    int rawValue = bar.getProgress() + min;
                    // The max is set before the progress, so a larger new range is in place before
                    // the progress is set. Otherwise SeekBar would clamp the progress to the old
                    // max; e.g. when min goes from 10 to 0, progress 95 would be cut to 90.
                    bar.setMax(rawMax - newMin);
                    bar.setProgress(rawValue - newMin);
                }
                min = newMin;
                return true;
            case "max":
                // max and value subtract the current min, so min 10 followed by max 100 gives bar
                // max 90. A value below min clamps at progress 0.
                if (bar != null) bar.setMax(WXUtils.getInt(param) - min);
                return true;
            case "value":
                if (bar != null) bar.setProgress(WXUtils.getInt(param) - min);
                return true;
            default:
                return super.setProperty(key, param);
        }
    }
}
