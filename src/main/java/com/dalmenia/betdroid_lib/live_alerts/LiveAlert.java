/*
 * Value object for one live alert: a title id, an array of score ids, a UI ranking and a top flag.
 * Equality and hashing are based on all four values.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import java.util.Arrays;

/*
 * Class represent one Live Alert
 */

public class LiveAlert {
    private int mTitleID;
    private int[] mCMSScoreID;
    private int mUIRanking;
    private boolean isTop;

    public LiveAlert() {}

    public LiveAlert(int titleID, int[] cmsScoreID, int uiRanking, boolean isTop) {
        mTitleID = titleID;
        this.isTop = isTop;
        mUIRanking = uiRanking;
        // The array reference is stored as given, so later changes to the caller's array change
        // this alert's equality and hash.
        mCMSScoreID = cmsScoreID;
    }

    public int getTitleID() {
        return mTitleID;
    }

    public void setTitle(int titleID) {
        this.mTitleID = titleID;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getUIRanking() {
        return mUIRanking;
    }

    public void setUIRanking(int UIRanking) {
        this.mUIRanking = UIRanking;
    }

    public int[] getmCMSScoreID() {
        return mCMSScoreID;
    }

    public void setmCMSScoreID(int[] mCMSScoreID) {
        this.mCMSScoreID = mCMSScoreID;
    }

    @Override
    public boolean equals(Object object)
    {
        boolean sameSame = false;
        if (!(object instanceof LiveAlert)) {
            return false;
        }
        LiveAlert otherItem = (LiveAlert) object;
        sameSame =
              mTitleID == otherItem.getTitleID()
                    && mUIRanking == otherItem.getUIRanking()
                    && isTop == otherItem.isTop()
                    && Arrays.equals(mCMSScoreID, otherItem.getmCMSScoreID());

        return sameSame;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, with the 31 multiplier pattern; a null score array adds
        // 0 through Arrays.hashCode.
        int result = mTitleID;
        result = 31 * result + mUIRanking;
        result = 31 * result + (isTop ? 1 : 0);
        result = 31 * result + Arrays.hashCode(mCMSScoreID);
        return result;
    }
}
