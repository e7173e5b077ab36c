package com.dalmenia.betdroid_lib.ui.view.gameresult;

/**
 * Shape of the select animation of an odds button (attribute GameResultView_animationType).
 */
public enum AnimationType {
    CONCAVITY(0),
    CONVEXITY_AND_CONCAVITY(1);

    private final int mId;

    AnimationType(int id) {
        mId = id;
    }

    /**
     * @return the type with the attribute value, CONCAVITY for an unknown one
     */
    public static AnimationType withId(int id) {
        for (AnimationType type : values()) {
            if (type.mId == id) {
                return type;
            }
        }
        return CONCAVITY;
    }
}
