package com.dalmenia.betdroid_lib.deeplinking.navigation;

import android.content.Context;

/**
 * A navigation inside the home screen, carried in an intent (see NavigationActions).
 *
 * @param <T> the context it runs in, the HomeActivity
 */
public interface NavigationAction<T extends Context> {

    void perform(T context);
}
