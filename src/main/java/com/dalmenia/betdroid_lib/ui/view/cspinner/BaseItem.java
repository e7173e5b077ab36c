/*
 * Base type for spinner entries, holding display text and the backing-list position that
 * BaseAdapter stamps on each read. Short text defaults to the full text.
 */
package com.dalmenia.betdroid_lib.ui.view.cspinner;

public abstract class BaseItem {

    protected String itemText;
    protected int realIndex;

    public BaseItem() {}

    public int getRealIndex() {
        return realIndex;
    }

    void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public String getItemText() {

        return itemText;
    }

    public void setItemText(String text) {
        this.itemText = text;
    }

    public String getShortItemText() {
        return itemText;
    }

}
