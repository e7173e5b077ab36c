/*
 * Presents a freebet notice as an in-app notification built from FreebetInAppNotificationData.
 * getNotificationView inflates the generic notification shell, inserts the freebet content into
 * its container, and fills the title, body, amount and currency from the data. The body is the
 * supplied inAppBody, or a fallback composed from league and region, sport, or channel. Tapping
 * the content passes the data's JSON payload to DeepLinkHandler, while the other two actions do
 * nothing.
 */
package com.dalmenia.betdroid_lib.freebet;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.ui.InAppNotification;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.util.BigNotificationIconRenderer;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.text.DecimalFormat;
import java.util.Locale;

public class FreebetInAppNotification implements InAppNotification {

    private FreebetInAppNotificationData notificationData;
    /**
     * Created once per notification and reused for the amount text.
     */
    private DecimalFormat doubleFormatter = getDoubleFormatter();

    public FreebetInAppNotification(FreebetInAppNotificationData data) {
        this.notificationData = data;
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
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.inapp_notification, null);
        TextView titleTextview = (TextView) contentView.findViewById(R.id.inapp_notification_title_textview);
        View payloadContentView = inflater.inflate(R.layout.freebet_inapp_notification_content, null);
        CircularImageView titleIcon = (CircularImageView) payloadContentView.findViewById(R.id.inapp_notification_title_brand_icon);
        TextView mainText = (TextView) payloadContentView.findViewById(R.id.freebet_inapp_notification_main_text);
        TextView amountText = (TextView) payloadContentView.findViewById(R.id.freebet_inapp_notification_amount_text);
        TextView currencyText = (TextView) payloadContentView.findViewById(R.id.freebet_inapp_notification_currency_text);
        ViewGroup rootContainer = (ViewGroup) contentView.findViewById(R.id.inapp_notification_container);

        // The freebet content fills the shell's container in both directions.
        rootContainer.addView(payloadContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The icon bitmap is drawn from a font glyph using the freebet foreground and background
        // colours.
        titleIcon.setImageBitmap(BigNotificationIconRenderer.render(context, "\uea40", context.getResources().getColor(R.color.notification_freebet_icon_big),
            context.getResources().getColor(R.color.notification_freebet_icon_big_back), 30));
        titleTextview.setText(getNotificationTitleText());
        updateTextAndVisibility(mainText, getInAppBody(context));
        amountText.setText(getNotificationAmountText());
        currencyText.setText(getNotificationCurrencyText());

        return contentView;
    }

    private void updateTextAndVisibility(TextView textView, String text) {
        textView.setText(text);
        // Hides the text view when the text is empty so no blank line remains.
        textView.setVisibility(StringHelper.isEmptyString(text) ? View.GONE : View.VISIBLE);
    }

    private String getNotificationTitleText() {
        // A null title becomes empty; the text is uppercased using the device's default locale.
        return notificationData.title == null ? "" : notificationData.title.toUpperCase(Locale.getDefault());
    }

    private String getNotificationIcon() {
        String defaultIcon = BetdroidApplication.instance().getBrandConfig().getAlternativeHomeIcon();
        return notificationData.sportId != 0 ? FontIconSelector.getSportCharAsString(notificationData.sportId) : defaultIcon;
    }

    private String getNotificationDetailsText(Context context) {
        StringBuilder sb = new StringBuilder();
        if (notificationData.leagueName != null) {
            if (notificationData.type == FreeBet.LeaguesType.Livebook) {
                sb.append(context.getString(R.string.string_empty));
            } else if (notificationData.type == FreeBet.LeaguesType.Mainbook) {
                sb.append(context.getString(R.string.string_empty));
            }
            if (sb.length() > 0 && !StringHelper.isEmptyString(notificationData.sportName)) {
                sb.append(" | ").append(notificationData.sportName);
            }
        }
        return sb.toString();
    }

    /**
     * Uses the narrowest scope present: a league, prefixed by its region when known, as in
     * "England, Premier League"; else the sport; else the sole channel; else the All channel name.
     */
    private String getNotificationMainText(Context context) {
        StringBuilder sb = new StringBuilder();

        if (notificationData.leagueName != null) {
            if (notificationData.regionName != null) {
                sb.append(notificationData.regionName).append(", ");
            }
            sb.append(notificationData.leagueName);
        } else if (notificationData.sportName != null) {
            sb.append(notificationData.sportName);
        } else if (notificationData.channels != null && notificationData.channels.size() == 1) {
            sb.append(notificationData.channels.iterator().next().getLocalizedName(context));
        } else {
            sb.append(FreeBet.ChannelType.All.getLocalizedName(context));
        }

        return sb.toString();
    }

    private String getInAppBody(Context context) {
        String body = notificationData.inAppBody;
        // Null and empty bodies are treated the same and both use the composed main text.
        if(TextUtils.isEmpty(body)) {
            body = getNotificationMainText(context);
        }

        return body;
    }

    private String getNotificationAmountText() {
        // An amount of 0 yields empty text rather than showing 0.
        return notificationData.amount == 0 ? "" : doubleFormatter.format(notificationData.amount);
    }

    private String getNotificationCurrencyText() {
        return notificationData.currency == null ? "" : notificationData.currency;
    }

    private DecimalFormat getDoubleFormatter() {
        DecimalFormat decimalFormat = UiHelper.doubleToStringFormatter();
        decimalFormat.setMinimumFractionDigits(0);
        return decimalFormat;
    }

    @Override
    public void onContentAction(Context context) {
        // A missing data object or an empty payload makes the tap do nothing.
        if(notificationData != null && !TextUtils.isEmpty(notificationData.jsonPayload)) {
            DeepLinkHandler.getInstance().handleFreeBetPushNavigation(notificationData.jsonPayload);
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
        return 7000;
    }

}
