/*
 * Receives each Firebase Cloud Messaging message, logs its data, and copies the string map into a
 * Bundle. It then hands that same Bundle to every handler in MESSAGE_HANDLERS, in list order. No
 * handler stops the others; each inspects the Bundle's keys itself and acts only on messages it
 * recognises.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.os.Bundle;

import com.dalmenia.betdroid_lib.tracking.kibana.KibanaWrapperLogger;
import com.dalmenia.common_lib.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppGcmListenerService extends FirebaseMessagingService {

    /**
     * Built once when the class loads and wrapped as unmodifiable. DeepLinkHandler is added as its
     * shared singleton, while the others are new objects.
     */
    private static final List<GcmMessageHandler> MESSAGE_HANDLERS = getRegisteredMessageHandlers();


    private static List<GcmMessageHandler> getRegisteredMessageHandlers() {
        List<GcmMessageHandler> result = new ArrayList<>();
        result.add(new BetResultMessageHandler());
        result.add(new LiveAlertsMessageHandler());
        result.add(new FreebetMessageHandler());
        result.add(DeepLinkHandler.getInstance());
        result.add(new BwinOtherLevelsMessageHandler());
        result.add(new AutoCashOutMessageHandler());
        return Collections.unmodifiableList(result);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Logger.e(getClass().getName(), "FCM: message received: " + remoteMessage.getData());

        if(remoteMessage.getData()!=null) {
            KibanaWrapperLogger.getInstance().logPushNotificationMessage(remoteMessage.getData().toString());
        }

        Map<String, String> map = remoteMessage.getData();
        Bundle bundle = new Bundle();
        // Every value in the data map is a string, so handlers read their fields with getString.
        for(Map.Entry<String, String> entry : map.entrySet()){
            bundle.putString(entry.getKey(), entry.getValue());
        }

        for (GcmMessageHandler handler : MESSAGE_HANDLERS) {
            handler.handleMessage(getApplicationContext(), bundle);
        }
    }

}
