/*
 * Holds one freebet's data (amount, currency, open, expiry and server timestamps in milliseconds,
 * channel and league or sport scope) and turns it into display text. The constructor resets every
 * field to a default before storing the list position. Remaining time is always measured against
 * serverTime, not the device clock, so callers must set serverTime for the expiry and open checks
 * to mean anything. Sorting uses the list position, while equality and hashing use only the id, so
 * two freebets with the same id are equal even at different positions.
 */
package com.dalmenia.betdroid_lib.freebet;

import android.content.Context;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Freebet details information class.
 *
 */
public class FreeBet implements Comparable<FreeBet> {
    /**
     * The channel a freebet can be used on; All's value 7 equals the sum of the other three
     * values.
     */
    public enum ChannelType {
        Desktop(1, R.string.string_empty),
        Mobile(2, R.string.string_empty),
        Native(4, R.string.string_empty),
        All(7, R.string.string_empty);

        private final int index;
        private final int nameResId;

        ChannelType(int index, int nameResourceId) {
            this.index = index;
            this.nameResId = nameResourceId;
        }

        public int getValue() {
            return index;
        }

        public String getLocalizedName(Context context) {
            return context.getString(nameResId);
        }

        /**
         * Matches the exact value only, so an unknown value such as 3 falls back to All rather
         * than failing.
         */
        public static ChannelType getTypeById(final int index) {
            for (ChannelType channel : values()) {
                if (channel.getValue() == index) {
                    return channel;
                }
            }
            return All;
        }
    }

    public enum LeaguesType {
        Mixed(0),
        Mainbook(1),
        Livebook(2);

        public final int index;

        private LeaguesType(int index) {
            this.index = index;
        }

        public int getValue() {
            return index;
        }

        /**
         * Any value other than 0, 1 or 2 falls back to Mixed.
         */
        public static LeaguesType getTypeById(final int index) {
            for (LeaguesType type : values()) {
                if (type.getValue() == index) {
                    return type;
                }
            }
            return Mixed;
        }
    }

    private String currency;
    private long openDate;
    private long expirationDate;
    /**
     * Reference "now" supplied with the data; getExpirationTime and isOpen compare against it.
     */
    private long serverTime;

    private long id;
    private long code;
    private double amount;
    private ChannelType channel;
    private LeaguesType leaguesType;
    private List<League> leagues;
    private Sport sport; // could be null
    private boolean isSportsInLeaguesMixed;
    private int orderInList;

