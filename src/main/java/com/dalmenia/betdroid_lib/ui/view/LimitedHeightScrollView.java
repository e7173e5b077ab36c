/*
 * ScrollView that caps its own measured height at a settable maximum. onMeasure rewrites the
 * height spec from the parent before handing it to ScrollView. setMaxHeight starts a new layout
 * pass when the cap changes.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LimitedHeightScrollView extends ScrollView {

    /**
     * Cap in pixels; 0 until setMaxHeight is called.
     */
    private int maxHeight;

    public LimitedHeightScrollView(Context context) {
        super(context);
    }

    public LimitedHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // Example with maxHeight 300: AT_MOST 500 becomes AT_MOST 300, EXACTLY 200 stays
            // EXACTLY 200, and UNSPECIFIED becomes AT_MOST 300, so the view may be shorter than
            // the cap but is never measured taller.
            switch(MeasureSpec.getMode(heightMeasureSpec)) {
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Maximum height of the view; 0 or less disables the limit. Defaults to 0.
     * 
     * @param maxHeight
     */
    public void setMaxHeight(int maxHeight) {
        // Setting the same value again skips requestLayout.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }
}
