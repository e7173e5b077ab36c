package com.dalmenia.betdroid_lib.freebet;

import java.util.EnumSet;

/**
 * The content of a free-bet push message, for the in-app notification.
 */
public class FreebetInAppNotificationData {

    public int sportId;
    public String sportName;
    public int regionId;
    public String regionName;
    public int leagueId;
    public String leagueName;
    public String title;
    public String longTitle;
    public FreeBet.LeaguesType type;
    public double amount;
    public String currency;
    public EnumSet<FreeBet.ChannelType> channels;
    public String url;
    public String inAppBody;
    /**
     * The whole push bundle as JSON.
     */
    public String jsonPayload;
}
