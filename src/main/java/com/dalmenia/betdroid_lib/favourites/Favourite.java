/*
 * Models a user favourite, either a player/team or a league, identified by sport ID, league ID
 * and, for a player/team, its name. It round-trips through AbstractParcel in a fixed field order,
 * encodes itself as a comma-separated string, and builds a League view lazily from its own fields.
 * A null type marks an empty slot: isExist is false and the favourite string is empty.
 */
package com.dalmenia.betdroid_lib.favourites;

import com.dalmenia.betdroid_lib.content_description.AbstractParcel;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Participant;

public class Favourite implements UFSportsListMember {

    /**
     * Public, nullable display fields with no logic in this class.
     */
    public static class Overview{
        public String regionName;
        public String sportName;
        public String shortName;
        public String fullName;
        public Long regionID;
        public Long sportID;
        public Integer eventsCount;
        public Boolean isLive;
    }

    /**
     * P - Player/Team
     * L - League
     */
    public enum Type {
        /**
         * VALUE is the one-letter code written into the favourite string and matched
         * case-insensitively by setType(String).
         */
        PLAYER_TEAM ("P"),
        LEAGUE ("L");

        public final String VALUE;

        Type(String value) {
            VALUE = value;
        }
    }

    private Type mType;
    private String mKey;
    private String mName;
    private int mLanguageID;
    private long mSportID;
    private int mLeagueID;
    private int mCounterEvents;
    private League mLeague;
    private String mLocation;
    private String mSportName;

    private boolean isLive;

    /**
     * Empty state: the null type makes isExist false, while location and sport name start as "-",
     * the same placeholder their getters substitute for null.
     */
    Favourite(){
        mType = null;
        mKey = "";
        mName = "";
        mLanguageID = 0;
        mCounterEvents = 0;
        mLeagueID = 0;
        mSportID = 0;
        mLeague = null;
        mLocation = "-";
        mSportName = "-";
        isLive = false;
    }

    /**
     * Key, location and sport name stay null and the event counter stays zero; getLocation and
     * getSportName later replace those nulls with "-".
     */
    private Favourite(Type type, int leagueID, long sportID, String name){
        mLeagueID = leagueID;
        mSportID = sportID;
        mName = name;
        mType = type;
    }

    /**
     * Player/team favourites always get league ID 0, so for them equality and hashing rest on
     * sport ID and name.
     */
    public Favourite(long sportID, Participant participant){
        this(Type.PLAYER_TEAM, 0,sportID, participant.getName());
    }

    public Favourite(int leagueID, long sportID, String leagueName){
        this(Type.LEAGUE, leagueID,sportID, leagueName);
    }

    /**
     * The copy goes through the setters, so a null name becomes "" and null location or sport name
     * become "-". The cached League is not copied and is rebuilt on demand.
     */
    public Favourite(Favourite favourite){
        setType(favourite.getType());
        setKey(favourite.getKey());
        setName(favourite.getName());
        setLanguageID(favourite.getLanguageID());
        setLeagueID(favourite.getLeagueID());
        setSportID(favourite.getSportID());
        setLocation(favourite.getLocation());
        setSportName(favourite.getSportName());
        setNumEvents(favourite.getNumEvents());
        setLive(favourite.isLive());
    }

    /**
     * Fields are read in exactly the order writeToAbstractParcel writes them; changing one side
     * alone shifts every field after the change.
     */
    public Favourite(AbstractParcel parcel){
        Type[] values = Type.values();
        int id = parcel.readInt();
        // An out-of-range ordinal, including the -1 written for a null type, restores an empty
        // favourite.
        if(id > -1 && id < values.length){
            mType = values[id];
        } else {
            mType = null;
        }

        mKey = parcel.readString();
        mName = parcel.readString();
        mLanguageID = parcel.readInt();
        mCounterEvents = parcel.readInt();
        mLeagueID = parcel.readInt();
        mSportID = parcel.readLong();
        mLocation =  parcel.readString();
        mSportName = parcel.readString();
        isLive = parcel.readBoolean();

    }

    public void writeToAbstractParcel(AbstractParcel parcel){
        // -1 stands for a null type; ordinals follow the enum declaration order, so reordering
        // Type changes what stored parcels decode to.
        int id = mType != null ? mType.ordinal() : -1;
        parcel.writeInt(id);
        parcel.writeString(mKey);
        parcel.writeString(mName);
        parcel.writeInt(mLanguageID);
        parcel.writeInt(mCounterEvents);
        parcel.writeInt(mLeagueID);
        parcel.writeLong(mSportID);
        parcel.writeString(mLocation);
        parcel.writeString(mSportName);
        parcel.writeBoolean(isLive);
    }

