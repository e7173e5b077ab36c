/*
 * Rebuilds the tab row from the CarouselProvider's bottom items on construction, on onResume and
 * on onBottomItemsChanged; a tap on a tab asks the home fragment manager for that item. The
 * selected tab follows the attached content fragment or the current carousel item, and the
 * selected type survives rebuilds. The mode switches between BAR and BADGE on scroll-direction
 * callbacks and when a list returns to its top. Listeners hear about every mode change and every
 * rebuild.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.view.BottomNavigationLayout;
import com.dalmenia.betdroid_lib.util.FontIconSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives the bottom navigation bar: one tab per bottom item of the CarouselProvider, the tab of
 * the shown content selected. Scrolling a list down shrinks the bar to its badge (BADGE), scrolling
 * up brings it back (BAR).
 */
public class BNBController implements CarouselProvider.OnChangeListener,
        ListViewCallbackDispatcher.ScrollDirectionListener, AbsListView.OnScrollListener {

    public enum Mode {
        BAR, BADGE
    }

    public interface Listener {
        void onStateChanged();
    }

    private final HomeActivity mActivity;
    private final BottomNavigationLayout mLayout;
    /**
     * The copy-on-write list lets a listener remove itself inside onStateChanged without breaking
     * the notify loop.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the non-null items in tab order; select relies on index i matching the i-th child of
     * the bar layout.
     */
    private List<CarouselItem> mItems = new ArrayList<>();
    private Mode mMode = Mode.BAR;
    /**
     * This may be a type with no tab, in which case no tab is checked.
     */
    private CarouselType mSelectedType;

    public BNBController(HomeActivity activity) {
        mActivity = activity;
        mLayout = activity.getBottomNavLayout();
        // Tabs are built immediately, so the activity's bottom layout must already exist here.
        onBottomItemsChanged(CarouselProvider.instance().getBottomNavigationItems());
    }

    public Mode mode() {
        return mMode;
    }

    public void addStateListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeStateListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void onResume() {
        onBottomItemsChanged(CarouselProvider.instance().getBottomNavigationItems());
    }

    public void onPause() {
    }

    public void onAttachContentFragment(NavigableFragment fragment) {
        select(fragment.getType());
    }

    /**
     * Screens without a tab of their own keep the content's tab selected.
     */
    public void onAttachApplicationFragment(NavigableFragment fragment) {
        // The tab is selected only if the fragment's type has one; otherwise the previous
        // selection stays.
        for (CarouselItem item : mItems) {
            if (item.getType() == fragment.getType()) {
                select(fragment.getType());
                break;
            }
        }
        // Any such screen restores the full bar, even if scrolling had shrunk it to the badge.
        setMode(Mode.BAR);
    }

    @Override
    public void onItemsChanged(List<CarouselItem> items) {
    }

    @Override
    public void onCurrentCarouselItemChanged(CarouselItem activeItem) {
        if (activeItem != null) {
            select(activeItem.getType());
        }
    }

    @Override
    public void onBottomItemsChanged(List<CarouselItem> items) {
        // The copy means later changes to the provider's list cannot shift the tab indices.
        mItems = items != null ? new ArrayList<>(items) : new ArrayList<CarouselItem>();
        // A slot still without its item (the top sport before any sport is known) gets no tab.
        mItems.removeAll(Collections.singleton(null));
        ViewGroup bar = mLayout.getBarLayout();
        bar.removeAllViews();
        Typeface typeface = FontIconSelector.getUsedTypeface(mActivity);
        for (final CarouselItem item : mItems) {
            ViewGroup tab = mLayout.createItem();
            mLayout.setItemState(tab, typeface, item.getIcon(), item.getName(), false);
            InstrumentationCallbacks.setOnClickListenerCalled(tab, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.getHomeFManager().onRequestEntity(item);
                }
            });
            bar.addView(tab);
        }
        CarouselType selected = mSelectedType;
        // Clearing the selection defeats select's same-type shortcut, so the new tabs get their
        // checked state; a selected type T stays T but is redrawn.
        mSelectedType = null;
        select(selected);
        // Listeners are notified on every rebuild, even when the mode did not change.
        notifyListeners();
    }

    private void select(CarouselType type) {
        // The same type skips the redraw, and null equals null, so selecting nothing before any
        // selection exists does nothing.
        if (type == mSelectedType) {
            return;
        }
        mSelectedType = type;
        // The index stays -1 when no tab matches, and -1 is passed to setSelectedAt.
        int index = -1;
        Typeface typeface = FontIconSelector.getUsedTypeface(mActivity);
        for (int i = 0; i < mItems.size(); i++) {
            CarouselItem item = mItems.get(i);
            boolean checked = item.getType() == type;
            if (checked) {
                index = i;
            }
            // The cast assumes each bar child came from createItem as a ViewGroup.
            mLayout.setItemState((ViewGroup) mLayout.getBarLayout().getChildAt(i), typeface, item.getIcon(), item.getName(), checked);
        }
        mLayout.setSelectedAt(index);
    }

    private void setMode(Mode mode) {
        // Repeated scrolls in the same direction neither re-show the bar or badge nor notify
        // listeners.
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        if (mode == Mode.BAR) {
            mLayout.showBar();
        } else {
            mLayout.showBadge();
        }
        notifyListeners();
    }

    private void notifyListeners() {
        for (Listener listener : mListeners) {
            listener.onStateChanged();
        }
    }

    @Override
    public void onScrollUp() {
        setMode(Mode.BAR);
    }

    @Override
    public void onScrollDown() {
        setMode(Mode.BADGE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list scrolled back to its top always shows the whole bar.
        if (firstVisibleItem == 0 && visibleItemCount > 0 && view.getChildAt(0) != null && view.getChildAt(0).getTop() >= 0) {
            setMode(Mode.BAR);
        }
    }
}
