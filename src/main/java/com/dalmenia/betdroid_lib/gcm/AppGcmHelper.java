/*
 * Manages the push token. registerOnGCM sends a sticky REGISTRATION_STARTED event and asks
 * Firebase Instance ID for the token. On success, registerForFCM registers the token with the POS
 * server in the background when a user is logged in, stores it in private preferences and sends
 * REGISTRATION_FINISHED. The stored value is read back by getRegistrationId and isRegistered, and
 * clearRegistrationId removes it.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class AppGcmHelper {
    public static final String REG_ID = "regId";

    private static final int BROADCAST_NOTIFICATION_DELAY_MS = 500;


    /**
     * Returns true only for ConnectionResult.SUCCESS; any other result code counts as unavailable.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        int resultCode = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
        return (resultCode == ConnectionResult.SUCCESS);
    }

    @MainThread
    public static void registerOnGCM(final Context context) {
        // Sent sticky and before the asynchronous token request, so subscribers that register
        // later still see that registration has started.
        BetdroidApplication.instance().getEventBus().sendEventSticky(
                new GcmEvent(GcmEvent.EventType.REGISTRATION_STARTED, true));

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                // A failed token request returns here without storing a token or sending
                // REGISTRATION_FINISHED.
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();
                Log.v("GCM Reg ID--->", "token received");
                registerForFCM(context, token);
            }
        });
    }


    private static void registerForFCM(final Context context, String token) {
        new AsyncTaskCoroutine<String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Server registration is skipped when no user is logged in, but the token is still
                // returned, so it is stored locally either way.
                if (Authorize.instance().isLoggedIn()) {
                    PosManager.instance().registerForPushNotifications(Session.instance().getPosSession(),
                            params[0]);
                }

                return params[0];
            }


            @Override
            protected void onPostExecute(String regId) {
                // The token is stored before success is announced. A null token clears the key,
                // since putString with null acts like remove, and the finished event then reports
                // failure.
                setRegistrationId(context, regId);
                BetdroidApplication.instance().getEventBus().sendEventSticky(
                        new GcmEvent(GcmEvent.EventType.REGISTRATION_FINISHED, (regId != null), regId));

            }

        }.execute(token);
    }

    @MainThread
    public static void clearRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // later getRegistrationId already sees the change.
        prefs.edit().remove(REG_ID).apply();
    }

    @MainThread
    public static void setRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        prefs.edit().putString(REG_ID, regId).apply();
    }

    @MainThread
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(REG_ID, "");
        return registrationId;
    }

    @MainThread
    public static boolean isRegistered(Context context) {
        String registrationId = getRegistrationId(context);
        // Returns false before any token has been stored, because getRegistrationId then yields
        // its empty-string default.
        if (registrationId == null || registrationId.isEmpty()) {
            return false;
        }
        return true;
    }

    private static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences("app_gcm_prefs", Context.MODE_PRIVATE);

    }
}
