/*
 * Static animation helpers for views, built on two systems. Framework Animations started with
 * startAnimation fade views in or out and change their visibility, or resize them by rewriting
 * layout params every frame. nineoldandroids Animators collapse and expand lists of views, change
 * height, text colour, alpha and scale. Several helpers change a view's visibility or layout
 * params from animation callbacks, so those values are final only after the animation ends. The
 * interpolators are single static instances shared by every caller.
 */
package com.dalmenia.betdroid_lib.ui.animation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending AnimationUtils lets the static loadAnimation calls below be written without a class
 * prefix.
 */
public class BwinAnimationUtils extends AnimationUtils {

    public static final long DURATION_MS_0 = 0;
    public static final long DURATION_MS_80 = 80;
    public static final long DURATION_MS_120 = 120;
    public static final long DURATION_MS_200 = 200;
    public static final long DURATION_MS_250 = 250;
    public static final long DURATION_MS_320 = 320;
    public static final long DURATION_MS_600 = 600;
    public static final long DURATION_MS_1000 = 1000;

    /* Interpolators */
    public static final Interpolator ACCELERATE_INTERPOLATOR = new Interpolator() {
        // Quadratic ease-in: 0 and 1 map to themselves and 0.5 maps to 0.25.
        @Override public float getInterpolation (final float input) {
            return input * input;
        }
    };

    public static final Interpolator DECELERATE_INTERPOLATOR = new Interpolator() {
        @Override public float getInterpolation (final float input) {
            // Quintic ease-out: input 0 gives x = -1 and 0, input 0.5 gives x = -0.5 and 1 -
            // 0.03125 = 0.96875, input 1 gives 1.
            float x = input - 1;
            return x * x * x * x * x + 1;
        }
    };

    public static final Interpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    public static final Interpolator ANTICIPATE_OVERSHOOT_INTERPOLATOR = new AnticipateOvershootInterpolator();
    public static final Interpolator ANTICIPATE_INTERPOLATOR = new AnticipateInterpolator();


    /**
     * True only while the view has an animation that has started and not yet ended; a view with no
     * animation gives false.
     */
    public static boolean animatedNow(@NonNull final View view) {
        return (view.getAnimation() != null &&
                view.getAnimation().hasStarted() &&
                !view.getAnimation().hasEnded());
    }

    /**
     * Uses a custom interpolator to obtain the current value
     * @param first initial value
     * @param last final value
     * @param interpolator interpolator
     * @param progress interpolator input progress, [0,1] range
     * @return the value between first and last for the interpolated progress
     */
    public static float interpolate(float first, float last, Interpolator interpolator, float progress) {
        // Example: first 10, last 20, progress 0.5 with ACCELERATE_INTERPOLATOR gives 0.25, so 10
        // + 0.25 * 10 = 12.5; interpolators that overshoot can give values outside first and last.
        return first + interpolator.getInterpolation(progress) * (last - first);
    }

    /*  Convenience methods for disappearing and appearing views
        -Use one or the other depending on whether you want to set the View as GONE or just INVISIBLE
    */
    public static void toDisappearView(Context context, View view) {
        // Ends with the view GONE; the overloads below take the final visibility, such as
        // INVISIBLE.
        Animation animation = loadAnimation(context, R.anim.disappear);
        hideView(view, animation, View.GONE);
    }

    public static void toDisappearView(Context context, View view, int visibility) {
        Animation animation = loadAnimation(context, R.anim.disappear);
        hideView(view, animation, visibility);
    }

    public static void toDisappearView(Context context, View view, int visibility, long duration, long startOffset) {
        Animation animation = loadAnimation(context, R.anim.disappear);
        // Duration and start offset set here replace the values loaded from the anim resource; the
        // offset delays the fade.
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        hideView(view, animation, visibility);
    }

    public static void toAppearView(Context context, View view) {
        Animation animation = loadAnimation(context, R.anim.appear);
        showView(view, animation);
    }

    public static void toAppearView(Context context, View view, long duration, long startOffset) {
        Animation animation = loadAnimation(context, R.anim.appear);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        showView(view, animation);
    }

