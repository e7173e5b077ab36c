/*
 * Shows a days/hours/minutes/seconds countdown inflated from a table layout and drives it with an
 * inner timer subclass. startTimer replaces any running timer, and each tick passes the remaining
 * milliseconds to setTimeRest. setTimeRest hides the days and hours columns once they reach zero,
 * pulses minutes and seconds in the last hour, and halves digit size above 99 days. In the final
 * second finishTimer fades the whole view out and then notifies the expiration listener, if one is
 * still set.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;
import com.dalmenia.betdroid_lib.util.CountDownTimer;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.Locale;

public class CountdownView extends LinearLayout {

    /**
     * The digit font is loaded from the application's assets, not from this view's context.
     */
    private static final String FONT_PATH = "fonts/digital7_mono.ttf";

    private TextView labelDays, labelHours;
    private TextView timerDays, timerHours, timerMinutes, timerSeconds;
    private CountdownTimer timer;
    private Animation pulsingAnimation;
    private OnCountdownExpirationListener listener;
    /**
     * Tick spacing in ms for timers created by startTimer. The pulse animation reads it once in
     * the constructor, so later changes do not alter the pulse length.
     */
    private long interval = 1000;

    private class CountdownTimer extends CountDownTimer {

        private boolean finishing;

        public CountdownTimer(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            CountdownView.this.setTimeRest(millisUntilFinished);
            // A tick that finds the view no longer shown cancels the timer and drops the listener
            // and the timer reference, so no expiration listener is called from then on unless one
            // is registered again.
            if (!CountdownView.this.isShown()) {
                this.cancel();
                CountdownView.this.listener = null;
                CountdownView.this.timer = null;
            }
            // Finishing starts while 1000 to 1999 ms remain, so the 1 s fade covers the last
            // second. onFinish calls finishTimer only if no tick has started it.
            if (!finishing && millisUntilFinished / 1000 == 1) {
                finishing = true;
                finishTimer();
            }
        }

        @Override
        public void onFinish() {
            if (!finishing) {
                finishing = true;
                finishTimer();
            }
        }
    }

    public CountdownView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views are kept in fields so setTimeRest can update them directly; the table is
        // added as a child only at the end of the constructor.
        TableLayout layout = (TableLayout) LayoutInflater.from(context).inflate(R.layout.list_item_countdown_view, null);
        labelDays = (TextView) layout.findViewById(R.id.countdown_label_days);
        labelHours = (TextView) layout.findViewById(R.id.countdown_label_hours);
        timerDays = (TextView) layout.findViewById(R.id.countdown_timer_days);
        timerHours = (TextView) layout.findViewById(R.id.countdown_timer_hours);
        timerMinutes = (TextView) layout.findViewById(R.id.countdown_timer_minutes);
        timerSeconds = (TextView) layout.findViewById(R.id.countdown_timer_seconds);
        Typeface openSansFont = Typeface.createFromAsset(BetdroidApplication.instance().getAssets(), FONT_PATH);
        timerDays.setTypeface(openSansFont);
        timerHours.setTypeface(openSansFont);
        timerMinutes.setTypeface(openSansFont);
        timerSeconds.setTypeface(openSansFont);

        pulsingAnimation = createPulsingAnimation();
        addView(layout);
    }

    public void setTimeRest(final long milliSeconds) {
        // Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second; each modulo keeps its
        // unit in its clock range.
        long days = milliSeconds / 86400000L;
        long hours = milliSeconds / 3600000L % 24;
        long minutes = milliSeconds / 60000L % 60;
        long seconds = milliSeconds / 1000L % 60;

        // All columns are made visible first so that a later, larger value shows again any columns
        // an earlier call hid.
        labelHours.setVisibility(VISIBLE);
        timerHours.setVisibility(VISIBLE);
        timerDays.setVisibility(VISIBLE);
        labelDays.setVisibility(VISIBLE);

        // Without days, the hours column loses its left padding because it becomes the first
        // column. Below one hour, the hours column is hidden as well, the minutes lose their
        // padding, and the pulse restarts on each such call.
        if (days == 0) {
            timerHours.setPadding(0, 0, 0, 0);
            if (hours == 0) {
                timerMinutes.setPadding(0, 0, 0, 0);
                labelHours.setVisibility(GONE);
                timerHours.setVisibility(GONE);

                timerMinutes.startAnimation(pulsingAnimation);
                timerSeconds.startAnimation(pulsingAnimation);
            }
            timerDays.setVisibility(GONE);
            labelDays.setVisibility(GONE);
        }

        timerDays.setText(String.format(Locale.US, "%02d", days));
        timerHours.setText(String.format(Locale.US, "%02d", hours));
        timerMinutes.setText(String.format(Locale.US, "%02d", minutes));
        timerSeconds.setText(String.format(Locale.US, "%02d", seconds));

        float numberSize = getResources().getDimension(R.dimen.countdown_number_size);
        float textSize = timerDays.getTextSize();
        // Comparing against the dimension resource makes the halving happen only once while days
        // stay above 99, and restores the full size when they drop to 99 or below.
        if (days > 99 && textSize == numberSize) {
            textSize /= 2;
            timerDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            timerHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            timerMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            timerSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else if (days < 100 && textSize < numberSize) {
            timerDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
            timerHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
            timerMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
            timerSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
        }

    }

    /**
     * Adds 13 dp of left padding to the hour, minute and second digits; setTimeRest zeroes the
     * padding of whichever column becomes first.
     */
    public void setInitialPadding() {
        int paddingLeft = UiHelper.getPixelForDp(getContext(), 13);
        timerHours.setPadding(paddingLeft, 0, 0, 0);
        timerMinutes.setPadding(paddingLeft, 0, 0, 0);
        timerSeconds.setPadding(paddingLeft, 0, 0, 0);
    }

    /**
     * Cancelling the previous timer first keeps two timers from updating the digits at once.
     */
    public void startTimer(final long timeRest) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountdownTimer(timeRest, interval);
        timer.start();
    }

    public void setTimerInterval(final long value) {
        interval = value;
    }

    /**
     * Registers a callback to be invoked to notify that timer expires.
     */
    public void registerTimerExpirationListener(OnCountdownExpirationListener listener) {
        this.listener = listener;
    }

    /**
     * Unregister a callback to be invoked to notify that timer expires.
     */
    public void unregisterTimerExpirationListener(OnCountdownExpirationListener listener) {
        // Clears the listener whatever argument is passed.
        this.listener = null;
    }

    /**
     * One fade from full to 60% opacity over the interval, shared by both the minute and the
     * second digits.
     */
    private Animation createPulsingAnimation() {
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.6F);
        fadeOut.setDuration(interval);
        set.addAnimation(fadeOut);
        return set;
    }

    private Animation createFinishAnimation() {
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(1000);
        set.addAnimation(fadeOut);
        return set;
    }

    /**
     * Fades the whole view to transparent over one second and only then notifies. The listener is
     * read at the end of the animation, so one cleared in the meantime is not called.
     */
    public void finishTimer() {
        Animation fadeOut = createFinishAnimation();
        fadeOut.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                if (listener != null) {
                    listener.notifyAboutTimerExpiration();
                }
            }
        });
        startAnimation(fadeOut);
    }

    public interface OnCountdownExpirationListener {

        public void notifyAboutTimerExpiration();
    }
}
