package com.dalmenia.betdroid_lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.portal.PortalPages;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Moving from a sibling app: the sibling hosts its BwinProvider (the authority this package maps
 * to) with a row for this app; the lobby page starts the migration, which copies the row into this
 * app's preferences once. Started as the sibling itself, the provider (created at start, as the
 * manifest's) holds the app's own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationTest {

    @Rule
    public final PortalPages mPages = new PortalPages();

    private static final String AUTHORITY = "com.dalmenia.wrapper_default.dummy";
    private static final Uri USERS = Uri.parse("content://" + AUTHORITY + "/users");

    private BetdroidApplication mApp;

    @Before
    public void setUp() {
        PortalPages.awaitContent();
        mApp = BetdroidApplication.instance();
    }

    @After
    public void tearDown() {
        AppConfig.instance().getFeaturesConfig().setEnableMigration(false);
        AppConfig.instance().setAppPackagesList(new ArrayList<>());
        AppConfig.instance().setAppPackagesTobeMigratedList(new ArrayList<>());
    }

    @Test
    public void theSiblingsRowIsCopiedIntoThePreferencesOnce() {
        ContentValues row = new ContentValues();
        row.put(BwinProvider.TARGET_PACKAGE, mApp.getPackageName());
        row.put(BwinProvider.ssoKey, "sibling-credentials");
        row.put(BwinProvider.isAutoLogin, 1);
        row.put(BwinProvider.isFingerprintLogin, 0);
        row.put(BwinProvider.isDataMigrated, 0);
        mApp.getContentResolver().insert(USERS, row);
        HomeActivitySWBwines home = mPages.startHome();
        // As the config lists this package among those that take data over from a sibling.
        AppConfig.instance().getFeaturesConfig().setEnableMigration(true);
        AppConfig.instance().setAppPackagesList(Collections.singletonList(mApp.getPackageName()));

        page(home, "initiateMigrationFlow", "{}");
        assertEquals("sibling-credentials", Prefs.getEncryptedUserCredentials(mApp));
        assertTrue(Prefs.isAutoLogin(mApp));
        assertEquals(1, column(null, BwinProvider.isDataMigrated));

        row.put(BwinProvider.ssoKey, "changed-later");
        mApp.getContentResolver().update(USERS, row, null, null);
        page(home, "initiateMigrationFlow", "{}");
        assertEquals("sibling-credentials", Prefs.getEncryptedUserCredentials(mApp));
    }

    @Test
    public void aSettingChangedOnThePageReachesThisAppsRow() {
        HomeActivitySWBwines home = mPages.startHome();
        // As the config lists this package among those whose data is to be handed over.
        AppConfig.instance().setAppPackagesTobeMigratedList(Collections.singletonList(mApp.getPackageName()));
        CryptUtil.generateKeyIfNeed();
        Prefs.setEncryptedUserCredentials(mApp, CryptUtil.encrypt(CryptUtil.packStrings("alice", "Secret-1")));

        page(home, "UPDATE_APPLICATION_SETTINGS", "{\"isTouchIDLoginEnabled\": true}");

        assertEquals(1, column(mApp.getPackageName(), BwinProvider.isFingerprintLogin));
    }

    private static void page(HomeActivitySWBwines home, String eventName, String parameters) {
        home.webContainer.messageFromWeb("{\"eventName\": \"" + eventName + "\", \"parameters\": " + parameters + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The column of the only row (of the target package, if one is given). */
    private int column(String targetPackage, String name) {
        try (Cursor rows = targetPackage == null
                ? mApp.getContentResolver().query(USERS, null, null, null, null)
                : mApp.getContentResolver().query(USERS, null, BwinProvider.TARGET_PACKAGE + " = ?", new String[]{targetPackage}, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            return rows.getInt(rows.getColumnIndexOrThrow(name));
        }
    }
}
