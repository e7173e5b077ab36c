/*
 * Presents a popup of extra actions for one event: opening the live alerts chooser and pinning
 * either participant of a two-sided event as a favourite. show creates the dialog, hands it the
 * event and an Initiator, and displays it through the activity's fragment manager. onCreateView
 * builds the content from those two values, and the dialog closes at once if they are absent.
 * While resumed, it listens to UserFavourites and rebuilds the favourite section whenever the list
 * changes. It must be attached to a HomeActivity, which supplies login state, intent extras and
 * fragment navigation.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.live_alerts.ui.event.EventLiveAlertsData;
import com.dalmenia.betdroid_lib.live_alerts.ui.event.EventLiveAlertsFragment;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionsDialog extends AbstractDialogFragment implements UserFavourites.FavouritesListener
{
    /**
     * Both initiators use the string_empty title. Only EVENT_CARD also offers the live alerts
     * entry.
     */
    public enum Initiator
    {

        EVENT_CARD(R.string.string_empty, true),
        EVENT_DETAILS(R.string.string_empty, false);

        public int titleRes;
        public boolean showLiveAlerts;

        Initiator(int titleRes, boolean showLiveAlerts)
        {
            this.titleRes = titleRes;
            this.showLiveAlerts = showLiveAlerts;
        }

    }

    private HomeActivity mActivity;
    private Event mCurrentEvent;
    private Initiator mCurrentInitiator;
    private View mRootView;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast fails unless the host activity is a HomeActivity.
        mActivity = (HomeActivity) activity;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The title feature is requested on the fresh dialog window, before any content is set,
        // since window features cannot be requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        // The event and initiator are not kept across a recreation by the system, so close it.
        if (mCurrentEvent == null || mCurrentInitiator == null)
        {
            dismissAllowingStateLoss();
            return null;
        }

        // Inflating through the activity gives the views the activity's theme.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.event_card_popup, null);

        ((TextView) mRootView.findViewById(R.id.event_popup_title)).setText(mCurrentInitiator.titleRes);
        TextView hideButton = (TextView) mRootView.findViewById(R.id.event_popup_close);
        hideButton.setText("\ue95e");
        // Any click on the close control dismisses the dialog without saving state.
        InstrumentationCallbacks.setOnClickListenerCalled(hideButton, mHideClickListener);

        // bindLiveAlerts returns early when the event has no live alerts, so the entry can stay
        // hidden even for EVENT_CARD.
        if (mCurrentInitiator.showLiveAlerts)
        {
            bindLiveAlerts();
        }

        bindFavourites();

        return mRootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps callbacks limited to the time
        // the dialog is in the foreground.
        UserFavourites.registerListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        UserFavourites.unregisterListener(this);
    }

    /**
     * setEvent and setInitiator must both be called before the view is created; show does this.
     */
    public void setEvent(final Event event)
    {
        mCurrentEvent = event;
    }

    public void setInitiator(final Initiator initiator)
    {
        mCurrentInitiator = initiator;
    }

    private final View.OnClickListener mHideClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            MoreOptionsDialog.this.dismissAllowingStateLoss();
        }
    };


    private void bindLiveAlerts()
    {
        if (!mCurrentEvent.isLiveAlertsAvailable())
        {
            return;
        }

        View liveAlertsContainer = mRootView.findViewById(R.id.event_popup_live_alerts);
        TextView liveAlertsIcon = (TextView) mRootView.findViewById(R.id.event_popup_live_alerts_icon);
        TextView liveAlertsArrow = (TextView) mRootView.findViewById(R.id.event_popup_live_alerts_arrow);

        // Subscription state is looked up by league, league group, event and event group ids
        // together.
        boolean isSubscribed = LiveAlertsManager.instance().isEventSubscribed(mCurrentEvent.getLeagueId(),
                mCurrentEvent.getLeagueGroupId(),
                mCurrentEvent.getId(),
                mCurrentEvent.getEventGroupId());
        // The icon glyph and its colour both follow the subscription state read just above.
        liveAlertsIcon.setText(isSubscribed ? "\ue94d" : "\ue94b");
        liveAlertsIcon.setTextColor(ContextCompat.getColor(mActivity, isSubscribed ? R.color.live_alerts_blue :
                R.color.favourite_star_stroke_color));
        liveAlertsArrow.setText("\ue98c");
        liveAlertsContainer.setVisibility(View.VISIBLE);

        InstrumentationCallbacks.setOnClickListenerCalled(liveAlertsContainer, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                EventLiveAlertsData liveAlertsData = new EventLiveAlertsData(mCurrentEvent, true);
                List<EventLiveAlertsData> dataList = new ArrayList<>();
                dataList.add(liveAlertsData);
                // The list is built as an ArrayList, so the cast holds and the arguments can be
                // stored as a Serializable.
                bundle.putSerializable(EventLiveAlertsFragment.EVENTS, (ArrayList<EventLiveAlertsData>) dataList);

                // Logged-out users have the chooser opened after the login.
                if (!mActivity.isLoggedIn())
                {
                    // The chooser's class name and arguments are left on the activity's intent
                    // under fixed keys, for the login flow to open after sign-in.
                    mActivity.getIntent().putExtra("post_login_fragment", EventLiveAlertsFragment.class.getName());
                    mActivity.getIntent().putExtra("post_login_fragment_arguments", bundle);
                    mActivity.getHomeFManager().openLogin(SlideDirection.DOWN, true);
                }
                else
                {
                    EventLiveAlertsFragment chooser = new EventLiveAlertsFragment();
                    chooser.setArguments(bundle);
                    mActivity.getHomeFManager().addApplicationFragment(chooser, SlideDirection.RIGHT);
                    // Only this logged-in branch closes the popup. In the login branch the popup
                    // is left open.
                    dismiss();
                }
            }
        });

    }

    private void bindFavourites()
    {
        View pinContainerLeft = mRootView.findViewById(R.id.event_popup_participant_container1);
        FavouriteIconView starIconLeft = (FavouriteIconView) mRootView.findViewById(R.id.event_popup_star_participant_1);
        ProgressBar progressLeft = (ProgressBar) mRootView.findViewById(R.id.event_popup_progress_participant_1);
        TextView textLeft = (TextView) mRootView.findViewById(R.id.event_popup_participant_1);

        View pinContainerRight = mRootView.findViewById(R.id.event_popup_participant_container2);
        FavouriteIconView starIconRight = (FavouriteIconView) mRootView.findViewById(R.id.event_popup_star_participant_2);
        ProgressBar progressRight = (ProgressBar) mRootView.findViewById(R.id.event_popup_progress_participant_2);
        TextView textRight = (TextView) mRootView.findViewById(R.id.event_popup_participant_2);

        View noFavourites = mRootView.findViewById(R.id.event_popup_favorites_empty);

        // A pair game is read as having participants at indices 0 and 1, so the list must hold at
        // least two entries. Each participant gets its own star, progress bar and container, all
        // wired by UserFavourites.
        if (mCurrentEvent.isPairGame())
        {

            pinContainerLeft.setVisibility(View.VISIBLE);
            pinContainerRight.setVisibility(View.VISIBLE);
            noFavourites.setVisibility(View.GONE);

            UserFavourites.setupFavouriteForParticipant(mCurrentEvent.getParticipants().get(0),
                    progressLeft,
                    starIconLeft,
                    pinContainerLeft,
                    mCurrentEvent.getSportId());
            UserFavourites.setupFavouriteForParticipant(mCurrentEvent.getParticipants().get(1),
                    progressRight,
                    starIconRight,
                    pinContainerRight,
                    mCurrentEvent.getSportId());

            textLeft.setText(mCurrentEvent.getParticipants().get(0).getName());
            textRight.setText(mCurrentEvent.getParticipants().get(1).getName());
        } else
        {
            // Both containers are hidden, and the empty-favourites view keeps whatever visibility
            // the layout gave it.
            pinContainerLeft.setVisibility(View.GONE);
            pinContainerRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFavoriteAddingRequestFinished(final Favourite favourite, boolean success)
    {

    }

    @Override
    public void onFavoriteRemovingRequestFinished(final Favourite favourite, boolean success)
    {

    }

    @Override
    public void onFavouritesListChanged()
    {
        // mRootView is null before onCreateView runs and also when the dialog closed itself for
        // lack of an event or initiator.
        if (mRootView != null)
        {
            bindFavourites();
        }
    }

    public static void show(final HomeActivity activity, final Event event, final Initiator initiator)
    {
        // Nothing is shown while the activity is inactive, and in that case the activity is not
        // notified.
        if (!activity.isActive())
        {
            return;
        }
        // The activity is notified before the dialog is created and handed to its fragment
        // manager.
        activity.onShowMoreOptionsPopup();
        MoreOptionsDialog moreOptionsDialog = new MoreOptionsDialog();
        moreOptionsDialog.setEvent(event);
        moreOptionsDialog.setInitiator(initiator);
        activity.getHomeFManager().showDialogFragment(moreOptionsDialog);
    }
}