    /**
     * setDefaultValues resets orderInList to 0, so the position must be assigned after it.
     */
    public FreeBet(int orderInList) {
        setDefaultValues();
        this.orderInList = orderInList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public ChannelType getChannel() {
        return channel;
    }

    public void setChannel(ChannelType channel) {
        this.channel = channel;
    }

    public LeaguesType getLeaguesType() {
        return leaguesType;
    }

    public void setLeaguesType(LeaguesType leaguesType) {
        this.leaguesType = leaguesType;
    }

    public long getOpenDate() {
        return openDate;
    }

    public void setOpenDate(long openDate) {
        this.openDate = openDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public Sport getSport() {
        return sport;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public List<League> getLeagues() {
        return leagues;
    }

    public void setLeagues(List<League> leagues) {
        this.leagues = leagues;
    }

    public boolean isSportsInLeaguesMixed() {
        return isSportsInLeaguesMixed;
    }

    public void setIsSportsInLeaguesMixed(boolean isSportsInLeaguesMixed) {
        this.isSportsInLeaguesMixed = isSportsInLeaguesMixed;
    }

    public String getDetailsString(Context context) {
        return context.getString(R.string.string_empty);
    }

    /**
     * Builds currency, formatted amount and then the narrowest scope available: the first league's
     * region and name, else the sport name, else the channel's localized name. A null currency is
     * appended by StringBuilder as the text null.
     */
    public String getBetslipDetailsString(Context context)
    {

        StringBuilder result = new StringBuilder();
            result.append(getCurrency());
            result.append(" ")
                  .append(getFormattedAmount());

            // Only the first league is shown even when the list holds several.
            if(leagues != null && !leagues.isEmpty()){
                League firstLeague = leagues.get(0);
                result.append(" ")
                        .append(firstLeague.getRegionName())
                        .append(", ")
                        .append(firstLeague.getName());
            } else if (sport != null){
                result.append(" ").append(sport.getName());
            } else {
                result.append(" ").append(channel.getLocalizedName(context));
            }

        return result.toString();
    }

    /**
     * Formats the time left until expiration.
     *
     * @param context [IN] Context.
     * @return Formatted date time string.
     */
    public String getExpirationDateString(Context context) {
        // Milliseconds left; negative once expiration has passed.
        long diffTime = getExpirationTime();
        // Whole days, truncated; used only by the two-days-or-more branch.
        long diffDays = diffTime / (1000 * 60 * 60 * 24);
        String result = "";

        // Picks a unit by size. For example, 3 days 5 hours gives 3 days, 1 day 30 minutes goes to
        // the next branch, and 2 hours 30 minutes gives 2 hours and 30 minutes.
        if (diffTime >= 2 * 86400000) {
            result = formatDaysCountDate(context, diffDays);
        } else if (diffTime >= 86400000) {
            // Hours beyond the first day, floored to at least 1, so 1 day 30 minutes reports 1
            // hour rather than 0.
            long diffHours = Math.max((diffTime - 86400000) / (1000 * 60 * 60), 1);
            result = formatDayAndHoursCountDate(context, diffHours);
        } else if (diffTime >= 60 * 60 * 1000) {
            long diffHours = diffTime / (1000 * 60 * 60);
            // Minutes left after the whole hours, at least 1, so exactly 2 hours gives 2 hours and
            // 1 minute.
            long diffMinutes = Math.max((diffTime - diffHours * 1000 * 60 * 60) / (1000 * 60), 1);
            result = formatHoursAndMinutesDate(context, diffHours, diffMinutes);
        } else {
            // Anything under an hour, including expired (negative) times, reports at least 1
            // minute.
            long diffMinutes = Math.max(diffTime / (1000 * 60), 1);
            result = formatMinutesDate(context, diffMinutes);
        }

        return result;
    }

    private String formatDaysCountDate(Context context, long daysCount) {
        return context.getString(R.string.string_empty);
    }

    private String formatDayAndHoursCountDate(Context context, long hoursCount) {
        return context.getString(R.string.string_empty);
    }

    private String formatHoursAndMinutesDate(Context context, long hoursCount, long minutesCount) {
        return context.getString(R.string.string_empty);
    }

    private String formatMinutesDate(Context context, long minutesCount) {
        return context.getString(R.string.string_empty);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Zero minimum fraction digits keeps whole amounts such as 5.0 from being padded with zero
     * decimals, while other settings come from the shared formatter.
     */
    public String getFormattedAmount() {
        DecimalFormat amountFormat = UiHelper.doubleToStringFormatter();
        amountFormat.setMinimumFractionDigits(0);
        return amountFormat.format(amount);
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getExpirationTime() {
        return expirationDate - serverTime;
    }

    /**
     * Strictly earlier; with both defaults at 0 a fresh freebet is not open.
     */
    public boolean isOpen() {
        return openDate < serverTime;
    }

    /**
     * A value of -1 marks id, code and amount as not yet set; channel All and Mixed leagues are
     * the widest scope.
     */
    private void setDefaultValues() {
        id = -1;
        code = -1;
        leaguesType = LeaguesType.Mixed;
        amount = -1;
        channel = ChannelType.All;
        openDate = 0;
        serverTime = 0;
        expirationDate = 0;
        orderInList = 0;
        isSportsInLeaguesMixed = false;
    }

    @Override
    public int compareTo(FreeBet another) {
        // The int positions are widened to long for the shared comparison helper.
        return SystemHelper.compareLong(this.orderInList, another.orderInList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof FreeBet))
            return false;
        FreeBet freeBet = (FreeBet) o;
        return id == freeBet.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, consistent with
        // equals using only id.
        return (int) (id ^ (id >>> 32));
    }
}
