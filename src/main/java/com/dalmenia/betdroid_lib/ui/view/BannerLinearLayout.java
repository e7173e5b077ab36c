/*
 * Makes a whole LinearLayout act as a link. The gotoUrlOnClick attribute gives a string resource
 * id for the address, and a click opens that address in an external browser and reports a
 * regulatory-page event to Tracker.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.SystemHelper;

public class BannerLinearLayout extends LinearLayout {
    /**
     * Stays -1 when the gotoUrlOnClick attribute is missing from the XML.
     */
    private int onClickGoToUrlResId = -1;

    public BannerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only inflation from XML is supported; null attrs throws before anything is read.
        if (attrs == null) throw new NullPointerException();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.BannerLinearLayout, 0, 0);
        try {
            onClickGoToUrlResId = typedArray.getResourceId(R.styleable.BannerLinearLayout_gotoUrlOnClick,
                    onClickGoToUrlResId);
        } finally {
            typedArray.recycle();
        }

        // The click listener is registered through InstrumentationCallbacks rather than by calling
        // setOnClickListener directly.
        InstrumentationCallbacks.setOnClickListenerCalled(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is resolved at click time, so it follows the current context's
                // resources.
                SystemHelper.openUrlInExternalBrowser(getContext(),
                        getContext().getString(onClickGoToUrlResId));
                Tracker.handleRegulatoryPage();
            }
        });
    }
}
