package com.dalmenia.wrapper_bwines.host;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * The device's Play services answering the app's request for its advertising ID
 * (AdvertisingIdClient.getAdvertisingIdInfo), which Robolectric's offline device never answers: the
 * id is one the host makes for this device (kept with -DappData, AppData.id) and prints.
 */
@Implements(AdvertisingIdClient.class)
public class AdvertisingIdShadow {

    private static final String ID = AppData.id("advertisingId", UUID.randomUUID().toString());

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        System.out.println("  Play services: the device's advertising ID is " + ID);
        return new AdvertisingIdClient.Info(ID, false);
    }
}
