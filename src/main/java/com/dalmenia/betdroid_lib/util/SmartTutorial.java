package com.dalmenia.betdroid_lib.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The in-place tutorial overlays of the home screen, shown as fragments under their own tags.
 * Back closes an open one before anything else.
 */
public final class SmartTutorial {

    public static final String TAG_TUTORIAL = "SmartTutorial";
    public static final String TAG_VIDEO_TUTORIAL = "SmartVideoTutorial";

    private SmartTutorial() {
    }

    /**
     * @return true when a tutorial was open and is now closed
     */
    public static boolean hide(FragmentActivity activity) {
        return remove(activity, TAG_TUTORIAL);
    }

    /**
     * @return true when a video tutorial was open and is now closed
     */
    public static boolean hideVideoTutorial(FragmentActivity activity) {
        return remove(activity, TAG_VIDEO_TUTORIAL);
    }

    private static boolean remove(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        return true;
    }
}
