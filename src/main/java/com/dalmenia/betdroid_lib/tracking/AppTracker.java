package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Generic interface for working with external tracking services
 */
public interface AppTracker {

    /**
     * Sends event to tracker about opening app.
     */
    void sendOpenEvent();

    /**
     * Sends event to tracker about successful registration.
     *
     * @param bucketNumber registration bucket number
     */
    void sendRegistrationEvent(int bucketNumber);

    /**
     * Sends generic app user activity events, in this case browsing activities
     * from user in app.
     */
    void sendBrowseEvent(String trackingId);

    /**
     * Sends generic app user activity events, in this case bet placement events
     * from user in app.
     */
    void sendBetConfirmationEvent(Object object);

    /**
     * Sends generic app user activity events, in this case bet placement events
     * from user in app.
     * Called if bet place is successfully
     */
    void trackSuccessBetPlacement(Object betslipObject);

    /**
     * Sends generic app user activity events, in this case bet placement events
     * from user in app
     */
    void trackLastBetLeague(Long leagueId, Long eventId);

    /**
     * Sends generic app user activity events, in this case bet placement events
     * from user in app.
     * Called when a bet has been added to betslip.
     */
    void sendAddBetToBetSlipEvent(Object object);

    /**
     * Register device with token info.
     *
     * @param token device token
     */
    void registerDeviceWithToken(final String token);

    /**
     * Unregister device with token info.
     *
     * @param token device token
     */
    void unRegisterDeviceWithToken(final String token);

    /**
     * The interface does not restrict which intents arrive here, so an implementation has to
     * handle ones it does not use.
     */
    void registerIntent(final Intent intent);

    /**
     * Lifecycle hook that takes the resuming activity. A final parameter in an interface does not
     * bind implementations.
     */
    void registerActivityOnResume(final Activity activity);

    /**
     * Counterpart of registerActivityOnResume. It takes the activity that is pausing.
     */
    void registerActivityOnPause(final Activity activity);

    /**
     * Sends event to tracker about clicking on notification.
     *
     * @param gcmMessageType notification message type
     */
    void sendNotificationClickEvent(String gcmMessageType);

    /**
     * Initialize tracker module for some device
     */
    void init(final Application application);

    /**
     * It takes no argument, so each implementation gets the country code on its own.
     */
    void registerCountryCode();

    /**
     * Sets 'LastBetOnOther' info
     */
    void setLastBetOnOtherTag(long value);

    /**
     * Sets 'LastBetInPlay' info
     *
     * @param value true if previous bets were inplay
     */
    void setLastBetInPlayTag(final boolean value);

    /**
     * Sets 'LastBetOnFootball' info
     */
    void setLastBetOnFootballTag(long value);

    /**
     * Sets 'LastBetOnTennis' info
     */
    void setLastBetOnTennisTag(long value);

    /**
     * Sets 'LastBetOnVolleyball' info
     */
    void setLastBetOnVolleyballTag(long value);

    /**
     * Sets 'LastBetOnBasketball' info
     */
    void setLastBetOnBasketballTag(long value);

    /**
     * Sets 'LastBetOnSlot' info
     */
    void setLastBetOnSlotTag(long value);

    /**
     * Sets 'LastBetOnRoulette' info
     */
    void setLastBetOnRouletteTag(long value);

    /**
     * Sets 'LastBetOnBlackJack' info
     */
    void setLastBetOnBlackJackTag(long value);

    /**
     * Sets 'LastEventIDBacked' info
     */
    void setLastEventIDBackedTag(long value);

    /**
     * Sets 'LastBetOnLeague' info
     */
    void setLastBetOnLeagueTag(Long value);

    /**
     * It takes no argument, so the implementation reads the current language itself. Call it after
     * the language has changed.
     */
    void updateLanguage();

    /**
     * Sends 'MiniGame' event
     *
     * @param event      key for event
     */
    void sendMiniGameEvent(String event, Bundle bundle);

    /**
     * Sets 'LastSessionCloseBalance' info
     */
    void setLastSessionCloseBalanceTag(double value);

    /**
     * The other LastBetOn setters take a long, but this one takes a String tag.
     */
    void setLastBetOnPremierLeagueTag(String tag);

    /**
     * The interface fixes no unit for this long, so callers and implementations have to agree on
     * one, and the same goes for setLastRegistrationDateTag.
     */
    void setLastLoginDateTag(long value);

    void setLastRegistrationDateTag(long value);

    /**
     * A plain boolean flag, like setLastBetInPlayTag.
     */
    void setHasLoggedInTag(final boolean value);

    /**
     * Sends generic app user activity events, in this case payment events (successful deposit),
     * from user in app.
     *
     * @param currencyValue currency value
     * @param currencyType  currency type
     * @param paymentMethod payment method
     * @param isFirstDeposit whether this payment is a first one
     */
    void sendSuccessfulDepositEvent(double currencyValue, String currencyType, String paymentMethod, boolean isFirstDeposit);

    /**
     * Read side of setTrackingId. sendBrowseEvent takes its own trackingId argument instead of
     * reading this one.
     */
    String getTrackingId();

    void setTrackingId(String value);
}
