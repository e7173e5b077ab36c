/*
 * Keeps at most one InAppNotification over the home screen's root view. showNotification adds the
 * notification's view at the top, fades it in, plays its sound, tells the listeners and schedules
 * mHideTask for its show time. hideNotification, reached by a tap, a swipe up, the timeout, a
 * pause or disabling, clears the current notification first and then removes its view, faded or at
 * once. mActive follows the activity's resumed state and mShowingEnabled whether the current
 * screen allows notifications; both must be true for one to show.
 */
package com.dalmenia.betdroid_lib.ui;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.common_lib.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows one in-app notification at a time at the top of the home screen. A tap runs its content
 * action, a swipe up its close action; it goes away by itself after its show time.
 */
public class InAppNotificationManager {

    private static final String TAG = "InAppNotification";
    /**
     * Length of the fade in and fade out, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 250;

    public interface NotificationStateListener {
        void onShowNotification();

        void onHideNotification();
    }

    private final HomeActivity mActivity;
    private final Handler mHandler = new Handler();
    /**
     * A copy-on-write list lets a listener add or remove listeners while being notified;
     * addStateListener skips duplicates.
     */
    private final List<NotificationStateListener> mStateListeners = new CopyOnWriteArrayList<>();
    private boolean mShowingEnabled = true;
    /**
     * False until onActivityResume, so nothing shows before the first resume.
     */
    private boolean mActive;
    /**
     * Non-null exactly while a notification is up, and then it blocks any other.
     */
    private InAppNotification mNotification;
    private View mNotificationView;

    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            hideNotification(true);
        }
    };

    public InAppNotificationManager(HomeActivity activity) {
        mActivity = activity;
    }

    public void addStateListener(NotificationStateListener listener) {
        if (!mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void removeStateListener(NotificationStateListener listener) {
        mStateListeners.remove(listener);
    }

    public void setNotificationShowingEnabled(boolean enabled) {
        mShowingEnabled = enabled;
        // Disabling hides at once without a fade; enabling again does not bring back a
        // notification hidden earlier.
        if (!enabled) {
            hideNotification(false);
        }
    }

    /**
     * Notifications are not shown above the login screen.
     */
    public void onCurrentFragmentChanged(NavigableFragment fragment) {
        setNotificationShowingEnabled(!(fragment instanceof LoginFragment));
    }

    public void onActivityResume() {
        mActive = true;
    }

    public void onActivityPause() {
        mActive = false;
        hideNotification(false);
    }

    /**
     * @return false when the notification could not be shown now (screen paused, disabled, or
     * another notification is up).
     */
    public boolean showNotification(@NonNull final InAppNotification notification) {
        // A refused notification is not queued; the caller only gets false.
        if (!mActive || !mShowingEnabled || mNotification != null) {
            return false;
        }
        View view = notification.getNotificationView(mActivity);
        if (view == null) {
            return false;
        }
        mNotification = notification;
        mNotificationView = view;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        mActivity.getRootViewGroup().addView(view, params);

        View content = view.findViewById(notification.getContentLayoutId());
        // The content view takes taps when found, else the whole view. The identity check ignores
        // taps on a notification already hidden, e.g. one still fading out; the hide runs before
        // the content action.
        InstrumentationCallbacks.setOnClickListenerCalled(content != null ? content : view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNotification == notification) {
                    hideNotification(true);
                    notification.onContentAction(mActivity);
                }
            }
        });
        view.setOnTouchListener(new SwipeUpListener(notification));

        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
        playSound(notification.getSoundUri());

        for (NotificationStateListener listener : mStateListeners) {
            listener.onShowNotification();
        }
        // Cancelled by hideNotification, so an early close never leads to a second hide.
        mHandler.postDelayed(mHideTask, notification.getShowTime());
        return true;
    }

    private void hideNotification(boolean animated) {
        if (mNotification == null) {
            return;
        }
        // The fields are cleared before the fade, so a new notification may show while the old
        // view fades and stale taps are ignored.
        mHandler.removeCallbacks(mHideTask);
        final View view = mNotificationView;
        mNotification = null;
        mNotificationView = null;
        if (animated) {
            view.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView(view);
                }
            });
        } else {
            removeView(view);
        }
        for (NotificationStateListener listener : mStateListeners) {
            listener.onHideNotification();
        }
    }

    private void removeView(View view) {
        // The view is removed only while it still has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void playSound(Uri soundUri) {
        if (soundUri == null) {
            return;
        }
        // A failure to play the sound is logged and the notification stays up.
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(mActivity, soundUri);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "sound: " + e.getMessage());
        }
    }

    /**
     * Closes the notification when it is swiped up.
     */
    private class SwipeUpListener implements View.OnTouchListener {

        private final InAppNotification mOwner;
        private final int mSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
        private float mDownY;

        SwipeUpListener(InAppNotification owner) {
            mOwner = owner;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Raw Y falls as the finger moves up. For example, with a slop of 24 px, down
                    // at 300 and up at 260 gives 40 > 24, so the notification closes and the up
                    // event is consumed; shorter moves return false so the click listener still
                    // gets the tap.
                    if (mDownY - event.getRawY() > mSlop && mNotification == mOwner) {
                        hideNotification(true);
                        mOwner.onCloseAction(mActivity);
                        return true;
                    }
                    break;
            }
            return false;
        }
    }
}
