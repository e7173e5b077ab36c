/*
 * Renders one region as a list row with a circular flag, the region name and its event count, and
 * opens that region's content when the row is tapped. getView reuses a recycled view only when its
 * tag is this file's Holder; otherwise it inflates list_item and swaps in a CircularImageView
 * once. Binding then runs on every call. The click listener builds a ContentDescMS2BetSearch
 * breadcrumb from the region, with a carousel type derived from the region's content type, and
 * passes it to the HomeActivity's fragment manager.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.Region;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.util.FlagsHelper;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

public class RegionListItem implements GeneralListItem {
    /**
     * Supplies the id, name, event count, sport id and content type used both for binding and for
     * click navigation.
     */
    private final Region region;

    public RegionListItem(Region region) {
        this.region = region;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(View convertView, ViewGroup parent, boolean showDivider) {
        Context context = parent.getContext();
        View view = convertView;
        Holder holder;
        // A recycled view whose tag is not this Holder, for example one bound by another item
        // class, is inflated afresh instead of reused, so the Holder cast below cannot fail.
        if ((view == null) || !(view.getTag() instanceof Holder)) {
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.list_item, null);
            holder = new Holder(view);
            // The icon swap runs only on freshly inflated views, so a reused view already holds
            // the CircularImageView that the flag binding casts to.
            replaceIconView(holder, context);
            holder.icon.setVisibility(View.VISIBLE);
            holder.glyph.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // The Long region id is narrowed to int for the flag lookup.
        final int flagId = FlagsHelper.getFlagResourceId(region.getId().intValue());
        ((CircularImageView) holder.icon).setImageResource(flagId);

        holder.text.setText(region.getName());
        holder.count.setText(Integer.toString(region.getEventsCount()));
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        // The listener is attached again on every bind, so a recycled row navigates to the region
        // it now shows.
        InstrumentationCallbacks.setOnClickListenerCalled(view, getOnClickListener(region));

        return view;
    }

    /**
     * The listener captures the region, not the row, and builds the breadcrumb when it is tapped.
     * The cast of the tapped view's context requires the row to live inside a HomeActivity.
     */
    private static View.OnClickListener getOnClickListener(final Region region) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentDescMS2BetSearch breadcrumb = new ContentDescMS2BetSearch(region);
                breadcrumb.setBetSearchContentType(region.getContentType());
                breadcrumb.setClickType(BetSearchTypeClick.Regions);

                breadcrumb.setCarouselType(getCarouselTypeFromRegion(region));
                breadcrumb.setSportId(region.getSportID());
                breadcrumb.setRegionId(region.getId());
                breadcrumb.setSportoverview(false);
                breadcrumb.setUseSmartNavigation(true);
                breadcrumb.setFullBreadcrumb(false);
                ((HomeActivity) v.getContext()).getHomeFManager().openApplicationFragment(breadcrumb, SlideDirection.RIGHT);

            }
        };
    }

    // Swaps the layout's icon view for a circular image view that shows the region flag
    private void replaceIconView(Holder holder, Context context) {
        ViewGroup parent = (ViewGroup) holder.icon.getParent();
        int index = parent.indexOfChild(holder.icon);
        parent.removeViewAt(index);
        CircularImageView icon = new CircularImageView(context);
        // The new view takes the old icon's index and layout params, so it keeps the same slot and
        // size. holder.icon is reassigned last, so later binds target the new view.
        parent.addView(icon, index, holder.icon.getLayoutParams());
        holder.icon = icon;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.REGION;
    }

    @Override
    public int getId() {
        // Returns -1 for every region. Use getRegionId for the region's own id.
        return -1;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    public long getRegionId() {
        return region.getId();
    }

    /**
     * Today maps to TODAY, Live to LIVE and AZSports to SPORTS. Soon gives TOP_SPORT when
     * CarouselProvider reports a top sport for the region's sport id, and SPORTS otherwise. Any
     * other content type keeps LOBBY.
     */
    private static CarouselType getCarouselTypeFromRegion(Region region) {

        CarouselType result = CarouselType.LOBBY;

        switch (region.getContentType()) {

            case Today:
                result = CarouselType.TODAY;
                break;
            case Live:
                result = CarouselType.LIVE;
                break;
            case AZSports:
                result = CarouselType.SPORTS;
                break;
            case Soon:
                result = CarouselProvider.instance()
                        .hasTopSport(region.getSportID().longValue()) ? CarouselType.TOP_SPORT
                        : CarouselType.SPORTS;
                break;
            default:
        }

        return result;
    }

    /**
     * Caches the row's child views so a reused row avoids repeated lookups. The constructor sets
     * the fixed glyph character once per inflated view.
     */
    private static class Holder {
        public Holder(View v) {
            icon = v.findViewById(R.id.list_item_icon);
            icon.setVisibility(View.VISIBLE);
            text = (TextView) v.findViewById(R.id.label);
            count = (TextView) v.findViewById(R.id.count);
            glyph = (TextView) v.findViewById(R.id.list_item_glyph);
            divider = v.findViewById(R.id.list_item_divider);

            glyph.setText("\ue98c");
        }

        View icon;

        TextView text;

        TextView count;

        TextView glyph;

        View divider;
    }
}
