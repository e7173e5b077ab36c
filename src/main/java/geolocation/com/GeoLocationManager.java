/*
 * Ties a VelveTecClient to the POS API for one Activity: initializeGeoLocation stops any earlier
 * client, builds a new one whose transport posts the device data with the session and user tokens,
 * and starts one check at once. Results come back on the main thread. A check that finished
 * without error (Error.NONE) and is not allowed sends the logout event to the web container, and
 * only when the Activity is a HomeActivityWrapper. Every result is logged.
 */
package geolocation.com;

import android.app.Activity;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.wrapper_handler.CCBConstants;
import com.dalmenia.common_lib.Logger;
import com.velvetec.client.Error;
import com.velvetec.client.VelveTecClient;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

import geolocation.JSONPosApiClient;

/**
 * Geolocation compliance of a logged-in session (brands that need it): checks the place at login
 * and whenever the network changes; a place where playing is not allowed logs the user out of the
 * web lobby.
 */
public class GeoLocationManager {

    private static final String TAG = "GeoLocationManager";
    private static final String SERVICE = "GeoCompliance.svc";
    private static final String ENDPOINT = "Check";

    private final Activity mActivity;
    /**
     * Replaced on each initializeGeoLocation and kept after stopGeoLocation, so getVelveTecClient
     * may return a stopped client, or null before the first start.
     */
    private VelveTecClient mVelveTecClient;

    public GeoLocationManager(Activity activity) {
        mActivity = activity;
    }

    public void initializeGeoLocation(String sessionToken, String userToken) {
        // Stopping first drops any result the previous client still has in flight, so a check for
        // an old session cannot log out the new one.
        stopGeoLocation();
        mVelveTecClient = new VelveTecClient(mActivity, new GeolocationApiClient(sessionToken, userToken),
                new VelveTecClient.Listener() {
                    @Override
                    public void onGeolocationResult(Error error, boolean allowed) {
                        onGeolocationChecked(error, allowed);
                    }
                });
        mVelveTecClient.requestGeolocation();
    }

    public void stopGeoLocation() {
        if (mVelveTecClient != null) {
            mVelveTecClient.stop();
        }
    }

    public VelveTecClient getVelveTecClient() {
        return mVelveTecClient;
    }

    private void onGeolocationChecked(Error error, boolean allowed) {
        Logger.i(TAG, "geolocation check: error=" + error + ", allowed=" + allowed);
        // A failed check (SERVER_COMMUNICATION or UNEXPECTED) also carries allowed false, so
        // testing the error first keeps a network fault from logging the user out.
        if (error == Error.NONE && !allowed && mActivity instanceof HomeActivityWrapper) {
            ((HomeActivityWrapper) mActivity).webContainer.messageToWeb(CCBConstants.getFormattedCCBJson(CCBConstants.LOGOUT_EVENT, null));
        }
    }

    /**
     * POSTs the device data to {posApiUrl}/V3/GeoCompliance.svc/Check with the session's tokens; the
     * answer carries "allowed".
     */
    private static class GeolocationApiClient extends JSONPosApiClient implements VelveTecClient.Transport {

        private final String mSessionToken;
        private final String mUserToken;

        GeolocationApiClient(String sessionToken, String userToken) {
            super(AppConfig.instance());
            mSessionToken = sessionToken;
            mUserToken = userToken;
        }

        @Override
        public void send(final JSONObject deviceData, final VelveTecClient.Callback callback) {
            execute(SERVICE, new JSONPosRequest() {
                @Override
                public void setCustomHeaders(HttpRequestBase request) {
                    request.addHeader("x-bwin-session-token", mSessionToken);
                    request.addHeader("x-bwin-user-token", mUserToken);
                }

                @Override
                public String requestAsJSONString() {
                    return deviceData.toString();
                }

                @Override
                public void onRequestSuccess(JSONObject jo) {
                    // A success with no parsed JSON counts as a communication error; an object
                    // without "allowed" counts as not allowed through optBoolean's default of
                    // false.
                    if (jo == null) {
                        callback.onResult(Error.SERVER_COMMUNICATION, false);
                    } else {
                        callback.onResult(Error.NONE, jo.optBoolean("allowed", false));
                    }
                }

                @Override
                public void onRequestFailed(int code) {
                    // Every failure code is reported alike as SERVER_COMMUNICATION; the code
                    // itself is not passed on.
                    callback.onResult(Error.SERVER_COMMUNICATION, false);
                }

                @Override
                public String getEndpoint() {
                    return ENDPOINT;
                }

                @Override
                public String httpMethod() {
                    return HTTP_METHOD_POST;
                }
            });
        }
    }
}
