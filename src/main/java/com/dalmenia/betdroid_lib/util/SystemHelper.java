/*
 * Static Android helpers for posting system notifications, opening URLs and deep links, starting
 * app updates and APK downloads, hashing, and reading device, memory and network details. Most
 * notification senders build an Intent to the home activity with a payload extra and render a
 * large icon bitmap. They all pass into one builder method, which creates the channel on Android O
 * and later, takes a notification id from Prefs and posts the notification. The rich-picture path
 * first downloads an image on a worker thread. Deep links are resolved against the package
 * manager, and http(s) URLs fall back to the in-app web view. Many helpers use the application
 * singleton rather than a passed Context, so the application must be initialized first.
 */
package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.deeplinking.DeepLinkActionActivity;
import com.dalmenia.betdroid_lib.tracking.kibana.KibanaWrapperLogger;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.common_lib.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Almost every member is static; md5Hash and infoOfTaskWithActivity are instance methods and need
 * an instance of this class.
 */
public class SystemHelper {
    /**
     * Size in dp of the rendered large icon for free-bet notifications; the other senders use
     * NOTIFICATION_ICON_SIZE_DP.
     */
    private static final int NOTIFICATION_FREEBET_ICON_SIZE_DP = 30;
    private static final int NOTIFICATION_ICON_SIZE_DP = 35;

