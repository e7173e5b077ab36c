/*
 * A list row that shows teasers in a swipeable pager. Each bind filters the stored teasers by
 * login state taken from HomeActivity and hides the pager, indicator and logo when none remain.
 * Otherwise it sizes the row to 6/20 of the parent width, reuses or installs a
 * MultiTeaserPagerAdapter with the filtered list, and refreshes the page indicator. The holder is
 * built once in onCreateViewHolder, where the pager scroll factor is set.
 */
package com.dalmenia.betdroid_lib.listitem.teaser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.BaseGeneralListItem;
import com.dalmenia.betdroid_lib.listitem.ListItemHolder;
import com.dalmenia.betdroid_lib.listitem.ListItemViewType;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.ui.view.pager.ViewPagerHelper;
import com.dalmenia.betdroid_lib.ui.view.pager.ViewPagerRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiTeaserListItem extends BaseGeneralListItem<MultiTeaserListItem.Holder> {

    /**
     * Together these give a row height of 6/20 of the parent width.
     */
    private static final int TEASER_HEIGHT_RATIO = 6;
    private static final int TEASER_WIDTH_RATIO = 20;

    /**
     * Kept unfiltered, so a change in login state takes effect on the next bind.
     */
    private List<Teaser> allTeasers;

    public MultiTeaserListItem(List<Teaser> teasers) {
        super(Holder.class);
        this.allTeasers = teasers;
    }

    @Override
    public int getId() {
        return -1;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.MULTI_TEASER;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parentView) {
        View v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.list_item_multi_teaser, parentView, false);
        Holder holder = new Holder(v);
        // Done once at creation, not on every bind.
        ViewPagerHelper.setCustomScrollFactor(holder.pager, 1);
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewGroup parentView, Holder holder, boolean isFirst) {
        Context context = parentView.getContext();
        BetdroidApplication mainApp = (BetdroidApplication) context.getApplicationContext();
        // The context must be a HomeActivity, or this cast fails.
        boolean isUserLoggedIn = ((HomeActivity) context).isLoggedIn();
        List<Teaser> teasers = filterTeasers(allTeasers, isUserLoggedIn);
        boolean isVisible = isItemVisible(holder, teasers);
        if (!isVisible) {
            holder.pager.setVisibility(View.GONE);
            holder.pagerIndicator.setVisibility(View.GONE);
            holder.brandLogo.setVisibility(View.GONE);
        } else {
            holder.pager.setVisibility(View.VISIBLE);
            holder.pagerIndicator.setVisibility(View.VISIBLE);
            holder.brandLogo.setVisibility(View.VISIBLE);
            // Uses the parent's current width; a parent that is not yet laid out reports 0, which
            // gives a height of 0.
            adjustItemHeight(holder, parentView.getWidth());

            holder.brandLogo.setText(mainApp.getBrandConfig().getAlternativeHomeIcon());
            holder.brandLogo.setShadowLayer(2, -1, 1, context.getResources().getColor(R.color.teaser_brand_icon_shadow));

            // The indicator is attached before the content changes so it follows the pager from
            // the first update.
            holder.pager.setPagerIndicator(holder.pagerIndicator);

            updatePagerContent(holder, teasers);

            // Runs after updatePagerContent, so a reset to page 0 is shown as the selected dot.
            holder.pagerIndicator.fillPagerIndicator(teasers.size(), holder.pager.getCurrentItem());
        }
    }

    /**
     * Reuses the installed adapter when it is a MultiTeaserPagerAdapter and returns to the first
     * page only when the list actually changed, so a rebind with equal teasers keeps the user's
     * page.
     */
    private void updatePagerContent(Holder holder, List<Teaser> teasers) {
        //Check if our adapter is MultiTeaserPagerAdapter
        boolean isTeaserAdapter = holder.pager.getAdapter() instanceof MultiTeaserPagerAdapter;
        MultiTeaserPagerAdapter pagerAdapter;

        if (isTeaserAdapter) {
            pagerAdapter = (MultiTeaserPagerAdapter) holder.pager.getAdapter();
        } else {
            pagerAdapter = new MultiTeaserPagerAdapter();
            holder.pager.setAdapter(pagerAdapter);
        }

        if (pagerAdapter.updatetTeasers(teasers)) {
            holder.pager.setCurrentItem(0);
        }
    }

    /**
     * Keeps the input order; teasers for authenticated users are dropped when logged out. Example:
     * [public A, auth-only B] logged out gives [A], logged in gives [A, B].
     */
    private List<Teaser> filterTeasers(List<Teaser> allTeasers, boolean isUserLoggedIn) {
        List<Teaser> resultTeasers = new ArrayList<>();

        for (int i = 0; i < allTeasers.size(); i++) {
            Teaser teaser = allTeasers.get(i);
            if (teaser.isForAuthenticatedUsersOnly()) {
                if (isUserLoggedIn) {
                    resultTeasers.add(teaser);
                }
            } else {
                resultTeasers.add(teaser);
            }
        }

        return resultTeasers;
    }

    /**
     * filterTeasers never returns null, so here only an empty list hides the row.
     */
    private boolean isItemVisible(Holder holder, List<Teaser> teasers) {
        return teasers != null && !teasers.isEmpty();
    }

    /**
     * adjust miniteaser height - 6/20
     */
    private void adjustItemHeight(Holder holder, int containerWidth) {
        // The width is divided before multiplying, so the remainder is dropped: 1080 gives 54 * 6
        // = 324, and 1090 also gives 324.
        ViewGroup.LayoutParams layoutParams = holder.rootContainer.getLayoutParams();
        layoutParams.height = containerWidth / TEASER_WIDTH_RATIO * TEASER_HEIGHT_RATIO;
        holder.rootContainer.setLayoutParams(layoutParams);
    }

    /**
     * Views of list_item_multi_teaser, looked up once per inflated row.
     */
    static class Holder extends ListItemHolder {

        public ViewGroup rootContainer;

        public TeaserViewPager pager;

        public ViewPagerRadioGroup pagerIndicator;

        public FontIconTextView brandLogo;

        public Holder(View v) {
            super(v);
            rootContainer = (ViewGroup) v.findViewById(R.id.teaser_root_container);
            pager = (TeaserViewPager) v.findViewById(R.id.teaser_pager);
            pagerIndicator = (ViewPagerRadioGroup) v.findViewById(R.id.teaser_pager_indicator);
            brandLogo = (FontIconTextView) v.findViewById(R.id.teaser_brand_icon);
        }
    }

}
