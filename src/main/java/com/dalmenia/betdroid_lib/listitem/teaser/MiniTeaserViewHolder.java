/*
 * Caches the child views of the miniteaser layout once, at construction, so the binder can set
 * them on every bind without looking them up again. Instances are made only through forView. The
 * root view the binder uses comes from the RecyclablePagerAdapter.Holder superclass.
 */
package com.dalmenia.betdroid_lib.listitem.teaser;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.ui.view.pager.RecyclablePagerAdapter;

public class MiniTeaserViewHolder extends RecyclablePagerAdapter.Holder {

    public final FontIconTextView brandIcon;

    public final ImageView image;

    public final View imageGradient;

    public final ProgressBar progressBar;

    /**
     * The promotional and editorial containers are exclusive: after a bind exactly one of them is
     * visible.
     */
    public final View promotionalContent;

    public final TextView promotionalTitle;

    public final TextView promotionalSubtitle;

    public final View editorialContent;

    public final TextView editorialTitle;

    public final TextView editorialSubtitle;

    public final TextView editorialOdds;

    /**
     * The open icon and the description container are exclusive when the teaser has an info
     * message; the close icon sits with the description text.
     */
    public final FontIconTextView infoOpenIcon;

    public final View descriptionContainer;

    public final FontIconTextView infoCloseIcon;

    public final TextView descriptionText;

    /**
     * The only way to create a holder; callers pass an inflated miniteaser view.
     */
    public static MiniTeaserViewHolder forView(View rootView) {
        return new MiniTeaserViewHolder(rootView);
    }

    private MiniTeaserViewHolder(View rootView) {

        // Hands the root view to the superclass before the child lookups, which need nothing from
        // it.
        super(rootView);

        brandIcon = (FontIconTextView) rootView.findViewById(R.id.teaser_brand_icon);

        image = (ImageView) rootView.findViewById(R.id.miniteaser_image);

        imageGradient = rootView.findViewById(R.id.miniteaser_image_gradient);

        progressBar = (ProgressBar) rootView.findViewById(R.id.teaser_progress_bar);

        promotionalContent = rootView.findViewById(R.id.miniteaser_promotional_content);
        promotionalTitle = (TextView) rootView.findViewById(R.id.miniteaser_promotional_title);
        promotionalSubtitle = (TextView) rootView.findViewById(R.id.miniteaser_promotional_subtitle);

        editorialContent = rootView.findViewById(R.id.miniteaser_editorial_content);
        editorialTitle = (TextView) rootView.findViewById(R.id.miniteaser_editorial_title);
        editorialSubtitle = (TextView) rootView.findViewById(R.id.miniteaser_editorial_subtitle);
        editorialOdds = (TextView) rootView.findViewById(R.id.miniteaser_editorial_odds);

        infoOpenIcon = (FontIconTextView) rootView.findViewById(R.id.miniteaser_show_description_icon);
        descriptionContainer = rootView.findViewById(R.id.miniteaser_description_container);
        infoCloseIcon = (FontIconTextView) rootView.findViewById(R.id.miniteaser_hide_description_icon);
        descriptionText = (TextView) rootView.findViewById(R.id.miniteaser_description_text);
    }
}
