/*
 * Implements view recycling for GeneralListItem with a typed holder. getView reuses the offered
 * view when its tag holds a holder of exactly this item's holder class. Otherwise it creates a
 * holder, binds it and tags the holder's root view. Subclasses supply only creation and binding.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseGeneralListItem <H extends ListItemHolder> implements GeneralListItem {

    private Class<H> holderClass;

    public BaseGeneralListItem(Class<H> holderClass){
        this.holderClass = holderClass;
    }

    private boolean isValidHolder(Object holder){
        // Matches the exact class, not instanceof, so a holder of a subclass is never reused, and
        // a view from another item type gets a fresh holder.
        return holder != null && holderClass.equals(holder.getClass());
    }

    @Override
    public View getView(View parent, ViewGroup rootContainer, boolean isLastItem) {
        if (parent != null && isValidHolder(parent.getTag())) {
            onBindViewHolder(rootContainer, (H) parent.getTag(), isLastItem);
            return parent;
        } else {
            H holder = onCreateViewHolder(rootContainer);
            onBindViewHolder(rootContainer, holder, isLastItem);
            View result = holder.rootView;
            // The tag is what lets a later getView call recognise and rebind this view.
            result.setTag(holder);
            return result;
        }
    }

    @Override
    public int getId(){
        return -1;
    }

    protected abstract H onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(ViewGroup r, H holder, boolean isLastItem);

    @Override
    public boolean isSectionDivider() {
        return false;
    }
}
