/*
 * Serves one SQLite table of user settings through a ContentProvider whose authority is chosen
 * from the running app's package name, and can copy the current Prefs values into that table as a
 * single row. onCreate resolves the authority, fills the shared static URL and URI matcher and the
 * instance's CONTENT_URI, and opens the database. query, insert, update and delete all work on the
 * db field this leaves behind. refreshLocalDB rebuilds the table and inserts its row through the
 * application's ContentResolver, so the URIs must be resolved first.
 */
package com.dalmenia.betdroid_lib.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.common_lib.Logger;

import java.util.HashMap;

import org.parceler.apache.commons.lang.StringUtils;

public class BwinProvider extends ContentProvider{
    public static String URL;
    private SQLiteDatabase db;
    static final int uriCode = 1;
    /**
     * Static and shared: onCreate and initialiseResolvers each replace it, and getType, query,
     * update and delete all match against whichever matcher was built last.
     */
    public static UriMatcher uriMatcher;
    /**
     * Passed to SQLiteQueryBuilder as the projection map in query; while it is null the builder
     * applies no column renaming and the caller's projection is used as given.
     */
    private static HashMap<String, String> values;
    /**
     * Default sort column for query, so with no order given rows come back in AUTOINCREMENT key
     * order.
     */
    static final String id = "id";
    public static final String TABLE_NAME = "users";

    //Define Columns of DB
    public static final String ssoKey = "ssoKey";
    public static final String password = "password";
    public static final String userName = "name";
    public static final String decryptKey = "decryptKey";

    /**
     * Flag columns are stored as INTEGER 1 or 0; refreshLocalDB converts each boolean before
     * putting it.
     */
    public static final String isSliderAnimated = "isSliderAnimated";
    public static final String sliderGamesEnabled = "sliderGamesEnabled";
    public static final String isAutoLogin = "isAutoLogin";
    public static final String isFingerprintLogin = "isFingerprintLogin";
    public static final String isDataMigrated = "isDataMigrated";


    /**
     * These strings are used directly as column names in CREATE_DB_TABLE, so renaming one here
     * needs the matching change in the table definition.
     */
    public static final String WEB_LANG_PREF = "WEB_LANG_PREF";
    public static final String USER_CURRENCY_KEY = "USER_CURRENCY_KEY";
    public static final String EMAIL_KEY = "EMAIL_KEY";
    public static final String SMS_KEY = "SMS_KEY";
    public static final String MARKETING_NOTIFICATION_ENABLED_KEY = "MARKETING_NOTIFICATION_ENABLED_KEY";
    public static final String PUSH_NOTIFICATIONS_ENABLED_KEY = "PUSH_NOTIFICATIONS_ENABLED_KEY";
    public static final String TARGET_PACKAGE = "TARGET_PACKAGE";
    public static final String FAST_LOGIN_REQUEST_SHOWN = "FAST_LOGIN_REQUEST_SHOWN";
    public static final String RATING_GIVEN = "RATING_GIVEN";
    public static final String RATE_APP_PENDING = "RATE_APP_PENDING";
    public static final String LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION = "LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION";
    public static final String FAVOURITES = "FAVOURITES";

    public static final String CANCEL_COUNT = "CANCEL_COUNT";
    public static final String APP_VERSION_CODE = "APP_VERSION_CODE";
    public static final String LAUNCH_COUNT = "LAUNCH_COUNT";
    public static final String LAST_VERSION_APP_KEY = "LAST_VERSION_APP_KEY";



