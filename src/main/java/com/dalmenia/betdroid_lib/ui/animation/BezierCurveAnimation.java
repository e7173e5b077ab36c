/*
 * Moves a view along a curve given by start, control and end points by rewriting the
 * transformation matrix each frame. The curve point comes from GeometryUtils, and the view's own
 * size from initialize is used to centre it.
 */
package com.dalmenia.betdroid_lib.ui.animation;

import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dalmenia.betdroid_lib.util.GeometryUtils;

public class BezierCurveAnimation extends Animation {
    private Point mStartPosition;
    private Point mControlPosition;
    private Point mEndPosition;
    /**
     * Allocated once and reused every frame as the output of the curve calculation, so no Point is
     * created per frame.
     */
    private Point curvePoint = new Point();

    private int width, height;


    public BezierCurveAnimation(Point startPosition, Point controlPosition, Point endPosition){
        mStartPosition = startPosition;
        mControlPosition = controlPosition;
        mEndPosition = endPosition;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        this.width = width;
        this.height = height;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        GeometryUtils.calcBezierCurvePoint(interpolatedTime, mStartPosition, mControlPosition, mEndPosition, curvePoint);
        // Subtracting half the size centres the view on the point: a 40x20 view at curve point
        // (100, 50) is translated to (80, 40); odd sizes round down, so width 41 gives 20.
        t.getMatrix().setTranslate(curvePoint.x - width / 2, curvePoint.y - height / 2);
    }
}
