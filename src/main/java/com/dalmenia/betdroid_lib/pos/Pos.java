/*
 * Backend contract for account, session, content and betting data. login turns a user name and
 * password into a LoginResponse; every other method except getCoupons and getPartnerId takes a
 * PosSession, which logout names pendingTaskData. Only getUserSettings and getBalance declare
 * NotLoggedInException, so the other methods can report failure only through return values or
 * unchecked exceptions.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.runningball.RunningBallConnectionData;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.settings.BettingSettings;
import com.dalmenia.betdroid_lib.settings.NotificationOptions;
import com.dalmenia.betdroid_lib.settings.UserSettings;
import com.dalmenia.betdroid_lib.util.EmailData;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface Pos {
    /**
     * Interface fields are implicitly public static final, so these strings and the paging values
     * below are shared constants that implementations read without qualification.
     */
    String PARAM_NAME_VIEW_SCOPE = "view";

    String VIEW_SCOPE_FULL = "full";

    String VIEW_SCOPE_MATCH = "match";
    /**
     * The explicit public static final changes nothing here, since interface fields carry those
     * modifiers anyway.
     */
    public static final int MYBETS_START_INDEX_OFFSET = 1;
    public static final int MYBETS_MAX_ITEMS_PER_PAGE = 50;

    boolean sendEmail(PosSession posSession, EmailData emailData);

    PosData getPostLoginPosData(PosSession posSession);

    PostLoginData getPostLoginData(PosSession posSession);

    LoginResponse login(String userName, String password);

    void logout(PosSession pendingTaskData);

    UserSettings getUserSettings(PosSession posSession) throws NotLoggedInException;

    boolean setUserSettings(PosSession posSession, BettingSettings settings);

    ConfigSettingsData getConfigSettings(PosSession posSession);

    SMSNotificationData getSMSNotificationInfo(PosSession posSession);

    Date getUserRegistrationDate(PosSession posSession);

    void refreshSessionToken(PosSession posSession);

    /**
     * Takes a skin id instead of a PosSession.
     */
    List<Coupon> getCoupons(int skinId);

    String getUserCountry(PosSession posSession, Userdata userData);

    Userdata addAdditionalInfoToUserData(PosSession posSession, Userdata userData);

    int getDocumentMaxSize(PosSession posSession);

    String uploadFile(PosSession posSession, File file, String fileName, String docType, String comment);

    HelpData getTermsAndConditionsHelpSiteCoreData(PosSession posSession);

    SiteCoreData getSiteCoreData(PosSession posSession);

    boolean isSessionTokensValid(PosSession posSession);

    String getPartnerId();

    VideoData getVideoData(PosSession posSession, Long videoId, String domain, String videoPath);

    ClosureData getClosureData(PosSession posSession);

    Map<String, String> getHeadersMap(PosSession posSession, String url);

    GeoLocationData getGeoLocation(PosSession posSession);

    CrossSaleOfferData getCrossSaleOfferSiteCoreData(PosSession posSession);

    Balance getBalance(PosSession posSession) throws NotLoggedInException;

    /**
     * tacVersion is a long, so the int from AuthorizeTermAndConditions.getTacVersion can be passed
     * directly.
     */
    boolean acceptTermsAndConditions(PosSession posSession, String tacName, long tacVersion);

    List<TournamentData> getSpecialTournamentsData(PosSession posSession);

    RunningBallConnectionData getRunningBallData(PosSession posSession, Long eventId);

    List<CarouselItem> getBottomBarItems(PosSession posSession);

    List<Teaser> getLobbyPageTeasers(PosSession posSession);

    KYCData getKYCData(PosSession posSession);

    List<LiveAlertSubscriptionParams> getLiveAlertListSubscriptions(PosSession posSession);
    boolean liveAlertSubscription(PosSession posSession, List<LiveAlertSubscriptionParams> subscription);
    Map<QuickLinkGroup.Type, QuickLinkGroup> getQuickLinks(PosSession posSession);

    SMSNotificationData.SetupResult setupNotification(PosSession posSession, Userdata userdata, NotificationOptions options, String dialCode);

    /**
     * Returns the same PosData type as getPostLoginPosData.
     */
    PosData getQuickDepositData(PosSession posSession);

    /**
     * Returns a primitive long, so an implementation cannot signal an unknown time with null.
     */
    long getServerTimeUtc(PosSession posSession);

    boolean postFavourites(PosSession posSession, UFSportsListMember[] favSports);

}
