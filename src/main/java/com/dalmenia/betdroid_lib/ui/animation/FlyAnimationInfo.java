package com.dalmenia.betdroid_lib.ui.animation;

import org.parceler.Parcel;

/**
 * Start point and counter values of a "fly to" animation, e.g. a selection flying to the bet slip
 * badge. Parcelled by the generated {@code FlyAnimationInfo$$Parcelable}.
 */
@Parcel
public class FlyAnimationInfo {
    int mFromCount;
    int mToCount;
    int mClickPointX;
    int mClickPointY;

    public FlyAnimationInfo() {
    }
}
