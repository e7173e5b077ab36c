/*
 * Handles connectivity broadcasts by deciding whether to ask the application's geolocation manager
 * for a new location request. With a network up and the user logged in, a detected VPN triggers a
 * request at once. Unless the broadcast follows a login, the local IP is compared with the one
 * kept in Prefs, and a change is saved and triggers a request for a logged-in user with no VPN.
 * The fromLogin flag is cleared at the end of every broadcast, so only the first broadcast after a
 * login skips the comparison.
 */
package geolocation.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.common_lib.Logger;

/**
 * BroadcastReceiver for Internet Connection change or IP changes for connected
 * network
 *
 */
public class IpChangeReciever extends BroadcastReceiver {

    /**
     * Static because a receiver instance may not outlive one broadcast; it limits the null-IP
     * request to once per connected period.
     */
    private static boolean isfirstTime = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            try {
                boolean vpnCheck = false;
                // vpn status
                if (Authorize.instance().isLoggedIn()) {
					
					Logger.i("vpn_check", "checked_login");

                    // The OR short-circuits, so checkVpn runs only when the connectivity-API check
                    // finds no VPN.
                    vpnCheck = SystemHelper.vpnCheckAndroidApi(conMgr) || SystemHelper.checkVpn();
                    if (vpnCheck) {
						// initilize geo comply via vpn
						Log.i("velvetec_number", "vpn-initilize velvetec");
                        BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient().requestGeolocation();
                    }
                }

                // skip the IP comparison right after a login
                if (!BetdroidApplication.instance().isFromLogin()) {

                    String ipAddress = SystemHelper.getLocalIpAddress(context);

                    String savedIpAddress = com.dalmenia.betdroid_lib.Prefs.getIpAddress(context);
                    // The non-short-circuit & evaluates both sides; if either address is null,
                    // control goes to the else branch.
                    if (ipAddress != null
                            & com.dalmenia.betdroid_lib.Prefs.getIpAddress(context) != null) {
                        if (!ipAddress.equalsIgnoreCase(savedIpAddress)) {
                            com.dalmenia.betdroid_lib.Prefs.setIpAddress(context, ipAddress);
                            if (Authorize.instance().isLoggedIn() && !vpnCheck) {
								Logger.i("velvetec_number", "initilizing velvetec");
                                BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient().requestGeolocation();
                            }
                        }
                    } else {
                        if (Authorize.instance().isLoggedIn()
                                && isfirstTime && !vpnCheck && !BetdroidApplication.instance().isFromLogin()) {
                            isfirstTime = false;
							Logger.i("velvetec_number", "ip_address_is_null");
                            BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient().requestGeolocation();
                        }
                    }
                }

            } catch (Exception ex) {
                // Any exception is printed and swallowed, so setFromLogin below still runs.
                ex.printStackTrace();
            }
        } else {
            // Losing the network re-arms the one-time null-IP request for the next connection.
            isfirstTime = true;
        }
        BetdroidApplication.instance().setFromLogin(false);
    }
}
