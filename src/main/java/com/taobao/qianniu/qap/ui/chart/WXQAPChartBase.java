/*
 * Base Weex component for charts backed by an MPAndroidChart view. setProperty maps the common
 * properties (data, offsets, axis, legend, animation, markers) onto the host view, and the
 * JS-callable methods act on that view. Calls that arrive before the host view exists are stored
 * as LazyCall records in mLazyCalls. onHostViewInitialized replays them in the order they were
 * made. mLock guards that queue, and subclasses call super.setData first so that data updates are
 * queued too.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.Chart;
import com.taobao.qianniu.qap.ui.chart.data.LegendData;
import com.taobao.qianniu.qap.ui.chart.data.XAxisData;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.LinkedList;

public abstract class WXQAPChartBase<T extends Chart<?>> extends WXComponent<T> {

    /**
     * Guards every read and write of mLazyCalls, both when calls are queued and when they are
     * replayed.
     */
    protected final Object mLock = new Object();
    /**
     * Created on the first queued call, null until then, and emptied during replay.
     */
    protected LinkedList<LazyCall> mLazyCalls;

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    // TODO: 未实现相关事件
    @Override
    protected void removeEventFromView(String event) {
        super.removeEventFromView(event);
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "data":
                // Goes through setData so that subclasses parse the data and an early call gets
                // queued.
                setData(String.valueOf(param));
                return true;

            case "noDataText":
                getHostView().setNoDataText(String.valueOf(param));
                return true;

            case "backgroundColor":
                getHostView().setBackgroundColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;

            case "extraOffsets":
                setExtraOffsets(String.valueOf(param));
                return true;

            case "xAxis":
                setXAxis(String.valueOf(param));
                return true;

            case "legend":
                setLegend(String.valueOf(param));
                return true;

            case "animate":
                animate(String.valueOf(param));
                return true;

            case "dragDecelerationFrictionCoef":
                // If the value cannot be read as a float, the current coefficient is kept.
                getHostView().setDragDecelerationFrictionCoef(WXUtils.getFloat(param, getHostView().getDragDecelerationFrictionCoef()));
                return true;

            case "drawMarkers":
                // Turning markers on installs a default marker, which replaces any marker styled
                // earlier. markerStyle must therefore be applied after drawMarkers for its style
                // to stay.
                setEnableMarker(WXUtils.getBoolean(param, false));
                return true;

            case "markerStyle":
                setMarkerStyle(String.valueOf(param));
                return true;

            default:
                break;
        }
        return super.setProperty(key, param);
    }

    @Override
    protected void onHostViewInitialized(T host) {
        super.onHostViewInitialized(host);
        // Holding the lock keeps new calls out of the queue while it drains. The replayed methods
        // now find the host view present, so they act at once instead of queuing again.
        synchronized (mLock) {
            if (mLazyCalls != null && !mLazyCalls.isEmpty()) {
                while (!mLazyCalls.isEmpty()) {
                    // pop takes from the head, so calls run first in, first out: setData followed
                    // by animateX loads the data before it animates. A name with no matching
                    // branch is dropped.
                    LazyCall call = mLazyCalls.pop();
                    if ("setData".equals(call.method)) {
                        setData((String) call.arguments[0]);
                    } else if ("clearData".equals(call.method)) {
                        clearData();
                    } else if ("invalidate".equals(call.method)) {
                        invalidate();
                    } else if ("animateX".equals(call.method)) {
                        // Durations were boxed to Integer when rememberLazyCall stored them, so
                        // these casts match what was stored.
                        animateX((Integer) call.arguments[0]);
                    } else if ("animateY".equals(call.method)) {
                        animateY((Integer) call.arguments[0]);
                    } else if ("animateXY".equals(call.method)) {
                        animateXY((Integer) call.arguments[0], (Integer) call.arguments[1]);
                    }
                }
            }
        }
    }

    @JSMethod
    public void clearData() {
        // Each JS method here acts on the host view when it exists. Otherwise it queues itself
        // under its own name with its arguments, to be replayed after the view is initialized.
        if (getHostView() != null) {
            getHostView().clear();
        } else {
            rememberLazyCall("clearData");
        }
    }

    @JSMethod
    public void invalidate() {
        if (getHostView() != null) {
            // postInvalidate asks for a redraw and may be called from outside the UI thread.
            getHostView().postInvalidate();
        } else {
            rememberLazyCall("invalidate");
        }
    }

    @JSMethod
    public void animateX(int durationMillis) {
        if (getHostView() != null) {
            getHostView().animateX(durationMillis);
        } else {
            rememberLazyCall("animateX", durationMillis);
        }
    }

    @JSMethod
    public void animateY(int durationMillis) {
        if (getHostView() != null) {
            getHostView().animateY(durationMillis);
        } else {
            rememberLazyCall("animateY", durationMillis);
        }
    }

    @JSMethod
    public void animateXY(int durationMillisX, int durationMillisY) {
        if (getHostView() != null) {
            getHostView().animateXY(durationMillisX, durationMillisY);
        } else {
            rememberLazyCall("animateXY", durationMillisX, durationMillisY);
        }
    }

    @WXComponentProp(name = "animate")
    public void animate(String config) {
        try {
            // Expects an object such as {"direction":"xy","duration":500}. The direction is
            // matched without regard to case, and XY uses one duration for both axes, so this
            // example calls animateXY(500, 500). A missing duration reads as 0.
            JSONObject animateConfig = JSONObject.parseObject(config);
            String direction = animateConfig.getString("direction");
            int duration = animateConfig.getIntValue("duration");
            if (direction != null) {
                switch (direction.toUpperCase()) {
                    case "X":
                        animateX(duration);
                        return;
                    case "Y":
                        animateY(duration);
                        return;
                    case "XY":
                        animateXY(duration, duration);
                        return;
                }
            }
            // A missing or unknown direction ends here, and the catch below only logs it.
            throw new IllegalArgumentException("Unknown direction: " + direction);
        } catch (Exception e) {
            WXLogUtils.e(WXQAPChartBase.class.getSimpleName() + " execute animate failed with: " + config, e);
        }
    }

    @CallSuper
    public void setData(String data) {
        // This only queues the call when the host view is missing. Subclasses call it first, then
        // parse and apply the data themselves only if the host view exists.
        if (getHostView() == null) {
            rememberLazyCall("setData", data);
            return;
        }
    }

    public void setExtraOffsets(String extraOffsets) {
        try {
            // A JSON array gives offsets per side and a bare integer applies to all four sides.
            // Any other value, including null, is ignored.
            Object offset = JSONObject.parse(extraOffsets);
            if (offset == null) {
                return;
            }
            if (offset instanceof JSONArray) {
                float left, top, right, bottom;
                JSONArray array = (JSONArray) offset;
                // An empty array changes nothing.
                if (array.size() > 0) {
                    // Array sizes work as a shorthand. [10,20] gives left=right=10 and
                    // top=bottom=20. [10,20,30] gives left=10, top=bottom=20, right=30. Four
                    // values are left, top, right, bottom. One value, or more than four, puts the
                    // first value on every side.
                    switch (array.size()) {
                        case 2:
                            left = right = array.getFloatValue(0);
                            top = bottom = array.getFloatValue(1);
                            break;
                        case 3:
                            left = array.getFloatValue(0);
                            top = bottom = array.getFloatValue(1);
                            right = array.getFloatValue(2);
                            break;
                        case 4:
                            left = array.getFloatValue(0);
                            top = array.getFloatValue(1);
                            right = array.getFloatValue(2);
                            bottom = array.getFloatValue(3);
                            break;
                        default:
                            left = right = bottom = top = array.getFloatValue(0);
                            break;
                    }
                    getHostView().setExtraOffsets(left, top, right, bottom);
                }
            } else if (offset instanceof Integer) {
                // The input string is parsed again as a float; if that fails, nothing is applied.
                Float off = WXUtils.getFloat(extraOffsets, null);
                if (off != null) {
                    getHostView().setExtraOffsets(off, off, off, off);
                }
            }
        } catch (Exception e) {
            QapLogUtils.error(WXQAPChartBase.class.getSimpleName(), "setExtraOffsets() failed!", e);
        }
    }

    private void setXAxis(String axisData) {
        try {
            // Any exception from parsing or from fillXAxis is only logged, and the property still
            // counts as handled.
            XAxisData xAxisData = JSON.parseObject(axisData, XAxisData.class);
            xAxisData.fillXAxis(getHostView().getXAxis());
        } catch (Exception e) {
            WXLogUtils.e("LineChart.setXAxis() parse data failed :" + axisData + " , error:" + e.getMessage());
        }
    }

    private void setLegend(String legend) {
        try {
            LegendData legendData = JSON.parseObject(legend, LegendData.class);
            legendData.fillLegend(getHostView().getLegend());
        } catch (Exception e) {
            WXLogUtils.e("LineChart.setLegend() parse data failed :" + legend + " , error:" + e.getMessage());
        }
    }

    /**
     * The varargs arrive as an Object array with ints boxed to Integer; a call with no extra
     * arguments stores an empty array.
     */
    protected void rememberLazyCall(@NonNull String methodName, @Nullable Object... params) {
        synchronized (mLock) {
            if (mLazyCalls == null) {
                mLazyCalls = new LinkedList<>();
            }
            mLazyCalls.add(new LazyCall(methodName, params));
        }
    }

    protected void setEnableMarker(boolean enable) {
        getHostView().setDrawMarkers(enable);
        if (enable) {
            // Passing null skips style parsing, so the marker gets only its default look.
            setMarkerStyle(null);
        }
    }

    protected void setMarkerStyle(String style) {
        // A new marker view is built on every call, so styles do not build up: any key left out of
        // the JSON goes back to the marker default.
        final WXQAPChartMarkerView markerView = new WXQAPChartMarkerView(getContext());
        try {
            // The keys read are backgroundColor, textColor and textSize, and each is applied only
            // when present.
            if (!TextUtils.isEmpty(style)) {
                JSONObject markerStyle = JSON.parseObject(style);
                String bgColor = markerStyle.getString("backgroundColor");
                if (bgColor != null) {
                    markerView.setMarkerBackgroundColor(WXResourceUtils.getColor(bgColor));
                }

                String textColor = markerStyle.getString("textColor");
                if (textColor != null) {
                    markerView.setMarkerTextColor(WXResourceUtils.getColor(textColor));
                }

                Float textSize = markerStyle.getFloat("textSize");
                if (textSize != null) {
                    markerView.setMarkerTextSize(WXUtils.getFloat(textSize));
                }
            }
        } catch (Exception e) {
            QapLogUtils.error(WXQAPChartBase.class.getSimpleName(), "Parse marker style failed: ", e);
        }
        // The marker is installed even when parsing failed. It then keeps its defaults plus any
        // settings applied before the failure.
        getHostView().setMarker(markerView);
    }

    /**
     * One deferred call: the JS method name and the arguments it was called with. Replay matches
     * on the name.
     */
    protected class LazyCall {
        String method;
        Object[] arguments;

        public LazyCall(String method, Object[] arguments) {
            this.method = method;
            this.arguments = arguments;
        }
    }
}
