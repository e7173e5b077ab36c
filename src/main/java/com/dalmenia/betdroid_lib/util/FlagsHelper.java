package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.dalmenia.betdroid_lib.BetdroidApplication;

/**
 * Region flags. The flag of region id N is the drawable {@code flag_N}.
 */
public final class FlagsHelper {

    /** Width to height of the countdown card background. */
    private static final float COUNTDOWN_ASPECT = 3f;

    private FlagsHelper() {
    }

    /**
     * @return the drawable id of the region's flag, or 0 when there is none
     */
    public static int getFlagResourceId(int regionId) {
        Context context = BetdroidApplication.instance();
        return context.getResources().getIdentifier("flag_" + regionId, "drawable", context.getPackageName());
    }

    /**
     * Background of a countdown card: the home flag on the left and the away flag on the right,
     * split by a diagonal, as wide as the screen. A missing flag leaves its side empty.
     */
    public static Bitmap getCountdownBackground(int homeRegionId, int awayRegionId) {
        Context context = BetdroidApplication.instance();
        Resources resources = context.getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        int height = (int) (width / COUNTDOWN_ASPECT);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        Path homeSide = new Path();
        homeSide.moveTo(0, 0);
        homeSide.lineTo(width * 0.55f, 0);
        homeSide.lineTo(width * 0.45f, height);
        homeSide.lineTo(0, height);
        homeSide.close();
        drawFlag(canvas, resources, getFlagResourceId(homeRegionId), homeSide, new Rect(0, 0, (int) (width * 0.55f), height), paint);

        Path awaySide = new Path();
        awaySide.moveTo(width * 0.55f, 0);
        awaySide.lineTo(width, 0);
        awaySide.lineTo(width, height);
        awaySide.lineTo(width * 0.45f, height);
        awaySide.close();
        drawFlag(canvas, resources, getFlagResourceId(awayRegionId), awaySide, new Rect((int) (width * 0.45f), 0, width, height), paint);
        return result;
    }

    private static void drawFlag(Canvas canvas, Resources resources, int flagId, Path clip, Rect target, Paint paint) {
        if (flagId == 0) {
            return;
        }
        Bitmap flag = BitmapFactory.decodeResource(resources, flagId);
        if (flag == null) {
            return;
        }
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawBitmap(flag, null, target, paint);
        canvas.restore();
        flag.recycle();
    }
}
