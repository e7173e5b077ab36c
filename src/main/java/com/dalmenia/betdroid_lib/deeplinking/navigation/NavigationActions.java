/*
 * Converts navigation actions to and from Parcelable form through Parceler, so they can be passed
 * in Bundles and Intents.
 */
package com.dalmenia.betdroid_lib.deeplinking.navigation;

import android.os.Parcelable;

import org.parceler.Parcels;

public class NavigationActions {

    public static Parcelable serialize(NavigationAction navigationAction) {
        return Parcels.wrap(navigationAction);
    }

    /**
     * The result type is inferred from the call site and is not checked here, so a mismatch shows
     * up as a ClassCastException where the result is assigned.
     */
    public static <T> T deserialize(Parcelable parcelable) {
        return Parcels.unwrap(parcelable);
    }

}
