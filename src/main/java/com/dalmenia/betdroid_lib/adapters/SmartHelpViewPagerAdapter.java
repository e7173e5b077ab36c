/*
 * Pages through help entries for deposits, one page per entry in the application's site-core data,
 * which is read once when the adapter is built. Each page is inflated new in instantiateItem and
 * returned as the pager key, then removed in destroyItem. Headline, image and description are each
 * hidden when empty. Only the last page shows a contact link, which opens a web view, and a button
 * wired to the close listener given by the caller.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.pos.sitecore_data.DepositCTADetailsPageData;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.util.PortalUrlTools;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SmartHelpViewPagerAdapter extends PagerAdapter {

    private final List<DepositCTADetailsPageData> depositCTADetails;
    private final View.OnClickListener mCloseListener;
    /**
     * Acts only when the clicked view's context is an Activity. The contact URL is adjusted for
     * the current login state and passed to the web view activity under the extra key it reads.
     */
    private final View.OnClickListener mContactUsNowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getContext() instanceof Activity) {
                Activity activity = (Activity) v.getContext();
                String url = PortalUrlTools.ensureRequestUrl(AppUrls.portal().getContact(), Authorize.instance().isLoggedIn());
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("intent.extra.transferred.url", url);
                activity.startActivity(intent);
            }
        }
    };

    public SmartHelpViewPagerAdapter(View.OnClickListener closeListener) {
        // Without site-core data the adapter falls back to an empty list, so getCount returns 0
        // and no pages are created.
        if (BetdroidApplication.instance().getSiteCoreData() != null) {
            depositCTADetails = BetdroidApplication.instance().getSiteCoreData().getDepositCTADetails();
        } else {
            depositCTADetails = new ArrayList<>();
        }
        mCloseListener = closeListener;
    }

    @Override
    public int getCount() {
        return depositCTADetails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so plain equality matches a
        // view to its page.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is used only for layout params; the view is attached later by addView.
        View pageView = inflater.inflate(R.layout.smart_help_page, container, false);
        final SmartHelpPageViewHolder holder = new SmartHelpPageViewHolder(pageView);
        DepositCTADetailsPageData item = depositCTADetails.get(position);

        if (!StringHelper.isEmptyString(item.getHeadline())) {
            holder.title.setText(item.getHeadline());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        if (!StringHelper.isEmptyString(item.getImageUrl())) {
            String imgUrl = SitecoreUtil.getImageUrlWithSizeParam(item.getImageUrl());
            startLoadImageTask(imgUrl, holder);
            holder.imageContainer.setVisibility(View.VISIBLE);
        } else {
            holder.imageContainer.setVisibility(View.GONE);
            // The drawable is cleared when there is no image URL.
            holder.image.setImageDrawable(null);
        }
        if (!StringHelper.isEmptyString(item.getDescription())) {
            // The HTML is parsed and reduced to plain text, then trimmed, so markup does not show
            // and edge whitespace is dropped.
            holder.description.setText(Html.fromHtml(item.getDescription()).toString().trim());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // Only the final page (position getCount() - 1) gets the contact link and the close
        // button; earlier pages hide both and clear the button listener.
        if (position == getCount() - 1) {

            holder.bottomText.setVisibility(View.VISIBLE);
            holder.bottomText.setText(R.string.string_empty);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.bottomText, mContactUsNowClickListener);

            holder.button.setVisibility(View.VISIBLE);
            holder.button.setText(R.string.string_empty);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.button, mCloseListener);
        } else {
            holder.bottomText.setVisibility(View.GONE);
            holder.button.setVisibility(View.GONE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.button, null);
        }

        container.addView(pageView, 0);

        return pageView;
    }

    private void startLoadImageTask(String imgUrl, final SmartHelpPageViewHolder holder) {
        // Loading runs asynchronously. The progress bar is shown when it starts and hidden when it
        // completes, fails or is cancelled.
        ImageLoader.getInstance().displayImage(imgUrl, holder.image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
