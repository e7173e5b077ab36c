package com.dalmenia.betdroid_lib.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told about touches that begin and end on a navigable fragment's content.
 */
public interface OnNavigableTouchListener {

    void onTouchDown(MotionEvent event, View view);

    void onTouchUp(MotionEvent event, View view);
}
