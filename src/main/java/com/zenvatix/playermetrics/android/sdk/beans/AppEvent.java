/*
 * Holds one analytics event as a flat, mutable bean of string fields, grouped by product section:
 * sports, casino, poker and bingo. Six identity values are fixed by the constructor, and every
 * other field starts as null until its setter is called. toString turns the whole object into JSON
 * with a default Gson, so the field names become the JSON keys and fields left null are left out.
 * The class also implements Serializable, so the same field set is the shape used by Java object
 * serialization.
 */
package com.zenvatix.playermetrics.android.sdk.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A plain data carrier with no validation, computed values or cross-field rules; each accessor
 * reads or writes exactly one field. Setters are unsynchronized plain writes, so an instance
 * filled on one thread and read on another needs outside coordination.
 */
public class AppEvent implements Serializable {

    /**
     * Kept fixed so that Java deserialization still accepts objects written before fields were
     * added; added fields come back as null. Because it is static, Gson does not write it into the
     * JSON from toString.
     */
    private static final long serialVersionUID = -8571728462438112694L;

    // mandatory fields
    private final String accountName;
    /**
     * These final fields are assigned only in the constructor and have no setters, so they cannot
     * change after construction; a null passed in stays null for the life of the event.
     */
    private final String product;
    private final String eventType;
    private final String deviceId;
    /**
     * Read through getFcmId, which sits near the end of the class rather than with the other
     * getters for the constructor values.
     */
    private final String fcmId;
    private final String frontEnd;

    
    // optional fields
    private String campaignId;
    /**
     * Optional values stay null until set, and the default Gson in toString skips nulls, so an
     * unset field does not appear in the JSON at all rather than appearing as null.
     */
    private String country;
    private String installDate;
    private String language;
    private String timeZone;
    private String platform;
    private String state;

    // user category
    private String userCategory;

    /**
     * Nested objects: Gson writes them as nested JSON objects under the keys deviceInfo and
     * appInfo. Java serialization of this class also walks into them.
     */
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;

    // start sports
    private String sportsBrowseCategory;
    private String sportsBrowseSubCategory;
    /**
     * Login values are kept as text like every other field here, so any yes/no or flag meaning is
     * up to the caller; nothing in this class parses them.
     */
    private String sportsLogin;

    
    /**
     * Bet slip details are held twice, as display names here and as ids just below, in four
     * matching pairs (event, market, result, sport); nothing links a name to its id, so each must
     * be set on its own.
     */
    private String sportsBetSlipEventName;
    private String sportsBetSlipMarketName;
    private String sportsBetSlipResultName;
    private String sportsBetSlipSportName;

    private String sportsBetSlipEventId;
    private String sportsBetSlipMarketId;
    private String sportsBetSlipResultId;
    private String sportsBetSlipSportId;

    private String sportsBetPlacementSportName;
    private String sportsBetPlacementPremierLeague;
    private String sportsBetPlacementLeague;
    /**
     * The capitalisation of this name is used as written in the getter and setter and in the JSON
     * key, so renaming it changes the emitted key.
     */
    private String sportsBetPlacementEventIDBacked;

    /**
     * Amounts and currencies are strings, not numbers, so "10.50" is sent as the JSON string
     * "10.50" with no rounding or formatting applied by this class.
     */
    private String sportsBetConfirmationAmount;
    private String sportsBetConfirmationBetType;
    private String sportsBetConfirmationBetCurrency;
    private String sportsBetConfirmationBets;
    
    /**
     * This is the only sports field whose setter returns this for chaining; its accessors sit
     * after toString at the end of the class.
     */
    private String sportsBetPlacementBets;

    /**
     * Sports deposit details; unlike the casino, poker and bingo deposit groups, this one also has
     * a method field and a first-time flag.
     */
    private String sportsDepositAmount;
    private String sportsDepositMethod;
    private String sportsDepositState;
    private String sportsDepositCurrency;
    private String sportsFirstTimeDeposit;

