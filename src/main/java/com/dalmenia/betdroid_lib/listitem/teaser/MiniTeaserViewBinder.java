/*
 * Fills a MiniTeaserViewHolder from a Teaser. bind first draws the promotional layout for
 * PROMOTIONAL teasers and the editorial layout for every other type, then sets the info toggle,
 * brand icon, gradient, image and root click listener. The caller keeps the isInfoShown flag, and
 * it decides whether the description panel takes the place of the open icon and the title texts.
 * The image loads asynchronously through Universal Image Loader, with the progress bar shown until
 * loading ends. Visibility is set in both branches of each check because holders are reused for
 * other teasers.
 */
package com.dalmenia.betdroid_lib.listitem.teaser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ViewBinder;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MiniTeaserViewBinder implements ViewBinder {

    /**
     * Expanding or collapsing the description has no effect until the caller binds again with the
     * new isInfoShown value.
     */
    public void bind(final MiniTeaserViewHolder holder, final Teaser teaser, boolean isInfoShown) {
        switch (teaser.getType()) {
            case PROMOTIONAL: {
                bindPromotionalTeaser(holder, teaser, isInfoShown);
                break;
            }
            case EDITORIAL:
            default: {
                bindEditorialTeaser(holder, teaser, isInfoShown);
                break;
            }
        }

        // These characters are set on every bind, so a reused holder always carries the same icon
        // text.
        holder.infoOpenIcon.setText("\ue974");
        holder.infoCloseIcon.setText("\uea34");

        // With no info message, both the open icon and the description are hidden and the toggle
        // disappears; with one, isInfoShown shows exactly one of them.
        if (teaser.hasInfoMessage()) {
            if (isInfoShown) {
                holder.infoOpenIcon.setVisibility(View.GONE);
                holder.descriptionContainer.setVisibility(View.VISIBLE);
            } else {
                holder.infoOpenIcon.setVisibility(View.VISIBLE);
                holder.descriptionContainer.setVisibility(View.GONE);
            }
            // Html.fromHtml drops the markup, and trim removes the leading and trailing whitespace
            // it can leave, such as the newlines that follow a closing paragraph tag.
            String teaserDescriptionHtml = Html.fromHtml(teaser.getInfoMessage()).toString();
            holder.descriptionText.setText(teaserDescriptionHtml.trim());
        } else {
            holder.infoOpenIcon.setVisibility(View.GONE);
            holder.descriptionContainer.setVisibility(View.GONE);
        }

        holder.brandIcon.setText(BetdroidApplication.instance().getBrandConfig().getAlternativeHomeIcon());
        // Shadow radius 2, offset -1 horizontally and 1 vertically, using the brand shadow colour
        // from resources.
        holder.brandIcon.setShadowLayer(2, -1, 1, holder.rootView.getContext().getResources().getColor(R.color.teaser_brand_icon_shadow));

        // The gradient depends only on whether a title or subtitle exists, not on whether the
        // description is expanded.
        boolean isTitleVisible = teaser.hasTitle() || teaser.hasSubTitle();
        holder.imageGradient.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);

        // Without an image, the drawable is cleared so a reused holder does not keep the previous
        // teaser's picture, and the spinner is hidden.
        if (teaser.hasImageUri()) {
            startLoadImageTask(SitecoreUtil.getImageUrlWithSizeParam(teaser.getImageUrl()), holder.image, holder.progressBar);
        } else {
            holder.image.setImageDrawable(null);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // The root click goes to the event if there is one, else to the deep link; passing null
        // clears a listener left by an earlier bind.
        if (teaser.getEvent() != null) {
            InstrumentationCallbacks.setOnClickListenerCalled(holder.rootView, EventCardListItem.getEventClick(teaser.getEvent()));
        } else if (teaser.hasDeeplink()) {
            InstrumentationCallbacks.setOnClickListenerCalled(holder.rootView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.handleTeaserNativeLinkPage(view.getContext());
                    // The view's context must be an Activity for this cast to succeed.
                    SystemHelper.openDeepLinkUri((Activity) view.getContext(), teaser.getDeepLink(), null);
                }
            });
        } else {
            InstrumentationCallbacks.setOnClickListenerCalled(holder.rootView, null);
        }
    }

    /**
     * The league line is used only when the teaser asks for it, has an event with a league name,
     * and has no subtitle of its own, so a real subtitle always wins.
     */
    private boolean isPossibleToShowLeagueName(Teaser teaser) {
        return teaser.isShowLeagueName() && teaser.getEvent() != null && teaser.getEvent().getLeagueName() != null && !teaser.hasSubTitle();
    }

    private void bindPromotionalTeaser(MiniTeaserViewHolder holder, Teaser teaser, boolean isInfoShown) {
        holder.editorialContent.setVisibility(View.GONE);
        holder.promotionalContent.setVisibility(View.VISIBLE);

        // Titles are hidden only when an info message exists and is expanded; for example,
        // hasInfoMessage true and isInfoShown false keeps them visible.
        final boolean isTitleVisible = !teaser.hasInfoMessage() || !isInfoShown;
        holder.promotionalTitle.setVisibility(isTitleVisible && teaser.hasTitle() ? View.VISIBLE : View.GONE);
        holder.promotionalSubtitle.setVisibility(isTitleVisible && teaser.hasSubTitle() ? View.VISIBLE : View.GONE);

        holder.promotionalTitle.setText(teaser.getTitle());
        holder.promotionalSubtitle.setText(teaser.getSubTitle());

        // The subtitle view is reused for "sport | league". Its visibility is reset here because
        // hasSubTitle is false in this case and the line above would have hidden it.
        if (isPossibleToShowLeagueName(teaser)) {
            Event event = teaser.getEvent();
            holder.promotionalSubtitle.setText(event.getSportName() + " | " + event.getLeagueName());
            holder.promotionalSubtitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void bindEditorialTeaser(MiniTeaserViewHolder holder, Teaser teaser, boolean isInfoShown) {
        holder.promotionalContent.setVisibility(View.GONE);
        holder.editorialContent.setVisibility(View.VISIBLE);

        boolean isPossibleToShowLeagueName = isPossibleToShowLeagueName(teaser);

        final boolean isTitleVisible = !teaser.hasInfoMessage() || !isInfoShown;

        // Odds count only when the teaser asks to show them and the string is not empty; otherwise
        // odds is null and the odds view is hidden.
        final String odds = teaser.isShowOdds() ? teaser.getOdds() : null;
        final boolean isOddsVisible = !StringHelper.isEmptyString(odds);

        holder.editorialSubtitle.setVisibility(isTitleVisible && teaser.hasSubTitle() ? View.VISIBLE : View.GONE);
        holder.editorialTitle.setVisibility(isTitleVisible && teaser.hasTitle() ? View.VISIBLE : View.GONE);
        holder.editorialOdds.setVisibility(isTitleVisible && isOddsVisible ? View.VISIBLE : View.GONE);

        holder.editorialSubtitle.setText(teaser.getSubTitle());
        holder.editorialTitle.setText(teaser.getAllCapsTitle());

        // With odds and two text lines (a title plus a subtitle or league line), each is held to
        // one line; in every other case each may take two.
        if (isOddsVisible) {
            holder.editorialOdds.setText(odds);
            if (teaser.hasTitle() && (teaser.hasSubTitle() || isPossibleToShowLeagueName)) {
                holder.editorialTitle.setMaxLines(1);
                holder.editorialSubtitle.setMaxLines(1);
            } else {
                holder.editorialTitle.setMaxLines(2);
                holder.editorialSubtitle.setMaxLines(2);
            }
        } else {
            holder.editorialTitle.setMaxLines(2);
            holder.editorialSubtitle.setMaxLines(2);
        }

        // Same subtitle override as the promotional branch, run after the max-lines choice so the
        // league text gets the limit chosen above.
        if (isPossibleToShowLeagueName) {
            Event event = teaser.getEvent();
            holder.editorialSubtitle.setText(event.getSportName() + " | " + event.getLeagueName());
            holder.editorialSubtitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The progress view becomes visible when loading starts and is hidden by each of the three
     * ending callbacks; INVISIBLE keeps its space in the layout.
     */
    private void startLoadImageTask(String imageUrl, ImageView imageView, final View progressView) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
