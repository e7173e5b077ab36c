/*
 * Routes point-of-sale calls through one process-wide instance to a Pos delegate that configure
 * supplies, and configure must run before most methods are used, since only isLoggedIn and
 * refreshSessionToken check for a null delegate. Most methods read the current PosSession from
 * Session.instance() and pass it on. Several cast the delegate to PosImpl, so they need that
 * implementation. After login, getAuthorizeData builds an AuthorizeData from the login response
 * and post-login data, filling in the shared Userdata and zeroing the tax rate when tax should not
 * be shown. Cash-out replies are mapped into CashOutResponseResult values, and a successful payout
 * also reloads the stored balance.
 */
package com.dalmenia.betdroid_lib.pos;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.ParserException;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AuthorizeData;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.login.TaCContent;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutParams;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponse;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseError;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseResult;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseStatus;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.runningball.RunningBallConnectionData;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.settings.BettingSettings;
import com.dalmenia.betdroid_lib.settings.NotificationOptions;
import com.dalmenia.betdroid_lib.settings.UserSettings;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.EmailData;
import com.dalmenia.betdroid_lib.util.Empty;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PosManager {
	protected static final String TAG = PosManager.class.getCanonicalName();

	/** The Constant instance of the singleton. */
	private static PosManager instance = new PosManager();

	/**
	 * Used only to look up string resources for cash-out messages and for the tax country.
	 */
	private Context context;
	/**
	 * Volatile so that a delegate set by configure on one thread is seen by calls made on other
	 * threads; it is null until configure runs.
	 */
	private volatile Pos delegate;
	
	public long getServerTimeUtc() {
		return delegate.getServerTimeUtc(Session.instance().getPosSession());
	}
	
	public boolean acceptTermsAndConditions(String country, long tacId) {
		return delegate.acceptTermsAndConditions(Session.instance().getPosSession(), country, tacId);
	}

	public KYCData getKYCData() {
		return delegate.getKYCData(Session.instance().getPosSession());
	}
		
	public boolean liveAlertSubscription(List<LiveAlertSubscriptionParams> liveAlertSubscriptionParams) {
		return delegate.liveAlertSubscription(Session.instance().getPosSession(), liveAlertSubscriptionParams);
	}

	/**
	 * Reports false while no delegate is configured; otherwise the session decides.
	 */
	public boolean isLoggedIn() {
		if (delegate == null) {
			return false;
		}
		
		return Session.instance().isValid();
	}
	
	public ClosureData getClosureData(PosSession posSession) {
		return delegate.getClosureData(posSession);
	}
	
	/**
	 * Synchronized on the manager, so concurrent logins run one at a time; the delegate must be a
	 * PosImpl or the cast throws ClassCastException.
	 */
	@NonNull
	public synchronized LoginResponse login(String userName, String password, Date retryDate) {
		PosImpl posImpl = (PosImpl) delegate;
		LoginResponse loginResponse = posImpl.login(userName, password, retryDate);
		return loginResponse;
	}
	
	/**
	 * Unlike login this is not synchronized; it also needs a PosImpl delegate.
	 */
	@NonNull
	public LoginResponse autoLogin(String ticket) {
		PosImpl posImpl = (PosImpl) delegate;
		LoginResponse loginResponse = posImpl.autoLogin(ticket);
		return loginResponse;
	}
	
	/**
	 * Combines the login response with post-login data fetched for posSession; the Userdata from
	 * lRes is changed in place and is also the object stored in the result.
	 */
	@NonNull
	public AuthorizeData getAuthorizeData(LoginResponse lRes, PosSession posSession) {
		PostLoginData pLoginData = delegate.getPostLoginData(posSession);

		AuthorizeData authData = new AuthorizeData();
		
		final Userdata userData = lRes.getUserData();
		userData.setBetProtectorEnabled(pLoginData.isBetProtectorEnabled);
		userData.setBetProtectorEnabledForFreeBet(pLoginData.isBetProtectorEnabledForFreeBet);
		authData.setPosSession(posSession);
		authData.setUserName(lRes.getUserName());
		authData.setUserData(userData);
		authData.setScreenName(lRes.getScreenName());
		authData.setLanguage(lRes.getLanguage());
		// Uses the name-identifier claim from the login claims as the user's name identifier.
		authData.setNameIdentifier(lRes.getClaimValues()
				.getValue("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier"));
		authData.setUserSettings(pLoginData.userSettings);
		
		// Runs before the tax check, which passes this same userData to getUserCountry.
		addAdditionalInfoToUserData(posSession, userData);

		// When tax is not to be shown, the tax rate in the config is forced to zero; a null
		// configSettings is passed on unchanged.
		if(!isShowUserTax(posSession, userData)){
			if(pLoginData.configSettings != null) {
				pLoginData.configSettings.setTaxRate(Empty.ZERO_DOUBLE);
			}
		}
		
		authData.setConfigSettings(pLoginData.configSettings);
		
		// Sets a global early-payout flag on AppHelper while the data is built.
		AppHelper.getInstance().setAllowedEarlyPayout(pLoginData.isAllowedEarlyPayout);
		
		authData.setFreeBetList(pLoginData.freeBetList);
		
		// Live-alert subscriptions cost an extra delegate call and are fetched only when the brand
		// enables the feature; otherwise none are set on the result.
		if(AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts()) {
			authData.setLiveAlertSubscriptionData(delegate.getLiveAlertListSubscriptions(posSession));
		}
		
		authData.setTacList(pLoginData.termsAndConditions);
		return authData;
	}
	
	public PosData getPostLoginPosData() {
		return delegate.getPostLoginPosData(Session.instance().getPosSession());
	}
	
	public PosData getQuickDepositData() {
		return delegate.getQuickDepositData(Session.instance().getPosSession());
	}
	
	/**
	 * A null session is ignored; otherwise the delegate gets a new PosSession built from the
	 * argument, not the argument itself.
	 */
	public void logout(PosSession posSession) {
		if (posSession == null) {
			return;
		}

		delegate.logout(new PosSession(posSession));
	}
	
	/**
	 * Does nothing when no delegate is configured or no current session exists.
	 */
	public void refreshSessionToken() {
		if (delegate != null && Session.instance().getPosSession() != null) {
			delegate.refreshSessionToken(Session.instance().getPosSession());
		}
	}
	
	public boolean isSessionTokensValid() {
		return delegate.isSessionTokensValid(Session.instance().getPosSession());
	}
	
	/**
	 * Does nothing for an invalid session. The two fetches are guarded separately, so SMS data is
	 * still requested after a NotLoggedInException from the first block; any other exception from
	 * the first block propagates.
	 */
	public void addAdditionalInfoToUserData(PosSession posSession, Userdata userData) {
		if(posSession.isValid()) {
			try {
				delegate.addAdditionalInfoToUserData(posSession, userData);
				userData.setRegistrationDate(delegate.getUserRegistrationDate(posSession));
			} catch (NotLoggedInException e) {
				Logger.e(TAG, "tryed to update account info, but user was not logged in", e);
			}
			try {
				SMSNotificationData info = delegate.getSMSNotificationInfo(posSession);
				// A null reply leaves the SMS data that userData already holds.
				if (info != null) {
					userData.setSMSNotificationData(info);
				}
			} catch (Exception e) {
				Logger.e(TAG, "if exception happens we just pass empty data", e);
			}
		}
	}
	
	public CashOutResponseResult checkPendingCashOut(String token) { 
		CashOutResponse result = ((PosImpl) delegate).checkPendingPayOut(Session.instance().getPosSession(), token);
		return getCashOutResponseResult(result);
	}

	/**
	 * Any exception, whether from the delegate call or from mapping the reply (including the
	 * balance reload), becomes a failed result that carries the string_empty resource.
	 */
	public CashOutResponseResult cashOutNow(CashOutParams params) {
		CashOutResponse result = null;
		try { 
			result = ((PosImpl) delegate).cashOutNow(Session.instance().getPosSession(), params);
			return getCashOutResponseResult(result); 
		} catch (Exception e) {
			CashOutResponseResult cashOutResponseResult = new CashOutResponseResult();
			cashOutResponseResult.setResultMessage(context.getResources().getString(R.string.string_empty));
			cashOutResponseResult.setResultStatus(CashOutResponseStatus.failed);
			return cashOutResponseResult;
		}
}

	/**
	 * Maps the type string of the reply, compared without regard to case, to a status and a
	 * message; a type other than the three handled here gives a result with neither set.
	 */
	private CashOutResponseResult getCashOutResponseResult(CashOutResponse cashResult) {
		CashOutResponseResult cashOutResponseResult = new CashOutResponseResult();
		if("PayoutPending".equalsIgnoreCase(cashResult.getType())){
			cashOutResponseResult.setResultMessage(UiHelper.replaceBrandName(context,
					context.getResources().getString(R.string.string_empty)));
			cashOutResponseResult.setResultStatus(CashOutResponseStatus.pending);
		} else if("PayoutSucceeded".equalsIgnoreCase(cashResult.getType())){
			cashOutResponseResult.setResultMessage(context.getResources().getString(R.string.string_empty));
			cashOutResponseResult.setResultStatus(CashOutResponseStatus.succeeded);
			cashOutResponseResult.setActualPayout(cashResult.getActualPayout());
			// A success is tracked and the stored balance is reloaded; a NotLoggedInException from
			// updateBalance reaches the caller.
			Tracker.handleSuccessfulEarlyPayout(cashResult);
			updateBalance();
		} else if("PayoutFailed".equalsIgnoreCase(cashResult.getType())){
			String resultMessage = "";
			// Error messages are joined with a blank line between them, e.g. errors "Stake
			// changed" and "Market closed" give "Stake changed\n\nMarket closed"; with no errors
			// the technical-error resource is used.
			if(cashResult.getErrors() != null && cashResult.getErrors().size() > 0 ) {
				StringBuilder stringBuilder = new StringBuilder();
				for (CashOutResponseError error : cashResult.getErrors()) {
					if(stringBuilder.length() > 0){
						stringBuilder.append('\n');
						stringBuilder.append('\n');
					}
					stringBuilder.append(error.getMessage());
				}
				resultMessage = stringBuilder.toString();
			} else {
				resultMessage = context.getResources().getString(R.string.error_technicalError);
			}
			cashOutResponseResult.setResultMessage(resultMessage);
			cashOutResponseResult.setResultStatus(CashOutResponseStatus.failed);
		}
		return cashOutResponseResult;
	}
	
	/**
	 * Both values are kept for every later call, so this must run before the delegate-backed
	 * methods.
	 */
	public void configure(Context context, Pos delegate) {
		this.context = context;
		this.delegate = delegate;
	}
	
	/**
	 * Gets an instance of the class.
	 * 
	 * @return an instance of the class
	 */
	public static PosManager instance() {
		return instance;
	}

	public Balance getBalance() throws NotLoggedInException{
		final Balance balance = delegate.getBalance(Session.instance().getPosSession());
		return balance;
	}

	/**
	 * Only updates when the application holds Userdata; with none, no balance is fetched.
	 */
	public void updateBalance() throws NotLoggedInException{
		Userdata userData = BetdroidApplication.instance().getUserData();
		if (userData != null) {
			final Balance balance = delegate.getBalance(Session.instance().getPosSession());
			userData.setBalance(balance);
		}
	}

	/**
	 * A NotLoggedInException is rethrown; any other failure sets the SMS data to null, unlike
	 * addAdditionalInfoToUserData, which keeps the old data.
	 */
	public void updateSMSNotification() throws NotLoggedInException{
		Userdata userData = BetdroidApplication.instance().getUserData();
		if (userData != null) {
			SMSNotificationData info = null;
			try {
				info = delegate.getSMSNotificationInfo(Session.instance().getPosSession());
			} catch (NotLoggedInException e){
				throw e;
			} catch (Exception e) {
				info = null;
			}
			userData.setSMSNotificationData(info);
		}
	}

	public String getPartnerId() {
		return delegate.getPartnerId();
	}
	
	/**
	 * These settings calls check Authorize.instance().isLoggedIn() rather than this class's
	 * isLoggedIn; when not logged in, nothing is sent and false is returned.
	 */
	public boolean postFavourites(UFSportsListMember[] ufSportsListMembers) {
		if(Authorize.instance().isLoggedIn()) {
			return delegate.postFavourites(Session.instance().getPosSession(), ufSportsListMembers);
		} else {
			return false;
		}
	}
	
	/**
	 * Returns null when not logged in.
	 */
	public UserSettings getUserSettings() {
		if(Authorize.instance().isLoggedIn()) {
			return delegate.getUserSettings(Session.instance().getPosSession());
		} else {
			return null;
		}
	}

	public boolean setUserSettings(BettingSettings bettingSettings){
		boolean result = false;
		if(Authorize.instance().isLoggedIn()) {
			result = delegate.setUserSettings(Session.instance().getPosSession(), bettingSettings);
		}
		return result;
	}

	/**
	 * Uses the current session and the Userdata stored in the application.
	 */
	public boolean isShowUserTax() {
		return isShowUserTax(Session.instance().getPosSession(), BetdroidApplication.instance().getUserData());
	}
	
	/**
	 * True only when the user's country equals the _tax_country resource, ignoring case, and the
	 * geolocation is missing, has an empty country code, or names the same country. An exception
	 * while reading the user country counts as no country and gives false.
	 */
	private boolean isShowUserTax(PosSession posSession, Userdata userData){
		String countryTax = context.getString(R.string._tax_country);
		String userCountry = null;
		try {
			userCountry = delegate.getUserCountry(posSession, userData);
		} catch (Exception e) {
		}

		// For example, a matching user country with a geolocation code of length zero gives true,
		// while a different code gives false.
		if (userCountry != null && userCountry.equalsIgnoreCase(countryTax)) {
			GeoLocationData geoLocationData = delegate.getGeoLocation(posSession);
			if (geoLocationData == null) {
				return true;
			} else if (geoLocationData.getCountryCode().length() == 0
					|| geoLocationData.getCountryCode().equalsIgnoreCase(countryTax)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public ConfigSettingsData getConfigSettings() {
		return delegate.getConfigSettings(Session.instance().getPosSession());
	}

	public String getScreenName() throws HttpConnectionError, ResponseError, ParserException {
		return ((PosImpl) delegate).getScreenName(Session.instance().getPosSession());
	}

	/**
	 * An HttpConnectionError gives false; a ResponseError still reaches the caller.
	 */
	public boolean checkScreenNameAvailability(String screenName) throws ResponseError {
		try {
			return ((PosImpl) delegate).checkScreenNameAvailability(Session.instance().getPosSession(), screenName);
		} catch (HttpConnectionError e) {
		}
		return false;
	}

	/**
	 * Connection errors give false here too; ResponseError propagates.
	 */
	public boolean setScreenName(String screenName) throws ResponseError{
		try {
			return ((PosImpl) delegate).setScreenName(Session.instance().getPosSession(), screenName);
		} catch (HttpConnectionError e) {
		}
		return false;
	}
	
	@NonNull
	public LoginResponse finalizeWorkflow() {
		return ((PosImpl) delegate).finalizeWorkflow(Session.instance().getPosSession());
	}

	public SLLQuestions getSLLQuestions() throws ResponseError, HttpConnectionError {
		return ((PosImpl) delegate).getSLLQuestions(Session.instance().getPosSession());
	}
	
	public String sendSLLAnswers(Map<String, String> answersMap) throws ResponseError {
		return ((PosImpl) delegate).sendSLLAnswers(Session.instance().getPosSession(), answersMap);
	}
	
	public TaCContent getTacContent() throws ResponseError, HttpConnectionError {
		return ((PosImpl) delegate).getTacContent();
	}
	
	/**
	 * Sets up notifications for the stored Userdata and reloads the SMS data when SMS is enabled;
	 * a NotLoggedInException is rethrown and any other exception becomes UknownError.
	 */
	private SMSNotificationData.SetupResult setupNotification(NotificationOptions options, String predial){
		SMSNotificationData.SetupResult res = null;
		try {
			Userdata userData = BetdroidApplication.instance().getUserData();
			res = delegate.setupNotification(Session.instance().getPosSession(), userData, options, predial);
			if (options.isSMSEnabled()) {
				updateSMSNotification();
			}
		} 
		catch(NotLoggedInException e){
			throw e;
		}
		catch (Exception e) {
			res = SMSNotificationData.SetupResult.UknownError;
		} 
		return res;
	}

	public SMSNotificationData getSMSNotificationInfo() {
		SMSNotificationData res = delegate.getSMSNotificationInfo(Session.instance().getPosSession());
		return res;
	}
	
	/**
	 * The Android ID is passed as a SHA-1 hash; when it is empty no hash is computed and an empty
	 * value is sent. Any exception gives false.
	 */
	public boolean registerForPushNotifications(PosSession posSession, String token) {
		boolean res = false;
		try {
			String hashedDeviceId = null;
			String deviceId = SystemHelper.getAndroidId(BetdroidApplication.instance());
			if (StringHelper.isEmptyString(deviceId)) { 
				hashedDeviceId = ""; 
			} else { 
				hashedDeviceId = SystemHelper.sha1Hash(deviceId); 
			}
			res = ((PosImpl) delegate).registerForPushNotifications(posSession, token, hashedDeviceId);
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * Needs a PosImpl delegate; the caller's context and list are passed straight through.
	 */
	public boolean getFreeBets(PosSession posSession, Context context, List<FreeBet> freeBets) {
		return ((PosImpl) delegate).getFreeBets(posSession, context, freeBets);
	}
	
	/**
	 * Reads the id, video id and provider from event, which must not be null.
	 */
	public VideoData getVideoData(Event event){
		final PosSession posSession = Session.instance().getPosSession();
		return delegate.getVideoData(posSession, event.getId(), event.getVideoId(), event.getVideoProvider());
	}
	
	public HelpData getTermsAndConditionsHelpSiteCoreData() {
		return delegate.getTermsAndConditionsHelpSiteCoreData(Session.instance().getPosSession());
	}
	
	public List<TournamentData> getSiteCoreSpecialTournamentData() {
		return delegate.getSpecialTournamentsData(Session.instance().getPosSession());
	}

	public List<CarouselItem> getBottomBarItems() {
		return delegate.getBottomBarItems(Session.instance().getPosSession());
	}

	public List<Teaser> getLobbyPageTeasers() {
		return delegate.getLobbyPageTeasers(Session.instance().getPosSession());
	}

	public CrossSaleOfferData getCrossSaleOfferSiteCoreData() {
		return delegate.getCrossSaleOfferSiteCoreData(Session.instance().getPosSession());
	}

	public SiteCoreData getSiteCoreData() {
		return delegate.getSiteCoreData(Session.instance().getPosSession());
	}

	public Map<QuickLinkGroup.Type, QuickLinkGroup> getQuickLinks() {
		return delegate.getQuickLinks(Session.instance().getPosSession());
	}

	public List<LiveAlertSubscriptionParams> getLiveAlertListSubscriptions() {
		return delegate.getLiveAlertListSubscriptions(Session.instance().getPosSession());
	}
	public RunningBallConnectionData getRunningBallData(Long eventId){
		return delegate.getRunningBallData(Session.instance().getPosSession(),eventId);
	}
	
	public boolean sendEmail(EmailData emailData) {
		return delegate.sendEmail(Session.instance().getPosSession(), emailData);
	}

	public String uploadFile(@NonNull File file, String requestName, String fileMimeType, String documentType) {
		return delegate.uploadFile(Session.instance().getPosSession(), file, requestName, fileMimeType, documentType);
	}

	public int getDocumentMaxSize() {
		return delegate.getDocumentMaxSize(Session.instance().getPosSession());
	}

	/**
	 * One of the few calls made without a session, along with getTacContent and getPartnerId.
	 */
	public List<Coupon> getCoupons(int typeIndex) {
		return delegate.getCoupons(typeIndex);
	}

	/**
	 * Always returns false and reads neither argument.
	 */
	public boolean isMustAcceptTaC(Context context, int status) {
		return false;
	}

	/**
	 * Takes an explicit session rather than the current one.
	 */
	public Map<String,String> getHeadersMap(PosSession posSession, String postUrl){
		return delegate.getHeadersMap(posSession, postUrl);
	}
}
