/*
 * Parses comma-separated attribute strings into arrays and hit-tests a touch against a view's area
 * on screen.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.view.MotionEvent;
import android.view.View;

class Utils {
    public static boolean[] parseBooleanArray(String s) {
        String[] temp = s.split("\\,");
        boolean[] res = new boolean[temp.length];
        for (int i = 0; i < res.length; i++) {
            // Any entry other than true, in any case, becomes false; spaces are not trimmed.
            res[i] = Boolean.parseBoolean(temp[i]);
        }
        return res;
    }

    public static int[] parseIntArray(String s) {
        String[] temp = s.split("\\,");
        int[] res = new int[temp.length];
        for (int i = 0; i < res.length; i++) {
            // A blank or spaced entry throws NumberFormatException, and an empty input string
            // gives one empty entry that throws.
            res[i] = Integer.parseInt(temp[i]);
        }
        return res;
    }

    public static boolean isMotionEventInViewArea(MotionEvent event, View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        int startX = position[0];
        int endX = position[0] + view.getMeasuredWidth();
        int startY = position[1];
        int endY = position[1] + view.getMeasuredHeight();

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Strict comparisons exclude the edges, and the measured size is used rather than the
        // laid-out size.
        return x > startX && x < endX && y > startY && y < endY;
    }
}
