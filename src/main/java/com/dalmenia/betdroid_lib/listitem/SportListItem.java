/*
 * Renders one sport as a list row with a font icon, the sport name and its event count, and opens
 * the sport overview on tap. getView reuses a recycled view tagged with ListItemHolder or inflates
 * list_item_sport, then picks the icon and its color. The click listener builds a
 * ContentDescMS2BetSearch with a carousel type mapped from the sport's content type. getColor and
 * getOnClickListener are protected, so subclasses can change the coloring or the navigation.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.BwinConstants;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.LockedClickListener;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

public class SportListItem implements GeneralListItem {
    /**
     * Both colors are resolved once, at class initialization, from the application instance, so
     * that instance must exist before this class is first used.
     */
    private static int COLOR_LIVE = ContextCompat.getColor(BetdroidApplication.instance(), R.color.red);
    private static int COLOR_MAIN = ContextCompat.getColor(BetdroidApplication.instance(), R.color.main_text_color);
    /**
     * Holds the sport's name as read at construction. This value, not a later getName call, is
     * what the row shows.
     */
    private String label;
    protected Sport sport;

    public SportListItem(Sport sport) {
        this.label = sport.getName();
        this.sport = sport;
    }

    @Override
    public View getView(View convertView, ViewGroup parent, boolean showDivider) {
        Context context = parent.getContext();
        View view = convertView;
        ListItemHolder holder;
        // A recycled view is reused only when its tag is this ListItemHolder; any other view is
        // inflated afresh.
        if (view == null || view.getTag() instanceof ListItemHolder == false) {
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_sport, null, false);
            holder = new ListItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }

        // Compares unboxed long values, so equal ids held in distinct Long objects still match.
        // The live video group id gets a fixed icon character instead of the per-sport glyph.
        boolean isLive = sport.getId().longValue() == BwinConstants.LIVE_PAGE_VIDEO_GROUP_ID.longValue();
        String icon = isLive ? "\ue99c" : FontIconSelector.getSportCharAsString(sport.getId().intValue());
        holder.sportIconTV.setText(icon);

        // The color comes from sport.isLive(), which is separate from the id check above. A sport
        // with any id can therefore be drawn in the live color.
        int colorId = getColor(sport);
        holder.sportIconTV.setTextColor(colorId);

        holder.sportIconTV.setVisibility(View.VISIBLE);

        holder.sportCountTV.setText(String.valueOf(sport.getNumEvents()));

        holder.sportLabelTV.setText(label);
        holder.sportGlyph.setVisibility(View.VISIBLE);

        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);


        // A fresh listener is attached on every bind, bound to this item's sport.
        InstrumentationCallbacks.setOnClickListenerCalled(view, getOnClickListener());

        return view;
    }

    protected int getColor(Sport sport) {
        return sport.isLive() ? COLOR_LIVE : COLOR_MAIN;
    }

    protected View.OnClickListener getOnClickListener() {
        // The navigation work goes in onClickAction of a LockedClickListener rather than in
        // onClick.
        return new LockedClickListener() {

            @Override
            public void onClickAction(View v) {

                final ContentDescMS2BetSearch breadcrumbs = new ContentDescMS2BetSearch(sport);
                breadcrumbs.setBetSearchContentType(sport.getContentType());

                CarouselType carouselType = getCarouselTypeFromContentType(sport.getContentType());

                // Only the SPORTS carousel, which comes from AZSports content, marks the
                // breadcrumb as coming from A-Z sports.
                if (carouselType.equals(CarouselType.SPORTS)) {
                    breadcrumbs.setIsFromAZSports(true);
                }

                breadcrumbs.setCarouselType(carouselType);
                breadcrumbs.setClickType(BetSearchTypeClick.Sports);
                breadcrumbs.setSportId(sport.getId());
                breadcrumbs.setSportoverview(true);
                breadcrumbs.setFullBreadcrumb(true);
                breadcrumbs.setUseSmartNavigation(isSmartNavigationRequired(sport));


                final HomeActivity result = ((HomeActivity) v.getContext());
                result.getHomeFManager().openApplicationFragment(breadcrumbs, SlideDirection.RIGHT);

            }
        };

    }

    /**
     * Returns false for every sport, so sport clicks never request smart navigation.
     */
    private boolean isSmartNavigationRequired(Sport sport) {

        boolean result = false;

        int sportId = sport.getId().intValue();

        return result;
    }

    /**
     * Today maps to TODAY, Live to LIVE and AZSports to SPORTS. Any other content type keeps
     * LOBBY. This mapping has no special case for Soon.
     */
    private static CarouselType getCarouselTypeFromContentType(BetSearchContentType contentType) {

        CarouselType result = CarouselType.LOBBY;

        switch (contentType) {

            case Today:
                result = CarouselType.TODAY;
                break;
            case Live:
                result = CarouselType.LIVE;
                break;
            case AZSports:
                result = CarouselType.SPORTS;
                break;

            default:
        }

        return result;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.SPORT;
    }

    @Override
    public int getId() {
        // Returns -1 for every sport. getSport gives access to the sport itself.
        return -1;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    public Sport getSport() {
        return sport;
    }

    /**
     * Caches the row's child views. The constructor sets the fixed glyph character once per
     * inflated view.
     */
    static class ListItemHolder {
        TextView sportIconTV;
        TextView sportLabelTV;
        TextView sportCountTV;
        TextView sportGlyph;
        View divider;

        public ListItemHolder(View v) {
            this.sportIconTV = (TextView) v.findViewById(R.id.list_item_icon);
            this.sportLabelTV = (TextView) v.findViewById(R.id.label);
            this.sportCountTV = (TextView) v.findViewById(R.id.count);
            this.sportGlyph = (TextView) v.findViewById(R.id.list_item_glyph);
            this.divider = v.findViewById(R.id.list_item_divider);

            sportGlyph.setText("\ue98c");
        }
    }

}
