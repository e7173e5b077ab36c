/*
 * Switches screen orientation from raw accelerometer readings. After registerSensorListener, each
 * event is ignored unless system auto-rotate is on and no lock is running. Otherwise the x and y
 * magnitudes pick portrait or landscape, and the listener hears of each change. A lock released
 * through the application handler then suppresses events for LOCKED_TIME milliseconds.
 */
package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.dalmenia.betdroid_lib.BetdroidApplication;

public class SensorHelper implements SensorEventListener
{
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;
    public static final long LOCKED_TIME = 1500; //milliseconds

    /**
     * The Listener that will be notified if the sensor helper causes the orientation to change
     */
    public interface OrientationChangedListener
    {
        void onOrientationChanged(int orientation);
    }

    private SensorManager mSensorManager;
    private Context mContext;
    private OrientationChangedListener mOrientationChangedListener;

    private int mCurrentOrientation;
    /**
     * Cleared by unlockTask when the application handler runs it, so it is written outside the
     * sensor callback.
     */
    private volatile boolean isLocked;

    private Runnable unlockTask = new Runnable()
    {
        @Override
        public void run()
        {
            isLocked = false;
        }
    };

    public SensorHelper(Activity ctx)
    {
        mContext = ctx.getApplicationContext();
        mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        Configuration config = ctx.getResources().getConfiguration();
        // Any orientation other than portrait, including undefined, starts as LANDSCAPE.
        mCurrentOrientation = (config.orientation == Configuration.ORIENTATION_PORTRAIT) ? PORTRAIT : LANDSCAPE;
    }

    public OrientationChangedListener getOrientationChangedListener()
    {
        return mOrientationChangedListener;
    }

    /**
     * Must be set before registering, because onSensorChanged calls the listener without a null
     * check.
     */
    public void setOrientationChangedListener(OrientationChangedListener orientationChangedListener)
    {
        mOrientationChangedListener = orientationChangedListener;
    }

    public void registerSensorListener()
    {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensorListener()
    {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Reads the auto-rotate setting on every event; any value but 1 counts as rotation off.
        if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            return;
        }

        if (isLocked) {
            return;
        }

        float xA = Math.abs(event.values[0]);
        float yA = Math.abs(event.values[1]);
        // Readings with |x| strictly between 4 and 8 are treated as a tilted device and change
        // nothing.
        if (xA > 4 && xA < 8) {//skiping 45 +-
            return;
        } else {
            // Hysteresis: landscape is kept while |y| stays below 6.5, and portrait switches once
            // |x| exceeds 6.5, which after the skip above means |x| of 8 or more. Example: in
            // portrait, x=9 and y=2 turn landscape; in landscape, x=1 and y=9.5 turn portrait.
            if (mCurrentOrientation == LANDSCAPE && yA < 6.5 || mCurrentOrientation == PORTRAIT && xA > 6.5) {
                if (mCurrentOrientation != LANDSCAPE) {
                    mOrientationChangedListener.onOrientationChanged(LANDSCAPE);
                    lockSensorHandling();
                }
                mCurrentOrientation = LANDSCAPE;
            } else {
                if (mCurrentOrientation != PORTRAIT) {
                    mOrientationChangedListener.onOrientationChanged(PORTRAIT);
                    lockSensorHandling();
                }
                mCurrentOrientation = PORTRAIT;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    private void lockSensorHandling()
    {
        isLocked = true;
        // Events are handled again once the handler runs unlockTask, LOCKED_TIME milliseconds
        // later.
        BetdroidApplication.instance().getHandler().postDelayed(unlockTask, LOCKED_TIME);
    }
}