    /**
     * A null view is ignored, and a view that is already VISIBLE is left alone, so repeated calls
     * do not restart the fade-in.
     */
    public static void showView(View view, Animation animation) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Visibility is set before the animation starts so the view is drawn while it fades
            // in.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }
    }

    /**
     * The view stays VISIBLE while the animation plays and takes the requested visibility only
     * when it ends. A null view, or one that is not VISIBLE, is left as it is and the animation is
     * not started.
     */
    public static void hideView(final View view, Animation animation, final int visibility) {
        if (view == null) {
            return;
        }

        if (view.getVisibility() == View.VISIBLE) {
            // setAnimationListener holds a single listener, so any listener already set on this
            // animation is replaced.
            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(visibility);
                }
            });
            view.startAnimation(animation);
        }
    }


    /**
     * Fades the view out, sets it GONE, then detaches it from its parent. Nothing happens for a
     * null view or one that is not VISIBLE.
     */
    public static void removeView(final View view) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = loadAnimation(view.getContext(), R.anim.disappear);
            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                    // The removal is posted so it runs after the animation callback returns rather
                    // than inside it; the view must still have a ViewGroup parent when the task
                    // runs.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup)view.getParent()).removeView(view);
                        }
                    });
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Animates height and width from the current size to the targets; -1 leaves that dimension
     * unchanged, which also means a target equal to MATCH_PARENT (-1) is skipped. Start sizes are
     * read at call time, so a view not yet laid out starts from 0.
     */
    public static void resizeLayout(final View view, final int targetHeight, final int targetWidth, int duration, Animation.AnimationListener listener) {
        final int currentHeight = view.getHeight();
        final int currentWidth = view.getWidth();

        final int diffH = targetHeight - currentHeight;
        final int diffW = targetWidth - currentWidth;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                if (targetHeight != -1) {
                    // Example: current 100, target 300, interpolatedTime 0.5 gives 100 + (int)(200
                    // * 0.5) = 200; the cast truncates toward zero, so a shrink of -150 at 0.33
                    // steps by -49.
                    view.getLayoutParams().height = currentHeight + (int) (diffH * interpolatedTime);
                }
                if (targetWidth != -1) {
                    view.getLayoutParams().width = currentWidth + (int) (diffW * interpolatedTime);
                }
                // Changing a LayoutParams field does not trigger layout by itself, so a layout
                // pass is requested every frame.
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        animation.setAnimationListener(listener);

        view.startAnimation(animation);
    }

    /**
     * If the text is unchanged, this method only sets the text.
     * If the text differs from the current one,
     * the animation is started as well.
     */
    public static void animateTextChanging(Animation animation, TextView textView, CharSequence changedText) {
        // If any argument is null, nothing happens and the text is not set either.
        if (animation == null || textView == null || changedText == null) {
            return;
        }
        // The animation starts only when the new text differs from the current text; the text is
        // then set in every case.
        if (!changedText.equals(textView.getText().toString())) {
            textView.startAnimation(animation);
        }
        textView.setText(changedText);
    }

    public static void expand(final View view, Animation.AnimationListener listener, int duration) {
        // Measuring at the parent's exact width with unspecified height gives the view's natural
        // height, so the parent must already be laid out with a real width.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // Height 0 before becoming VISIBLE makes the view start fully collapsed instead of
        // flashing at full size.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the last frame the height becomes WRAP_CONTENT rather than the measured
                // number, so the view can resize later when its content changes. Example: target
                // 200 at 0.25 gives 50.
                view.getLayoutParams().height = interpolatedTime == 1
                                                ? ViewGroup.LayoutParams.WRAP_CONTENT
                                                : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        a.setAnimationListener(listener);
        view.startAnimation(a);
    }

    /**
     * Plays a height-to-zero animator and an alpha fade from 1 to 0.4 for each view, all together
     * with one duration; the array holds two animators per view. An empty list gives an empty set.
     */
    public static void collapseViews(List<View> views, long duration, AnimatorListenerAdapter listener) {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator[] animators = new ValueAnimator[2 * views.size()];
        int i = 0;
        for (View view : views) {
            // The listener is added to each view's height animator, so it is called once per view,
            // not once for the whole set.
            animators[i++] = getCollapseAnimator(view, listener);
            animators[i++] = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.4f);
        }

        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
    }

    /**
     * Animates the layout height from the height measured at call time down to 0, writing into the
     * same LayoutParams object each frame.
     */
    private static ValueAnimator getCollapseAnimator(final View view, AnimatorListenerAdapter listener) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        final int height = view.getHeight();

        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The original height is restored before GONE, so the view takes no space while
                // gone but shows at its old size when made visible again; the end callback also
                // runs when the animator is cancelled.
                params.height = height;
                view.setLayoutParams(params);
                view.setVisibility(View.GONE);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });

        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Counterpart of collapseViews: each view grows to its measured height while alpha goes from
     * 0.4, where collapseViews leaves it, back to 1.
     */
    public static void expandViews(List<View> views, long duration, AnimatorListenerAdapter listener) {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator[] animators = new ValueAnimator[2 * views.size()];
        int i = 0;
        for (View view : views) {
            animators[i++] = getExpandAnimator(view, listener);
            animators[i++] = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1.0f);
        }

        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
    }

    private static ValueAnimator getExpandAnimator(final View view, AnimatorListenerAdapter listener) {
        // Needs the view attached to a parent that already has a width, as in expand.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The final height stays the fixed measured pixel value after the animation, unlike
        // expand, which ends at WRAP_CONTENT.
        ValueAnimator animator = ValueAnimator.ofInt(1, view.getMeasuredHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made VISIBLE when the animator starts so the view is shown while it grows.
                view.setVisibility(View.VISIBLE);
            }
        });

        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Returns an unstarted animator; the caller sets duration and starts it. The end callback
     * writes toHeight exactly, and it also runs on cancel, so a cancelled animator snaps to the
     * final height.
     */
    public static ValueAnimator getHeightAnimator(final View view, final int fromHeight, final int toHeight) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();

        final ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                params.height = toHeight;
                view.setLayoutParams(params);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        return animator;
    }

    public static void setAlpha(View view, float alpha) {
        // An animator whose start and end are both alpha simply sets the property to that value,
        // with the default duration.
        ObjectAnimator.ofFloat(view, "alpha", alpha, alpha).start();
    }

    /**
     * ArgbEvaluator blends each ARGB channel separately, and every view in the array receives the
     * same colour on each frame.
     */
    public static void startTextColorAnimation(final TextView[] views, int from, int to, long duration) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                for (TextView view : views) {
                    view.setTextColor((Integer)animator.getAnimatedValue());
                }
            }
        });

        colorAnimation.setDuration(duration);
        colorAnimation.start();
    }

    public static void startAlphaAnimation(View view, float fromAlpha, float toAlpha, long duration) {
        // Fill-after keeps the final alpha drawn after the animation ends; this is a
        // view-animation effect, so the view's own alpha property is not changed.
        Animation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnim.setDuration(duration);
        alphaAnim.setFillEnabled(true);
        alphaAnim.setFillAfter(true);
        view.startAnimation(alphaAnim);
    }

    /**
     * Blends icon and text colours in HSV space over UiHelper.FRAGMENT_ANIMATION_DURATION.
     * Color.HSVToColor returns opaque colours, so any transparency in the start or target colours
     * is lost.
     */
    public static void animateColor(@NonNull final TextView icon, @NonNull final TextView text,
                                    int iconToColor, int textToColor) {
        final float[] iconFromHSV = new float[3];
        final float[] iconToHSV = new float[3];
        final float[] textFromHSV = new float[3];
        final float[] textToHSV = new float[3];

        Color.colorToHSV(icon.getCurrentTextColor(), iconFromHSV);
        Color.colorToHSV(iconToColor, iconToHSV);
        Color.colorToHSV(text.getCurrentTextColor(), textFromHSV);
        Color.colorToHSV(textToColor, textToHSV);
        // Animate from value 0 to 1
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);

        anim.setDuration(UiHelper.FRAGMENT_ANIMATION_DURATION);
        anim.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Reused on every frame so no arrays are allocated per update.
            private float[] mIconHSV = new float[3];
            private float[] mTextHSV = new float[3];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();  // 0-1 (0% - 100%)
                // Hue is blended as a plain number with no wrap-around: from hue 350 to hue 10 at
                // fraction 0.5 gives 180, passing through the opposite side of the colour wheel.
                mIconHSV[0] = iconFromHSV[0] + (iconToHSV[0] - iconFromHSV[0]) * fraction;
                mIconHSV[1] = iconFromHSV[1] + (iconToHSV[1] - iconFromHSV[1]) * fraction;
                mIconHSV[2] = iconFromHSV[2] + (iconToHSV[2] - iconFromHSV[2]) * fraction;

                mTextHSV[0] = textFromHSV[0] + (textToHSV[0] - textFromHSV[0]) * fraction;
                mTextHSV[1] = textFromHSV[1] + (textToHSV[1] - textFromHSV[1]) * fraction;
                mTextHSV[2] = textFromHSV[2] + (textToHSV[2] - textFromHSV[2]) * fraction;

                icon.setTextColor(Color.HSVToColor(mIconHSV));
                text.setTextColor(Color.HSVToColor(mTextHSV));
            }
        });
        anim.start();
    }

    /**
     * Returns an unstarted set scaling X and Y with identical settings. A repeatMode equal to
     * ValueAnimator.INFINITE leaves the default repeat mode in place.
     */
    public static AnimatorSet getScaleAnimator(View view, float fromScale, float toScale, long duration, int repeatMode,
                                               int repeatCount) {
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        if (repeatMode != ValueAnimator.INFINITE) {
            scaleX.setRepeatMode(repeatMode);
        }
        scaleX.setRepeatCount(repeatCount);
        scaleX.setDuration(duration);

        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);
        if (repeatMode != ValueAnimator.INFINITE) {
            scaleY.setRepeatMode(repeatMode);
        }
        scaleY.setRepeatCount(repeatCount);
        scaleY.setDuration(duration);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(scaleX, scaleY);
        return anim;
    }

    /**
     * Duration set on the set applies to every child animator; the set is returned unstarted, and
     * no views give an empty set.
     */
    public static AnimatorSet getAlphaAnimator(float fromAlpha, float toAlpha, long duration, View... views) {
        List<Animator> animators = new ArrayList<>();
        for(View view: views) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha));
        }

        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(duration);
        anim.playTogether(animators);
        return anim;
    }
}
