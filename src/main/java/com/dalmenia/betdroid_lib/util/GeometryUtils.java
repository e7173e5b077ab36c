/*
 * Point math for drawing that works in place: a quadratic Bezier sample and a rotation about a
 * center, both truncating results to int.
 */
package com.dalmenia.betdroid_lib.util;

import android.graphics.Point;

public class GeometryUtils {

	public static void calcBezierCurvePoint(float t, Point src, Point handle, Point dst, Point result) {
		result.x = (int)calcSquareBezierCurve(t, src.x, handle.x, dst.x);
		result.y = (int)calcSquareBezierCurve(t, src.y, handle.y, dst.y);
	}
	
	public static void rotatePoint(Point src, Point center, double rad) {
		double x = center.x + (src.x - center.x) * Math.cos(rad) - (src.y - center.y) * Math.sin(rad);
	    double y = center.y + (src.x - center.x) * Math.sin(rad) + (src.y - center.y) * Math.cos(rad);
		src.x = (int)x;
		src.y = (int)y;
	}
	
	private static double calcSquareBezierCurve(double t, double src, double handle, double dst) {
		// Quadratic Bezier in one axis: t=0.5 with 0, 10, 20 gives 0.25*0 + 0.5*10 + 0.25*20 = 10.
		return (1 - t)*(1 - t) * src + 2 * t * (1 - t) * handle + t*t * dst;
	}	
}
