/*
 * Shows the slider game prompt once, after two chained Handler delays. Login starts a long timer
 * (when InitializeManager says the prompt is needed), and onResume restarts it. When the long
 * timer fires, it starts a short timer, which each user interaction pushes back. When the short
 * timer fires, the prompt is shown unless the user already tried the game, the current fragment
 * does not allow it, or the activity reports active RTC. In those cases the short timer starts
 * over.
 */
package com.dalmenia.betdroid_lib.slidergame;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.slidergamelib.SliderGameActivity;
import com.dalmenia.slidergamelib.SliderGameDisplayable;

import java.lang.ref.WeakReference;

public class SliderPromotion {
    /**
     * Held weakly, so the queued runnables do not keep the activity reachable; get() may return
     * null when they fire.
     */
    private WeakReference<SliderGameActivity> sliderActivity;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so both runnables run on
     * that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mShort, mLong;
    private boolean isShortRunning = false;
    /**
     * Starts true, so the prompt is allowed until onFragmentChanged reports otherwise.
     */
    private boolean allowedFragment = true;
    private boolean isEnabled;

    public SliderPromotion(SliderGameActivity activity) {
        sliderActivity = new WeakReference<>(activity);
    }

    /**
     * custom behavior for activity onLoggedIn
     */
    public void onLoggedIn() {
        if (InitializeManager.isNeedToShowSliderGamePrompter()) {
            isEnabled = true;
            // init must run before the long timer is posted so that mLong is not null.
            init();
            resetLongPrompterTimer();
        }
    }

    /**
     * custom behavior for activity onResume
     */
    public void onResume() {
        if (isEnabled) {
            // isEnabled is only set by onLoggedIn, so the runnables already exist here.
            resetLongPrompterTimer();
        }
    }

    /**
     * custom behavior for activity onPause
     */
    public void onPause() {
        stopPrompterTimer();
    }

    /**
     * custom behavior for activity onUserInteraction
     */
    public void onUserInteraction() {
        // Each interaction restarts the short delay, but only while it is pending.
        if (isShortRunning && isEnabled) {
            resetShortPrompterTimer();
        }
    }

    /**
     * custom behavior for activity onFragmentChanged
     */
    public void onFragmentChanged(Fragment fragment) {
        // A null or non-SliderGameDisplayable fragment yields false.
        allowedFragment = fragment instanceof SliderGameDisplayable && ((SliderGameDisplayable) fragment).isShowSliderGame();
    }

    /**
     * init prompts
     */
    private void init() {
        mLong = new Runnable() {
            @Override
            public void run() {
                resetShortPrompterTimer();
            }
        };
        mShort = new Runnable() {
            @Override
            public void run() {
                isShortRunning = false;
                if (sliderActivity.get() != null) {
                    if (Prefs.isUserHadTriedOpenSliderGame(sliderActivity.get()) || !allowedFragment || sliderActivity.get().isActiveRTC()) {
                        resetShortPrompterTimer();
                    } else {
                        isEnabled = false;
                        // The Prefs flag limits the actual prompt to once, while the version below
                        // is recorded either way.
                        if (!Prefs.isSliderAnimated(sliderActivity.get())) {
                            Prefs.setSliderAnimated(sliderActivity.get(), true);
                            sliderActivity.get().prompt();
                            if (BwinProvider.getInstance() != null) {
                                BwinProvider.getInstance().refreshLocalDB(sliderActivity.get());
                            }
                        }
                        Prefs.setLastShownSliderGamePrompterVersion(sliderActivity.get(), ActivityHelper.versionName(sliderActivity.get()));
                        // With isEnabled false and the runnables cleared, onResume and onPause no
                        // longer schedule or cancel anything.
                        mShort = null;
                        mLong = null;
                    }
                }
            }
        };
    }

    /**
     * short timer
     */
    private void resetShortPrompterTimer() {
        isShortRunning = true;
        // Removing before posting leaves at most one pending short callback.
        mHandler.removeCallbacks(mShort);
        int period = BetdroidApplication.instance().getResources().getInteger(R.integer.slider_prompter_short_interval);
        mHandler.postDelayed(mShort, period);
    }

    /**
     * long timer
     */
    private void resetLongPrompterTimer() {
        mHandler.removeCallbacks(mLong);
        int period = BetdroidApplication.instance().getResources().getInteger(R.integer.slider_prompter_long_interval);
        mHandler.postDelayed(mLong, period);
    }

    /**
     * stops both timers
     */
    private void stopPrompterTimer() {
        if (isEnabled) {
            mHandler.removeCallbacks(mShort);
            mHandler.removeCallbacks(mLong);
        }
    }
}
