/*
 * Rotates a view about the horizontal line through its center in two halves, passing edge-on at
 * the midpoint and ending face-on as it began. initialize creates the reused Camera and the pivot
 * that applyTransformation needs on each frame, and an optional OnFlipListener is told once the
 * second half starts.
 */
package com.dalmenia.betdroid_lib.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation for simulating an upside-down rotation of a view along its X-Axis.
 */
public class VerticalFlipAnimation extends Animation {

    private Camera camera;
    private float centerX;
    private float centerY;
    /**
     * Never cleared in this class, so onFlip fires at most once per instance.
     */
    private boolean isOnFlipEventTriggered;

    public interface OnFlipListener {
        void onFlip();
    }

    private OnFlipListener onFlipListener;

    public VerticalFlipAnimation() {
        // Nothing
    }

    public void setOnFlipListener(final OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        this.camera = new Camera();
        // Integer division happens before widening to float, so an odd width such as 101 gives a
        // pivot of 50.
        this.centerX = width / 2;
        this.centerY = height / 2;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        final boolean isFirstStepOfAnimation = isFirstStepOfAnimation(interpolatedTime);
        final float startAngle = isFirstStepOfAnimation ? 0.0f : -270.0f;
        final float endAngle = isFirstStepOfAnimation ? -90.0f : -360.0f;
        // Example: time 0.25 gives 0 + 0.5 * -90 = -45, and time 0.75 gives -270 + 0.5 * -90 =
        // -315. Both -90 and -270 are edge-on, so the jump at 0.5 does not show.
        final float angle = startAngle + recalculateInterpolatedTime(interpolatedTime) * (endAngle - startAngle);

        final Matrix matrix = transformation.getMatrix();

        // Saving and restoring keeps rotations from piling up on the reused Camera across frames.
        this.camera.save();      // Save the current state
        this.camera.rotateX(angle);
        this.camera.getMatrix(matrix);
        this.camera.restore();   // Revert to the saved state

        // Make the transformation relative to the center.
        matrix.preTranslate(-this.centerX, -this.centerY);
        matrix.postTranslate(this.centerX, this.centerY);

        if (!isFirstStepOfAnimation && !this.isOnFlipEventTriggered) {
            this.isOnFlipEventTriggered = true;

            if (this.onFlipListener != null) {
                this.onFlipListener.onFlip();
            }
        }
    }

    private float recalculateInterpolatedTime(final float interpolatedTime) {
        // Maps each half onto 0..1, e.g. 0.75 becomes (0.75 - 0.5) * 2 = 0.5.
        return ((isFirstStepOfAnimation(interpolatedTime)) ? interpolatedTime : interpolatedTime - 0.5f) * 2;
    }

    private boolean isFirstStepOfAnimation(final float interpolatedTime) {
        return interpolatedTime <= 0.5f;
    }
}
