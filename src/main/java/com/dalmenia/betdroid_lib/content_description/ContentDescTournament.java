/*
 * Describes a tournament page built around a TournamentData. Both constructors derive the carousel
 * type, font icon and item name from fixed values and the tournament data, so none of those are
 * stored in the parcel. The parcel carries the base fields, then the tournament data, then
 * marketFilterId. sportId, sportName and isFromAZSports are not stored, so after a round trip
 * sportId is -1 and sportName is null.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;

public final class ContentDescTournament extends ContentDescription implements FilterableByMarkets {
	private final TournamentData tournamentData;
	private int marketFilterId = MarketFilter.TOP_RESULTS.getId();
    /**
     * -1 is the default when no sport has been set.
     */
    private Long sportId = -1L;
    private String sportName;
	private boolean isFromAZSports;

	/**
	 * Dereferences tournamentData for the title, so a null argument throws here.
	 */
	public ContentDescTournament(TournamentData tournamentData) {
		super(ContentDescriptionType.special_tournament_page);
		this.tournamentData = tournamentData;
		carouselType = CarouselType.TOURNAMENT;
		itemFontIcon = "\ue999";
		itemName = tournamentData.getShortTournamentTitle();
	}

	/**
	 * The tournament data is read before the filter id, matching the write order below.
	 */
	ContentDescTournament(AbstractParcel source) {
		super(ContentDescriptionType.special_tournament_page, source);
		tournamentData = new TournamentData(source);
		marketFilterId = source.readInt();
		carouselType = CarouselType.TOURNAMENT;
		itemFontIcon = "\ue999";
		itemName = tournamentData.getShortTournamentTitle();
	}

	@Override
	protected void writeToAbstractParcel(AbstractParcel dest) {
		super.writeToAbstractParcel(dest);
		tournamentData.writeToAbstractParcel(dest);
		dest.writeInt(marketFilterId);
	}

	public TournamentData getTournamentData() {
		return tournamentData;
	}

	@Override
	public int getMarketFilterId() {
		return marketFilterId;
	}

	@Override
	public void setMarketFilterId(int marketFilterId) {
		this.marketFilterId = marketFilterId;
	}

	/**
	 * The new descriptor gets the same TournamentData object. After the tournament's own fields
	 * are set, copyFieldsTo runs last, so anything it copies takes precedence.
	 */
	@Override
	public ContentDescTournament clone() {
		ContentDescTournament contentDescTournament = new ContentDescTournament(tournamentData);
		contentDescTournament.setMarketFilterId(marketFilterId);
		contentDescTournament.setSportId(sportId);
		contentDescTournament.setSportName(sportName);
		contentDescTournament.setIsFromAZSports(isFromAZSports);
		this.copyFieldsTo(contentDescTournament);
        return contentDescTournament;
	}

    public Long getSportId() {
        return sportId;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

	public boolean isFromAZSports() {
		return isFromAZSports;
	}

	public void setIsFromAZSports(boolean isFromAZSports) {
		this.isFromAZSports = isFromAZSports;
	}

	/**
	 * Built from tournament name, key, id and live flag plus filter id, type, carousel type, sport
	 * id and sport name; when there is no tournament data, only filter, type, carousel and sport
	 * go in.
	 */
	@Override
	public String getContentDescriptionStableId()
	{
		StringBuilder b = new StringBuilder();

		if(tournamentData != null)
		{
			b.append(tournamentData.getName()).append("_")
					.append(tournamentData.getTournamentKey()).append("_")
					.append(tournamentData.getId()).append("_")
					.append(tournamentData.isLive()).append("_")
					.append(marketFilterId).append("_")
					.append(type).append("_")
					.append(carouselType).append("_")
					.append(type).append("_")
					.append(carouselType).append("_")
					.append(sportId).append("_")
					.append(sportName)
			;
		}
		else
		{
			b.append("_")
					.append(marketFilterId)
					.append(type).append("_")
					.append(carouselType).append("_")
					.append(sportId).append("_")
					.append(sportName)
			;
		}

		return b.toString();
	}
}