    /**
     * Registration details are kept per product, so a sports registration id is a separate field
     * from the casino, poker and bingo ones and setting one does not fill the others.
     */
    private String sportsRegUserId;
    private String sportsRegUserCategory;
    private String sportsRegUserChannel;
    // end sports

    // start casino
    private String casinoBrowseCategory;
    private String casinoBrowseProductType;
    private String casinoBrowseProductTitle;

    /**
     * Casino deposit fields mirror the sports ones apart from method and first-time flag, which
     * this section does not have.
     */
    private String casinoDepositAmount;
    private String casinoDepositState;
    private String casinoDepositCurrency;

    /**
     * The played fields describe the session's game; network type and game are casino-only and
     * have no poker or bingo counterpart.
     */
    private String casinoPlayedNetworkType;
    private String casinoPlayedNetworkGame;
    private String casinoPlayedProductType;
    private String casinoPlayedProductTitle;

    private String casinoRegUserId;
    private String casinoRegUserCategory;
    private String casinoRegUserChannel;

    private String casinoLogin;
    
    /**
     * The only casino field whose setter returns this, so it can be used in a chain while the
     * other casino setters return void.
     */
    private String casinoStake;
    // end casino

    // start poker
    private String pokerBrowseCategory;
    private String pokerBrowseProductType;
    private String pokerBrowseProductTitle;
    private String pokerBrowsePlayType;

    /**
     * Poker deposit fields match the casino group field for field.
     */
    private String pokerDepositAmount;
    private String pokerDepositState;
    private String pokerDepositCurrency;

    private String pokerPlayedProductType;
    private String pokerPlayedProductCategory;
    private String pokerPlayedProductTitle;

    private String pokerRegUserId;
    private String pokerRegUserCategory;
    private String pokerRegUserChannel;
    /**
     * Rebuy and tournament buy-in are separate amount fields; only the rebuy has its own currency
     * field.
     */
    private String pokerReBuyAmount;
    private String pokerReBuyCurrency;
    private String pokerTourneyBuyInAmount;
    private String pokerTourneyId;

    /**
     * Poker login sits at the end of the poker group; its accessors appear after the casino login
     * ones, not with the other poker methods.
     */
    private String pokerLogin;
    // end poker

    private String lastSessionCloseBalance;


    /**
     * Stores the six arguments as given, with no null or empty checks. For example, new
     * AppEvent("acct", "sports", "login", "dev1", "tok", "web") leaves every other field null, so
     * toString at that point yields only those six keys.
     */
    public AppEvent(String accountName, String product, String eventType, String deviceId, String fcmId,String frontEnd) {
        this.accountName = accountName;
        this.product = product;
        this.eventType = eventType;
        this.deviceId = deviceId;
        this.fcmId=fcmId;
        this.frontEnd=frontEnd;
    }

    /**
     * Getters for the constructor values return the stored references unchanged; there are no
     * matching setters, so changing one means building a new AppEvent.
     */
    public String getAccountName() {
        return this.accountName;
    }

    public String getProduct() {
        return this.product;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }
    
    public String getFrontEnd() {
        return this.frontEnd;
    }

    /**
     * User category is not tied to any product section, unlike the per-product registration
     * categories further down.
     */
    public String getUserCategory() {
        return userCategory;
    }

