/*
 * Generic result holding list rows plus the breadcrumb descriptions shown with them.
 */
package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.content_description.ContentDescription;

import java.util.List;

public class ListItemsInfo<E> extends Info {

    protected List<E> items;
    protected ContentDescription[] breadCrumb;

    /**
     * Uses an empty array, so getBreadCrumb is non-null after this constructor. The other
     * constructor stores its argument as given, which may be null.
     */
    public ListItemsInfo(List<E> items) {
        this.items = items;
        this.breadCrumb = new ContentDescription[0];
    }
    public ListItemsInfo(List<E> items, ContentDescription[] breadCrumb) {
        this.items = items;
        this.breadCrumb = breadCrumb;
    }

    public List<E> getItems() {
        return this.items;
    }

    public ContentDescription[] getBreadCrumb() {
        return breadCrumb;
    }
}
