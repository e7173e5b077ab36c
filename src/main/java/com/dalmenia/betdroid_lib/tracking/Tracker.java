/*
 * Keeps the application context in a static field set by init, and until init runs every page and
 * event call that checks it returns without sending anything. A page name goes through trackPage
 * to GTMTracker, GoogleAnalyticsTracker and the trackers TrackerHandler has switched on. A user
 * action goes through trackEvent, which pushes its data and then its event name to the TagManager
 * data layer. The slider-game calls use GTMTracker's own methods, and the mini-game event and the
 * session-close balance also reach TrackerHandler.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponse;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

/**
 * Static tracking calls of the screens. A page goes to GTM, Google Analytics and the browse event
 * of the enabled trackers; a user action is pushed to the GTM data layer as an event.
 */
public class Tracker {

    /**
     * Application context, null until init; every send path here checks it except the
     * TrackerHandler calls for mini-game events and session-close balance.
     */
    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context rather than the caller's keeps this static field from
        // holding an Activity after it is destroyed.
        sContext = context.getApplicationContext();
        // GTMTracker's instance is requested here, before the first page is tracked.
        GTMTracker.getInstance(sContext);
    }

    private static void trackPage(String pageName) {
        // Before init nothing is sent to any of the three targets.
        if (sContext == null) {
            return;
        }
        GTMTracker.getInstance(sContext).trackPageName(pageName);
        GoogleAnalyticsTracker.getInstance(sContext).trackPageName(pageName);
        // TrackerHandler forwards the name to each tracker the remote config has switched on; with
        // none on, only GTM and Analytics get the page.
        TrackerHandler.getInstance().sendBrowseEvent(pageName);
    }

    /**
     * @param keysAndValues the event's data, key after value as for DataLayer.mapOf
     */
    private static void trackEvent(String event, Object... keysAndValues) {
        if (sContext == null) {
            return;
        }
        DataLayer dataLayer = TagManager.getInstance(sContext).getDataLayer();
        if (keysAndValues.length > 0) {
            // Pushed as one map, so all data keys of the event arrive together.
            dataLayer.push(DataLayer.mapOf(keysAndValues));
        }
        // The event is pushed after its data so the data layer already holds the values when the
        // event key arrives; e.g. handleUpgradeCancelButtonClick(true) pushes
        // {Component.Mandatory: true}, then event "Event.UpgradeCancel". With no data pairs only
        // the event is pushed.
        dataLayer.push("event", event);
    }

    // ---------- pages ----------

    /**
     * The page of the home screen is its visible fragment, else the activity.
     */
    public static void handlePageChangedOnHomeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Object page = null;
        // Only HomeActivity has a fragment manager to ask; other activities, or a HomeActivity
        // whose manager is null, are tracked by their own class.
        if (activity instanceof HomeActivity && ((HomeActivity) activity).getHomeFManager() != null) {
            page = ((HomeActivity) activity).getHomeFManager().getCurrentVisibleFragment();
        }
        // The simple class name becomes the page name: a visible fragment of class X gives "X",
        // and no visible fragment gives the activity's name, e.g. "HomeActivity".
        trackPage((page != null ? page : activity).getClass().getSimpleName());
    }

    public static void handleCurrentPageOnResume(Activity activity) {
        // Resuming re-sends the current page by the same fragment-or-activity rule.
        handlePageChangedOnHomeActivity(activity);
    }

    public static void handleHelpPage(Context context) {
        // Help pages are named as paths under "Help/", and dialogs under "Dialog/".
        trackPage("Help");
    }

    public static void handleHelpAboutPage(Context context) {
        trackPage("Help/About");
    }

    public static void handleHelpAccountPage(Context context) {
        trackPage("Help/Account");
    }

    public static void handleHelpAccountSettingsPage(Context context) {
        trackPage("Help/AccountSettings");
    }

    public static void handleHelpBetsPage(Context context) {
        trackPage("Help/Bets");
    }

    public static void handleHelpDepositPage(Context context) {
        trackPage("Help/Deposit");
    }

    public static void handleHelpEarlyPayoutPage(Context context) {
        trackPage("Help/EarlyPayout");
    }

    public static void handleHelpGeneralPage(Context context) {
        trackPage("Help/General");
    }

    public static void handleHelpMyBetsPage(Context context) {
        trackPage("Help/MyBets");
    }

    public static void handleHelpOddsChangePage(Context context) {
        trackPage("Help/OddsChange");
    }

    public static void handleHelpRegistrationPage(Context context) {
        trackPage("Help/Registration");
    }

    public static void handleHelpRGPage(Context context) {
        trackPage("Help/ResponsibleGaming");
    }

    public static void handleHelpContactPage() {
        trackPage("Help/Contact");
    }

    public static void handleHelpImprintPage() {
        trackPage("Help/Imprint");
    }

    public static void handleHelpGeneralTermsConditionsPage() {
        trackPage("Help/GeneralTermsConditions");
    }

    public static void handleHelpProtectorPage() {
        trackPage("Help/Protector");
    }

    public static void handleHelpSpecialSportsRulesPage() {
        trackPage("Help/SpecialSportsRules");
    }

    public static void handleHelpSportsBettingGeneralRemarksPage() {
        trackPage("Help/SportsBettingGeneralRemarks");
    }

    public static void handleBlackListInfoPage() {
        trackPage("BlackListInfo");
    }

    public static void handleRegulatoryPage() {
        trackPage("Regulatory");
    }

    public static void handleResponsibleGamingPage() {
        trackPage("ResponsibleGaming");
    }

    public static void handleWorkflowTACPage() {
        trackPage("WorkflowTermsAndConditions");
    }

    public static void handleKYCPage(Context context) {
        trackPage("KYC");
    }

    public static void handleMyAlertsPage(Context context) {
        trackPage("MyAlerts");
    }

    public static void handleExtendedOfferPage(Context context) {
        trackPage("ExtendedOffer");
    }

    public static void handleTeaserNativeLinkPage(Context context) {
        trackPage("TeaserNativeLink");
    }

    public static void handleFreebetOverviewPage(Context context) {
        trackPage("Freebets");
    }

    public static void handleFreebetHelpPage(Context context) {
        trackPage("Freebets/Help");
    }

    public static void handleFreebetTacPage(Context context) {
        trackPage("Freebets/TermsAndConditions");
    }

    public static void handleMiniGameOpen(int gameType) {
        // The game type number becomes part of the page name: type 2 gives "MiniGame/2".
        trackPage("MiniGame/" + gameType);
    }

    public static void handleNotAllowedCountryDialog() {
        trackPage("Dialog/NotAllowedCountry");
    }

    public static void handleAppNotAllowedInCountryDialog() {
        trackPage("Dialog/AppNotAllowedInCountry");
    }

    public static void handleMandatoryUpdateDialog() {
        trackPage("Dialog/MandatoryUpdate");
    }

    public static void handleApplicationDisabledDialog() {
        trackPage("Dialog/ApplicationDisabled");
    }

    // ---------- user actions ----------

    public static void handleUpgradeOkButtonClick(boolean isMandatory, boolean isPlayStore) {
        // Both flags are pushed as data under "Component." keys before the Event.UpgradeOk event.
        trackEvent("Event.UpgradeOk", "Component.Mandatory", isMandatory, "Component.PlayStore", isPlayStore);
    }

    public static void handleUpgradeCancelButtonClick(boolean isMandatory) {
        trackEvent("Event.UpgradeCancel", "Component.Mandatory", isMandatory);
    }

    public static void handlePromotionTap(Context context) {
        trackEvent("Event.PromotionTap");
    }

    public static void handleMyBetsCardLeagueTap(Context context) {
        trackEvent("Event.MyBetsCardLeagueTap");
    }

    public static void handleLiveAlertTap(Context context, String alertText, String eventId) {
        trackEvent("Event.LiveAlertTap", "Component.AlertText", alertText, "Component.EventId", eventId);
    }

    public static void handleLiveAlertCloseTap(Context context) {
        trackEvent("Event.LiveAlertClose");
    }

    public static void handleLiveAlertSettingsTap(Context context) {
        trackEvent("Event.LiveAlertSettings");
    }

    public static void handleFreebetsActivation(Context context, boolean activated) {
        trackEvent("Event.FreebetsActivation", "Component.Activated", activated);
    }

    public static void handleSliderGameActivation(boolean enabled) {
        trackEvent("Event.SliderGameActivation", "Component.Enabled", enabled);
    }

    public static void handleSliderGameHandleOpened(int gameType) {
        // Goes to GTMTracker's own method instead of trackEvent, and is dropped before init.
        if (sContext != null) {
            GTMTracker.getInstance(sContext).onSliderGameOpenedByHandler(gameType);
        }
    }

    public static void handleSliderGameEvent(String action, Bundle data) {
        if (sContext != null) {
            GTMTracker.getInstance(sContext).onMiniGameEvent(action, data);
        }
        // Unlike the GTM call above, this runs even before init, so enabled trackers get mini-game
        // events whether or not a context is set.
        TrackerHandler.getInstance().sendMiniGameEvent(action, data);
    }

    public static void handleSliderGameError(String action, Bundle data) {
        // Errors go to GTM only; TrackerHandler's trackers do not see them.
        if (sContext != null) {
            GTMTracker.getInstance(sContext).onMiniGameError(action, data);
        }
    }

    public static void handleMyBalanceUpdated(Balance balance) {
        // balance must not be null: its amount and currency are read before trackEvent checks the
        // context.
        trackEvent("Event.BalanceUpdated", "User.balance", balance.getAmount(), "User.currency", balance.getCurrency());
    }

    public static void handleSessionCloseBalance(Balance balance) {
        // A null balance is ignored; the amount goes only to TrackerHandler's trackers as a tag,
        // not to the data layer.
        if (balance != null) {
            TrackerHandler.getInstance().setLastSessionCloseBalanceTag(balance.getAmount());
        }
    }

    public static void handleSuccessfulEarlyPayout(CashOutResponse cashOutResponse) {
        // cashOutResponse must not be null for the same reason; only the actual payout is pushed.
        trackEvent("Event.EarlyPayout", "Component.Payout", cashOutResponse.getActualPayout());
    }
}