    @Override
    public boolean isLive(){
        return isLive;
    }

    @Override
    public void setLive(boolean isLive){
        this.isLive = isLive;
    }

    @Override
    public Type getType() {
        return mType;
    }

    @Override
    public void setType(String type) {
        // Matching ignores case, so "l" gives LEAGUE; any other string gives null, and a null
        // argument throws NullPointerException.
        if(type.equalsIgnoreCase(Type.LEAGUE.VALUE)){
            mType = Type.LEAGUE;
        }else if(type.equalsIgnoreCase(Type.PLAYER_TEAM.VALUE)){
            mType = Type.PLAYER_TEAM;
        }else {
            mType = null;
        }
    }

    @Override
    public void setType(Type type) {
        mType = type;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        // Null names are stored as empty strings.
        mName = name != null ? name : "";
    }

    @Override
    public int getLanguageID() {
        return mLanguageID;
    }

    @Override
    public void setLanguageID(int languageID) {
        mLanguageID = languageID;
    }

    @Override
    public long getSportID() {
        return mSportID;
    }

    @Override
    public void setSportID(long sportID) {
        mSportID = sportID;
    }

    @Override
    public int getLeagueID() {
        return mLeagueID;
    }

    @Override
    public void setLeagueID(int leagueID) {
        this.mLeagueID = leagueID;
    }

    @Override
    public Integer getNumEvents() {
        // The int counter is autoboxed, so this never returns null.
        return mCounterEvents;
    }

    @Override
    public void setNumEvents(int numEvents) {
        this.mCounterEvents = numEvents;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void setKey(String key) {
        this.mKey = key;
    }

    @Override
    public League getLeague() {
        // The League is built once and cached, so later changes to the name, the IDs or the
        // counter do not show up in the returned object.
        if(mLeague != null) {
            return mLeague;
        }
        mLeague = new League();
        mLeague.setName(mName);
        mLeague.setId((long) mLeagueID);
        mLeague.setTop(false);
        mLeague.setNumberOfEvents(mCounterEvents);
        mLeague.setSportId(mSportID);
        return mLeague;
    }

    @Override
    public boolean isExist() {
        return mType != null;
    }

    @Override
    public String getLocation() {
        // A null location, as left by the private constructor, is replaced by "-" and stored.
        if(mLocation == null){
            mLocation = "-";
        }
        return mLocation;
    }

    @Override
    public void setLocation(String location) {
        this.mLocation = location;
    }

    @Override
    public String getSportName() {
        if(mSportName == null){
            mSportName = "-";
        }
        return mSportName;
    }

    @Override
    public void setSportName(String sportName) {
        this.mSportName = sportName;
    }

    @Override
    public String getFavouriteString(){
        // Example: a league with language 1, sport 5, league 12 and name "Cup" gives
        // "L,1,5,12,Cup", while a null type gives "". Commas inside the name are not escaped.
        return !isExist() ? "" : mType.VALUE+","
            +String.valueOf(getLanguageID())+","
            +String.valueOf(getSportID())+","
            +String.valueOf(getLeagueID())+","
            +getName();
    }

    @Override
    public boolean equals(Object favourite){
        boolean equals = false;
        if(favourite instanceof Favourite) {
            Favourite favouriteTmp = (Favourite) favourite;
            // Types must match first; two empty favourites, both with null type, then go on to
            // compare sport and league IDs.
            if(mType != favouriteTmp.getType()){
                return false;
            }

            equals = favouriteTmp.getSportID() == this.getSportID() &&
                    favouriteTmp.getLeagueID() == this.getLeagueID();

            // Leagues match on sport and league IDs alone; player/team and null-type favourites
            // must also have equal names.
            if(equals && mType != Type.LEAGUE){
                equals = favouriteTmp.getName().equals(this.getName());
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: type ordinal plus one (0 for null), the sport ID folded to an int the
        // way Long.hashCode does, the league ID, and the name only when the type is not LEAGUE, so
        // equal favourites hash alike.
        int result = mType != null ? mType.ordinal() + 1 : 0;
        result = 31 * result + (int) (mSportID ^ (mSportID >>> 32));
        result = 31 * result + mLeagueID;
        if(mType != Type.LEAGUE && mName != null){
            result = 31 * result + mName.hashCode();
        }
        return result;
    }
}
