/*
 * Base adapter that reuses page views. instantiateItem takes a holder from a small stack of
 * discarded ones, or asks the subclass to create one, then binds the item for that position and
 * adds the holder's view to the pager. destroyItem removes the view and later returns the holder
 * to the stack. Holders currently shown are tracked so that rebindItems can refresh them in place.
 */
package com.dalmenia.betdroid_lib.ui.view.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dalmenia.betdroid_lib.util.LimitedSizeStack;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclablePagerAdapter<T, H extends RecyclablePagerAdapter.Holder> extends PagerAdapter {

    private static final int RECYCLABLE_VIEW_COUNT = 3;

    private H primaryItemHolder = null;
    private List<H> attachedViewHolders = new ArrayList<>();
    private LimitedSizeStack<H> recyclableViewHolders = new LimitedSizeStack<>(RECYCLABLE_VIEW_COUNT);

    protected List<H> getAttachedViewHolders() {
        return attachedViewHolders;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // An empty stack yields null, in which case a new holder is created.
        H holder = recyclableViewHolders.pop();
        if (holder == null) {
            holder = createViewHolder(container);
        }

        holder.position = position;
        bindViewHolder(holder, container, getItem(position));
        onItemInstantiated(holder);

        // Index 0 places the new page first among the container's children.
        container.addView(holder.rootView, 0);
        return holder;
    }

    protected void onItemInstantiated(H holder) {
        attachedViewHolders.add(holder);
    }

    @Override
    public final void destroyItem(final ViewGroup container, int position, Object object) {
        final H holder = (H) object;
        holder.position = -1;
        container.removeView(holder.rootView);
        // The holder goes back to the stack only after the current message is handled, so
        // instantiateItem calls made during the same pager update cannot hand out the view that
        // was just removed.
        container.post(new Runnable() {
            @Override
            public void run() {
                recyclableViewHolders.push(holder);
            }
        });
        onItemDestroyed(holder);
    }

    protected void onItemDestroyed(H holder) {
        attachedViewHolders.remove(holder);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryItemHolder = (H) object;
        super.setPrimaryItem(container, position, object);
    }

    public View getPrimaryItemView() {
        return primaryItemHolder == null ? null : primaryItemHolder.rootView;
    }

    public void rebindItems() {
        for (int i = 0; i < attachedViewHolders.size(); i++) {
            H holder = attachedViewHolders.get(i);
            // Uses the position stored at instantiation; destroyItem sets it to -1, but destroyed
            // holders are also removed from this list.
            T item = getItem(holder.position);
            bindViewHolder(holder, (ViewGroup) holder.rootView.getParent(), item);
        }
    }

    protected abstract T getItem(int position);

    @Override
    public int getItemPosition(Object object) {
        // Telling the pager that every item is gone makes notifyDataSetChanged destroy and
        // re-create all pages, which cycles them through the holder stack.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((H) obj).rootView;
    }

    protected abstract H createViewHolder(ViewGroup parent);

    protected abstract void bindViewHolder(H holder, ViewGroup parent, T item);

    public static class Holder {

        public final View rootView;
        public int position = -1;

        public Holder(View rootView) {
            this.rootView = rootView;
        }
    }
}
