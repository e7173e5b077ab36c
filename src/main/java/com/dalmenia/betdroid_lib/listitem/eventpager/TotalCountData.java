package com.dalmenia.betdroid_lib.listitem.eventpager;

import android.view.View;

/**
 * The "total count" row under an event pager: a title, a count and what a tap on it does.
 */
public class TotalCountData {

    private final CharSequence mTitle;
    private final Integer mCount;
    private View.OnClickListener mOnClickListener;

    public TotalCountData(CharSequence title, Integer count) {
        mTitle = title;
        mCount = count;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public Integer getCount() {
        return mCount;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
