/*
 * Base list adapter whose rows can each be switched into a delete state and then removed with an
 * animation, and which adds a footer offering a two-step "clear all". A tap on a row's delete
 * container swaps its close icon for a delete icon and records the row in mActivePosition. A tap
 * on the delete icon plays the removal animation, which ends by calling the subclass's
 * onItemContainerRemoved and notifyDataSetChanged. Footer clicks, row clicks and touches on the
 * list or a row all share the flags mActivePosition, mDeleteAllActive, mRemoving and
 * mButtonsSwitching. The busy flags block a new action while a button swap or a removal is still
 * animating. Subclasses supply permission, clearing, removable count and removal handling.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the footer buttons and for each row's delete
 * controls, so every one of those clicks ends up in onClick.
 */
public abstract class SuicidalItemsAdapter extends AbstractListAdapter implements View.OnClickListener {

    /**
     * Told the removable-item count after each notifyDataSetChanged; the footer is always the
     * first listener.
     */
    public interface ListCountListener {
        void onListSizeChanged(int listSize);
    }

    // list of listeners changing
    private final List<ListCountListener> mListCountListeners = new ArrayList<>();
    private final ListFooter mFooter;
    /**
     * Adapter position of the row showing its delete icon, or -1 when none does.
     */
    private int mActivePosition;
    // flag, for deleting all
    private boolean mDeleteAllActive;
    // flag, for removing
    private boolean mRemoving;

    /**
     * Set by animateDeleteState and cleared only when a delete-icon show or hide animation ends;
     * while set, isActionExecuting rejects new row actions.
     */
    private boolean mButtonsSwitching;
    // suicidal on touch listener
    private final View.OnTouchListener mOnTouchListener;
    private final Animation deleteButtonShow;
    private final Animation deleteButtonHide;

    private final Animation closeButtonShow;
    private final Animation closeButtonHide;

    // item removing animation
    private final AnimationSet mRemovingAnimation;


