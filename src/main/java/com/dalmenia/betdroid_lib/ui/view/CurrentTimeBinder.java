/*
 * Shows the wall-clock time in a text view refreshed on the main thread. bind writes the time at
 * once and starts a self-reposting task every 500 ms. The chain ends by itself on the first run
 * that finds the view not shown.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.common_lib.Logger;

import java.text.DateFormat;
import java.util.Calendar;

public class CurrentTimeBinder {

    private static final String TAG = "CurrentTimeBinder";

    public static class TimeView extends TextView {
        private static final int INTERVAL = 500;

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Runnable mTimerTask = new Runnable() {
            @Override
            public void run() {
                performTimerAction();
            }
        };

        public TimeView(final Context context) {
            super(context);
        }

        public TimeView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Removing any pending run first keeps repeated start calls from running two refresh
         * chains.
         */
        void start() {
            Logger.i(Logger.Type.Timer, TAG + "timer started");
            mHandler.removeCallbacks(mTimerTask);
            mHandler.postDelayed(mTimerTask, INTERVAL);
        }

        void showCurrentTime() {
            // Formats the time with the default locale's medium time style.
            setText(DateFormat.getTimeInstance(DateFormat.MEDIUM).format(Calendar.getInstance().getTime()));
        }

        private void performTimerAction() {
            if (!isShown()) {
                Logger.i(Logger.Type.Timer, TAG + "timer stopped cause view is already not shown");
                return;
            }
            Logger.i(Logger.Type.Timer, TAG + "timer action performed");
            showCurrentTime();
            mHandler.postDelayed(mTimerTask, INTERVAL);
        }
    }

    public static TimeView createView(final Context context) {
        // The layout's root must be a TimeView, or the cast fails.
        return (TimeView) LayoutInflater.from(context).inflate(R.layout.layout_current_time, null);
    }

    public static void bind(TimeView view) {
        view.showCurrentTime();
        view.start();
    }
}