    /**
     * Like most setters in the sports, casino and poker sections, this returns void and so cannot
     * be chained.
     */
    public void setUserCategory(String userCategory) {
        this.userCategory = userCategory;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the held object itself, not a copy, so changes made through the returned DeviceInfo
     * show up in this event and in its later JSON.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Keeps the reference passed in; a null here removes the deviceInfo key from the JSON output.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Sports accessors start here and each reads or writes only its own field, so a browse event,
     * bet slip and deposit can all be set on the same instance without one clearing another.
     */
    public String getSportsBrowseCategory() {
        return sportsBrowseCategory;
    }

    public void setSportsBrowseCategory(String sportsBrowseCategory) {
        this.sportsBrowseCategory = sportsBrowseCategory;
    }

    public String getSportsBrowseSubCategory() {
        return sportsBrowseSubCategory;
    }

    public void setSportsBrowseSubCategory(String sportsBrowseSubCategory) {
        this.sportsBrowseSubCategory = sportsBrowseSubCategory;
    }

    public String getSportsBetSlipEventName() {
        return sportsBetSlipEventName;
    }

    public void setSportsBetSlipEventName(String sportsBetSlipEventName) {
        this.sportsBetSlipEventName = sportsBetSlipEventName;
    }

    public String getSportsBetSlipMarketName() {
        return sportsBetSlipMarketName;
    }

    public void setSportsBetSlipMarketName(String sportsBetSlipMarketName) {
        this.sportsBetSlipMarketName = sportsBetSlipMarketName;
    }

    public String getSportsBetSlipResultName() {
        return sportsBetSlipResultName;
    }

    public void setSportsBetSlipResultName(String sportsBetSlipResultName) {
        this.sportsBetSlipResultName = sportsBetSlipResultName;
    }

    public String getSportsBetSlipSportName() {
        return sportsBetSlipSportName;
    }

    public void setSportsBetSlipSportName(String sportsBetSlipSportName) {
        this.sportsBetSlipSportName = sportsBetSlipSportName;
    }

    public String getSportsBetSlipEventId() {
        return sportsBetSlipEventId;
    }

    public void setSportsBetSlipEventId(String sportsBetSlipEventId) {
        this.sportsBetSlipEventId = sportsBetSlipEventId;
    }

    public String getSportsBetSlipMarketId() {
        return sportsBetSlipMarketId;
    }

    public void setSportsBetSlipMarketId(String sportsBetSlipMarketId) {
        this.sportsBetSlipMarketId = sportsBetSlipMarketId;
    }

    public String getSportsBetSlipResultId() {
        return sportsBetSlipResultId;
    }

    public void setSportsBetSlipResultId(String sportsBetSlipResultId) {
        this.sportsBetSlipResultId = sportsBetSlipResultId;
    }

    public String getSportsBetSlipSportId() {
        return sportsBetSlipSportId;
    }

    public void setSportsBetSlipSportId(String sportsBetSlipSportId) {
        this.sportsBetSlipSportId = sportsBetSlipSportId;
    }

    public String getSportsBetPlacementSportName() {
        return sportsBetPlacementSportName;
    }

    public void setSportsBetPlacementSportName(String sportsBetPlacementSportName) {
        this.sportsBetPlacementSportName = sportsBetPlacementSportName;
    }

    public String getSportsBetPlacementPremierLeague() {
        return sportsBetPlacementPremierLeague;
    }

    public void setSportsBetPlacementPremierLeague(String sportsBetPlacementPremierLeague) {
        this.sportsBetPlacementPremierLeague = sportsBetPlacementPremierLeague;
    }

    public String getSportsBetPlacementLeague() {
        return sportsBetPlacementLeague;
    }

    public void setSportsBetPlacementLeague(String sportsBetPlacementLeague) {
        this.sportsBetPlacementLeague = sportsBetPlacementLeague;
    }

    /**
     * The amount is stored as given; pair it with setSportsDepositCurrency, since nothing here
     * joins the two.
     */
    public String getSportsDepositAmount() {
        return sportsDepositAmount;
    }

    public void setSportsDepositAmount(String sportsDepositAmount) {
        this.sportsDepositAmount = sportsDepositAmount;
    }

    public String getSportsDepositMethod() {
        return sportsDepositMethod;
    }

    public void setSportsDepositMethod(String sportsDepositMethod) {
        this.sportsDepositMethod = sportsDepositMethod;
    }

    public String getSportsDepositState() {
        return sportsDepositState;
    }

    public void setSportsDepositState(String sportsDepositState) {
        this.sportsDepositState = sportsDepositState;
    }

    /**
     * A string, so the caller decides how the first-time marker is written; the class does not
     * compare it with earlier deposits.
     */
    public String getSportsFirstTimeDeposit() {
        return sportsFirstTimeDeposit;
    }

    public void setSportsFirstTimeDeposit(String sportsFirstTimeDeposit) {
        this.sportsFirstTimeDeposit = sportsFirstTimeDeposit;
    }

    public String getSportsDepositCurrency() {
        return sportsDepositCurrency;
    }

    public void setSportsDepositCurrency(String sportsDepositCurrency) {
        this.sportsDepositCurrency = sportsDepositCurrency;
    }

    public String getSportsRegUserId() {
        return sportsRegUserId;
    }

    public void setSportsRegUserId(String sportsRegUserId) {
        this.sportsRegUserId = sportsRegUserId;
    }

    public String getSportsRegUserCategory() {
        return sportsRegUserCategory;
    }

    public void setSportsRegUserCategory(String sportsRegUserCategory) {
        this.sportsRegUserCategory = sportsRegUserCategory;
    }

    public String getSportsRegUserChannel() {
        return sportsRegUserChannel;
    }

    public void setSportsRegUserChannel(String sportsRegUserChannel) {
        this.sportsRegUserChannel = sportsRegUserChannel;
    }

    public String getSportsLogin() {
        return sportsLogin;
    }

    public void setSportsLogin(String sportsLogin) {
        this.sportsLogin = sportsLogin;
    }

    /**
     * Casino accessors start here; they follow the same one-field read and write pattern as the
     * sports ones.
     */
    public String getCasinoBrowseCategory() {
        return casinoBrowseCategory;
    }

    public void setCasinoBrowseCategory(String casinoBrowseCategory) {
        this.casinoBrowseCategory = casinoBrowseCategory;
    }

    public String getCasinoBrowseProductType() {
        return casinoBrowseProductType;
    }

    public void setCasinoBrowseProductType(String casinoBrowseProductType) {
        this.casinoBrowseProductType = casinoBrowseProductType;
    }

    public String getCasinoBrowseProductTitle() {
        return casinoBrowseProductTitle;
    }

    public void setCasinoBrowseProductTitle(String casinoBrowseProductTitle) {
        this.casinoBrowseProductTitle = casinoBrowseProductTitle;
    }

    public String getCasinoDepositAmount() {
        return casinoDepositAmount;
    }

    public void setCasinoDepositAmount(String casinoDepositAmount) {
        this.casinoDepositAmount = casinoDepositAmount;
    }

    public String getCasinoDepositState() {
        return casinoDepositState;
    }

    public void setCasinoDepositState(String casinoDepositState) {
        this.casinoDepositState = casinoDepositState;
    }

    public String getCasinoDepositCurrency() {
        return casinoDepositCurrency;
    }

    public void setCasinoDepositCurrency(String casinoDepositCurrency) {
        this.casinoDepositCurrency = casinoDepositCurrency;
    }

    public String getCasinoPlayedProductType() {
        return casinoPlayedProductType;
    }

    public void setCasinoPlayedProductType(String casinoPlayedProductType) {
        this.casinoPlayedProductType = casinoPlayedProductType;
    }

    public String getCasinoPlayedProductTitle() {
        return casinoPlayedProductTitle;
    }

    public void setCasinoPlayedProductTitle(String casinoPlayedProductTitle) {
        this.casinoPlayedProductTitle = casinoPlayedProductTitle;
    }

    public String getCasinoPlayedNetworkType() {
        return casinoPlayedNetworkType;
    }

    public void setCasinoPlayedNetworkType(String casinoPlayedNetworkType) {
        this.casinoPlayedNetworkType = casinoPlayedNetworkType;
    }

    public String getCasinoPlayedNetworkGame() {
        return casinoPlayedNetworkGame;
    }

    public void setCasinoPlayedNetworkGame(String casinoPlayedNetworkGame) {
        this.casinoPlayedNetworkGame = casinoPlayedNetworkGame;
    }

    public String getCasinoRegUserId() {
        return casinoRegUserId;
    }

    public void setCasinoRegUserId(String casinoRegUserId) {
        this.casinoRegUserId = casinoRegUserId;
    }

    public String getCasinoRegUserCategory() {
        return casinoRegUserCategory;
    }

    public void setCasinoRegUserCategory(String casinoRegUserCategory) {
        this.casinoRegUserCategory = casinoRegUserCategory;
    }

    public String getCasinoRegUserChannel() {
        return casinoRegUserChannel;
    }

    public void setCasinoRegUserChannel(String casinoRegUserChannel) {
        this.casinoRegUserChannel = casinoRegUserChannel;
    }

    /**
     * Poker accessors start here; setters in this section return void.
     */
    public String getPokerBrowseCategory() {
        return pokerBrowseCategory;
    }

    public void setPokerBrowseCategory(String pokerBrowseCategory) {
        this.pokerBrowseCategory = pokerBrowseCategory;
    }

    public String getPokerBrowseProductType() {
        return pokerBrowseProductType;
    }

    public void setPokerBrowseProductType(String pokerBrowseProductType) {
        this.pokerBrowseProductType = pokerBrowseProductType;
    }

    public String getPokerBrowseProductTitle() {
        return pokerBrowseProductTitle;
    }

    public void setPokerBrowseProductTitle(String pokerBrowseProductTitle) {
        this.pokerBrowseProductTitle = pokerBrowseProductTitle;
    }

    public String getPokerBrowsePlayType() {
        return pokerBrowsePlayType;
    }

    public void setPokerBrowsePlayType(String pokerBrowsePlayType) {
        this.pokerBrowsePlayType = pokerBrowsePlayType;
    }

    public String getPokerDepositAmount() {
        return pokerDepositAmount;
    }

    public void setPokerDepositAmount(String pokerDepositAmount) {
        this.pokerDepositAmount = pokerDepositAmount;
    }

    public String getPokerDepositState() {
        return pokerDepositState;
    }

    public void setPokerDepositState(String pokerDepositState) {
        this.pokerDepositState = pokerDepositState;
    }

    public String getPokerDepositCurrency() {
        return pokerDepositCurrency;
    }

    public void setPokerDepositCurrency(String pokerDepositCurrency) {
        this.pokerDepositCurrency = pokerDepositCurrency;
    }

    public String getPokerPlayedProductType() {
        return pokerPlayedProductType;
    }

    public void setPokerPlayedProductType(String pokerPlayedProductType) {
        this.pokerPlayedProductType = pokerPlayedProductType;
    }

    public String getPokerPlayedProductCategory() {
        return pokerPlayedProductCategory;
    }

    public void setPokerPlayedProductCategory(String pokerPlayedProductCategory) {
        this.pokerPlayedProductCategory = pokerPlayedProductCategory;
    }

    public String getPokerPlayedProductTitle() {
        return pokerPlayedProductTitle;
    }

    public void setPokerPlayedProductTitle(String pokerPlayedProductTitle) {
        this.pokerPlayedProductTitle = pokerPlayedProductTitle;
    }

    public String getPokerRegUserId() {
        return pokerRegUserId;
    }

    public void setPokerRegUserId(String pokerRegUserId) {
        this.pokerRegUserId = pokerRegUserId;
    }

    public String getPokerRegUserCategory() {
        return pokerRegUserCategory;
    }

    public void setPokerRegUserCategory(String pokerRegUserCategory) {
        this.pokerRegUserCategory = pokerRegUserCategory;
    }

    public String getPokerRegUserChannel() {
        return pokerRegUserChannel;
    }

    public void setPokerRegUserChannel(String pokerRegUserChannel) {
        this.pokerRegUserChannel = pokerRegUserChannel;
    }

    /**
     * Rebuy amount and currency are independent setters, so setting only the amount leaves the
     * currency key out of the JSON.
     */
    public String getPokerReBuyAmount() {
        return pokerReBuyAmount;
    }

    public void setPokerReBuyAmount(String pokerReBuyAmount) {
        this.pokerReBuyAmount = pokerReBuyAmount;
    }

    public String getPokerReBuyCurrency() {
        return pokerReBuyCurrency;
    }

    public void setPokerReBuyCurrency(String pokerReBuyCurrency) {
        this.pokerReBuyCurrency = pokerReBuyCurrency;
    }

    public String getPokerTourneyBuyInAmount() {
        return pokerTourneyBuyInAmount;
    }

    public void setPokerTourneyBuyInAmount(String pokerTourneyBuyInAmount) {
        this.pokerTourneyBuyInAmount = pokerTourneyBuyInAmount;
    }

    public String getPokerTourneyId() {
        return pokerTourneyId;
    }

    public void setPokerTourneyId(String pokerTourneyId) {
        this.pokerTourneyId = pokerTourneyId;
    }

    /**
     * Each product has its own login field, so a casino login does not set sportsLogin, pokerLogin
     * or bingoLogin.
     */
    public String getCasinoLogin() {
        return casinoLogin;
    }

    public void setCasinoLogin(String casinoLogin) {
        this.casinoLogin = casinoLogin;
    }

    public String getPokerLogin() {
        return pokerLogin;
    }

    public void setPokerLogin(String pokerLogin) {
        this.pokerLogin = pokerLogin;
    }

    /**
     * Accessors for a field declared with the bet placement group, placed here among the later
     * additions to the class.
     */
    public String getSportsBetPlacementEventIDBacked() {
        return sportsBetPlacementEventIDBacked;
    }

    public void setSportsBetPlacementEventIDBacked(String sportsBetPlacementEventIDBacked) {
        this.sportsBetPlacementEventIDBacked = sportsBetPlacementEventIDBacked;
    }

    /**
     * The bet confirmation group, amount, bet type, currency and bets, is set field by field;
     * nothing checks that all four are present together.
     */
    public String getSportsBetConfirmationAmount() {
        return sportsBetConfirmationAmount;
    }

    public void setSportsBetConfirmationAmount(String sportsBetConfirmationAmount) {
        this.sportsBetConfirmationAmount = sportsBetConfirmationAmount;
    }

    public String getSportsBetConfirmationBetType() {
        return sportsBetConfirmationBetType;
    }

    public void setSportsBetConfirmationBetType(String sportsBetConfirmationBetType) {
        this.sportsBetConfirmationBetType = sportsBetConfirmationBetType;
    }

    public String getSportsBetConfirmationBetCurrency() {
        return sportsBetConfirmationBetCurrency;
    }

    public void setSportsBetConfirmationBetCurrency(String sportsBetConfirmationBetCurrency) {
        this.sportsBetConfirmationBetCurrency = sportsBetConfirmationBetCurrency;
    }

    public String getSportsBetConfirmationBets() {
        return sportsBetConfirmationBets;
    }

    public void setSportsBetConfirmationBets(String sportsBetConfirmationBets) {
        this.sportsBetConfirmationBets = sportsBetConfirmationBets;
    }

    /**
     * The only accessor for this constructor value; there is no setter, as the field is final.
     */
    public String getFcmId() {
        return fcmId;
    }

    /**
     * A balance held as a string and sent as a JSON string, not a number.
     */
    public String getLastSessionCloseBalance() {
        return lastSessionCloseBalance;
    }

    public void setLastSessionCloseBalance(String lastSessionCloseBalance) {
        this.lastSessionCloseBalance = lastSessionCloseBalance;
    }
    
    /**
     * Campaign id belongs with the optional fields near the top but is accessed here; its setter
     * returns void.
     */
    public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
    
    
    
	public String getCasinoStake() {
		return casinoStake;
	}

	/**
	 * Returns this, so the call can be chained, for example
	 * event.setCasinoStake("2").setBingoLogin("yes") updates one instance and returns it.
	 */
	public AppEvent setCasinoStake(String casinoStake) {
		this.casinoStake = casinoStake;
		return this;
	}
	
	
	 //Bingo
    private String bingoBrowseCategory;
    /**
     * Bingo fields are declared after methods, but Gson and Java serialization both pick up every
     * non-static, non-transient field whatever its place in the class, so they appear in the JSON
     * like the rest.
     */
    private String bingoBrowseProductType;
    private String bingoBrowseProductTitle;
    
    /**
     * Bingo deposit fields match the casino and poker deposit groups: amount, state and currency,
     * all strings.
     */
    private String bingoDepositAmount;
    private String bingoDepositState ;
    private String bingoDepositCurrency;
    
    private String bingoRegUserId;
    private String bingoRegUserCategory ;
    private String bingoRegUserChannel;
    
    private String bingoLogin;
    
    

	public String getBingoBrowseCategory() {
		return bingoBrowseCategory;
	}

	/**
	 * Every bingo setter returns this, so a bingo event can be filled in one expression, for
	 * example new AppEvent(...).setBingoBrowseCategory("c").setBingoLogin("yes"), which returns
	 * that same instance.
	 */
	public AppEvent setBingoBrowseCategory(String bingoBrowseCategory) {
		this.bingoBrowseCategory = bingoBrowseCategory;
		return this;
	}

	public String getBingoBrowseProductType() {
		return bingoBrowseProductType;
	}

	public AppEvent setBingoBrowseProductType(String bingoBrowseProductType) {
		this.bingoBrowseProductType = bingoBrowseProductType;
		return this;
	}

	public String getBingoBrowseProductTitle() {
		return bingoBrowseProductTitle;
	}

	public AppEvent setBingoBrowseProductTitle(String bingoBrowseProductTitle) {
		this.bingoBrowseProductTitle = bingoBrowseProductTitle;
		return this;
	}

	public String getBingoDepositAmount() {
		return bingoDepositAmount;
	}

	public AppEvent setBingoDepositAmount(String bingoDepositAmount) {
		this.bingoDepositAmount = bingoDepositAmount;
		return this;
	}

	public String getBingoDepositState() {
		return bingoDepositState;
	}

	public AppEvent setBingoDepositState(String bingoDepositState) {
		this.bingoDepositState = bingoDepositState;
		return this;
	}

	public String getBingoDepositCurrency() {
		return bingoDepositCurrency;
	}

	public AppEvent setBingoDepositCurrency(String bingoDepositCurrency) {
		this.bingoDepositCurrency = bingoDepositCurrency;
		return this;
	}

	public String getBingoRegUserId() {
		return bingoRegUserId;
	}

	/**
	 * Registration id for bingo only, separate from the sports, casino and poker registration ids.
	 */
	public AppEvent setBingoRegUserId(String bingoRegUserId) {
		this.bingoRegUserId = bingoRegUserId;
		return this;
	}

	public String getBingoRegUserCategory() {
		return bingoRegUserCategory;
	}

	public AppEvent setBingoRegUserCategory(String bingoRegUserCategory) {
		this.bingoRegUserCategory = bingoRegUserCategory;
		return this;
	}

	public String getBingoRegUserChannel() {
		return bingoRegUserChannel;
	}

	public AppEvent setBingoRegUserChannel(String bingoRegUserChannel) {
		this.bingoRegUserChannel = bingoRegUserChannel;
		return this;
	}

	public String getBingoLogin() {
		return bingoLogin;
	}

	/**
	 * Returns this like the other bingo setters; a void setter from another section can end such a
	 * chain but cannot continue it.
	 */
	public AppEvent setBingoLogin(String bingoLogin) {
		this.bingoLogin = bingoLogin;
		return this;
	}
	
	 /**
	  * The JSON is built fresh on every call, so it reflects the field values at that moment. With
	  * the earlier constructor example and setSportsLogin("yes"), the output holds the six
	  * constructor keys plus sportsLogin and leaves out every null field.
	  */
	 @Override
	    public String toString() {
	        // A default Gson is used, so nulls are skipped, keys are the Java field names, and the
	        // static serialVersionUID is not written.
	        return new Gson().toJson(this);
	    }

	 
	 /**
	  * Returns whatever string was stored for placement bets; null until the setter below is
	  * called.
	  */
	 public String getSportsBetPlacementBets() {
		    return sportsBetPlacementBets;
	 }
	 
	 /**
	  * Returns this for chaining, like the bingo setters and setCasinoStake.
	  */
	 public AppEvent setSportsBetPlacementBets(String sportsBetPlacementBets) {
		 this.sportsBetPlacementBets = sportsBetPlacementBets;
		 return this;
	 }
    
    
    
}