    DatabaseHelper dbHelper;
    /**
     * ContentValues keys are used verbatim as column names on insert and update, so they must
     * match the columns declared here.
     */
    final String CREATE_DB_TABLE =  " CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "  ssoKey TEXT , "+
                                    "decryptKey TEXT , "+
                                    "sliderGamesEnabled INTEGER, "+
                                    "isSliderAnimated INTEGER, "+
                                    "isAutoLogin INTEGER, "+
                                    "WEB_LANG_PREF TEXT , "+
                                    "USER_CURRENCY_KEY TEXT , "+
                                    "TARGET_PACKAGE TEXT , "+
                                    "FAVOURITES TEXT , "+
                                    "LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION TEXT, "+
                                    "RATE_APP_PENDING INTEGER, "+
                                    "FAST_LOGIN_REQUEST_SHOWN INTEGER, "+
                                    "RATING_GIVEN INTEGER, "+
                                    "APP_VERSION_CODE INTEGER, "+
                                    "CANCEL_COUNT INTEGER, "+
                                    "LAUNCH_COUNT INTEGER, "+
                                    "LAST_VERSION_APP_KEY INTEGER, "+
                                    "EMAIL_KEY INTEGER, "+
                                    "SMS_KEY INTEGER, "+
                                    "MARKETING_NOTIFICATION_ENABLED_KEY INTEGER, "+
                                    "PUSH_NOTIFICATIONS_ENABLED_KEY INTEGER, "+
                                    "isFingerprintLogin INTEGER, "+
            "isDataMigrated INTEGER  );";

    final String DELETE_FROM_TABLE = "DELETE FROM users";



    /**
     * Instance field read by the inner DatabaseHelper constructor; every helper created by this
     * class opens the same database file.
     */
    String DATABASE_NAME = "UserDB";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which drops the
     * table and loses every stored row.
     */
    static final int DATABASE_VERSION = 1;
    /**
     * Set by the constructor and again in onCreate; getInstance returns it, and it is null until
     * some instance has been constructed.
     */
    public static BwinProvider bwinProvider ;


    /**
     * Both stay null until getProviderName runs; UPDATE_CONTENT_URI is the list URI with "/1"
     * appended.
     */
    public Uri CONTENT_URI = null, UPDATE_CONTENT_URI = null;

    // the default empty constructor
    public BwinProvider(){
        bwinProvider = this;

    }

    /**
     * Placeholder authority, replaced by the result of getProviderByPackage as soon as
     * getProviderName runs.
     */
    String PROVIDER_NAME = "com.dalmenia.wrapper_default.DefaultContentProvider";
    private String getProviderName(Context context){
         PROVIDER_NAME = getProviderByPackage(context.getPackageName());
         URL = "content://" + PROVIDER_NAME + "/users";
         CONTENT_URI = Uri.parse(URL);
         UPDATE_CONTENT_URI = Uri.parse(URL + "/" + uriCode);
        return PROVIDER_NAME;
    }



