package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.view.FavouriteIconView;
import com.dalmenia.betdroid_lib.util.StringHelper;

public class HeaderListItem implements GeneralListItem {

    private String icon;
    final private String title;
    private boolean showIcon;

    public HeaderListItem(String title, String icon, boolean showIcon) {
        this.icon = icon;
        this.title = title;
        this.showIcon = showIcon;
    }

    @Override
    public View getView(View convertView, ViewGroup parent, boolean isLast) {
        Context context = parent.getContext();
        Holder holder;
        View view;
        // A convertView is reused only if its tag is this Holder; any other view is ignored and a
        // new one is inflated.
        if (convertView != null && convertView.getTag() instanceof Holder) {
            view = convertView;
            holder = (Holder) view.getTag();
        } else {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout's own root layout parameters are not
            // applied against the parent.
            view = mInflater.inflate(R.layout.list_sectionheader, null, false);

            // The holder is stored as the view's tag so a later call can reuse the view without
            // looking the children up again.
            holder = new Holder(view);
            view.setTag(holder);
        }

        // A null or empty title shows as blank text instead of being upper-cased.
        holder.label.setText(StringHelper.isEmptyString(title) ? "" : title.toUpperCase());

        // The icon is shown only when showIcon is set and icon is non-empty; otherwise it is
        // cleared and hidden so a reused view does not keep an earlier icon.
        if (showIcon && !StringHelper.isEmptyString(icon)) {
            holder.icon.setText(icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setText(null);
            holder.icon.setVisibility(View.GONE);
        }

        return view;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.HEADER;
    }

    @Override
    public int getId() {
        return -1;
    }

    @Override
    public boolean isSectionDivider() {
        return true;
    }

    protected static class Holder {
        public TextView label;
        public TextView icon;
        public FavouriteIconView star;
        public ProgressBar progress;
        public TextView alertsIcon;

        public Holder(View view) {
            label = (TextView) view.findViewById(R.id.label);
            icon = (TextView) view.findViewById(R.id.icon);
            star = (FavouriteIconView) view.findViewById(R.id.star);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            alertsIcon = (TextView) view.findViewById(R.id.league_live_alert_icon);
        }
    }
}
