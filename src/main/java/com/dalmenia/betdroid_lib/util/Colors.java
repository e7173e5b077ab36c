package com.dalmenia.betdroid_lib.util;

import android.graphics.Color;

/**
 * Colour helpers for scoreboards.
 */
public class Colors {

    /**
     * Below this distance (0..441 in RGB space) two shirt colours cannot be told apart.
     */
    private static final double MIN_COLOR_DISTANCE = 100;

    /**
     * Makes two shirt colours distinguishable: when they are too close, the second one becomes
     * black or white, whichever differs more from the first.
     *
     * @return a new array; the input is not changed
     */
    public static int[] normalizeParticipantsColors(int[] colors) {
        int[] result = colors.clone();
        if (result.length == 2 && distance(result[0], result[1]) < MIN_COLOR_DISTANCE) {
            result[1] = distance(result[0], Color.BLACK) > distance(result[0], Color.WHITE) ? Color.BLACK : Color.WHITE;
        }
        return result;
    }

    private static double distance(int first, int second) {
        int r = Color.red(first) - Color.red(second);
        int g = Color.green(first) - Color.green(second);
        int b = Color.blue(first) - Color.blue(second);
        return Math.sqrt(r * r + g * g + b * b);
    }
}
