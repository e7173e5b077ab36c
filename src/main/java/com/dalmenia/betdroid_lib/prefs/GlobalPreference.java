/*
 * A Preference row whose look is set from XML attributes: a background resource, an image for the
 * regulation logo view, and a flag marking it as a responsible-gaming row. init reads those
 * attributes once at construction. onBindView applies them to the row's view each time it is
 * bound, then fills the regulation web views through ActivityHelper before the standard binding
 * runs.
 */
package com.dalmenia.betdroid_lib.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;

public class GlobalPreference extends Preference {

    /**
     * Marker for "no resource given": getResourceId returns it when the attribute is absent, and
     * onBindView then skips that step.
     */
    private static final int UNDEFINED_RES_ID = -1;

    private int backroundResId = UNDEFINED_RES_ID;
    private int aams18PlusImage = UNDEFINED_RES_ID;

    private boolean isResponsibleGamingPreference;

    /**
     * Skips init, so a row built this way has no background or image and the flag stays false.
     */
    public GlobalPreference(final Context context) {
        super(context);
    }

    public GlobalPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public GlobalPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    @SuppressLint("NewApi") public GlobalPreference(final Context context, final AttributeSet attrs, final int defStyle,
            final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        init(context, attrs);
    }

    private final void init(final Context context, final AttributeSet attrs) {
        // Reached only from the constructors that take attributes; a null AttributeSet is rejected
        // with NullPointerException rather than passed on to obtainStyledAttributes.
        if (attrs == null) {
            throw new NullPointerException();
        }

        final TypedArray a = context.getTheme().obtainStyledAttributes(
            attrs, R.styleable.GlobalPreference, 0, 0);

        try {
            isResponsibleGamingPreference = a.getBoolean(R.styleable.GlobalPreference_isResponsibleGamePreference, isResponsibleGamingPreference);
            backroundResId = a.getResourceId(R.styleable.GlobalPreference_preferenceBackground, UNDEFINED_RES_ID);
            aams18PlusImage = a.getResourceId(R.styleable.GlobalPreference_aams18PlusImage, UNDEFINED_RES_ID);
        } finally {
            // The TypedArray must be recycled after use; finally does this even if a lookup
            // throws.
            a.recycle();
        }
    }

    @Override
    protected void onBindView(View view) {
        if (isResponsibleGamingPreference) {
            // Sound effects are muted and the listener given below does nothing, so a tap on this
            // row triggers no action of its own.
            view.setSoundEffectsEnabled(false);

        	InstrumentationCallbacks.setOnClickListenerCalled(view, new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    // Clicks are intentionally ignored.
                }
            });

        	View titleTv = view.findViewById(R.id.regulation_logo_2);
        	// The instanceof test also covers a layout with no such id, since findViewById then
        	// returns null.
        	if (titleTv instanceof ImageView) {
        		if (aams18PlusImage != UNDEFINED_RES_ID) {        			
        			((ImageView) titleTv).setImageResource(aams18PlusImage);
        		}
        	}
        }

        if (backroundResId != UNDEFINED_RES_ID) {
            view.setBackgroundResource(backroundResId);
        }

        ActivityHelper.initRegulationWebViews(view, getContext());

        super.onBindView(view);
    }
}
