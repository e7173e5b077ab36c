/*
 * Base for loaded results, holding an expired flag, a start and end update time pair, and a
 * force-update flag. Callers set all of them through the setters.
 */
package com.dalmenia.betdroid_lib.data.info;

public abstract class Info {

    private boolean isExpired;
    private long mUpdateTimeStart;
    private long mUpdateTimeEnd;
    private boolean mIsForceUpdate;

    public long getUpdateTimeStart() {
        return mUpdateTimeStart;
    }

    public long getUpdateTimeEnd() {
        return mUpdateTimeEnd;
    }

    public void setUpdateTimes(long timeStart, long timeEnd) {
        mUpdateTimeStart = timeStart;
        mUpdateTimeEnd = timeEnd;
    }

    public boolean isForceUpdate() {
        return mIsForceUpdate;
    }

    public void setForceUpdate(boolean isForceUpdate) {
        mIsForceUpdate = isForceUpdate;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    /**
     * Always false here; subclasses may override it with a time-based check, separate from the
     * isExpired flag.
     */
    public boolean isTimeExpired() {

        return false;
    }
}