    @Override
    public String getType(Uri uri) {

            // Both the table URI and "users/<anything>" map to uriCode, so an item URI also
            // reports the directory MIME type.
            switch (uriMatcher.match(uri)) {
                case uriCode:
                    return "vnd.android.cursor.dir/users";

                default:
                    throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
    }

    /**
     * Creates the helper on first use and asks it for a writable database; the result replaces the
     * db field that the CRUD methods use.
     */
    public SQLiteDatabase getDb(Context context){
        if( dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        db = dbHelper.getWritableDatabase();
        return db;
    }

    /**
     * Like getDb but asks for a readable database; it also overwrites the shared db field, so
     * later insert, update and delete go through whatever this returns.
     */
    public SQLiteDatabase getReadableDb(Context context){
        if(dbHelper == null ) {
            dbHelper = new DatabaseHelper(context);
        }
        db = dbHelper.getReadableDatabase();
        return db;
    }

    @Override
    public boolean onCreate() {

        Context context = getContext();
        bwinProvider = this;
        PROVIDER_NAME = getProviderName(context);

        // With NO_MATCH (-1) as the root code, any URI outside the two patterns falls to the
        // default branch and throws in getType, query, update and delete.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(PROVIDER_NAME, "users", uriCode);
        uriMatcher.addURI(PROVIDER_NAME, "users/*", uriCode);

        dbHelper = new DatabaseHelper(context);
        // Opening here creates the table on first run through DatabaseHelper.onCreate.
        try {
            db = dbHelper.getWritableDatabase();
        }
        catch (Exception exception){
            if (exception instanceof SQLiteCantOpenDatabaseException)
                Logger.d(Logger.Type.View,exception+"");
        }


        // Reports to the system whether the database could be opened.
        return db != null ;


    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        // Only the "users" patterns are accepted; any other URI is rejected before the query runs.
        switch (uriMatcher.match(uri)) {
            case uriCode:
                qb.setProjectionMap(values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (sortOrder == null || sortOrder.isEmpty()) {
            sortOrder = id;
        }

        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Registers the cursor for the request URI so notifyChange calls from insert, update and
        // delete on a matching URI refresh it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI is not matched here, so any URI inserts into the users table;
        // SQLiteDatabase.insert returns -1 on failure, which the check below turns into an
        // exception.
        long rowID = db.insert(TABLE_NAME, "", values);

        if (rowID > 0) {
            // Built from CONTENT_URI plus the new row id, so row 3 gives ".../users/3" whatever
            // URI the caller passed.
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLiteException("Failed to add a record into " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        int count = 0;
        switch (uriMatcher.match(uri)) {
            case uriCode:
                    count = db.update(TABLE_NAME, values, selection,
                            selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the given URI are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count = 0;
        switch (uriMatcher.match(uri)) {
            case uriCode:
                // As with SQLiteDatabase.delete, a null selection removes every row.
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Non-static inner class so it can read the instance fields DATABASE_NAME and CREATE_DB_TABLE.
     */
    public class DatabaseHelper extends SQLiteOpenHelper{

         DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) {
            db.execSQL("DROP TABLE IF EXISTS " +  TABLE_NAME);
            onCreate(db);
        }
    }


    /**
     * Rebuilds the authority, URIs and static matcher without opening the database; TABLE_NAME is
     * "users", so the patterns match those set in onCreate.
     */
    public void initialiseResolvers(Context context) {

         PROVIDER_NAME = getProviderName(context);

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME, uriCode);
        uriMatcher.addURI(PROVIDER_NAME, "users/*", uriCode);


    }

    public static BwinProvider getInstance(){

        return bwinProvider;
    }

    /**
     * Drops and recreates the table instead of deleting rows; if no database was opened yet, it
     * opens one through a new helper first.
     */
    public void deleteAllRecords(){
         if(db == null){
             db = new DatabaseHelper(getContext()).getWritableDatabase();
         }
         db.execSQL("DROP TABLE IF EXISTS " +  TABLE_NAME);
         db.execSQL(CREATE_DB_TABLE);

    }


    /**
     * Runs only when the app's package is in the configured migration list; it empties the table
     * through the shared instance, then writes one row built from Prefs, but only when encrypted
     * credentials are stored.
     */
    public void refreshLocalDB(final Context context) {
        if(context.getPackageName() != null &&
                AppConfig.instance().getAppPackagesTobeMigratedList().contains(context.getPackageName())){
            //delete all records in this table
            if(getInstance() != null) {
                // Goes through getInstance, which may be a different object from this one, so the
                // clear uses that instance's database.
                getInstance().deleteAllRecords();
            }
            String pref_ssoKey = "";
            int pref_sliderGamesEnabled = Prefs.isSliderGameEnabled(context) ? 1:0;
            int pref_isSliderAnimated = Prefs.isSliderAnimated(context)? 1:0;
            int pref_isAutoLogin = Prefs.isAutoLogin(context)? 1:0;
            int pref_isFingerprintLogin = Prefs.isFingerprintLogin(context)? 1:0;
            pref_ssoKey  = Prefs.getEncryptedUserCredentials(context);
            // Without stored credentials the table stays empty after the clear above and the
            // remaining preferences are not read.
            if(pref_ssoKey != null && !StringUtils.isEmpty(pref_ssoKey)){

            int pref_versionCode = Prefs.getVersionCode(context);
            int pref_cancelCount = Prefs.getCancelCount(context);
            int pref_launchCount = Prefs.getLaunchCount(context);
            int pref_lastVersionApp = Prefs.getLastVersionCodeApp(context);

            int pref_isFastLoginRequestShown =  returnIntFromBoolean(Prefs.isFastLoginRequestShown(context));
            int pref_isRateAppPending = returnIntFromBoolean(Prefs.isRateAppPending(context));
            int pref_isRatingGiven = returnIntFromBoolean(Prefs.isRatingGiven(context));
            int pref_isEmailNotificationChecked = returnIntFromBoolean(Prefs.isEmailNotificationChecked(context));
            int pref_isSMSNotificationChecked =returnIntFromBoolean(Prefs.isSMSNotificationChecked(context));
            int pref_isMarketingNotificationEnabled = returnIntFromBoolean(Prefs.isMarketingNotificationEnabled(context));
            int pref_isPushNotificationChecked = returnIntFromBoolean(Prefs.isPushNotificationChecked(context));

            String pref_favList = Prefs.getFavouritesList();
            String pref_lastUserCurrency = Prefs.getLastUserCurrency(context);
            String pref_LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION = Prefs.getLastShownSliderGamePrompterVersion(context);



                ContentValues values = new ContentValues();

                values.put(ssoKey, pref_ssoKey);
                values.put(isAutoLogin, pref_isAutoLogin);
                values.put(isFingerprintLogin, pref_isFingerprintLogin);
                values.put(decryptKey,  CryptUtil.decrypt( pref_ssoKey));
                values.put(sliderGamesEnabled, pref_sliderGamesEnabled);
                values.put(isSliderAnimated, pref_isSliderAnimated);

                values.put(APP_VERSION_CODE, pref_versionCode);
                values.put(CANCEL_COUNT, pref_cancelCount);
                values.put(LAUNCH_COUNT,pref_launchCount);
                values.put(LAST_VERSION_APP_KEY, pref_lastVersionApp);

                values.put(FAST_LOGIN_REQUEST_SHOWN, pref_isFastLoginRequestShown);
                values.put(RATE_APP_PENDING, pref_isRateAppPending);
                values.put(RATING_GIVEN, pref_isRatingGiven);

                values.put(EMAIL_KEY, pref_isEmailNotificationChecked);
                values.put(SMS_KEY, pref_isSMSNotificationChecked);
                values.put(MARKETING_NOTIFICATION_ENABLED_KEY, pref_isMarketingNotificationEnabled);
                values.put(PUSH_NOTIFICATIONS_ENABLED_KEY, pref_isPushNotificationChecked);

                values.put(FAVOURITES, pref_favList);
                values.put(USER_CURRENCY_KEY, pref_lastUserCurrency);
                values.put(LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION, pref_LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION);
                // Stores the target package mapped from this app's own package name.
                values.put(TARGET_PACKAGE, getTargetPackage());
                // Inserted through the application's ContentResolver at CONTENT_URI, so onCreate
                // or initialiseResolvers must have set it; the call reaches whichever provider
                // holds that authority.
                BetdroidApplication.instance().getContentResolver().insert(
                        CONTENT_URI, values);
            }
        }
    }

    public String getTargetPackage() {  // this methode will always returns the target of package (de.gamebookers.sports etc) irrespective of beta /normal build
        // Release and beta or ".ent" variants of each app map to the same target; any package not
        // listed is returned unchanged.
        String target_package = ""+ getContext().getPackageName();

        switch(getContext().getPackageName()) {
            case "com.dalmenia.betdroid":
            case "com.dalmenia.betdroid_beta":
                target_package = "bwin.de.sports"; break;

            case "com.sportingbet.sportbook":
            case "com.sportingbet.sportbook_beta":
                target_package = "de.sportingbet.sports"; break;

            case "com.dalmenia.betdroid_vip":
            case "com.dalmenia.betdroid_vip_beta":
                target_package = "de.bpremium.sports"; break;

            case "com.dalmenia.betdroid_gb":
            case "com.dalmenia.betdroid_gb_beta":
                target_package = "de.gamebookers.sports"; break;



            case "com.ralvetro.casino":
            case "com.ralvetro.casino.ent":
                target_package = "bwin.de.slots"; break;

            case "com.sportingbet.casinowrp":
            case "com.sportingbet.casinowrp.ent":
                target_package = "de.sportingbet.slots"; break;

            case "com.partycasino.casino":
            case "com.partycasino.casino.ent":
                target_package = "de.partyslots.slots"; break;

            case "com.premium.casino":
            case "com.premium.casino.ent":
                target_package = "de.bpremium.slots"; break;


        }

        return target_package;
    }


    /**
     * Maps both an app's own package names and its target names, with or without "_beta", to one
     * authority per pair, so an app and its target resolve to the same provider; the result is
     * also written into PROVIDER_NAME. A null argument throws NullPointerException, as a switch on
     * a String does.
     */
    public String getProviderByPackage(String packagE){

        switch(packagE) {
            case "com.dalmenia.betdroid_beta":
            case "com.dalmenia.betdroid":
            case "bwin.de.sports":
            case "bwin.de.sports_beta":
              PROVIDER_NAME = "com.dalmenia.wrapper_bwincom.BwinComProvider"; break;


            case "com.sportingbet.sportbook":
            case "com.sportingbet.sportbook_beta":
            case "de.sportingbet.sports":
            case "de.sportingbet.sports_beta":
                PROVIDER_NAME = "com.dalmenia.wrapper_sportingbetcom.SBcomContentProvider"; break;

            case "com.dalmenia.betdroid_vip":
            case "com.dalmenia.betdroid_vip_beta":
            case "de.bpremium.sports":
            case "de.bpremium.sports_beta":
                PROVIDER_NAME = "com.dalmenia.wrapper_premium.BwinPremiumProvider"; break;

            case "com.dalmenia.betdroid_gb":
            case "com.dalmenia.betdroid_gb_beta":
            case "de.gamebookers.sports":
            case "de.gamebookers.sports_beta":
                PROVIDER_NAME = "com.dalmenia.wrapper_gamebookers.GBcomContentProvider"; break;



            case "com.ralvetro.casino":
            case "com.ralvetro.casino.ent":
            case "bwin.de.slots":
            case "bwin.de.slots_beta":
                PROVIDER_NAME = "com.dalmenia.cas_wrapper_bwin_com.CasBwinComProvider"; break;

            case "com.sportingbet.casinowrp":
            case "com.sportingbet.casinowrp.ent":
            case "de.sportingbet.slots":
            case "de.sportingbet.slots_beta":
                PROVIDER_NAME = "com.dalmenia.cas_wrapper_sbet_cee.CasSbetCEEProvider"; break;

            case "com.partycasino.casino":
            case "com.partycasino.casino.ent":
            case "de.partyslots.slots":
            case "de.partyslots.slots_beta":
                PROVIDER_NAME = "com.dalmenia.cas_wrapper_party.CasPartyProvider"; break;


            case "com.premium.casino":
            case "com.premium.casino.ent":
            case "de.bpremium.slots":
            case "de.bpremium.slots_beta":
                PROVIDER_NAME = "com.dalmenia.cas_wrapper_premium.CasPremiumProvider"; break;

            // Any unlisted package gets the default authority with ".dummy" appended.
            default:
                PROVIDER_NAME =   "com.dalmenia.wrapper_default" +".dummy"; break;
        }

        return PROVIDER_NAME;
    }


    /**
     * Turns a boolean into the 1 or 0 stored in the INTEGER flag columns.
     */
    public int returnIntFromBoolean(boolean flag){

        return flag? 1 : 0;
    }


}
