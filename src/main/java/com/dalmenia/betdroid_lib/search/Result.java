/*
 * Wraps one betting option: an Info snapshot holding the option's id, odds strings, online flag
 * and names, plus the Game it belongs to. Event, league and sport data are read by walking from
 * the Game to its Event. Identity, hashing and equality use only the Info id, so setInfo can swap
 * in fresh data without changing which Result it is. Availability combines the Info flag, the
 * market's own online state and a local lock. InfoBuilder builds Info by parsing and reformatting
 * the decimal odds, and it forces the option offline at odds of 1.0 or less.
 */
package com.dalmenia.betdroid_lib.search;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class Result {
    /**
     * Overrides the market's original event id when set; while null, getOriginalEventId falls back
     * to the market and then the event.
     */
    private Long mOriginalEventId;
    /**
     * Null until setRealMarketId is called; until then getRealMarketId falls back to the market's
     * own id.
     */
    private Long mRealMarketId;
    /**
     * While true, isOnline reports false whatever the Info flag and the market say.
     */
    private boolean isRealMarketLocked;
    private boolean isRemoved;
    private Info mInfo;
    private Game mMarket;
    private String mAlternativeName;

    public Result(Info info, Game market) {
        mInfo = info;
        mMarket = market;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, e.g. id 0x100000002
        // gives 1 ^ 2 = 3; this stays consistent with equals, which also uses only the id.
        return (int) (mInfo.mID ^ (mInfo.mID >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        // Two Results are equal when their Info ids match; the market, names and odds are ignored.
        if (this == obj) {
            return true;
        } else if (obj instanceof Result){
            return (mInfo.mID == ((Result) obj).getId()) ? true : false;
        }
        return false;
    }

    public void setInfo(Info info) {
        mInfo = info;
    }

    public String getSignature(){
        return (mInfo.mSignature != null? mInfo.mSignature : null);
    }

    public long getId() {
        return mInfo.mID;
    }

    public double getOdds() {
        return mInfo.mOdds;
    }

    public String getOddsString(){
        return mInfo.mEUOdds;
    }

    public String getFractionalOdds() {
        return mInfo.mUKOdds;
    }

    public String getUsOdds() {
        return mInfo.mUSOdds;
    }

    public boolean isOnline() {
        // All three conditions must hold, so a closed market or a set lock hides the option even
        // when its own Info is online.
        return mInfo.mOnline && mMarket.isOnline() && !isRealMarketLocked;
    }

    public boolean isFinished() {
        return false;
    }

    public String getMarketName() {
        return mMarket.getName();
    }

    public ComboRestriction getComboRestriction() {
        return mMarket.getComboRestriction();
    }

    public Long getMarketID(){
        return mMarket.getId();
    }

    public Event getEvent(){
        return mMarket.getEvent();
    }

    public Long getEventID() {
        return mMarket.getEvent().getId();
    }

    public Long getOriginalEventId() {
        // Resolution order is this object's override, then the market's original event id, then
        // the id of the market's current event.
        return mOriginalEventId != null ? mOriginalEventId : (mMarket.getOriginalEventId() != null
                ? mMarket.getOriginalEventId() : mMarket.getEvent().getId());
    }

    public Boolean isLive() {
        return mMarket.getEvent().isLive();
    }

    public String getEventName() {
        return mMarket.getEvent().getName();
    }

    public Long getLeagueID() {
        return mMarket.getEvent().getLeagueId();
    }

    public Long getLeagueGroupID() {
        return mMarket.getEvent().getLeagueGroupId();
    }

    public String getLeagueName() {
        return mMarket.getEvent().getLeagueName();
    }

    public Long getSportID() {
        return mMarket.getEvent().getSportId();
    }

    public String getSportName() {
        return mMarket.getEvent().getSportName();
    }

    public Long getOptionID() {
       return getId();
    }

    public String getOptionName() {
        return getName();
    }


    /**
     * Orders by option name, so the ordering disagrees with equals, which compares ids; a null
     * name on this Result throws NullPointerException.
     */
    public int compareTo(@NonNull Result result) {
        return this.getOptionName().compareTo(result.getOptionName());
    }

    public void setName(String name) {
        mInfo.mName = name;
    }

    public String getName() {
        return mInfo.mName;
    }

    public String getScreenName() {
        // Picks the first non-empty of the 1X2 name, the short name and the full name, e.g. an
        // empty 1X2 name with short name "RMA" shows "RMA".
        return (!StringHelper.isEmptyString(getName1X2()) ? getName1X2()
                : ((!StringHelper.isEmptyString(getShortName())) ? getShortName() : getName()));
    }

    public void setShortName(String shortName) {
        mInfo.mShortName = shortName;
    }

    public String getShortName() {
        return mInfo.mShortName;
    }

    public String getName1X2() {
        return mInfo.mName1X2;
    }

    public void setAlternativeName(String name) {
        mAlternativeName = name;
    }

    public String getAlternativeName() {
        return mAlternativeName;
    }

    public String getFormattedOdds(){
        Prefs.getOddsFormat(BetdroidApplication.instance().getApplicationContext());
        return getOddsString();
    }

    public boolean isEnabled() {
        // Odds must be strictly above 1.0, so odds of exactly 1.0 keep the option disabled even
        // while it is online.
        return getOdds() > 1.0 && isOnline();
    }

    public long getRealMarketId() {
        // Returns the stored real market id once one has been set, otherwise the id of the
        // attached market.
        return mRealMarketId == null ? getMarketID() : mRealMarketId;
    }

    public void setRealMarketId(long realMarketId) {
        mRealMarketId = realMarketId;
    }


    public void setMarket(Game market) {
        mMarket = market;
    }

    public Game getMarket() {
        return mMarket;
    }

    public void setRealMarketLocked(boolean value) {
        isRealMarketLocked = value;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean value) {
        isRemoved = value;
    }

    public void setOriginalEventId(Long eventId) {
        mOriginalEventId = eventId;
    }

    /**
     * Snapshot of one option; the ids, odds and online flag are final, and only the three name
     * fields can change, through Result's setters.
     */
    public static final class Info {
        public final long mID;
        public final long mGameID;
        public final double mOdds;
        public final boolean mOnline;
        public final String mSignature;
        public String mName;
        public String mShortName;
        public String mName1X2;
        public final String mEUOdds;
        public final String mUSOdds;
        public final String mUKOdds;

        public Info(long ID, long gameID, double odds, boolean online, String signature, String name, String shortName, String name1X2,
                    String euOdds, String usOdds, String ukOdds) {
            mOnline = online;
            mID = ID;
            mGameID = gameID;
            mOdds = odds;
            mSignature = signature;
            mName = name;
            mShortName = shortName;
            mName1X2 = name1X2;
            mEUOdds = euOdds;
            mUSOdds = usOdds;
            mUKOdds = ukOdds;
        }
    }

    /**
     * Any field left unset keeps its Java default: ids 0, odds 0.0, online false, strings null.
     */
    public static final class InfoBuilder {
        private long mID;
        private long mGameId;
        private double mOddsValue;
        private String mEUOdds;
        private String mUSOdds;
        private String mUKOdds;
        private boolean mOnline;
        private String mSignature;
        private String mName;
        private String mShortName;
        private String mName1X2;

        public InfoBuilder id(long id) {
            mID = id;
            return this;
        }

        public InfoBuilder gameId(long gameId) {
            this.mGameId = gameId;
            return this;
        }

        public InfoBuilder online(boolean online) {
            mOnline = online;
            return this;
        }

        public InfoBuilder name(String name) {
            mName = name;
            return this;
        }

        public InfoBuilder shortName(String shortName) {
            mShortName = shortName;
            return this;
        }

        public InfoBuilder name1X2(String name1X2) {
            mName1X2 = name1X2;
            return this;
        }

        public InfoBuilder signature(String signature) {
            mSignature = signature;
            return this;
        }

        public InfoBuilder euOdds(String stringOddsValue) {
            mEUOdds = stringOddsValue;
            // Parses with Double.valueOf, so a non-numeric string throws NumberFormatException and
            // null throws NullPointerException; the parsed number is what build uses.
            mOddsValue = Double.valueOf(stringOddsValue);
            return this;
        }

        public InfoBuilder usOdds(String usOdds) {
            this.mUSOdds = usOdds;
            return this;
        }

        public InfoBuilder ukOdds(String ukOdds) {
            this.mUKOdds = ukOdds;
            return this;
        }

        public Info build() {
            // Odds that were never set stay 0.0, so such an Info is always built offline; odds of
            // exactly 1.0 are forced offline too.
            if (mOddsValue <= 1.0) {
                mOnline = false;
            }
            // The stored EU string is regenerated from the parsed number through the shared
            // formatter, so the text passed to euOdds is not kept as given.
            String euOdds = UiHelper.doubleToStringFormatter().format(mOddsValue);
            return new Info(mID, mGameId, mOddsValue, mOnline, mSignature, mName, mShortName, mName1X2, euOdds, mUSOdds, mUKOdds);
        }
    }

}
