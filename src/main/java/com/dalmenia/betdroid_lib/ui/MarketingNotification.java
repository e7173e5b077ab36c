/*
 * Builds and handles an in-app marketing notification from a title, message, deep link, phash
 * value and campaign id. getNotificationView inflates a shell layout and fills a content layout
 * with the message and a brand icon chosen by the player-metrics product name. It then places that
 * content in the shell's container. onContentAction records the campaign and then navigates. The
 * notification uses the default notification ringtone and a show time of 7000, and its additional
 * and close actions do nothing.
 */
package com.dalmenia.betdroid_lib.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.util.BigNotificationIconRenderer;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.util.Locale;

public class MarketingNotification implements InAppNotification {

    private String title;
    private String message;
    private String deepLink;
    private String phash;
    private String campaignId;

    public MarketingNotification(String title, String message, String deepLink, String phash, String campaignId) {
        this.title = title;
        this.message = message;
        this.deepLink = deepLink;
        this.phash = phash;
        this.campaignId = campaignId;
    }

    @Override
    public int getContentLayoutId() {
        return R.id.inapp_notification_root;
    }

    @Override
    public Uri getSoundUri() {
        return SystemHelper.getDefaultNotificationRingtoneUri();
    }

    @Override
    public View getNotificationView(Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View inappNotificationView = layoutInflater.inflate(R.layout.inapp_notification,  null);

        final TextView titleView  = (TextView) inappNotificationView.findViewById(R.id.inapp_notification_title_textview);

        final View contentView = layoutInflater.inflate(R.layout.marketing_inapp_notification_content, null);

        CircularImageView brandIconView = (CircularImageView) contentView.findViewById(R.id.inapp_notification_title_brand_icon);

        TextView mainTextView = (TextView) contentView.findViewById(R.id.marketing_inapp_notification_main_text);

        // The text's own click sound is turned off and its click is forwarded to the shell view's
        // performClick, so a tap on the message runs whatever click handling the shell view has.
        mainTextView.setSoundEffectsEnabled(false);
        InstrumentationCallbacks.setOnClickListenerCalled(mainTextView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inappNotificationView.performClick();
            }
        });
        mainTextView.setText(message);

        ViewGroup container = (ViewGroup)inappNotificationView.findViewById(R.id.inapp_notification_container);
        // The content fills the container in both directions.
        container.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The icon bitmap is rendered from a glyph string, two color resources and a size of 30
        // before the product check, so it is built even when the branch below does not use it.
        Bitmap rendered = BigNotificationIconRenderer.render(context,
                "\ue973",
                context.getResources().getColor(R.color.notification_icon_big),
                context.getResources().getColor(R.color.notification_icon_big_back),
                30);

        // The product name is compared ignoring case. SPORTS shows the rendered icon, CASINO hides
        // the icon view, and any other name leaves the icon view as the content layout defines it.
        if ("SPORTS".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
            brandIconView.setImageBitmap(rendered);
        } else if ("CASINO".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
            brandIconView.setVisibility(View.GONE);
        } else if ("BINGO".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
        }

        // The title is upper-cased in the device's default locale; a null title would throw here.
        titleView.setText(title.toUpperCase(Locale.getDefault()));

        return inappNotificationView;
    }

    @Override
    public void onContentAction(Context context) {
        // The campaign id is stored on the application and sent as a click event before any
        // navigation, and only when it is non-empty.
        if (TextUtils.isEmpty(campaignId) == false) {
            BetdroidApplication.instance().setCampaignId(campaignId);
            TrackerHandler.getInstance().sendNotificationClickEvent(campaignId);
        }

        // A deep link takes priority over phash. Phash is used only when the deep link is empty,
        // and it is passed to the home activity as the extra named p. With both empty, no
        // navigation happens.
        if (StringHelper.isEmptyString(deepLink) == false) {
            DeepLinkHandler.getInstance().handlePushNavigation(deepLink);
        } else if (StringHelper.isEmptyString(phash) == false) {
            Intent intent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
            intent.putExtra("p", phash);
            context.startActivity(intent);
        }
    }

    @Override
    public void onAdditionalAction(Context context) {

    }

    @Override
    public void onCloseAction(Context context) {

    }

    @Override
    public int getShowTime() {
        // Fixed display time, the same for every marketing notification.
        return 7000;
    }
}
