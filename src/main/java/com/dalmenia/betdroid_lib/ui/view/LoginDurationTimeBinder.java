/*
 * Shows how long the current session has been logged in as an "hh:mm:ss" label and refreshes it
 * about twice a second. createView inflates the label, and bind draws it once and then starts a
 * self-reposting timer on the main thread. Each tick reads the session's login start time again
 * and hides the label when the session no longer wants the duration shown. The timer stops by
 * itself once the view is no longer on screen, so it must be started again through bind or start.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.common_lib.Logger;

import java.util.concurrent.TimeUnit;

public class LoginDurationTimeBinder
{
    private static final String TAG = "LoginDurationTimeBinder";

    public static TimeView createView(Context context)
    {
        // The cast requires the root element of layout_login_duration_time to be a TimeView.
        return (TimeView) LayoutInflater.from(context).inflate(R.layout.layout_login_duration_time, null);
    }

    public static void bind(TimeView view)
    {
        // Drawing first makes the label correct immediately instead of blank or stale until the
        // first tick 500 ms later.
        view.showCurrentTime();
        view.start();
    }

    public static class TimeView extends TextView
    {
        private static final int INTERVAL = 500;

        public TimeView(Context context)
        {
            super(context);
        }

        public TimeView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        /**
         * The handler is bound to the main looper, so every tick runs on the UI thread and can
         * touch the view directly.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        private final Runnable mTimerTask = new Runnable()
        {
            @Override
            public void run()
            {
                performTimerAction();
            }
        };

        void start()
        {
            Logger.i(Logger.Type.Timer, TAG + "timer started");
            // Clearing pending ticks first means repeated start calls keep a single tick chain
            // rather than several that would each repost.
            mHandler.removeCallbacks(mTimerTask);
            mHandler.postDelayed(mTimerTask, INTERVAL);
        }

        void showCurrentTime()
        {
            if (Session.instance().needLoginDurationTime())
            {
                // The difference is only meaningful if the authorization time was taken from the
                // same elapsedRealtime clock.
                long difference = SystemClock.elapsedRealtime() - Session.instance().getAuthorizedAtMilliSeconds();

                // Minutes and seconds are the remainders after whole hours and minutes. For
                // example, 3,723,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3723 − 3720 = 3
                // seconds, shown as "01:02:03". Hours are not wrapped, so 25 hours prints "25".
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(difference),
                        TimeUnit.MILLISECONDS.toMinutes(difference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(difference)),
                        TimeUnit.MILLISECONDS.toSeconds(difference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(difference)));
                Logger.i(Logger.Type.Timer, TAG + " showCurrentTime h-m-s=" + hms);
                setText(getResources().getString(R.string.login_duration, hms));
                setVisibility(View.VISIBLE);
            }
            else
            {
                setVisibility(View.GONE);
            }
        }

        private void performTimerAction()
        {
            // Returning without reposting ends the tick chain.
            if (!isShown())
            {
                Logger.i(Logger.Type.Timer, TAG + "timer stopped cause view is already not shown");
                return;
            }

            Logger.i(Logger.Type.Timer, TAG + "timer action performed");
            showCurrentTime();
            mHandler.postDelayed(mTimerTask, INTERVAL);
        }
    }
}
