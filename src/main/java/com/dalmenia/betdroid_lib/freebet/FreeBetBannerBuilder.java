/*
 * Builds the clickable freebet banner view in two forms: one for a single freebet showing its main
 * text, and one for several showing only a count. Both inflate the same freebet_banner layout,
 * wire its four child views through BannerHolder, and share a click handler that opens the freebet
 * list. That handler only acts when the view's context is HomeActivity.
 */
package com.dalmenia.betdroid_lib.freebet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;

public class FreeBetBannerBuilder {

    public static View newActivationOfferBanner(Context context, FreeBet freeBet) {
        // Inflated with no parent, so the caller must add the returned view to a container, and
        // the layout root's own layout params are not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.freebet_banner, null);
        BannerHolder holder = new BannerHolder(contentView);

        holder.mainText.setText(FreebetUiHelper.formatFreebetMainText(context, freeBet));
        holder.secondaryText.setText(R.string.string_empty);
        holder.counter.setText("");
        holder.arrow.setText("\ue98c");

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context of the clicked view at click time rather than the one captured
                // at build time.
                Context context = v.getContext();
                openFreebetSelectionFragment(context);
            }
        });
        return contentView;
    }

    public static View newMultipleFreebetsActivationOfferBanner(Context context, int count) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.freebet_banner, null);
        BannerHolder holder = new BannerHolder(contentView);

        holder.mainText.setText(R.string.string_empty);
        // The count banner drops the secondary line entirely instead of leaving an empty gap.
        holder.secondaryText.setVisibility(View.GONE);
        holder.counter.setText(Integer.toString(count));
        holder.arrow.setText("\ue98c");

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                openFreebetSelectionFragment(context);
            }
        });
        return contentView;
    }

    private static void openFreebetSelectionFragment(Context context) {
        // In any other context the click does nothing.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).getHomeFManager().onMyFreebetsClick();
        }
    }

    /**
     * Looks up the banner's child views once so both builders can fill them by field.
     */
    private static class BannerHolder {
        View rootView;
        TextView mainText;
        TextView secondaryText;
        TextView counter;
        FontIconTextView arrow;

        public BannerHolder(View rootView) {
            this.rootView = rootView;
            mainText = (TextView) rootView.findViewById(R.id.freebet_banner_main_text);
            secondaryText = (TextView) rootView.findViewById(R.id.freebet_banner_secondary_text);
            counter = (TextView) rootView.findViewById(R.id.freebet_banner_counter);
            arrow = (FontIconTextView) rootView.findViewById(R.id.freebet_banner_arrow);
        }
    }
}
