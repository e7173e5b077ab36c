/*
 * Shows the time left until an event as hours, minutes and seconds, ticked by the shared
 * EventCardsTimer through actionPerformed. setEventStartTime stores the start instant, registers
 * with the timer once, and redraws at once if the shown value is more than a second off. Each
 * later tick recomputes the remaining time. It rolls every changed unit with a pair of slides: a
 * hidden twin TextView drops in from above while the main one slides down. The animation-end
 * listener then copies the stored values into the main views and resets all positions. The
 * mCurrent* fields are the shared state that the tick, the animation and the listener read and
 * write.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.EventCardsTimer;
import com.dalmenia.betdroid_lib.util.IntervalTimer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.Date;

public class EventCardCountdownView extends LinearLayout implements IntervalTimer.Callback {
    /**
     * Length in milliseconds of every roll animation.
     */
    private static final int ANIM_DURATION = 800;
    // Animation
    private AnimatorSet mAnimatorSet;
    /**
     * Built lazily by initAnimators and reused for every tick; each "Appear" one moves a twin view
     * and each "Disppear" one moves a main view.
     */
    private Animator mHoursAppearAnim;
    private Animator mHoursDisppearAnim;
    private Animator mMinutesAppearAnim;
    private Animator mMinutesDisppearAnim;
    private Animator mSecondsAppearAnim;
    private Animator mSecondsDisppearAnim;
    // Views
    private TextView mHours;
    /**
     * Twin views that carry the incoming value during a roll and are GONE otherwise.
     */
    private TextView mHoursAnim;
    private TextView mHoursColon;
    private TextView mMinutes;
    private TextView mMinutesAnim;
    private TextView mMinutesColon;
    private TextView mSeconds;
    private TextView mSecondsAnim;
    // Current state
    private long mCurrentHours = 0;
    private long mCurrentMinutes = 0;
    private long mCurrentSeconds = 0;
    // Countdown
    private Date mEventStartDate;
    /**
     * Guards against registering this view with the timer twice; actionPerformed clears it when it
     * unregisters.
     */
    private boolean isSubscribedToTimer;
    /**
     * Runs once the whole set ends. It writes the latest stored values, which a tick may have
     * changed mid-animation, into the main views. It moves those views back to their rest position
     * and parks each twin one height above its slot, hidden, ready for the next roll.
     */
    private final AnimatorListenerAdapter mAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            setTextValues();
            checkViewsVisibility();
            ViewHelper.setTranslationY(mHours, 0.0f);
            ViewHelper.setTranslationY(mMinutes, 0.0f);
            ViewHelper.setTranslationY(mSeconds, 0.0f);
            ViewHelper.setTranslationY(mHoursAnim, -mHoursAnim.getHeight());
            ViewHelper.setTranslationY(mMinutesAnim, -mMinutesAnim.getHeight());
            ViewHelper.setTranslationY(mSecondsAnim, -mSecondsAnim.getHeight());
            mHoursAnim.setVisibility(GONE);
            mMinutesAnim.setVisibility(GONE);
            mSecondsAnim.setVisibility(GONE);
        }
    };

    public EventCardCountdownView(Context context) {
        super(context);
    }

    public EventCardCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHours = (TextView) findViewById(R.id.event_countdown_hours);
        mHoursAnim = (TextView) findViewById(R.id.event_countdown_hours_anim);
        mHoursColon = (TextView) findViewById(R.id.event_countdown_hours_colon);
        mMinutes = (TextView) findViewById(R.id.event_countdown_minutes);
        mMinutesAnim = (TextView) findViewById(R.id.event_countdown_minutes_anim);
        mMinutesColon = (TextView) findViewById(R.id.event_countdown_minutes_colon);
        mSeconds = (TextView) findViewById(R.id.event_countdown_seconds);
        mSecondsAnim = (TextView) findViewById(R.id.event_countdown_seconds_anim);
    }

    /**
     * Safe to call again with a new event, for example when the card is reused. The timer listener
     * is added only the first time. The display is redrawn without animation only if it differs
     * from the real remaining time by more than one second: a view showing 300 s for an event now
     * 3600 s away differs by 3300 and is redrawn at once.
     */
    public void setEventStartTime(Time eventStartTime) {
        mEventStartDate = new Date(eventStartTime.toMillis(true));

        if (!isSubscribedToTimer) {
            EventCardsTimer.instance.registerListener(this);
            isSubscribedToTimer = true;
        }
        // now check - is need to update start time?
        // Both dates are absolute instants, so a daylight-saving change in between needs no
        // adjustment.
        Date currentDate = new Date();

        // Integer division truncates to whole seconds, matching how updateCurrentTime splits the
        // difference.
        long diffInSeconds = (mEventStartDate.getTime() - currentDate.getTime()) / 1000;
        long currSecondsGlobal = mCurrentSeconds + mCurrentMinutes * 60 + mCurrentHours * 60 * 60;

        if (Math.abs(currSecondsGlobal - diffInSeconds) > 1) {
            updateCurrentTime(false);
        }
    }

    /**
     * Splits the remaining milliseconds into units. For example, 3,723,000 ms gives hours 1,
     * minutes 2 and seconds 3. Once the start has passed, all three numbers and both colons are
     * hidden. While an animation is still running, only the stored values change; the end listener
     * then shows them, so no second animation overlaps the first.
     */
    private void updateCurrentTime(boolean animate) {
        Date currentDate = new Date();

        long diffInMillis = mEventStartDate.getTime() - currentDate.getTime();
        if (diffInMillis < 0) {
            mHours.setVisibility(GONE);
            mHoursColon.setVisibility(GONE);
            mMinutes.setVisibility(GONE);
            mMinutesColon.setVisibility(GONE);
            mSeconds.setVisibility(GONE);
            return;
        }

        long hours = (diffInMillis / (60 * 60 * 1000)) % 24;
        long minutes = (diffInMillis / (60 * 1000)) % 60;
        long seconds = (diffInMillis / 1000) % 60;
        if (!animate) {
            mCurrentHours = hours;
            mCurrentMinutes = minutes;
            mCurrentSeconds = seconds;
            checkViewsVisibility();
            setTextValues();
        } else {
            if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                mCurrentHours = hours;
                mCurrentMinutes = minutes;
                mCurrentSeconds = seconds;
            } else {
                animateCurrentTimeChanges(hours, minutes, seconds);
            }
        }
    }

    /**
     * Only units whose value changed get a roll, and each stored value is updated at once so the
     * end listener writes the new text. The pairs are added with no ordering between them, so all
     * of them start together. If nothing changed, the empty set is never started and the listener
     * does not run.
     */
    private void animateCurrentTimeChanges(long hours, long minutes, long seconds) {
        if (mHoursAppearAnim == null) {
            initAnimators();
        }
        mAnimatorSet = new AnimatorSet();
        if (hours != mCurrentHours) {
            mHoursAnim.setVisibility(VISIBLE);
            mHoursAnim.setText(String.format("%02d", hours));
            mAnimatorSet.playTogether(mHoursAppearAnim, mHoursDisppearAnim);
            mCurrentHours = hours;
        }
        if (minutes != mCurrentMinutes) {
            mMinutesAnim.setVisibility(VISIBLE);
            mMinutesAnim.setText(String.format("%02d", minutes));
            mAnimatorSet.playTogether(mMinutesAppearAnim, mMinutesDisppearAnim);
            mCurrentMinutes = minutes;
        }
        if (seconds != mCurrentSeconds) {
            mSecondsAnim.setVisibility(VISIBLE);
            mSecondsAnim.setText(String.format("%02d", seconds));
            mAnimatorSet.playTogether(mSecondsAppearAnim, mSecondsDisppearAnim);
            mCurrentSeconds = seconds;
        }
        if (!mAnimatorSet.getChildAnimations().isEmpty()) {
            mAnimatorSet.setInterpolator(new DecelerateInterpolator());
            mAnimatorSet.addListener(mAnimationListener);
            mAnimatorSet.start();
        }
    }

    /**
     * Start and end offsets are the view heights at the first animated tick, which happens after
     * layout. They are not re-read later.
     */
    private void initAnimators() {
        mHoursAppearAnim = ObjectAnimator.ofFloat(mHoursAnim, "translationY",
                -mHoursAnim.getHeight(), 0.0f)
                .setDuration(ANIM_DURATION);
        mHoursDisppearAnim = ObjectAnimator.ofFloat(mHours, "translationY",
                0.0f, mHours.getHeight())
                .setDuration(ANIM_DURATION);
        mMinutesAppearAnim = ObjectAnimator.ofFloat(mMinutesAnim, "translationY",
                -mMinutesAnim.getHeight(), 0.0f)
                .setDuration(ANIM_DURATION);
        mMinutesDisppearAnim = ObjectAnimator.ofFloat(mMinutes, "translationY",
                0.0f, mMinutes.getHeight())
                .setDuration(ANIM_DURATION);
        mSecondsAppearAnim = ObjectAnimator.ofFloat(mSecondsAnim, "translationY",
                -mSecondsAnim.getHeight(), 0.0f)
                .setDuration(ANIM_DURATION);
        mSecondsDisppearAnim = ObjectAnimator.ofFloat(mSeconds, "translationY",
                0.0f, mSeconds.getHeight())
                .setDuration(ANIM_DURATION);
    }

    /**
     * Hours and their colon appear only when at least one hour remains. Minutes, seconds and the
     * minutes colon stay shown while any unit is non-zero, so 00:00:00 hides everything.
     */
    private void checkViewsVisibility() {
        boolean isHoursVisible = mCurrentHours > 0;
        boolean isMinutesVisible = mCurrentHours > 0 || mCurrentMinutes > 0 || mCurrentSeconds > 0;
        mHours.setVisibility(isHoursVisible ? VISIBLE : GONE);
        mHoursColon.setVisibility(isHoursVisible ? VISIBLE : GONE);
        mMinutes.setVisibility(isMinutesVisible ? VISIBLE : GONE);
        mMinutesColon.setVisibility(isMinutesVisible ? VISIBLE : GONE);
        mSeconds.setVisibility(isMinutesVisible ? VISIBLE : GONE);
    }

    /**
     * Always two digits, so 5 becomes "05".
     */
    private void setTextValues() {
        mHours.setText(String.format("%02d", mCurrentHours));
        mMinutes.setText(String.format("%02d", mCurrentMinutes));
        mSeconds.setText(String.format("%02d", mCurrentSeconds));
    }

    /**
     * Timer callback. A view that is no longer on screen removes itself from the timer and clears
     * the flag, so the next setEventStartTime registers it again.
     */
    @Override
    public void actionPerformed() {
        if (!this.isShown()) {
            EventCardsTimer.instance.unregisterListener(this);
            isSubscribedToTimer = false;
        } else {
            updateCurrentTime(true);
        }
    }
}
