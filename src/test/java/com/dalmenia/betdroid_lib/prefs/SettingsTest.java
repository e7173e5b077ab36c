/*
 * Opens the settings and help screens as a user does, by tapping the app menu's row on a home
 * started through PortalPages. The tests then tap preference rows through click and check the
 * intent, dialog or stored value each one produces. openFromMenu finds the row by its title,
 * checks which screen it started and builds that screen from the intent. find and texts walk view
 * trees, and collected reads the events the test backend gathered. Some tests instead wait through
 * awaitContent and build Prefs directly.
 */
package com.dalmenia.betdroid_lib.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.gcm.AppGcmHelper;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.portal.PortalPages;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.tracking.BwinOtherLevelsTracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The settings screen (app menu → Settings) and the help screen (app menu → Help): their rows open
 * the portal's pages, store the user's choices and keep the saved credentials in step.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final PortalPages mPages = new PortalPages();

    @Test
    public void theAppMenuOpensSettingsWhoseResponsibleGamingRowOpensItsScreen() {
        Prefs settings = openFromMenu(Prefs.class, R.string.app_menu_settings);
        click(settings, "settings_responsible_gaming");
        Intent rg = shadowOf(settings).getNextStartedActivity();
        // The row starts PrefsSubActivity with its helper name in SUB_ACTIVITY_HELPER; the screen
        // built from that intent must still be open afterwards, not finishing.
        assertEquals("settings_responsable_gaming_helper", rg.getStringExtra(PrefsSubActivity.SUB_ACTIVITY_HELPER));
        PrefsSubActivity screen = Robolectric.buildActivity(PrefsSubActivity.class, rg).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void helpRowsShowThePortalsPagesAndTheVersion() {
        PrefsSubActivity help = openFromMenu(PrefsSubActivity.class, R.string.app_menu_help);

        click(help, "preferencescreen_help_gtac");
        // The terms row opens a dialog rather than an activity; its web view loads the portal's
        // gtac help page.
        WebView terms = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_help_webview);
        assertEquals(TestBackend.url() + "/portal/help/gtac", shadowOf(terms).getLastLoadedUrl());

        click(help, "preferencescreen_help_contact");
        Intent contact = shadowOf(help).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(TestBackend.url() + "/portal/contact", contact.getStringExtra(CommonWebViewActivity.EXTRA_URL));

        // The about row is looked up on the settings screen, built directly here without the menu.
        Prefs settings = Robolectric.buildActivity(Prefs.class).setup().get();
        click(settings, "preferencescreen_help_about");
        // texts joins every text under the dialog's decor view, so the version line is found
        // wherever the layout puts it.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Version 21.05.27"));
    }

    @Test
    public void theEarlyPayoutHelpOpensAtOnceAndClosesWithItsDialog() {
        HomeActivitySWBwines home = mPages.startHome();
        // The early-payout help starts PrefsSubActivity from the home; built from that intent, the
        // screen shows its help dialog with no tap needed.
        PrefsSubActivity.showEarlyPayoutHelp(home);
        PrefsSubActivity help = Robolectric.buildActivity(PrefsSubActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.dialog_help_webview);
        assertEquals(TestBackend.url() + "/portal/help/earlypayout", shadowOf(page).getLastLoadedUrl());
        // Dismissing the dialog and idling the looper must also finish the screen that showed it.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.isFinishing());
    }

    @Test
    public void marketingPushOptInRegistersTheDeviceWithItsToken() throws Exception {
        PortalPages.awaitContent();
        // The token Play services gave at start is kept; then the device's token is this one.
        TestBackend.awaitOnMain(() -> BetdroidApplication.instance().isRegisteredOnGCM());
        // A known token is set so its arrival at the backend's collector can be looked for below.
        AppGcmHelper.setRegistrationId(BetdroidApplication.instance(), "token-opt-in");
        // The tracker keeps the application it first met; a process has only this one.
        ReflectionHelpers.setStaticField(BwinOtherLevelsTracker.class, "instance", ReflectionHelpers.callConstructor(BwinOtherLevelsTracker.class));
        Prefs settings = Robolectric.buildActivity(Prefs.class).setup().get();

        click(settings, "marketing_notification_enabled"); // off
        // The first tap turns the opt-in off, so the second tap below is a fresh opt-in.
        assertFalse(((CheckBoxPreference) settings.findPreference("marketing_notification_enabled")).isChecked());
        click(settings, "marketing_notification_enabled"); // on again
        // TestBackend.await retries until the collected INIT events contain the token set above.
        TestBackend.await(() -> collected("INIT").contains("token-opt-in"));
    }

    @Test
    public void autoLoginSwitchKeepsOrRemovesTheSavedCredentials() {
        PortalPages.awaitContent();
        // As the login screen logs in.
        assertTrue(Authorize.instance().login("alice", "Secret-1"));
        AutoLoginHelper.getInstance().setInMemoryCredentials("alice", "Secret-1");
        Authorize.instance().onPostExecuteLogin();
        Prefs settings = Robolectric.buildActivity(Prefs.class).setup().get();

        click(settings, "login_autologin"); // on
        // Turning auto-login on must store encrypted credentials, and turning it off must remove
        // them again (null).
        assertNotNull(Prefs.getEncryptedUserCredentials(settings));
        click(settings, "login_autologin"); // off
        assertNull(Prefs.getEncryptedUserCredentials(settings));
    }

    @Test
    public void theTwoOddsChoicesExcludeEachOther() {
        PortalPages.awaitContent();
        Prefs settings = Robolectric.buildActivity(Prefs.class).setup().get();
        // After the higher-odds row is checked, the any-odds row must be unchecked.
        click(settings, "menu_settings_accept_higher_odds_confirm");
        assertTrue(((CheckBoxPreference) settings.findPreference("menu_settings_accept_higher_odds_confirm")).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference("menu_settings_accept_any_odds_confirm")).isChecked());
    }

    /** Taps the app menu's row and builds the screen it starts. */
    private <T extends Activity> T openFromMenu(Class<T> screen, int title) {
        HomeActivitySWBwines home = mPages.startHome();
        String text = home.getString(title);
        // The row is found by its visible, localized title inside the app menu fragment's view,
        // then clicked as the user would.
        View row = find(home.getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment).getView(), text);
        row.performClick();
        // Advances the main looper's clock by one second, so work posted with a delay up to then
        // runs too, not only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent started = shadowOf(home).getNextStartedActivity();
        // The row must have started the expected screen class before that screen is built from the
        // same intent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @SuppressWarnings("deprecation")
    private static void click(PreferenceActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        // Clicks the row as its preference screen would, then idles the main looper so the click's
        // work is done before the caller checks.
        preference.performClick(screen.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row (a view group) that shows the text. */
    private static View find(View view, String text) {
        // Depth-first search. For the first TextView whose text equals the given text exactly, it
        // returns that view's parent group, which is the row. If no such view exists, or the root
        // is not a group, the result is null.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    return group;
                }
                View found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Starts with the view's own text, or empty for a non-text view, then appends each child's
        // texts after a space. A group holding TextViews "A" and "B" gives " A B".
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(' ').append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String collected(String eventType) {
        // Asks the backend's collector for the events of that type and reads the whole body as
        // UTF-8. Any failure is rethrown as an AssertionError, so the test fails and no checked
        // exception is declared.
        try (InputStream in = new URL(TestBackend.url() + "/collector/events?eventType=" + eventType).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
