package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose "can the content still scroll up" test can be handed to a strategy,
 * for content that is not its direct child.
 */
public class SwipeRefreshLayoutEx extends SwipeRefreshLayout {

    public interface SwipeRefreshStrategy {
        /**
         * @return true while the content can scroll up, so a pull scrolls it instead of refreshing
         */
        boolean canChildScrollUp();
    }

    private SwipeRefreshStrategy mSwipeRefreshStrategy;

    public SwipeRefreshLayoutEx(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param strategy null for the default test
     */
    public void setSwipeRefreshStrategy(SwipeRefreshStrategy strategy) {
        mSwipeRefreshStrategy = strategy;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mSwipeRefreshStrategy != null) {
            return mSwipeRefreshStrategy.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }
}
