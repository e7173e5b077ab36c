/*
 * Builds and handles the in-app banner for a live alert. getNotificationView inflates a shared
 * notification shell, puts the alert-specific content inside it, and fills in a sport icon drawn
 * from an icon font, the title and the alert text. The three action callbacks cover a tap on the
 * content, a tap on close and a tap on the additional control. Each of them reports to Tracker,
 * and the content tap also forwards the push payload to the deep-link handler when one is present.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.InAppNotification;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.util.BigNotificationIconRenderer;
import com.dalmenia.betdroid_lib.util.FontIconSelector;

/*
 * Class wrapping Inapp Notification for Live Alert
 *
 */

public class LiveAlertInAppNotification implements InAppNotification {
    private String title;
    private int sportId;
    private long eventId;
    private long scoreId;
    private String eventName;
    private String alertText;
    private Uri soundUri;
    private String url;
    private String jsonPayload;

    public LiveAlertInAppNotification(String title, int sportId, long eventId, long scoreId, String eventName, String alertText, Uri soundUri, String url, String jsonPayload) {
        this.title = title;
        this.sportId = sportId;
        this.eventId = eventId;
        this.scoreId = scoreId;
        this.eventName = eventName;
        this.alertText = alertText;
        this.soundUri = soundUri;
        this.url = url;
        this.jsonPayload = jsonPayload;
    }

    public int getContentLayoutId() {
        // This returns the id of a view inside the inflated layout, not a layout resource id.
        return R.id.inapp_notification_root;
    }

    public Uri getSoundUri() { return soundUri; }

    public View getNotificationView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both layouts are inflated with a null root, so their XML layout params are not applied;
        // that is why explicit MATCH_PARENT params are given when the content is added.
        View ret = inflater.inflate(R.layout.inapp_notification, null);

        TextView titleUI = (TextView)ret.findViewById(R.id.inapp_notification_title_textview);

        View content = inflater.inflate(R.layout.live_alert_inapp_notification_content, null);

        CircularImageView notificationBrandImage = (CircularImageView) content.findViewById(R.id.inapp_notification_title_brand_icon);
        TextView textUI = (TextView) content.findViewById(R.id.live_alert_inapp_notification_main_text);

        ViewGroup container = (ViewGroup)ret.findViewById(R.id.inapp_notification_container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(content, lp);

        // sport icon rendered from the icon font
        notificationBrandImage.setImageBitmap(BigNotificationIconRenderer.render(context,
                FontIconSelector.getSportCharAsString(sportId),
                context.getResources().getColor(R.color.notification_icon_big),
                context.getResources().getColor(R.color.notification_icon_big_back),
                30));

        // A null or empty title hides the title view completely, using GONE, which takes up no
        // layout space.
        if (!TextUtils.isEmpty(title)) {
            titleUI.setText(title);
        } else {
            titleUI.setVisibility(View.GONE);
        }
        textUI.setText(alertText);

        return ret;
    }

    @Override
    public void onContentAction(Context context) {
        // Navigation runs only for a non-empty payload, but the tap is always tracked, and the
        // event id is converted to a string for tracking.
        if (!TextUtils.isEmpty(jsonPayload)) {
            DeepLinkHandler.getInstance().handleLiveAlertsPushNavigation(jsonPayload);
        }
        Tracker.handleLiveAlertTap(context, alertText, String.valueOf(eventId));
    }

    @Override
    public void onCloseAction(Context context) { Tracker.handleLiveAlertCloseTap(context);}

    @Override
    public void onAdditionalAction(Context context) {
        // Precondition: the context must be a HomeActivity, because any other context throws
        // ClassCastException here.
        HomeActivity homeActivity = (HomeActivity)context;
        homeActivity.getHomeFManager().onMyAlertsClick();

        Tracker.handleLiveAlertSettingsTap(context);
    }

    public int getShowTime() {
        return 7000;
    }
}
