/*
 * Evaluates a cubic Bezier curve for a ValueAnimator: the animator supplies the start and end
 * points, and the two control points fixed at construction bend the path between them.
 */
package com.sc.lazada.livestream.fans.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF point1, PointF point2) {
        this.controlPoint1 = point1;
        this.controlPoint2 = point2;
    }

    @Override
    public PointF evaluate(float timeRatio, PointF startPoint, PointF endPoint) {

        // These are the Bernstein weights of t and 1-t, and they sum to 1, so t=0 returns the
        // start point and t=1 the end point; at t=0.5 they are 0.125, 0.375, 0.375, 0.125.
        float timeRatio2 = 1.0F - timeRatio;
        float a = timeRatio2 * timeRatio2 * timeRatio2;
        float b = 3.0f * timeRatio * timeRatio2 * timeRatio2;
        float c = 3.0f * timeRatio * timeRatio * timeRatio2;
        float d = timeRatio * timeRatio * timeRatio;

        PointF result = new PointF();
        result.x = a * startPoint.x + b * controlPoint1.x + c * controlPoint2.x + d * endPoint.x;
        result.y = a * startPoint.y + b * controlPoint1.y + c * controlPoint2.y + d * endPoint.y;

        return result;
    }
}
