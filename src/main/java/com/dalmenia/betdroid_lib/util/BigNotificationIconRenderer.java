package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a glyph of the icon font on a filled circle, for the large icon of notifications and
 * in-app banners.
 */
public final class BigNotificationIconRenderer {

    /** The circle is this much larger than the glyph. */
    private static final float CIRCLE_TO_GLYPH = 1.6f;

    private BigNotificationIconRenderer() {
    }

    public static Bitmap render(Context context, String glyph, int color, int backColor, int sizeDp) {
        float glyphSize = UiHelper.getPixelForDp(context, sizeDp);
        int side = (int) Math.ceil(glyphSize * CIRCLE_TO_GLYPH);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(backColor);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, backPaint);

        Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glyphPaint.setColor(color);
        glyphPaint.setTypeface(FontIconSelector.getUsedTypeface(context));
        glyphPaint.setTextSize(glyphSize);
        glyphPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        glyphPaint.getTextBounds(glyph, 0, glyph.length(), bounds);
        canvas.drawText(glyph, side / 2f, side / 2f - bounds.exactCenterY(), glyphPaint);
        return bitmap;
    }
}
