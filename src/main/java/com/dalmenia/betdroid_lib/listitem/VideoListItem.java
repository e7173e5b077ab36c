/*
 * Builds the live-video row of a list, showing a count and opening the live-video search screen
 * when tapped. getView follows the convert-view pattern. On first creation it inflates list_item,
 * sets the parts that never change and stores a Holder in the view's tag; on reuse it takes the
 * Holder back from the tag. Each call then rewrites the label, count, icon glyph and divider and
 * attaches a fresh click listener. That listener builds a new content description on each click,
 * so no description object is shared between taps.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.LiveVideoContent;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

public class VideoListItem implements GeneralListItem {
    /**
     * Shown as the row's count text; set only by the constructor.
     */
    private int count;

    public VideoListItem(int count) {
        this.count = count;
    }

    /**
     * Public and static so other code can open the same live-video screen; every call returns a
     * new object.
     */
    public static ContentDescMS2BetSearch buildContentDescription() {
        ContentDescMS2BetSearch cd = new ContentDescMS2BetSearch();
        cd.setAbstractContent(new LiveVideoContent());
        cd.setClickType(BetSearchTypeClick.LiveVideo);
        cd.setBetSearchContentType(BetSearchContentType.LiveVideo);
        cd.setSportoverview(false);
        cd.setUseSmartNavigation(true);
        cd.setFullBreadcrumb(true);
        return cd;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(View view, final ViewGroup parent, boolean showDivider) {
        final Context context = parent.getContext();
        Holder holder;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the layout's root layout parameters are not applied;
            // this is the case the InflateParams suppression covers.
            view = vi.inflate(R.layout.list_item, null);
            holder = new Holder(view);
            // These settings are made only at creation, so the reuse branch relies on a convert
            // view that already carries them.
            if (holder.icon != null) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setTextColor(ContextCompat.getColor(context, R.color.red));
            }
            holder.status.setVisibility(View.GONE);
            holder.count.setVisibility(View.VISIBLE);
            holder.glyph.setVisibility(View.VISIBLE);
            // Storing the holder in the tag lets later calls skip the findViewById lookups; a
            // convert view must therefore come from this method, or the cast in the else branch
            // fails.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The per-item fields are written on every call, whether the view is new or reused, so a
        // recycled view keeps no old values.
        holder.label.setText(context.getString(R.string.string_empty));
        holder.count.setText(String.valueOf(count));
        holder.icon.setText("\ue99c");
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // A new listener replaces any earlier one on each call.
        InstrumentationCallbacks.setOnClickListenerCalled(view, getOnClickListener());

        return view;
    }

    private static View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) v.getContext()).getHomeFManager().openApplicationFragment(buildContentDescription(), SlideDirection.RIGHT);
            }
        };
    }

    @Override
    public int getId() {
        // A fixed -1, so the id does not tell this row apart from other items that return the same
        // value.
        return -1;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.VIDEO;
    }


    @Override
    public boolean isSectionDivider() {
        return false;
    }

    /**
     * Caches the child views; the glyph text is set once here because it is the same on every
     * bind.
     */
    private static class Holder {

        public Holder(View view) {

            status = (TextView) view.findViewById(R.id.subtext);
            icon = (TextView) view.findViewById(R.id.list_item_icon);
            label = (TextView) view.findViewById(R.id.label);
            count = (TextView) view.findViewById(R.id.count);
            glyph = (TextView) view.findViewById(R.id.list_item_glyph);
            divider = view.findViewById(R.id.list_item_divider);
            glyph.setText("\ue98c");
        }

        TextView status;
        TextView icon;

        TextView label;

        TextView count;

        TextView glyph;
        View divider;
    }
}
