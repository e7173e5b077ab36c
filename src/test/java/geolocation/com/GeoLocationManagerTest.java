/*
 * Drives HomeScreen under the NjBrandApplication app. The test sets the last known GPS location,
 * then passes a POST_LOGIN event in through fromPage, as the page would. It also sends
 * connectivity broadcasts, and in some tests puts a VPN on the active network first. A blocked
 * player shows up as a LOGOUT event in what HomeScreen sends back to the page through toPage.
 * NEW_JERSEY serves as the allowed place and NEW_YORK as the blocked one.
 */
package geolocation.com;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalmenia.wrapper_bwines.HomeScreen;
import com.dalmenia.wrapper_bwines.NjBrandApplication;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NjBrandApplication.class)
public class GeoLocationManagerTest {

    private static final String POST_LOGIN = "{\"eventName\":\"POST_LOGIN\",\"parameters\":{\"userName\":\"anna\","
            + "\"password\":\"pw\",\"accountId\":\"1001\",\"nameIdentifier\":\"n1\",\"accountBalance\":\"50\","
            + "\"accountCurrency\":\"USD\",\"countryCode\":\"US\",\"screenName\":\"anna\",\"ssoToken\":\"sso1\","
            + "\"sessionToken\":\"s1\",\"userToken\":\"u1\",\"workflowType\":0}}";
    private static final double[] NEW_JERSEY = {40.22, -74.76};
    private static final double[] NEW_YORK = {42.65, -73.75};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Grants fine location so that access to the GPS location set by placeAt is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void placeAt(double[] place) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place[0]);
        location.setLongitude(place[1]);
        // Stamped with the current time so the location is recent when it is read.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Logs in at an allowed place; the platform then delivers the current (sticky) connectivity state. */
    private HomeScreen logInAtAllowedPlace() throws Exception {
        placeAt(NEW_JERSEY);
        HomeScreen home = new HomeScreen();
        home.fromPage(POST_LOGIN);
        networkChange();
        return home;
    }

    /** A VPN comes up: the system broadcasts the connectivity change. */
    private void vpnComesUp() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Only the VPN transport is set on these capabilities, which are then attached to the
        // active network before the broadcast goes out.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        networkChange();
    }

    private void networkChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeScreen.idle();
    }

    private static boolean loggedOut(HomeScreen home) {
        // Matches the exact JSON spelling, with no spaces around the colon, so it depends on how
        // toPage formats its output.
        return home.toPage().contains("\"eventName\":\"LOGOUT\"");
    }

    @Test
    public void loginAtBlockedPlaceLogsTheLobbyOut() throws Exception {
        placeAt(NEW_YORK);
        HomeScreen home = new HomeScreen();
        home.fromPage(POST_LOGIN);
        // At the blocked place no connectivity broadcast is sent, so the LOGOUT must come from the
        // login alone.
        TestBackend.awaitOnMain(() -> loggedOut(home));
    }

    @Test
    public void vpnWhileLoggedInChecksAgain() throws Exception {
        HomeScreen home = logInAtAllowedPlace();
        vpnComesUp();
        TestBackend.awaitOnMain(() -> loggedOut(home));
    }

    @Test
    public void logoutStopsTheChecks() throws Exception {
        HomeScreen home = logInAtAllowedPlace();
        home.fromPage("{\"eventName\":\"LOGOUT\",\"parameters\":{}}");
        vpnComesUp();
        // With no condition to wait on, a fixed 500 ms gives any check time to run before the test
        // asserts that no LOGOUT was sent. The page's own LOGOUT went in through fromPage, not out
        // through toPage.
        Thread.sleep(500);
        assertFalse(loggedOut(home));
    }
}
