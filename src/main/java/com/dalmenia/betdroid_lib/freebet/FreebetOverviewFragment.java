/*
 * Shows the logged-in user's free bets as a list of cards, and lets the user switch free bets on
 * or off through an overlay dialog. onCreateView builds the list with a header holding a help
 * icon, a footer that deactivates free bets, and a terms row; both links open
 * CommonWebViewActivity. While resumed, the fragment listens to FreebetStorage, so each storage
 * change rebuilds the adapter's items. The activation flag lives in FreebetStorage: the dialog is
 * attached while it is false and faded out once the user activates.
 */
package com.dalmenia.betdroid_lib.freebet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.GeneralListAdapter;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.listitem.FreeBetCardListItem;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;
import com.dalmenia.betdroid_lib.ui.fragment.AbstractNavigableFragment;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FreebetOverviewFragment extends AbstractNavigableFragment implements FreebetStorageChangeListener {

    /**
     * Created in onCreateView and refilled by updateListViewContent; onResume can use it because
     * the fragment lifecycle runs onCreateView first.
     */
    private GeneralListAdapter listAdapter;
    private ViewGroup dialogContainer;
    /**
     * The activation overlay currently attached, or null once hiding has begun;
     * hideActivationDialog returns early on null, so a second hide does nothing.
     */
    private View dialogView;

    @Override
    public boolean isLoggedInRequired() {
        return true;
    }

    @Override
    public CarouselType getType() {
        return CarouselType.FREEBET_OVERVIEW;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_freebet_overview, container, false);

        dialogContainer = rootView.findViewById(R.id.freebet_dialog_container);

        UiHelper.setClickListenerMock(rootView);

        UiHelper.setupMS2FreebetHeader(rootView);

        listAdapter = new GeneralListAdapter(mHomeActivity);
        ListView listView = rootView.findViewById(R.id.freebet_overview_listview);
        // Header and footer are added before setAdapter so the ListView wraps the adapter with
        // them.
        listView.addHeaderView(buildHeaderView(inflater));
        listView.addFooterView(buildFooterView(inflater));
        listView.setAdapter(listAdapter);

        // Tapping the terms row records the visit, then opens the free bet terms URL in the in-app
        // browser.
        InstrumentationCallbacks.setOnClickListenerCalled((ViewGroup) rootView.findViewById(R.id.freebet_tac_views_container), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tacUrl = AppUrls.portal().getHelpFreeBetTac();
                Tracker.handleFreebetTacPage(mContext);
                openUrlInInternalBrowser(tacUrl);
            }
        });
        ((FontIconTextView) rootView.findViewById(R.id.freebet_tac_arrow_icon)).setText("\ue98c");
        // Shown without animation at creation, so the overlay is already in place when the screen
        // first appears.
        if (!mApplication.getFreebetStorage().isFreebetsActivated()) {
            showActivationDialog(false);
        }
        return rootView;
    }

    private View buildHeaderView(LayoutInflater inflater) {
        // Inflated with no parent because the ListView, not a container, becomes its parent as a
        // header.
        View headerView = inflater.inflate(R.layout.freebet_listview_header, null);

        FontIconTextView faqFontIcon = headerView.findViewById(R.id.freebet_listview_header_info_icon);
        faqFontIcon.setText("\uea4a");
        InstrumentationCallbacks.setOnClickListenerCalled(faqFontIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String helpUrl = AppUrls.portal().getHelpFreeBetFaq();
                Tracker.handleFreebetHelpPage(mContext);
                openUrlInInternalBrowser(helpUrl);
            }
        });

        return headerView;
    }

    private View buildFooterView(LayoutInflater inflater) {
        View footerView = inflater.inflate(R.layout.freebet_listview_footer, null);
        // Deactivating records the event, then stores false (which posts storage change
        // notifications) and fades the activation dialog back in.
        InstrumentationCallbacks.setOnClickListenerCalled(footerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.handleFreebetsActivation(mContext, false);
                mHomeActivity.getBetdroidApplication().getFreebetStorage().setFreebetsActivated(false);
                showActivationDialog(true);
            }
        });
        return footerView;
    }

    @SuppressLint("InflateParams")
    private void showActivationDialog(boolean animate) {
        // Each call inflates a fresh overlay and stores it in dialogView, which is the view
        // hideActivationDialog later removes.
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.freebet_activation_dialog, null);
        InstrumentationCallbacks.setOnClickListenerCalled(dialogView.findViewById(R.id.freebet_dialog_activation_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.handleFreebetsActivation(mContext, true);
                // Storing true posts change notifications, and the overlay then fades out.
                mApplication.getFreebetStorage().setFreebetsActivated(true);
                hideActivationDialog(true);
            }
        });
        // MATCH_PARENT on both axes makes the overlay cover the whole dialog container.
        dialogContainer.addView(dialogView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animate) {
            dialogView.startAnimation(buildDialogAnimation(true));
        }
    }

    private void hideActivationDialog(boolean animate) {
        // Kept in a final local so the animation callback removes exactly this view, even though
        // dialogView is cleared right away.
        final View savedDialogView = dialogView;
        if (savedDialogView == null) {
            return;
        }
        if (animate) {
            Animation animation = buildDialogAnimation(false);
            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted rather than done inside onAnimationEnd, so the container
                    // isn't changed while it is still dispatching this callback during drawing.
                    savedDialogView.post(new Runnable() {
                        @Override
                        public void run() {
                            dialogContainer.removeView(savedDialogView);
                        }
                    });
                }
            });
            savedDialogView.startAnimation(animation);
            // Cleared immediately, before the fade ends, so a repeated hide hits the null check
            // instead of animating the same view twice.
            dialogView = null;
        } else {
            dialogContainer.removeView(savedDialogView);
            dialogView = null;
        }
    }

    private Animation buildDialogAnimation(boolean show) {
        // show fades alpha from 0 to 1; hide fades from 1 to 0.
        float from = (show) ? 0.0f : 1.0f;
        float to = (show) ? 1.0f : 0.0f;
        Animation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(UiHelper.FRAGMENT_ANIMATION_DURATION);
        return alphaAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.handleFreebetOverviewPage(mContext);
        mHomeActivity.getFreeBetUIManager().onResumeOverview();
        // The list is refreshed before the listener is registered, so it is current even if no
        // change arrives while paused.
        updateListViewContent();
        // Registered here and removed in onPause, so storage changes only drive list updates while
        // the screen is resumed.
        mHomeActivity.getBetdroidApplication().getFreebetStorage().addChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHomeActivity.getFreeBetUIManager().onPauseOverview();
        mHomeActivity.getBetdroidApplication().getFreebetStorage().removeChangeListener(this);
    }

    @Override
    public void onFreebetStorageChange() {
        updateListViewContent();
    }

    /**
     * toList leaves out bets whose placement is COMPLETED. If nothing remains and the user is
     * logged in, navigation to the free bets entry point is posted to the application handler
     * instead of showing an empty list; for example, if the last bet finishes placing, the screen
     * switches away.
     */
    private void updateListViewContent() {
        Collection<FreeBet> freeBets = mApplication.getFreebetStorage().toList();
        if (freeBets.isEmpty() && mHomeActivity.isLoggedIn()) {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mHomeActivity.getHomeFManager().onMyFreebetsClick();
                }
            });
        } else {
            // Also reached when the list is empty but the user is logged out, which clears the
            // adapter.
            List<GeneralListItem> listItems = new ArrayList<>(freeBets.size());
            for (FreeBet freeBet : freeBets) {
                listItems.add(new FreeBetCardListItem(freeBet));
            }
            listAdapter.updateDataAndNotifyDataSetChanged(listItems);
        }
    }

    private void openUrlInInternalBrowser(String url) {
        Intent urlIntent = new Intent(mContext, CommonWebViewActivity.class);
        // The URL travels to CommonWebViewActivity under this extra key.
        urlIntent.putExtra("intent.extra.transferred.url", url);
        mHomeActivity.startActivity(urlIntent);
    }

}
