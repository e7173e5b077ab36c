/*
 * ImageView that, when given a drawable resource holding a bitmap, draws a round outline on a
 * mutable copy of that bitmap and shows the copy. init prepares the border colour and the 1 dp
 * stroke once, and setDrawBorder decides whether later setImageResource calls draw the circle.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class CircularImageView extends ImageView {
    private Paint paint = new Paint();
    private int strokeWidth;
    private boolean drawBorder;

    public CircularImageView(Context context) {
        super(context);
        init();
        // Border drawing is on by default in every constructor.
        drawBorder = true;
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        drawBorder = true;
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        drawBorder = true;
    }

    private void init() {
        strokeWidth = UiHelper.getPixelForDp(getContext(), 1);

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.event_card_flag_border));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Only a resource that loads as a BitmapDrawable gets a border.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        if (bitmap != null) {
            // A mutable ARGB_8888 copy gives the Canvas a bitmap it can draw into, leaving the
            // resource's own bitmap unchanged.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            if (drawBorder) {
                // The radius is half the height less half the stroke, so the stroke's outer edge
                // meets the top and bottom: a 40 px high bitmap with a 3 px stroke gets radius 20
                // - 1 = 19 in int arithmetic. On a bitmap wider than tall the circle fits the
                // height, not the width.
                canvas.drawCircle(canvas.getWidth() / 2,
                        canvas.getHeight() / 2,
                        canvas.getHeight() / 2 - strokeWidth / 2,
                        paint);
            }
            // Even with the border off, the copy replaces the drawable; other setters such as
            // setImageBitmap draw no border.
            setImageBitmap(bitmap);
        }
    }

    /**
     * Takes effect only on the next setImageResource call; the image already shown keeps its
     * current border or lack of one.
     */
    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }
}
