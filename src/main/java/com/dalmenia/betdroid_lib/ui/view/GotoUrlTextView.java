/*
 * Text view that opens a configured URL in an external browser when it is tapped. The constructor
 * reads a string resource id from the gotoUrlOnTextClick attribute. It then passes a click
 * listener to InstrumentationCallbacks.setOnClickListenerCalled; that listener calls
 * Tracker.handleBlackListInfoPage and then opens the resolved string with
 * SystemHelper.openUrlInExternalBrowser.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.SystemHelper;

public class GotoUrlTextView extends TextView {

	/**
	 * Resource id of the URL string; stays -1 when the layout does not set the attribute.
	 */
	private int onClickGoToUrlResId = -1;

	public GotoUrlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Only inflation from a layout is supported, because the attribute set is required to find
		// the URL.
		if (attrs == null)
    		throw new NullPointerException();
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GotoUrlTextView, 0, 0);
		try{
			onClickGoToUrlResId = a.getResourceId(R.styleable.GotoUrlTextView_gotoUrlOnTextClick, onClickGoToUrlResId);
		}finally{
			a.recycle();
		}

		InstrumentationCallbacks.setOnClickListenerCalled(this, new OnClickListener() {			
			@Override
			public void onClick(View v) {
                Tracker.handleBlackListInfoPage();
				// The string is resolved on every click, not when the view is created.
				SystemHelper.openUrlInExternalBrowser(getContext(), getContext().getString(onClickGoToUrlResId));
			}
		});
	}
}
