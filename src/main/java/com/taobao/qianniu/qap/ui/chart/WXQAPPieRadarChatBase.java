/*
 * Shared base for the pie and radar chart components. It handles the tap-highlight and rotation
 * attributes that both chart types have. It also provides a script-callable spin, which is queued
 * if the host view does not exist yet and replayed once the view is initialized.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXQAPPieRadarChatBase<T extends PieRadarChartBase<?>> extends WXQAPChartBase<T> {
    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "highlightPerTapEnabled":
                getHostView().setHighlightPerTapEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "rotationEnabled":
                getHostView().setRotationEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "rotationAngle":
                getHostView().setRotationAngle(WXUtils.getFloat(param));
                return true;
        }
        return super.setProperty(key, param);
    }

    @Override
    protected void onHostViewInitialized(T host) {
        super.onHostViewInitialized(host);
        // The queue is drained under mLock until it is empty. Only "spin" entries are replayed,
        // and any other queued method is popped and dropped.
        synchronized (mLock) {
            if (mLazyCalls != null && !mLazyCalls.isEmpty()) {
                while (!mLazyCalls.isEmpty()) {
                    LazyCall call = mLazyCalls.pop();
                    if ("spin".equals(call.method)) {
                        // The arguments were stored boxed, so they are cast back to Integer and
                        // Float before use.
                        spin((Integer) call.arguments[0], (Float) call.arguments[1]);
                    }
                }
            }
        }
    }

    @JSMethod
    public void spin(int durationMillis, float toEndDegrees){
        if(getHostView()!=null){
            // The spin is relative to the current angle: starting at 30 degrees with toEndDegrees
            // 90, it animates from 30 to 120 on an ease-in cubic curve.
            float start=getHostView().getRotationAngle();
            getHostView().spin(durationMillis,start,start+toEndDegrees, Easing.EasingOption.EaseInCubic);
        }else {
            rememberLazyCall("spin",durationMillis,toEndDegrees);
        }
    }
}
