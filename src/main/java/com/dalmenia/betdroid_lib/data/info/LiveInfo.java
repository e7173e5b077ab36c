/*
 * Result wrapping a list of live data entries.
 */
package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.search.LiveData;

import java.util.ArrayList;
import java.util.List;

public class LiveInfo extends Info {

    protected List<LiveData> data = new ArrayList<>();

    /**
     * Replaces the initial empty list with the argument, even if that argument is null.
     */
    public LiveInfo(List<LiveData> data) {
        this.data = data;
    }

    public List<LiveData> getData() {
        return data;
    }
}
