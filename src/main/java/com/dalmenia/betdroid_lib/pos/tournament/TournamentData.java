/*
 * Describes a tournament for display and search: titles, key, an optional countdown and teaser,
 * live and main event groups, a league list and visibility flags. As an AbstractContent it reports
 * fixed values, with id -1, the short title as its name, live and today always false, and setters
 * for those that ignore their input. The parcel constructor reads fields in the exact order
 * writeToAbstractParcel writes them, using a marker string before each optional object and a
 * length of -1 for a null league list. tournamentTypes, isShowInFilterSection and
 * isShowInBreadcrumb are not written to the parcel, so after a round trip they return to their
 * defaults.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

import com.dalmenia.betdroid_lib.content_description.AbstractParcel;
import com.dalmenia.betdroid_lib.search.AbstractContent;
import com.dalmenia.betdroid_lib.search.Teaser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TournamentData implements AbstractContent {
    private String tournamentTitle;
    private String leagueTitle;
    private String shortTournamentTitle;
    private String tournamentsKey;
    private String tournamentName;
    private CountdownData countdown;
    /**
     * Collections.emptyList is immutable, so callers must set a new list instead of adding to this
     * default.
     */
    private List<TournamentSportType> tournamentTypes = Collections.emptyList();
    private TournamentsEvents tournamentsEventsLive;
    private TournamentsEvents tournamentsEventsMain;
    private List<TournamentsLeague> tournamentsLeagueList;
    private boolean isHideCountdown = false;
    private boolean isHideLeague = false;
    private Teaser teaser;
    private boolean isShowInFilterSection = false;
    private boolean isShowInBreadcrumb = false;

    public TournamentData() {
    }

    public TournamentData(AbstractParcel in) {
        // Strings are read in write order (title, short title, name, key, league title), which
        // differs from field declaration order.
        tournamentTitle = in.readString();
        shortTournamentTitle = in.readString();
        tournamentName = in.readString();
        tournamentsKey = in.readString();
        leagueTitle = in.readString();

        // For each optional object a non-null marker means it follows in the parcel and null means
        // it was absent.
        if (in.readString() != null) {
            countdown = new CountdownData(in);
        }

        if (in.readString() != null) {
            teaser = new Teaser(in);
        }

        if (in.readString() != null) {
            tournamentsEventsLive = new TournamentsEvents(in);
        }

        if (in.readString() != null) {
            tournamentsEventsMain = new TournamentsEvents(in);
        }

        int length;
        // A length of -1 restores a null list and 0 an empty one, so the distinction survives the
        // round trip, and a length of 2 is followed by two leagues.
        if ((length = in.readInt()) >= 0) {
            tournamentsLeagueList = new ArrayList<>(length);
            for (int i = 0; i < length; ++i) {
                tournamentsLeagueList.add(new TournamentsLeague(in));
            }
        } else {
            tournamentsLeagueList = null;
        }
        // The two flags come last and must stay after the league list on both sides.
        isHideCountdown = in.readBoolean();
        isHideLeague = in.readBoolean();
    }

    public void writeToAbstractParcel(AbstractParcel parcel) {

        parcel.writeString(tournamentTitle);
        parcel.writeString(shortTournamentTitle);
        parcel.writeString(tournamentName);
        parcel.writeString(tournamentsKey);
        parcel.writeString(leagueTitle);

        if (countdown != null) {
            // The empty string is only a presence marker, and the reader checks it just for null.
            parcel.writeString("");
            countdown.writeToAbstractParcel(parcel);
        } else {
            parcel.writeString(null);
        }

        if (teaser != null) {
            parcel.writeString("");
            teaser.writeToAbstractParcel(parcel);
        } else {
            parcel.writeString(null);
        }

        if (tournamentsEventsLive != null) {
            parcel.writeString("");
            tournamentsEventsLive.writeToAbstractParcel(parcel);
        } else {
            parcel.writeString(null);
        }

        if (tournamentsEventsMain != null) {
            parcel.writeString("");
            tournamentsEventsMain.writeToAbstractParcel(parcel);
        } else {
            parcel.writeString(null);
        }

        // With a null list the length is -1, so the loop body never runs and the reader sees -1.
        final int length = tournamentsLeagueList != null ? tournamentsLeagueList.size() : -1;
        parcel.writeInt(length);
        for (int i = 0; i < length; ++i) {
            tournamentsLeagueList.get(i).writeToAbstractParcel(parcel);
        }

        parcel.writeBoolean(isHideCountdown);
        parcel.writeBoolean(isHideLeague);
    }

    public CountdownData getCountdown() {
        return countdown;
    }

    public void setCountdown(CountdownData countdown) {
        this.countdown = countdown;
    }

    public boolean isShowCountdown() {
        // A countdown is shown only when it exists, has an event id, and is not hidden, so a
        // countdown with a null event id stays hidden whatever the flag.
        return countdown != null && countdown.isEventIdExist() && !isHideCountdown;
    }

    public boolean isShowTeaser() {
        return teaser != null;
    }

    public Teaser getTeaser() {
        return teaser;
    }

    public void setTeaser(Teaser teaser) {
        this.teaser = teaser;
    }

    public List<TournamentsLeague> getTournamentsLeagueList() {
        return tournamentsLeagueList;
    }

    public void setTournamentsLeagueList(List<TournamentsLeague> tournamentsLeagueList) {
        this.tournamentsLeagueList = tournamentsLeagueList;
    }

    public TournamentsEvents getTournamentsEventsLive() {
        return tournamentsEventsLive;
    }

    public boolean isTournamentEventsLiveExists() {
        return tournamentsEventsLive != null;
    }

    public boolean isTournamentEventsLiveEmpty() {
        // A missing group and a group with a count of 0 both count as empty, and the short-circuit
        // avoids calling getCount on null.
        return !isTournamentEventsLiveExists() || tournamentsEventsLive.getCount() == 0;
    }

    public void setTournamentsEventsLive(TournamentsEvents tournamentsEventsLive) {
        this.tournamentsEventsLive = tournamentsEventsLive;
    }

    public TournamentsEvents getTournamentsEventsMain() {
        return tournamentsEventsMain;
    }

    public boolean isTournamentEventsMainExist() {
        return tournamentsEventsMain != null;
    }

    public boolean isTournamentEventsMainEmpty() {
        // Same rule as for the live group: missing or zero count counts as empty.
        return !isTournamentEventsMainExist() || tournamentsEventsMain.getCount() == 0;
    }

    public void setTournamentsEventsMain(TournamentsEvents tournamentsEventsMain) {
        this.tournamentsEventsMain = tournamentsEventsMain;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTournamentKey() {
        return tournamentsKey;
    }

    public void setTournamentKey(String tournamentKey) {
        this.tournamentsKey = tournamentKey;
    }

    public String getTournamentTitle() {
        return tournamentTitle;
    }

    public void setTournamentTitle(String tournamentTitle) {
        this.tournamentTitle = tournamentTitle;
    }

    public String getLeagueTitle() {
        return leagueTitle;
    }

    public void setLeagueTitle(String leagueTitle) {
        this.leagueTitle = leagueTitle;
    }

    public String getShortTournamentTitle() {
        return shortTournamentTitle;
    }

    public void setShortTournamentTitle(String shortTournamentTitle) {
        this.shortTournamentTitle = shortTournamentTitle;
    }

    public boolean isHideCountdown() {
        return isHideCountdown;
    }

    public void setHideCountdown(boolean hideCountdown) {
        isHideCountdown = hideCountdown;
    }

    public boolean isShowInFilterSection() {
        return isShowInFilterSection;
    }

    public void setShowInFilterSection(boolean showInFilterSection) {
        isShowInFilterSection = showInFilterSection;
    }

    public boolean isShowInBreadcrumb() {
        return isShowInBreadcrumb;
    }

    public void setShowInBreadcrumb(boolean showInBreadcrumb) {
        isShowInBreadcrumb = showInBreadcrumb;
    }

    public boolean isHideLeague() {
        return isHideLeague;
    }

    public void setHideLeague(boolean hideLeague) {
        isHideLeague = hideLeague;
    }

    public boolean isContainsLeagues() {
        // Both a null and an empty list give false.
        return tournamentsLeagueList != null && !tournamentsLeagueList.isEmpty();
    }

    @Override
    public Long getId() {
        // Every tournament reports the same id, and setId below ignores its argument.
        return -1L;
    }

    @Override
    public void setId(Long id) {

    }

    @Override
    public String getName() {
        // Name comes from the short title, so setShortTournamentTitle changes it while setName
        // below ignores its argument.
        return shortTournamentTitle;
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public String getFontIcon() {
        // The same fixed icon-font character is returned for every tournament.
        return "\uE999";
    }

    public List<TournamentSportType> getTournamentTypes() {
        return tournamentTypes;
    }

    public void setTournamentTypes(List<TournamentSportType> tournamentTypes) {
        this.tournamentTypes = tournamentTypes;
    }

    @Override
    public boolean isLive() {
        // Always false, and setLive ignores its argument, so this cannot be changed.
        return false;
    }

    @Override
    public void setLive(boolean isLive) {

    }

    @Override
    public boolean isToday() {
        // Always false, and setToday ignores its argument, so this cannot be changed.
        return false;
    }

    @Override
    public void setToday(boolean isToday) {

    }
}
