package com.dalmenia.wrapper_bwines.host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * The device's Play services answering the app's request for its instance ID and push token
 * (FirebaseInstanceId.getInstanceId), which Robolectric's offline device never answers: the token is
 * one the host makes for this device (kept with -DappData, AppData.id) and prints.
 */
@Implements(FirebaseInstanceId.class)
public class InstanceIdShadow {

    private static final String ID = AppData.id("instanceId", UUID.randomUUID().toString());
    public static final String TOKEN = AppData.id("pushToken", ID + ":" + UUID.randomUUID());

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        System.out.println("  Play services: the app's push token is " + TOKEN);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return ID;
            }

            @Override
            public String getToken() {
                return TOKEN;
            }
        });
    }
}
