package com.dalmenia.betdroid_lib.util;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises the spanned text by half the font's ascent without changing its size (size is left to a
 * separate RelativeSizeSpan).
 */
public class CustomSuperscriptSpan extends MetricAffectingSpan {

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() / 2);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() / 2);
    }
}
