/*
 * Defines the contract for screens in the home navigation stack. It covers identity (type,
 * instance, layout, header title, content description), swipe permission and enter/exit animators,
 * and notifications for being covered, entering, exiting or changing content. It also handles back
 * presses, activity pause and resume, and the login requirement. It extends Refreshable and
 * OnNavigableTouchListener, so implementers also handle refresh and touch events.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.Refreshable;
import com.nineoldandroids.animation.Animator;

public interface NavigableFragment extends Refreshable, OnNavigableTouchListener {

    CarouselType getType();

    Fragment getInstance();

    int getContentLayoutID();

    int getHeaderPanelTitleID();

    boolean isSwipeable();

    Animator getEnterAnimation(float prevMenu, float newMenu);

    Animator getExitAnimation();

    void onCover(NavigableFragment coveringFragment);

    void onUncover();

    void onStartEnter(boolean isSecondaryContent);

    void onEndEnter();

    void onStartExit(NavigableFragment dependentFragment);

    void onEndExit(NavigableFragment dependentFragment);

    void onChangedContent(Bundle newContentArguments);

    ContentDescription getContentDescription();

    boolean onBackPressed();

    void onActivityResume();

    void onActivityPause();

    boolean isLoggedInRequired();

    boolean isContent();

    void onSwipe();
}
