/*
 * A sliding menu whose hidden panel width is a fraction of the display width: 80% in portrait and
 * 45% in landscape. setBehindWidthInPercents stores the fractions and applies them, and every
 * configuration change recomputes the width for the new orientation. The display width comes from
 * Display.getSize through reflection, with getWidth as a fallback.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Method;

public class SlidingMenuView extends SlidingMenu
{
    private float mWidthPercentsPortrait;
    private float mWidthPercentsLandscape;
    private int mBehindWidth;

    public SlidingMenuView(Context context)
    {
        super(context);
    }

    public SlidingMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SlidingMenuView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SlidingMenuView(Activity activity, int slideStyle)
    {
        super(activity, slideStyle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Until setBehindWidthInPercents has run, both fractions are 0, so this sets a behind
        // width of 0.
        setBehindWidthByPercents(newConfig);
    }

    public void setBehindWidthInPercents()
    {
        mWidthPercentsPortrait = 0.8f;
        mWidthPercentsLandscape = 0.45f;
        Configuration configuration = getResources().getConfiguration();
        setBehindWidthByPercents(configuration);
    }

    private void setBehindWidthByPercents(Configuration configuration)
    {
        float behindWidthPercents = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ?
                mWidthPercentsPortrait : mWidthPercentsLandscape;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int displayWidth;

        try
        {
            // getSize is looked up reflectively, and any exception from the lookup or the call
            // falls back to getWidth below.
            Method method = Display.class
                    .getMethod("getSize", new Class[]
                    {Point.class});
            Point size = new Point();
            method.invoke(display, new Object[]
            {size});
            displayWidth = size.x;
        }
        catch (Exception e)
        {
            displayWidth = display.getWidth();
        }

        // The fraction is applied to the full display width and truncated. For example, 1080 × 0.8
        // gives 864 in portrait, and 1920 × 0.45 gives 864 in landscape.
        mBehindWidth = (int) (displayWidth * behindWidthPercents);
        setBehindWidth(mBehindWidth);
    }
}
