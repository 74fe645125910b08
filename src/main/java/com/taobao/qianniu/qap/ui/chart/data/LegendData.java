/*
 * Legend options as parsed from JSON. fillLegend copies onto an MPAndroidChart Legend only the
 * options that were set, and the legend keeps its own values for the rest.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.Legend;
import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;

/**
 * JSON model of the chart legend settings (enabled, text colour and size).
 */
public class LegendData implements Serializable {
    private Boolean enabled;
    private String textColor;
    private Float textSize;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Float getTextSize() {
        return textSize;
    }

    public void setTextSize(Float textSize) {
        this.textSize = textSize;
    }

    /**
     * Each option is applied on its own: a null enabled flag, a null text size or an empty colour
     * string leaves that legend property untouched.
     */
    public void fillLegend(Legend legend) {
        if (enabled != null) {
            legend.setEnabled(enabled);
        }
        if (!TextUtils.isEmpty(textColor)) {
            // Weex's resource parser turns the colour text into an int colour before the legend
            // receives it.
            legend.setTextColor(WXResourceUtils.getColor(textColor));
        }
        if (textSize != null) {
            legend.setTextSize(textSize);
        }
    }
}
