package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.view.View;

public interface OnSlideListener {

    void onChildSlideStart();

    /**
     * @param percent how far the child is expanded, 0 to 1
     * @param stretchSum the stretch distance of all children together
     */
    void onChildSlideProgress(View child, int translationY, float percent, int stretchSum);

    void onChildSlideEnd();
}