    SuicidalItemsAdapter(@NonNull Context context, boolean clearListButtonVisible) {
        super(context);
        mFooter = new ListFooter(context, clearListButtonVisible, this);
        mListCountListeners.add(mFooter);

        // -1 is the "no active row" sentinel tested by hasActivePosition.
        mActivePosition = -1;
        mDeleteAllActive = false;
        mRemoving = false;
        mButtonsSwitching = false;

        // The same listener is meant for the ListView itself, so the cast assumes it is only
        // attached to a ListView.
        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // if clear all button shown, hide it
                return onViewTouch((ListView) v);
            }
        };

        deleteButtonShow = AnimationUtils.loadAnimation(mContext, R.anim.bslip_item_delete_button_show);
        deleteButtonHide = AnimationUtils.loadAnimation(mContext, R.anim.bslip_item_delete_button_hide);

        closeButtonShow = AnimationUtils.loadAnimation(mContext, R.anim.bslip_item_close_button_show);
        closeButtonHide = AnimationUtils.loadAnimation(mContext, R.anim.bslip_item_close_button_hide);

        // Attached only to the delete-icon animations; the close-icon animations run in parallel
        // with them and carry no listener.
        AnimationListenerAdapter buttonAnimationListener = new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mButtonsSwitching = false;
            }
        };
        deleteButtonShow.setAnimationListener(buttonAnimationListener);
        deleteButtonHide.setAnimationListener(buttonAnimationListener);

        // The active position is read before being reset, because onItemContainerRemoved needs the
        // removed row's index. notifyDataSetChanged runs last, so the list and its count listeners
        // see the shortened data.
        AnimationListenerAdapter removingAnimationListener = new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                int removingPosition = mActivePosition;
                mActivePosition = -1;
                mRemoving = false;
                onItemContainerRemoved(removingPosition);
                notifyDataSetChanged();
            }
        };
        // Passing true makes both parts share one interpolator. Because the fade is given the
        // slide's duration, the row slides out and dims to 30% opacity in step.
        mRemovingAnimation = new AnimationSet(true);
        Animation slideLeftOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_out);
        Animation alphaAnimation = new AlphaAnimation(1.0F, 0.3F);
        alphaAnimation.setDuration(slideLeftOutAnimation.getDuration());
        mRemovingAnimation.addAnimation(slideLeftOutAnimation);
        mRemovingAnimation.addAnimation(alphaAnimation);
        mRemovingAnimation.setAnimationListener(removingAnimationListener);

    }

    //////////////////////////////// OVERRIDE METHODS /////////////////////////////////

    /**
     * override in subclass
     */
    abstract boolean permitted();

    // notify subclass
    abstract void clearList();

    /**
     * Value passed to every ListCountListener; the footer shows only when this is above 1.
     */
    abstract int getRemovableCount();

    // notify subclass
    abstract void onItemContainerRemoved(int position);

    /**
     * Each listener receives a fresh getRemovableCount call, so the footer is updated after every
     * data change, including a removal or a clear.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        for (ListCountListener l : mListCountListeners) {
            l.onListSizeChanged(getRemovableCount());
        }
    }

    public final void addListCountListener(ListCountListener listener) {
        mListCountListeners.add(listener);
    }


    /**
     * Row holder that stores itself as the tag of its delete container and delete icon, so onClick
     * can recover the holder from the clicked view.
     */
    protected class SuicidalItemHolder extends ViewHolder {
        final ViewGroup deleteContainer;
        final TextView deleteIcon;
        final TextView closeIcon;
        final AbsListView absListView;

        public SuicidalItemHolder(AbsListView absListView, View view) {
            super(view);
            this.absListView = absListView;
            deleteContainer = (ViewGroup) view.findViewById(R.id.delete_controls_container);
            deleteIcon = (TextView) view.findViewById(R.id.list_item_delete_view);
            closeIcon = (TextView) view.findViewById(R.id.list_item_close_view);

            // places for touch detection and for delete action-execution
            deleteContainer.setTag(this);
            deleteIcon.setTag(this);

            closeIcon.setText("\uea34");

            // A touch on the row body cancels any clear-all confirmation or active delete row;
            // returning true consumes the touch when something was cancelled.
            mContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onViewTouch(SuicidalItemHolder.this.absListView);
                }
            });

            // set click listener to delete container and delete icon
            InstrumentationCallbacks.setOnClickListenerCalled(deleteContainer, SuicidalItemsAdapter.this);
            InstrumentationCallbacks.setOnClickListenerCalled(deleteIcon, SuicidalItemsAdapter.this);
        }
    }

    ////////////////////////////// CLICK LISTENER /////////////////////////////

    @Override
    public void onClick(View v) {
        // Footer button ids and row control ids go through separate branches below.
        final int id = v.getId();

        // Both footer buttons share one path. When mDeleteAllActive is false, the click moves the
        // footer to its confirm state; when it is true, the click clears the list.
        if (id == R.id.betslip_clear_confirm_button
                || id == R.id.betslip_clear_button) {
            // An open row delete state is closed before the footer action, so only one kind of
            // delete state is active at a time.
            if (hasActivePosition()) {
                ViewParent listCandidate = mFooter.mContainer.getParent();
                // footer may not be a direct child of the list
                if (!(listCandidate instanceof AbsListView)) {
                    // If the footer sits inside a wrapper, one more level up is taken; the cast
                    // below expects the list to be found within those two levels.
                    listCandidate = listCandidate.getParent();
                }
                resetActivePosition((AbsListView) listCandidate);
            }

            if (permitted()) {
                // Second click of the two-step clear: the list is cleared, the footer goes back to
                // its plain button, and listeners get the new count.
                if (mDeleteAllActive) {
                    clearList();
                    mFooter.setActiveState(false);
                    notifyDataSetChanged();
                } else {
                    // switch footer to confirm state
                    mFooter.setActiveState(true);
                }
            }
        } else {
            // hide clear all button if clear all active
            if (mDeleteAllActive) {
                // Any tap on a row control cancels a pending clear-all confirmation first.
                mFooter.setActiveState(false);
            }

            if (permitted()) {
                // Works because SuicidalItemHolder tagged both the delete container and the delete
                // icon with itself.
                SuicidalItemHolder holder = (SuicidalItemHolder) v.getTag();
                // First tap on the container reveals the delete icon; a tap on the revealed icon
                // removes the row.
                if (id == R.id.delete_controls_container) {
                    activateDeleteState(holder);
                } else if (id == R.id.list_item_delete_view) {
                    removeItem(holder);
                }
            }
        }
    }

    ///////////////////////// INNER ACTIONS IMPL //////////////////////////////


    /**
     * footer with clear-all button
     */
    private class ListFooter implements ListCountListener {
        /**
         * Inflated without a parent; getFooterView exposes it so the owner can add it to the list.
         */
        private final View mContainer;
        private final View mActivateDeleteButton;
        private final View mConfirmDeleteButton;
        // show/hide animations for buttons
        private final Animation mShowAnimation;
        private final Animation mHideAnimation;

        @SuppressLint("InflateParams")
        private ListFooter(Context context, boolean visible, View.OnClickListener listener) {
            mContainer = LayoutInflater.from(context).inflate(R.layout.bslip_clear_list_button, null);
            mContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            mActivateDeleteButton = mContainer.findViewById(R.id.betslip_clear_button);
            mConfirmDeleteButton = mContainer.findViewById(R.id.betslip_clear_confirm_button);
            InstrumentationCallbacks.setOnClickListenerCalled(mActivateDeleteButton, listener);
            InstrumentationCallbacks.setOnClickListenerCalled(mConfirmDeleteButton, listener);
            mShowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bslip_clear_button_show);
            mHideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bslip_clear_button_hide);
        }

        // use this method just to switch state
        private void setActiveState(boolean active) {
            // determine target states
            mActivateDeleteButton.setVisibility(active ? View.GONE : View.VISIBLE);
            mConfirmDeleteButton.setVisibility(active ? View.VISIBLE : View.GONE);
            // The flag is updated even when the footer is hidden, so the two-step clear state
            // stays correct without animation.
            mDeleteAllActive = active;

            // animate only when footer is visible
            if (!mContainer.isShown()) {
                return;
            }
            mActivateDeleteButton.startAnimation(active ? mHideAnimation : mShowAnimation);
            // The two buttons always receive opposite animations: on activation the clear button
            // hides and the confirm button shows.
            mConfirmDeleteButton.startAnimation(!active ? mHideAnimation : mShowAnimation);
        }

        /**
         * method hides or shows clear all button from listener callback
         */
        @Override
        public void onListSizeChanged(int listSize) {
            // For example, a count of 2 shows the footer reset to its clear button, while 1 or 0
            // hides it. The inner isShown checks prevent repeating work on each notify.
            if (listSize > 1) {
                if (!mContainer.isShown()) {
                    mContainer.setVisibility(View.VISIBLE);
                    mActivateDeleteButton.setVisibility(View.VISIBLE);
                    mConfirmDeleteButton.setVisibility(View.GONE);
                }
            } else {
                if (mContainer.isShown()) {
                    mContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    //////////////////////////////////// HELPERS ///////////////////////////////////////


    public final View getViewByPosition(int position, AbsListView listView) {
        // Example: first visible position 5 with 4 children gives a last visible position of 8.
        // Position 7 maps to child index 2, while position 10 is built fresh by the list's
        // adapter.
        final int firstListItemPos = listView.getFirstVisiblePosition();
        final int lastListItemPos = firstListItemPos + listView.getChildCount() - 1;

        if (position < firstListItemPos || position > lastListItemPos) {
            Adapter adapter = listView.getAdapter();
            // A null convert view makes the adapter build a new, unattached row;
            // resetActivePosition relies on that row having no list parent.
            return adapter.getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPos;
            return listView.getChildAt(childIndex);
        }
    }

    public View getFooterView() {
        return mFooter.mContainer;
    }

    /**
     * common touch listener
     */
    public final View.OnTouchListener getOnTouchListener() {
        return mOnTouchListener;
    }

    // query for active region
    public final boolean hasActivePosition() {
        return mActivePosition != -1;
    }

    public final boolean isPositionActive(int position) {
        return mActivePosition == position;
    }

    /**
     * Does nothing while a swap or removal is animating, so the active row stays set until that
     * finishes.
     */
    public final void resetActivePosition(@NonNull AbsListView listView) {
        if (isActionExecuting()) {
            return;
        }
        View listItemActiveView = getViewByPosition(mActivePosition, listView);
        // A row off screen has no attached view to animate, so its state is simply cleared.
        if (listItemActiveView.getParent() != listView) {
            mActivePosition = -1;
            return;
        }
        SuicidalItemHolder listItemContainer = (SuicidalItemHolder) listItemActiveView.getTag();
        // Passing -1 both animates the active row back to its close icon and clears
        // mActivePosition.
        animateDeleteState(listItemContainer.closeIcon, listItemContainer.deleteIcon, false, -1);
    }

    protected final void activateDeleteState(SuicidalItemHolder itemContainer) {
        // only when no action is running and the delete icon is hidden
        if (!isActionExecuting() && !itemContainer.deleteIcon.isShown() && itemContainer.deleteContainer.isShown()) {
            if (hasActivePosition()) {
                resetActivePosition(itemContainer.absListView);
            }
            animateDeleteState(itemContainer.closeIcon, itemContainer.deleteIcon, true, itemContainer.getPosition());
        }
    }

    protected final void removeItem(SuicidalItemHolder itemContainer) {
        // Requires the delete icon to be visible, so removal only follows a prior
        // activateDeleteState. mRemoving stays set until the removal animation ends.
        if (!isActionExecuting() && itemContainer.deleteIcon.isShown() && itemContainer.deleteContainer.isShown()) {
            mRemoving = true;
            itemContainer.mContainer.startAnimation(mRemovingAnimation);
        }
    }

    /**
     * Animations start before the visibility changes, so each icon animates between states. For
     * hiding, callers pass position -1, which clears the active row.
     */
    private void animateDeleteState(View closeIcon, View deleteIcon, boolean show, int position) {
        mButtonsSwitching = true;
        if (show) {
            mActivePosition = position;
            deleteIcon.startAnimation(deleteButtonShow);
            closeIcon.startAnimation(closeButtonHide);
            deleteIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.INVISIBLE);
        } else {
            mActivePosition = position;
            closeIcon.startAnimation(closeButtonShow);
            deleteIcon.startAnimation(deleteButtonHide);
            deleteIcon.setVisibility(View.INVISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels clear-all confirmation and any active row. It returns true when either was active,
     * so the touch that dismissed them is consumed rather than passed on.
     */
    private boolean onViewTouch(AbsListView listView) {
        boolean clearAllActive = mDeleteAllActive;
        if (clearAllActive) {
            ListFooter adapterFooter = mFooter;
            adapterFooter.setActiveState(false);
        }

        boolean itemActive = hasActivePosition();

        if (itemActive) {
            resetActivePosition(listView);
        }
        return clearAllActive || itemActive;
    }

    private boolean isActionExecuting() {
        return mButtonsSwitching || mRemoving;
    }
}
