/*
 * Checks that a TennisBallView added to a parent gets its onDraw called when the parent draws. An
 * anonymous subclass counts the calls and still draws through super. The parent is measured and
 * laid out at an exact 100 by 50 before one draw onto a bitmap-backed canvas.
 */
package com.dalmenia.betdroid_lib.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TennisBallViewTest {

    /** Drawn by its parent, the view draws its ball (a FrameLayout without background skips its onDraw otherwise). */
    @Test
    public void ballIsDrawnWhenItsParentDraws() {
        Context context = RuntimeEnvironment.getApplication();
        // An AtomicInteger is used because the anonymous subclass can only capture effectively
        // final locals, so the count has to live in a mutable holder.
        AtomicInteger draws = new AtomicInteger();
        TennisBallView ball = new TennisBallView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                draws.incrementAndGet();
                super.onDraw(canvas);
            }
        };
        FrameLayout parent = new FrameLayout(context);
        parent.addView(ball, 100, 50);
        // EXACTLY specs pin the parent to 100 by 50, matching the size given to addView, so the
        // ball gets a non-empty frame.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 50);

        parent.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        // One parent draw must lead to exactly one onDraw, so zero means the draw was skipped and
        // two means the view drew itself twice.
        assertEquals(1, draws.get());
    }
}
