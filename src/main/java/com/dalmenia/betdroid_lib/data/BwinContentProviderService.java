/*
 * Runs an Android service that goes to the foreground when started with any intent except one
 * whose action is "STOP", and stops itself on that action. A start first calls startForeground
 * with an empty-text notification on API 28 and later, then posts a notification under the same id
 * carrying the data_migration_notf_text string. Notifications are only built on API 26 and later,
 * and the service returns START_STICKY.
 */
package com.dalmenia.betdroid_lib.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.common_lib.Logger;

import java.util.Objects;

public class BwinContentProviderService extends Service {
    public static final String TAG = "BWIN_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "STOP";
    /**
     * The foreground call and notify both use this id, so the text posted by updateNotification
     * replaces the content of the foreground notification.
     */
    private static final int NOTIF_ID = 1;

    /**
     * The context argument is ignored. The system creates a Service through the public no-argument
     * constructor below.
     */
    public BwinContentProviderService(Context context) {
    }

    public BwinContentProviderService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only driven through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void showForegroundDownloadNotification() {
        // Foreground start is only attempted on API 28 and later. Any exception it throws is
        // logged.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                // On API 28 and later the builder's API 26 check always passes, so a non-null
                // notification reaches startForeground here.
                startForeground(NOTIF_ID, getMyActivityNotification(""));
            } catch (Exception e) {
                if (e instanceof SecurityException) {
                    Logger.e(TAG, e.getMessage());
                } else {
                    Logger.e(TAG, "startForeground: " + e);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent, which a sticky service can receive when the system restarts it, is
        // treated like any intent that is not a stop request.
        if (intent == null || intent.getAction() == null || !intent.getAction().equals(ACTION_STOP_FOREGROUND_SERVICE)) {
            showForegroundDownloadNotification();
            updateNotification();
        } else {
            try {
                // Passing true also removes the foreground notification before the service stops.
                stopForeground(true);
                stopSelf();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("EXIT", "ondestroy!");
    }

    private Notification getMyActivityNotification(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) Objects.requireNonNull(getSystemService(Context.NOTIFICATION_SERVICE))).createNotificationChannel(mChannel);
            return new NotificationCompat.Builder(this.getApplicationContext(), "my_channel_01").setSmallIcon(R.drawable.notification_small_icon).setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setContentText(text).build();
        } else {
            // Below API 26 there is no notification. updateNotification checks for null, and the
            // foreground call is already limited to API 28 and later.
            return null;
        }
    }

    private void updateNotification() {
        String text = getString(R.string.data_migration_notf_text);
        Notification notification = getMyActivityNotification(text);
        if (notification != null) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) mNotificationManager.notify(NOTIF_ID, notification);
        }
    }
}