    /**
     * The channel id is the package name, which is the same id the builder gets on Android O and
     * later, so the two must stay in step. Creating a channel that already exists only updates its
     * name, so calling this before every notification is harmless. Below Android O it does
     * nothing.
     */
    private static void createNotificationChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string._app_name);
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), name, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Convenience overload that fills in the default small icon resource and delegates to the full
     * builder.
     */
    private static void makeNotification(Context context,
                                         CharSequence shortMessage,
                                         CharSequence bigMessage,
                                         Bitmap icon,
                                         Intent intent,
                                         Uri ringtoneUri,
                                         NotificationCompat.Style style) {
        makeNotification(context, shortMessage, bigMessage, R.drawable.notification_small_icon, icon, intent, ringtoneUri, style);
    }

    /**
     * Every visible notification in this class is posted here. A null style gets a BigTextStyle so
     * that long messages can expand. The large icon is applied only for the sports product.
     */
    private static void makeNotification(Context context,
                                         CharSequence shortMessage,
                                         CharSequence bigMessage,
                                         int iconResource,
                                         Bitmap icon,
                                         Intent intent,
                                         Uri ringtoneUri,
                                         NotificationCompat.Style style) {

        // The ticker puts the body first, for example bigMessage "Bet settled" and shortMessage
        // "Result" give "Bet settled - Result".
        String tickerText = TextUtils.concat(bigMessage, " - ", shortMessage).toString();

        try {
            NotificationCompat.Builder mBuilder;
            // On O and later a builder bound to a channel id needs that channel to exist, so the
            // channel is created before the builder.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                createNotificationChannel(context);
                mBuilder = new NotificationCompat.Builder(context, context.getPackageName());
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }

            mBuilder.setColor(context.getResources().getColor(R.color.notification_icon_small_back))
                    .setContentTitle(shortMessage)
                    .setContentText(bigMessage)
                    .setTicker(tickerText)
                    .setSmallIcon(iconResource)
                    .setStyle((style == null) ? new NotificationCompat.BigTextStyle().bigText(bigMessage) : style)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            // Only the sports product shows the rendered large icon; for other product names the
            // icon bitmap is ignored.
            if ("SPORTS".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
                mBuilder.setLargeIcon(icon);
            }

            if (ringtoneUri != null) {
                mBuilder.setSound(ringtoneUri);
            }

            // One id serves as both the notification id and the PendingIntent request code.
            // Distinct request codes stop FLAG_UPDATE_CURRENT from overwriting the extras of an
            // earlier notification's intent that differs only in extras.
            int notificationId = Prefs.getNextSystemNotificationId(context);
            PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception e) {
            Logger.d(Logger.Type.View, "" + e);
        }
    }

    /**
     * Rich-picture variant. The image is fetched on a new thread because network calls are not
     * allowed on the main thread, and the notification is then posted from that worker thread.
     */
    private static void makeNotification(final Context context,
                                         final CharSequence messageTitle,
                                         final CharSequence message,
                                         final Bitmap icon,
                                         final Intent intent,
                                         final Uri ringtoneuri,
                                         final String mediaUrl, final String fallbackMediaUrl) {

        new Thread(new Runnable() {
            public void run() {

                // The expanded view shows the title and the message as summary above the picture.
                NotificationCompat.BigPictureStyle bs = new NotificationCompat.BigPictureStyle();
                bs.setBigContentTitle(messageTitle).setSummaryText(message);
                Bitmap mediaUrlBmp = null;
                try {
                    // First try: getBitmapFromURL returns null on an I/O error or when the data
                    // cannot be decoded as an image.
                    mediaUrlBmp = SystemHelper.getBitmapFromURL(mediaUrl);
                    if (mediaUrlBmp == null) {
                        Logger.i("rich_push", "mediaUrl-firstcall-" + mediaUrlBmp);
                        // Second try on the same URL through URL.getContent. The stream is closed
                        // in finally even when decoding throws.
                        URL mediaUrlObj = new URL(mediaUrl);
                        InputStream mediaIs = (InputStream) mediaUrlObj.getContent();
                        try {
                            mediaUrlBmp = BitmapFactory.decodeStream(mediaIs);
                        } finally {
                            if (mediaIs != null) {
                                mediaIs.close();
                            }
                        }
                        Logger.i("rich_push", "mediaUrl-secondcall-" + mediaUrlBmp);
                        // if the media url could not be decoded, fall back to the fallback url
                        if (mediaUrlBmp == null) {
                            // A null fallbackMediaUrl makes the URL constructor throw
                            // MalformedURLException. getBitmapFromURL catches that, and here the
                            // outer catch takes over, so posting still happens.
                            mediaUrlBmp = SystemHelper.getBitmapFromURL(fallbackMediaUrl);
                            Logger.i("rich_push", "fallbackMediaUrl-firstcall-" + mediaUrlBmp);
                            if (mediaUrlBmp == null) {
                                InputStream fallbackIs = (InputStream) new URL(fallbackMediaUrl).getContent();
                                try {
                                    mediaUrlBmp = BitmapFactory.decodeStream(fallbackIs);
                                } finally {
                                    if (fallbackIs != null) {
                                        fallbackIs.close();
                                    }
                                }
                                Logger.i("rich_push", "fallbackMediaUrl-secondcall-" + mediaUrlBmp);
                            }
                        }
                    }
                    Logger.i("rich_push", "final-bitmap-" + mediaUrlBmp);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Logger.i("rich_push", "finally");
                    // The notification is posted whether or not a bitmap was obtained; the picture
                    // is whatever the last attempt produced, possibly null.
                    bs.bigPicture(mediaUrlBmp);
                    makeNotification(context, !TextUtils.isEmpty(messageTitle) ? messageTitle : context.getString(R.string._app_name), message, icon, intent, ringtoneuri, bs);
                }
            }

        }).start();
    }

    /**
     * Posts a bet-details notification with the default sound; an empty title falls back to the
     * app name.
     */
    public static void sendBetDetailsPageNotification(Context context,
                                                      String title,
                                                      String message,
                                                      String notificationSound,
                                                      String bettingBadgeNotificationLabel,
                                                      String customData) {
        Intent itemSelectedIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        // The custom data travels to the home activity as an extra under this key.
        itemSelectedIntent.putExtra("betresult_payload_key", customData);

        // Renders a font glyph in the big-icon colours as a large-icon bitmap
        // NOTIFICATION_ICON_SIZE_DP in size.
        Bitmap bmp = BigNotificationIconRenderer.render(context, "\ue973",
                context.getResources().getColor(R.color.notification_icon_big),
                context.getResources().getColor(R.color.notification_icon_big_back),
                NOTIFICATION_ICON_SIZE_DP);

        makeNotification(context, TextUtils.isEmpty(title) ? context.getString(R.string._app_name) : title, message, bmp, itemSelectedIntent, SystemHelper.getDefaultNotificationRingtoneUri(), null);
    }

    /**
     * Live-alert notification whose icon glyph is chosen from the sport id. The caller's soundUri
     * is used as given, and a null soundUri means no sound is set on the builder.
     */
    public static void sendLiveAlertNotification(Context context,
                                                 String title,
                                                 String message,
                                                 int sportId,
                                                 long eventId,
                                                 Uri soundUri,
                                                 String badgeText,
                                                 String liveAlertPayload) {
        Intent itemSelectedIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        itemSelectedIntent.putExtra("live_alert_payload_key", liveAlertPayload);

        Bitmap bmp = BigNotificationIconRenderer.render(context, FontIconSelector.getSportCharAsString(sportId),
                context.getResources().getColor(R.color.notification_icon_big),
                context.getResources().getColor(R.color.notification_icon_big_back),
                NOTIFICATION_ICON_SIZE_DP);

        makeNotification(context, TextUtils.isEmpty(title) ? context.getString(R.string._app_name) : title, message, bmp, itemSelectedIntent, soundUri, null);
    }

    /**
     * Free-bet notification, using the free-bet colour pair and the smaller
     * NOTIFICATION_FREEBET_ICON_SIZE_DP icon.
     */
    public static void sendFreebetNotification(Context context,
                                               String title,
                                               String message,
                                               String badgeText,
                                               String customData) {
        Intent itemSelectedIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        itemSelectedIntent.putExtra("free_bet_payload_key", customData);
        Bitmap bmp = BigNotificationIconRenderer.render(context, "\uea40",
                context.getResources().getColor(R.color.notification_freebet_icon_big),
                context.getResources().getColor(R.color.notification_freebet_icon_big_back),
                NOTIFICATION_FREEBET_ICON_SIZE_DP);

        makeNotification(context, TextUtils.isEmpty(title) ? context.getString(R.string._app_name) : title, message, bmp, itemSelectedIntent, SystemHelper.getDefaultNotificationRingtoneUri(), null);

    }

    /**
     * Auto cash-out notification; the cash-out type is the only extra handed to the home activity.
     */
    public static void sendAutoCashOutNotification(Context context, String title, String message, String cashoutType) {
        Intent itemSelectedIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        itemSelectedIntent.putExtra("autoCashoutType", cashoutType);

        Bitmap bmp = BigNotificationIconRenderer.render(context, "\ue973",
                context.getResources().getColor(R.color.notification_icon_big),
                context.getResources().getColor(R.color.notification_icon_big_back),
                NOTIFICATION_ICON_SIZE_DP);

        makeNotification(context, TextUtils.isEmpty(title) ? context.getString(R.string._app_name) : title, message, bmp, itemSelectedIntent, SystemHelper.getDefaultNotificationRingtoneUri(), null);
    }

    /**
     * Marketing push notification. The message details are logged first, then a plain or a picture
     * notification is chosen by whether mediaUrl is empty.
     */
    public static void sendMarketingNotification(Context context,
                                                 String title,
                                                 String message,
                                                 String deepLink,
                                                 String notificationSound,
                                                 String mediaUrl,
                                                 String fallbackMediaUrl,
                                                 String campaignId) {
        KibanaWrapperLogger.getInstance().logPushNotificationMessage("messageTitle : " + title + ", message : " + message + ", deepLink : " + deepLink+", mediaUrl : " + mediaUrl + ", campaignId : " + campaignId);
        Intent itemSelectedIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        itemSelectedIntent.putExtra("other_level_url_key", deepLink);
        // The campaign extra is added only when campaignId is non-empty, so an empty id leaves no
        // extra at all.
        if(!StringHelper.isEmptyString(campaignId)) {
            itemSelectedIntent.putExtra("campaignId", campaignId);
        }
        Bitmap bmp = BigNotificationIconRenderer.render(context, "\ue973",
                context.getResources().getColor(R.color.notification_icon_big),
                context.getResources().getColor(R.color.notification_icon_big_back),
                NOTIFICATION_ICON_SIZE_DP);

        // An empty mediaUrl takes the synchronous text-style path. Otherwise the threaded picture
        // path downloads mediaUrl, then fallbackMediaUrl.
        if (TextUtils.isEmpty(mediaUrl)) {
            makeNotification(context, !TextUtils.isEmpty(title) ? title : context.getString(R.string._app_name), message, bmp, itemSelectedIntent, SystemHelper.getDefaultNotificationRingtoneUri(), null);
        } else {
            makeNotification(context, !TextUtils.isEmpty(title) ? title : context.getString(R.string._app_name), message, bmp, itemSelectedIntent, SystemHelper.getDefaultNotificationRingtoneUri(), mediaUrl, fallbackMediaUrl);
        }

    }

    /**
     * Login notification. It carries no payload extra and no large icon, so the sports product
     * calls setLargeIcon with null.
     */
    public static void sendLoginNotification(Context context,
                                             String messageTitle,
                                             String time) {
        KibanaWrapperLogger.getInstance().logPushNotificationMessage("messageTitle :  login notification , userName : " + messageTitle + ", time : " + time);
        Intent itemSelectedIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        // The time arrives as a .NET-style date string, is decoded to UTC milliseconds and
        // formatted in the device's default zone and locale. For example 14:05:09 on the first of
        // March becomes "03/01/yyyy 02:05:09 PM" with the year filled in.
        time = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa").format(new Date(TimeHelper.decodeDotNetDateToUtcMiliseconds(time)));
        // The localized templates carry placeholders that are replaced literally: "-*username*-"
        // with the title argument and "-*time*-" with the formatted time.
        makeNotification(context, LocaleHelper.getString(context, R.string.welcome_user).replace("-*username*-", messageTitle), LocaleHelper.getString(context, R.string.logged_in_info).replace("-*time*-", time), R.drawable.notification_small_icon, null, itemSelectedIntent, SystemHelper.getDefaultNotificationRingtoneUri(), null);
    }

    /**
     * Keeps the three most recent league ids as a JSON array in Prefs, newest last. For example
     * ["1","2","3"] plus "4" drops the first and stores ["2","3","4"]. Duplicates are kept, so the
     * same id can appear more than once.
     */
    public static void saveLastPlaceBetLeagueId(String leagueId, Context context) {
        String jsonArrayStr = Prefs.getLastPlaceBetLeagueIdJSON(context);
        // With nothing stored yet, a one-element array is written.
        if (jsonArrayStr == null || jsonArrayStr.equals("")) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(leagueId);
            Prefs.setLastPlaceBetLeagueIdJSON(context, jsonArray.toString());
        } else {
            LinkedList<String> leagueIdList = new LinkedList<String>();
            try {
                JSONArray cachedJsonArray = new JSONArray(jsonArrayStr);
                for (int i = 0; i < cachedJsonArray.length(); i++) {
                    leagueIdList.add(cachedJsonArray.get(i).toString());
                }
                // Only one id is removed per call, which keeps the list at three once it is full.
                if (leagueIdList.size() > 2) {
                    leagueIdList.removeFirst();
                }
                leagueIdList.addLast(leagueId);
                JSONArray newJsonArray = new JSONArray();
                for (int i = 0; i < leagueIdList.size(); i++) {
                    newJsonArray.put(leagueIdList.get(i));
                }
                Prefs.setLastPlaceBetLeagueIdJSON(context, newJsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW. No FLAG_ACTIVITY_NEW_TASK is added, and
     * startActivity throws ActivityNotFoundException when no app can handle the URI.
     */
    public static void openUrlInExternalBrowser(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public static void openUrlInInternalBrowser(Context context, String url) {
        openUrlInInternalBrowser(context, url, false);
    }

    /**
     * Opens the URL in CommonWebViewActivity, passing the URL and the header flag as extras, and
     * starts it through PortalPageStarter instead of directly.
     */
    public static void openUrlInInternalBrowser(Context context, String url, boolean hideHeader) {
        Intent i = new Intent(context, CommonWebViewActivity.class);
        i.putExtra("intent.extra.transferred.url", url);
        i.putExtra("hide_header_tag", hideHeader);
        PortalPageStarter.startActivityStackWithHomeAtRoot(context, i);
    }

    /**
     * Enables or disables a manifest component at runtime. DONT_KILL_APP keeps the process running
     * while the state changes.
     */
    public static void enableReceiver(final Context context, final Class<?> receiver, boolean enable) {
        int componentStatus = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        ComponentName componentName = new ComponentName(context, receiver);
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(componentName, componentStatus, PackageManager.DONT_KILL_APP);
    }

    /**
     * Starts at index 3 to skip the stack-capture frames and this method itself, so the log begins
     * near the caller. A divider line marks the end of each dump.
     */
    public static void printStackTrace() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 3; i < elements.length; i++) {
            Log.e("STRACE", elements[i].toString());
        }
        Log.e("STRACE", "--------------------------------------------------");
    }

    /**
     * The secure Android id can be null, hence the annotation.
     */
    @Nullable
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }

    /**
     * Cantor pairing of id1 and id2, prefixed with id3 as text. For example id1=2, id2=3 gives
     * k=5, 5*6/2+2=17, and with id3=7 the result is "717". The arithmetic is int, so it wraps once
     * k*(k+1) exceeds the int range, from about k=46341.
     */
    public static String compositeHash(int id1, int id2, int id3) {
        int k = id1 + id2;
        int hash = k * (k + 1) / 2 + id1;
        return id3 + String.valueOf(hash);
    }

    /**
     * Uppercase hex of the MD5 digest of the UTF-8 bytes, 32 characters. If the algorithm or
     * encoding is unavailable it returns an empty string, and a null message throws.
     */
    public String md5Hash(String message) {
        String digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] hash = md5.digest(message.getBytes("UTF-8"));
            digest = bytesToHex(hash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            digest = "";
        }
        return digest;
    }

    /**
     * Same as md5Hash but with SHA-1, giving 40 uppercase hex characters; it returns an empty
     * string on failure.
     */
    public static String sha1Hash(String message) {
        String digest = null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] hash = sha1.digest(message.getBytes("UTF-8"));
            digest = bytesToHex(hash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            digest = "";
        }
        return digest;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. For example 0x0A becomes "0A"
     * and -1 becomes "FF", because masking with 0xFF drops the sign extension. An empty array
     * gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        String HEX = "0123456789ABCDEF";
        char[] chars = HEX.toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = chars[v >>> 4];
            hexChars[j * 2 + 1] = chars[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Null-safe equality: two nulls or the same reference give true, a single null gives false,
     * and otherwise lhs.equals decides.
     */
    public static boolean isEquals(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        } else if (lhs == null) {
            return false;
        } else {
            return lhs.equals(rhs);
        }
    }

    /**
     * The pattern array means wait 0 ms, then vibrate for the given number of milliseconds. A
     * repeat index of -1 plays it once.
     */
    public static void vibrate(Context context, int pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern_list = new long[]{0L, pattern};

        vibrator.vibrate(pattern_list, -1);
    }

    public static void playDefaultNotificationSound(Context context) {
        playNotificationRingtoneUri(context, getDefaultNotificationRingtoneUri());
    }

    /**
     * Can be null when the device has no default notification sound.
     */
    @Nullable
    public static Uri getDefaultNotificationRingtoneUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    public static Uri getCustomNotificationRingtoneUri(Context context, int resourceID) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceID);
    }

    public static void playCustomNotificationSound(Context context, int resourceID) {
        playNotificationRingtoneUri(context, getCustomNotificationRingtoneUri(context, resourceID));
    }

    /**
     * Uses the application context so the ringtone does not hold an activity. An unresolvable URI
     * yields a null ringtone and is silently skipped. The notification stream makes playback
     * follow the notification volume.
     */
    public static void playNotificationRingtoneUri(Context context, Uri uri) {
        Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        if (r != null) {
            r.setStreamType(AudioManager.STREAM_NOTIFICATION);
            r.play();
        }
    }

    /**
     * Returns a VIEW intent only when it resolves to this app's DeepLinkActionActivity, or to the
     * system chooser for a non-web URL. Every other case returns null so the caller can fall back.
     * For example a custom-scheme link that opens the chooser is returned, but an https link that
     * opens the chooser is not.
     */
    @Nullable
    public static Intent getDeepLinkIntent(Context context, String url) {
        if (StringHelper.isEmptyString(url)) {
            return null;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Null here means no installed activity can handle the URI.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null) {
            return null;
        }

        boolean isWebUrl = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);

        if (componentName.getClassName().equals(DeepLinkActionActivity.class.getName())) {
            return intent;
        } else if (componentName.getClassName().equals("com.android.internal.app.ResolverActivity") && !isWebUrl) {
            return intent;
        } else {
            return null;
        }
    }

    /**
     * Only http and https URLs get a web-view intent; any other scheme returns null.
     */
    private static Intent getInAppBrowserIntent(Context context, String url) {
        Intent intent = null;
        boolean isWebUrl = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
        if (isWebUrl) {
            intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("intent.extra.transferred.url", url);
        }
        return intent;
    }

    /**
     * Tries the deep-link intent first and the in-app web view second. When both are null, nothing
     * is started. A non-empty trace id is attached under the extra key "p".
     */
    public static void openDeepLinkUri(Context context, String deepLinkUri, String xTraceId) {
        Logger.i(Logger.Type.DeepLink, "SystemHelper openDeepLinkUri() " + deepLinkUri);
        Intent deepLinkIntent = getDeepLinkIntent(context, deepLinkUri);
        if (deepLinkIntent == null) {
            deepLinkIntent = getInAppBrowserIntent(context, deepLinkUri);
        }

        if (deepLinkIntent != null) {
            if (!StringHelper.isEmptyString(xTraceId)) {
                deepLinkIntent.putExtra("p", xTraceId);
            }
            context.startActivity(deepLinkIntent);
        }
    }


    /**
     * When the config requires a store upgrade, the update URL is chosen by install origin, logged
     * and opened in a new task. Otherwise the configured update URL is handed to
     * DownloadNewVersion with the activity.
     */
    public static void updateNewVersion(final Activity activity, boolean t) {
        if (AppConfig.instance().getGeneralConfig().isPlayStoreUpgradeReq()) {
            final String message;
            Uri uri = null;
            final Context context = BetdroidApplication.instance().getApplicationContext();
            if (InitializeManager.getInstance().isAppFromPlayMarket(BetdroidApplication.instance())) {
                if ((AppConfig.instance().getPlayMarketConfig() != null) && (AppConfig.instance().getPlayMarketConfig().getUpdateUrl() != null)) {
                    message = "URL : " + AppConfig.instance().getPlayMarketConfig().getUpdateUrl();
                    KibanaWrapperLogger.getInstance().logDownloadApkStatus(message);
                }
            } else {
                if ((AppConfig.instance().getGeneralConfig() != null) && (AppConfig.instance().getGeneralConfig().getNewUpdateUrl() != null)) {
                    message = "URL : " + AppConfig.instance().getGeneralConfig().getNewUpdateUrl();
                    KibanaWrapperLogger.getInstance().logDownloadApkStatus(message);
                }
            }
            // The Play Market URL is used for store installs and the general config's new-update
            // URL otherwise. A null URL ends the method without opening anything.
            String url = InitializeManager.getInstance().isAppFromPlayMarket(BetdroidApplication.instance()) ? (AppConfig.instance().getPlayMarketConfig() != null ? AppConfig.instance().getPlayMarketConfig().getUpdateUrl() : null) : (AppConfig.instance().getGeneralConfig().getNewUpdateUrl() != null ? AppConfig.instance().getGeneralConfig().getNewUpdateUrl().toString() : null);
            if (url == null) {
                return;
            }
            uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The activity is started from the application context rather than an Activity, which
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            String message = "URL : " + BetdroidApplication.instance().getUpdateUrl();
            KibanaWrapperLogger.getInstance().logDownloadApkStatus(message);
            String url = BetdroidApplication.instance().getUpdateUrl();
            // Constructing DownloadNewVersion is the only call made on it here.
            DownloadNewVersion downloadNewVersion = new DownloadNewVersion(activity, url);
        }
    }

    /**
     * Queues the download with the system DownloadManager and returns true once it is enqueued,
     * not when it finishes. When downloadUri is null it is parsed from downloadUrl. The last path
     * segment serves as both the title and the file name, for example ".../files/app.apk" gives
     * "app.apk". Any exception returns false.
     */
    public static boolean startDownloadAPK(@NonNull final Activity originatingActivity, @Nullable Uri downloadUri, @NonNull final String downloadUrl) {
        boolean result;
        DownloadManager downloadManager;

        downloadManager = (DownloadManager) originatingActivity.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            Logger.i(Logger.Type.Exception, "Context.getSystemService(Context.DOWNLOAD_SERVICE) returns null. \n Downloading not started.");
            return false;
        }

        String fileName = "";
        String dialogTitle = "";
        DownloadManager.Request request;

        try {
            if (downloadUri == null) {
                downloadUri = Uri.parse(downloadUrl);
            }

            fileName = downloadUri.getLastPathSegment();
            dialogTitle = fileName;

            request = new DownloadManager.Request(downloadUri);
            request.setTitle(dialogTitle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                // The system notification stays visible during the download and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            // Saved under the app-specific external Downloads directory.
            request.setDestinationInExternalFilesDir(originatingActivity, Environment.DIRECTORY_DOWNLOADS, fileName);

            downloadManager.enqueue(request);

            result = true;
        } catch (Exception e) {
            Logger.e(e);
            result = false;
        }

        return result;
    }

    /**
     * Scans up to 50 running tasks and returns the first whose base or top activity matches the
     * class name, ignoring case, or null if none does. On newer Android versions getRunningTasks
     * only reports the caller's own tasks.
     */
    private ActivityManager.RunningTaskInfo infoOfTaskWithActivity(Context context, Class<?> activityClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(50);
        for (int i = 0; i < tasks.size(); ++i) {
            ActivityManager.RunningTaskInfo tai = tasks.get(i);
            String targetClassName = activityClass.getName();
            String baseActivityName = tai.baseActivity.getClassName();
            String topActivityName = tai.topActivity.getClassName();

            if (StringHelper.isEqualsIgnoreCase(baseActivityName, targetClassName) || StringHelper.isEqualsIgnoreCase(topActivityName, targetClassName)) {
                return tai;
            }
        }

        return null;
    }

    /**
     * Blocking download and decode, so it must not run on the main thread. Each step is reported
     * to InstrumentationCallbacks. A malformed URL, a connection failure or an undecodable body
     * all lead to null. The stream and connection are always released in finally.
     */
    public static Bitmap getBitmapFromURL(String mediaUrl) {
        InputStream is = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(mediaUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);                    //set configuration here if needed
            InstrumentationCallbacks.
                    requestAboutToBeSent(conn);

            try {
                conn.connect();
                InstrumentationCallbacks.
                        requestSent(conn);
            } catch (IOException ioe) {
                // A connect failure is reported as a network error before being rethrown into the
                // outer catch.
                InstrumentationCallbacks.
                        networkError(conn, ioe);
                throw ioe;
            }
            is = InstrumentationCallbacks.
                    getInputStream(conn);

            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Logger.e(Logger.Type.Exception, Log.getStackTraceString(e));
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns the installed versionName, or a fixed fallback string if the package lookup fails.
     */
    public static String getVersionInfo() {
        Context ctx = BetdroidApplication.instance();
        String versName;
        try {
            versName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versName = "gvex";
        }

        return versName;
    }

    /**
     * If the model already begins with the manufacturer, only the capitalized model is returned.
     * Otherwise the result is manufacturer, model and SDK level, for example manufacturer "acme",
     * model "X1" and SDK "30" give "Acme X1 30". The startsWith check is case-sensitive.
     */
    public static String getDeviceName() {
        String deviceName;
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                deviceName = capitalize(model);
            } else {
                deviceName = capitalize(manufacturer) + " " + model + " " + Build.VERSION.SDK;
            }
        } catch (Exception e) {
            deviceName = "eX";
        }
        return deviceName;
    }

    /**
     * Uppercases the first letter at the start and after each whitespace character; a leading
     * non-letter does not use up that turn. For example "acme phone" becomes "Acme Phone" and
     * "9lives" becomes "9Lives".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Returns the first non-loopback IPv4 address found while walking the interfaces in
     * enumeration order. It returns null when there is none or an exception occurs while
     * enumerating.
     */
    public static String getLocalIpAddress(Context con) {
        ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiNetworkState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo.State mobileNetworkState = NetworkInfo.State.CONNECTED;
        String ip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return ip;
    }

    /**
     * Classifies the active network as "wifi" or "mobile". It returns null when there is no
     * connection, for any other network type, or on exception.
     */
    public static String getNetworkClass(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnected())
                return null; //not connected
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                return "wifi";
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";

            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * True only when some network with type name MOBILE is connected and no network with type name
     * WIFI is connected.
     */
    public static boolean isMobileOnlyConnected(Context mContext) {
        boolean mobileConnFlag = false;
        boolean wiFiConnFlag = false;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : networkInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    wiFiConnFlag = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    mobileConnFlag = true;
                }
            }

        }

        if ((wiFiConnFlag == false) && (mobileConnFlag == true)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the first line of /proc/meminfo and keeps the last run of digits, a size in kB, then
     * scales it by 1024 into the largest unit above 1. For example "MemTotal: 3891236 kB" gives
     * "3.71 GB". An IOException returns "". A line with no digits makes parseDouble throw
     * NumberFormatException, which is not caught here.
     */
    public static String getMemorySize() {
        DecimalFormat df = new DecimalFormat("#.##");
        RandomAccessFile reader = null;
        String load = "";
        String value = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String Result = "";
            while (m.find()) {
                Result = m.group(1);
            }
            reader.close();

            double size = Double.parseDouble(Result);
            double mb = size / 1024.0;
            double gb = size / (1024.0 * 1024.0);
            double tb = size / (1024.0 * 1024.0 * 1024.0);
            value = df.format(size);
            if (tb > 1)
                value = df.format(tb).concat(" TB");
            else if (gb > 1)
                value = df.format(gb).concat(" GB");
            else if (mb > 1)
                value = df.format(mb).concat(" MB");
            else
                value = df.format(size).concat(" KB");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return value;

    }

    /**
     * Formats ActivityManager's totalMem, which is in bytes, into the largest unit whose value
     * exceeds 1. For example 4000000000 bytes gives 3.725 GB and "3.73 GB". The dividends are
     * doubles, so the int divisors do not truncate.
     */
    public static String getMemorySizeHumanizedAbove16() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) BetdroidApplication.instance().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        DecimalFormat df = new DecimalFormat("#.##");
        double availableMegs;
        double mb;
        double gb;
        double tb;
        String totalMemData;
        availableMegs = mi.totalMem;
        mb = availableMegs / (1024 * 1024);
        gb = availableMegs / (1024 * 1024 * 1024);
        tb = availableMegs / (1024.0 * 1024 * 1024 * 1024);
        double totalData = availableMegs / (1024);
        totalMemData = df.format(mb);
        if (tb > 1)
            totalMemData = df.format(tb).concat(" TB");
        else if (gb > 1)
            totalMemData = df.format(gb).concat(" GB");
        else if (mb > 1)
            totalMemData = df.format(mb).concat(" MB");
        else if (totalData > 1)
            totalMemData = df.format(totalData).concat(" KB");
        else
            totalMemData = df.format(availableMegs).concat(" Bytes");
        return totalMemData;
    }

    /**
     * Maps the brand's product name to a short code, ignoring case: SPORTS gives "SW", CASINO "CW"
     * and BINGO "BW". Any other name returns null.
     */
    public static String getAppMode() {
        if (BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName().equalsIgnoreCase("SPORTS")) {
            return "SW";
        } else if (BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName().equalsIgnoreCase("CASINO")) {
            return "CW";
        } else if (BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName().equalsIgnoreCase("BINGO")) {
            return "BW";
        } else {
            return null;
        }
    }

    /**
     * Clears the stored config host and lobby URL, then schedules the launcher intent 250 ms ahead
     * on the wall clock and kills the process. The alarm has to be set before System.exit because
     * nothing after it runs.
     */
    public static void restartApp() {
        Context context = BetdroidApplication.instance();
        Prefs.setLastAvailableConfigHost(context, null);
        Prefs.setLobbyurl(context, null);
        Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent intent = PendingIntent.getActivity(context, 0, restartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 250, intent);
        System.exit(0);
    }

    /**
     * Requires an active connected network. On Android M and later it also requires a validated or
     * internet capability on the active network, and missing capabilities count as offline. Older
     * versions rely on the connected state alone. An exception returns whatever value was computed
     * before it.
     */
    public static boolean checkInternetConnection(Context context) {
        boolean value = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            value = (activeInfo != null && activeInfo.isConnected());
            if (value) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
                    if (networkCapabilities != null) {
                        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    } else {
                        return false;
                    }
                }
            } else
                return value;
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Reports a VPN when the name held in iface contains "tun", "ppp" or "pptp"; iface is updated
     * only for interfaces that are up. A SocketException while listing interfaces returns false.
     */
    public static boolean checkVpn() {
        try {
            String iface = "";
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    iface = networkInterface.getName();
                Log.d("DEBUG", "IFACE NAME: " + iface);
                if (iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        return false;
    }

    /**
     * True when any network reports VPN transport; before Lollipop it always returns false.
     */
    public static boolean vpnCheckAndroidApi(ConnectivityManager mConnectivity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = mConnectivity.getAllNetworks();
            Log.i("vpn_check","Network count: " + networks.length);
            for (int i = 0; i < networks.length; i++) {
                NetworkCapabilities capabilities = mConnectivity.getNetworkCapabilities(networks[i]);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns "NA".
     */
    public static String getDeviceChannel() {
        String value = "NA";
        ConnectivityManager connectivityManager = (ConnectivityManager) BetdroidApplication.instance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return value;
    }

    /**
     * Returns "WIFI" when the active network type name contains WIFI. Otherwise it returns the SIM
     * operator name, or the network's extra info if telephony is unavailable. With no active
     * network, getTypeName throws on null, which is caught and gives "no_network".
     */
    public static String getDeviceISP() {
        String value = "no_network";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) BetdroidApplication.instance().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
            if (activeNetworkInfo.getTypeName().toUpperCase().contains("WIFI")) {
                return "WIFI";
            }
            TelephonyManager tel = (TelephonyManager) BetdroidApplication.instance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null) {
                return tel.getSimOperatorName();
            } else {
                return activeNetworkInfo.getExtraInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Returns the part of the stored name identifier before the first underscore, for example
     * "abc_123" gives "abc". With no underscore the whole string is returned, and a missing
     * identifier gives "".
     */
    public static String getKibanaFrontEndId(final Context context) {
        String value = "";
        String alphaUx = Prefs.getNameIdentifier(context);
        if(alphaUx!=null) {
            String[] val = alphaUx.split("_");
            if (val != null && val.length > 0) {
                value = val[0];
            }
        }
        return value;
    }


    /**
     * Returns -1, 0 or 1 by direct comparison, so it cannot overflow the way subtracting two longs
     * can.
     */
    public static int compareLong(long a, long b) {
        return a < b ? -1 : a==b ? 0 : 1;
    }

}
