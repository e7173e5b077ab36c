/*
 * Renders one list row of tappable slots, filled from the given CarouselType list by position.
 * FiltersHolder walks the inflated layout once and records each slot's icon view, title view and
 * original left and right margins. Every bind first restores those margins, then fills the slots
 * that have a filter from CarouselProvider and hides the rest. The inner container is then centred
 * with zero edge margins when three or fewer slots show, or left-aligned with 10dp edge margins
 * otherwise. Tapping a slot passes its carousel item to the HomeActivity's home manager.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class AZSportFiltersItem extends BaseGeneralListItem<AZSportFiltersItem.FiltersHolder> {

    /**
     * Entry i fills slot i: entries beyond the layout's slot count are never shown, and slots
     * beyond the list's size are hidden.
     */
    private final List<CarouselType> mFilters;

    public AZSportFiltersItem(List<CarouselType> filters) {
        super(FiltersHolder.class);
        mFilters = filters;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.AZ_SPORT_FILTERS;
    }

    @Override
    protected FiltersHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null parent, so the root's XML layout params are not applied; the slots
        // keep theirs because their parent is inside this view.
        View result = mInflater.inflate(R.layout.az_sports_filters_item, null);
        return new FiltersHolder(result);
    }

    @Override
    protected void onBindViewHolder(ViewGroup r, FiltersHolder holder, boolean isLastItem) {
        ArrayList<ViewGroup> visibleFilterViews = new ArrayList<>();
        for (int i = 0; i < holder.mContainers.size() ; i++) {
            ViewGroup carouselItemContainer = holder.mContainers.get(i);
            // Restores the slot's inflated margins before the row's edge margins are applied.
            LinearLayout.LayoutParams slotLayoutParams = (LinearLayout.LayoutParams) carouselItemContainer.getLayoutParams();
            // Without this reset, a reused row would keep edge margins that an earlier bind gave
            // to a slot that is no longer first or last.
            slotLayoutParams.leftMargin = holder.mStartMargins.get(i);
            slotLayoutParams.rightMargin = holder.mEndMargins.get(i);
            carouselItemContainer.setLayoutParams(slotLayoutParams);
            // For example, two filters and four slots give null for slots 2 and 3, which are then
            // hidden.
            final CarouselType carouselType = mFilters.size() > i ? mFilters.get(i) : null;
            // A null or missing filter hides its slot.
            if (carouselType != null) {
                carouselItemContainer.setVisibility(View.VISIBLE);
                visibleFilterViews.add(carouselItemContainer);
            } else {
                carouselItemContainer.setVisibility(View.GONE);
                continue;
            }
            final CarouselItem carouselItem = CarouselProvider.instance().getItemByType(carouselType);
            holder.mIcons.get(i).setText(carouselItem.getIcon());
            holder.mTitles.get(i).setText(carouselItem.getName());
            // The click handler casts the view's context to HomeActivity, so the row must be shown
            // inside that activity or the cast fails when the slot is tapped.
            InstrumentationCallbacks.setOnClickListenerCalled(carouselItemContainer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) v.getContext()).getHomeFManager().onRequestEntity(carouselItem);
                }
            });
        }
        // When no slot is visible, the container keeps the gravity and edge margins from the
        // previous bind.
        if (visibleFilterViews.size() > 0) {
            // Takes the slot container as the root's first child and reads FrameLayout params from
            // it, matching how FiltersHolder found the slots.
            LinearLayout contentContainer = (LinearLayout) ((ViewGroup) holder.rootView).getChildAt(0);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
            // For example, three visible slots are centred with 0px on both ends, while four are
            // left-aligned with 10dp before the first and after the last.
            if (visibleFilterViews.size() <= 3 ) {
                // Gravity and edge margins are rewritten on every bind.
                changeGravity(visibleFilterViews, contentContainer, contentLayoutParams, Gravity.CENTER, 0, 0);
            } else {
                changeGravity(visibleFilterViews, contentContainer, contentLayoutParams, Gravity.LEFT, 10, 10);
            }
        }
    }

    /**
     * Sets the container's gravity, then overwrites only the first visible slot's left margin and
     * the last visible slot's right margin, converting dp to pixels. With one visible slot, both
     * margins land on the same view.
     */
    private void changeGravity(ArrayList<ViewGroup> visibleFilterViews, LinearLayout contentContainer, FrameLayout.LayoutParams contentLayoutParams, int gravity, int startMarginDp, int endMarginDp) {
        contentLayoutParams.gravity = gravity;
        contentContainer.setLayoutParams(contentLayoutParams);

        ViewGroup firstContainer = visibleFilterViews.get(0);
        LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) firstContainer.getLayoutParams();
        firstLayoutParams.leftMargin = UiHelper.getPixelForDp(firstContainer.getContext(), startMarginDp);
        firstContainer.setLayoutParams(firstLayoutParams);

        ViewGroup lastContainer = visibleFilterViews.get(visibleFilterViews.size() - 1);
        LinearLayout.LayoutParams lastLayoutParams = (LinearLayout.LayoutParams) lastContainer.getLayoutParams();
        lastLayoutParams.rightMargin = UiHelper.getPixelForDp(lastContainer.getContext(), endMarginDp);
        lastContainer.setLayoutParams(lastLayoutParams);
    }

    /**
     * Lists aligned by index: position i in each list describes the same slot, in layout order.
     */
    static class FiltersHolder extends ListItemHolder {

        List<ViewGroup> mContainers = new ArrayList<>();
        List<TextView> mIcons = new ArrayList<>();
        List<TextView> mTitles = new ArrayList<>();
        List<Integer> mStartMargins = new ArrayList<>();
        List<Integer> mEndMargins = new ArrayList<>();

        public FiltersHolder(View itemView) {
            super(itemView);

            // Each slot is taken to hold its icon view at child 0 and its title view at child 1.
            ViewGroup container = (ViewGroup) ((ViewGroup) itemView).getChildAt(0);
            for (int i = 0; i < container.getChildCount(); i++) {
                ViewGroup carouselItemContainer = (ViewGroup) container.getChildAt(i);
                mContainers.add(carouselItemContainer);
                mIcons.add((TextView) carouselItemContainer.getChildAt(0));
                mTitles.add((TextView) carouselItemContainer.getChildAt(1));
                LinearLayout.LayoutParams slotLayoutParams = (LinearLayout.LayoutParams) carouselItemContainer.getLayoutParams();
                // Recorded once, before any bind changes them, so each bind can reset the slot to
                // the layout's own margins.
                mStartMargins.add(slotLayoutParams.leftMargin);
                mEndMargins.add(slotLayoutParams.rightMargin);
            }
        }
    }
}
