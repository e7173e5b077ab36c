/*
 * Base for the filter rows of a list. getView binds either a reused view or a newly inflated
 * list_item layout, and subclasses supply only the icon glyph and the tap listener through the two
 * abstract hooks. The label, count and today flag are fixed at construction and read on each bind.
 * A private Holder, stored in the view tag, caches the child views so that recycled rows skip the
 * lookups. Every row reports the FILTER view type and id -1, and is never a section divider.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.view.TodayIconView;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.ListItemViewType;

public abstract class FilterListItem implements GeneralListItem {

    /**
     * Shown only when above zero; a count of 0 or below leaves the count text blank.
     */
    protected int count;
    /**
     * When true, getView draws a TodayIconView in place of the glyph and never calls
     * getIconString.
     */
    protected boolean isToday = false;
    protected abstract String  getIconString();

    public final String label;

    public FilterListItem(String label, int count, boolean isToday){
        this.label = label;
        this.count = count;
        this.isToday = isToday;
    }

    @Override
    public View getView(View convertView, ViewGroup parent, boolean showDivider) {
        final Context context = parent.getContext();
        final Holder holder;

        // Reuses convertView only if its tag is a Holder, so a view left by another row type is
        // inflated afresh instead of failing the cast.
        if ((convertView != null) && (convertView.getTag() instanceof Holder)) {
            holder = (Holder) convertView.getTag();
        } else {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item, null, false);

            holder = new Holder(convertView);
            convertView.setTag(holder);
        }

        if(isToday){
            final TodayIconView iconView = new TodayIconView(context);
            iconView.setTextSize(11);
            iconView.setTextColor(context.getResources().getColor(R.color.main_text_color));

            // Clears earlier children first, because a recycled row may already hold a
            // TodayIconView and each bind adds a new one.
            holder.customIconContainer.removeAllViews();
            holder.customIconContainer.addView(iconView);
            holder.customIconContainer.setVisibility(View.VISIBLE);
            holder.iconContainer.setVisibility(View.GONE);
            holder.sportIconTV.setVisibility(View.GONE);
        } else {
            // Both branches set the visibility of all three icon views, because a recycled row may
            // still carry the state left by the other branch.
            holder.sportIconTV.setText(getIconString());
            holder.iconContainer.setVisibility(View.VISIBLE);
            holder.sportIconTV.setVisibility(View.VISIBLE);
            holder.customIconContainer.setVisibility(View.GONE);
        }

        if (count > 0) {
            holder.sportCountTV.setText(String.valueOf(count));
        } else {
            holder.sportCountTV.setText("");
        }

        holder.sportLabelTV.setText(label);
        holder.sportGlyph.setVisibility(View.VISIBLE);

        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        // Replaced on every bind, so a recycled row taps through to the item it now shows rather
        // than the one it showed before.
        convertView.setOnClickListener(getClickListener());
        return convertView;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.FILTER;
    }

    protected abstract View.OnClickListener getClickListener();

    private static class Holder {

        TextView sportIconTV;
        TextView sportLabelTV;
        TextView sportCountTV;
        TextView sportGlyph;
        FrameLayout customIconContainer;
        FrameLayout iconContainer;
        View divider;

        public Holder(View convertView) {
            sportIconTV = (TextView) convertView.findViewById(R.id.list_item_icon);
            sportLabelTV = (TextView) convertView.findViewById(R.id.label);
            sportCountTV = (TextView) convertView.findViewById(R.id.count);
            sportGlyph = (TextView) convertView.findViewById(R.id.list_item_glyph);
            // Set once per inflated view, since this glyph text is the same on every bind.
            sportGlyph.setText("\ue98c");
            customIconContainer = (FrameLayout) convertView.findViewById(R.id.custom_icon_container);
            iconContainer = (FrameLayout) convertView.findViewById(R.id.list_item_icon_container);
            divider = convertView.findViewById(R.id.list_item_divider);
        }
    }

    @Override
    public int getId() {
        return -1;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }
}
