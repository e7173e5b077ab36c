package com.dalmenia.betdroid_lib.listitem.decorator;

import android.view.View;

/**
 * Wraps a row view in decoration and takes it off again before the row is rebound.
 */
public interface ListItemViewDecorator {

    View addDecoration(View contentView, boolean isFirstInList, boolean isFirstInSection, boolean isLastInList, boolean isLastInSection);

    /**
     * @return the undecorated content view (null when given null)
     */
    View removeDecoration(View view);
}
