/*
 * Describes a bet search list for the bet_search_common or az_sports type, filtered by sport,
 * tournament, region and league, with click source, content type and market filter. The state
 * moves along three paths: the parcel constructor and writeToAbstractParcel share one fixed field
 * order, the copy constructor used by clone copies field by field, and
 * getContentDescriptionStableId builds a key from a subset. A new field has to be added
 * consistently to each path that should carry it.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.search.AbstractContent;

public class ContentDescMS2BetSearch extends ContentDescription implements FilterableByMarkets {
	private Long        sportId;
	private Long        tournamentId;
	private Long        regionId;
	private Long        leagueId;
	private Long        leagueGroupId;
	private int         playableCount;
	private String      leagueName;
	private String      tournamentKey;
	private boolean     sportoverview;
	private BetSearchTypeClick  clickType;
	private BetSearchContentType betSearchContentType;
	private boolean isTournamentContent = false;
	/**
	 * Starts at the TOP_RESULTS filter id; parcel reads and copies overwrite it.
	 */
	private int marketFilterId = MarketFilter.TOP_RESULTS.getId();
	private boolean isFromAZSports = false;
	/**
	 * On by default; disableSmartNavigation is the shown way to turn it off through the interface.
	 */
	private boolean useSmartNavigation = true;

	public ContentDescMS2BetSearch() {
		super(ContentDescriptionType.bet_search_common);
	}

	public ContentDescMS2BetSearch(ContentDescriptionType descriptionType) {
		super(descriptionType);
	}

	/**
	 * Takes only name and font icon from the content; a null argument fails inside
	 * setAbstractContent.
	 */
	public ContentDescMS2BetSearch(AbstractContent abstractContent) {
		super(ContentDescriptionType.bet_search_common);
		setAbstractContent(abstractContent);
	}

	/**
	 * Mirrors writeToAbstractParcel value for value. The Long fields use readLongObj so nulls
	 * survive, the enum readers give null for a stored -1, and the inherited isFullBreadcrumb and
	 * live flag are restored here as well.
	 */
	ContentDescMS2BetSearch(ContentDescriptionType descriptionType, AbstractParcel source) {
		super(descriptionType, source);

		sportId = source.readLongObj();
		tournamentId = source.readLongObj();
		regionId = source.readLongObj();
		leagueId = source.readLongObj();
		leagueGroupId = source.readLongObj();
		playableCount = source.readInt();
		leagueName = source.readString();
		tournamentKey = source.readString();
		sportoverview = source.readBoolean();
		clickType = source.readBetSearchTypeClick();
		betSearchContentType = source.readBetSearchContentType();
		useSmartNavigation = source.readBoolean();
		isTournamentContent = source.readBoolean();
		marketFilterId = source.readInt();
		isFullBreadcrumb = source.readBoolean();
		isFromAZSports = source.readBoolean();
		this.setHasLiveEvent(source.readBoolean());
	}

	/**
	 * Each write here must have a read at the same position in the parcel constructor, or every
	 * later value is read misaligned.
	 */
	@Override
	protected void writeToAbstractParcel(AbstractParcel dest) {
		super.writeToAbstractParcel(dest);

		dest.writeLongObj(sportId);
		dest.writeLongObj(tournamentId);
		dest.writeLongObj(regionId);
		dest.writeLongObj(leagueId);
		dest.writeLongObj(leagueGroupId);
		dest.writeInt(playableCount);
		dest.writeString(leagueName);
		dest.writeString(tournamentKey);
		dest.writeBoolean(sportoverview);
		dest.writeEnum(clickType);
		dest.writeEnum(betSearchContentType);
		dest.writeBoolean(useSmartNavigation);
		dest.writeBoolean(isTournamentContent);
		dest.writeInt(marketFilterId);
		dest.writeBoolean(isFullBreadcrumb);
		dest.writeBoolean(isFromAZSports);
		dest.writeBoolean(hasLiveEvent());
	}

	@Override
	public ContentDescMS2BetSearch clone() {
		return new ContentDescMS2BetSearch(this);
	}

	/**
	 * Copy constructor
	 * @param contentDescMs2BetSearch Copied object
	 */
	public ContentDescMS2BetSearch(ContentDescMS2BetSearch contentDescMs2BetSearch)
	{
		// The base type is passed to super, then the inherited fields are assigned directly.
		// selectedMarketTemplates is assigned by reference, so the copy and the original hold the
		// same object.
		super(contentDescMs2BetSearch.type);
		this.carouselType = contentDescMs2BetSearch.carouselType;
		this.itemName = contentDescMs2BetSearch.itemName;
		this.itemFontIcon = contentDescMs2BetSearch.itemFontIcon;
		this.selectedMarketTemplates = contentDescMs2BetSearch.selectedMarketTemplates;

		this.sportId = contentDescMs2BetSearch.sportId;
		this.tournamentId = contentDescMs2BetSearch.tournamentId;
		this.regionId = contentDescMs2BetSearch.regionId;
		this.leagueId = contentDescMs2BetSearch.leagueId;
		this.leagueGroupId = contentDescMs2BetSearch.leagueGroupId;
		this.leagueName = contentDescMs2BetSearch.leagueName;
		this.tournamentKey = contentDescMs2BetSearch.tournamentKey;
		this.playableCount = contentDescMs2BetSearch.playableCount;
		this.sportoverview = contentDescMs2BetSearch.sportoverview;
		this.clickType =contentDescMs2BetSearch.clickType;
		this.betSearchContentType = contentDescMs2BetSearch.betSearchContentType;
		this.useSmartNavigation = contentDescMs2BetSearch.useSmartNavigation;
		this.isTournamentContent = contentDescMs2BetSearch.isTournamentContent;
		this.marketFilterId = contentDescMs2BetSearch.marketFilterId;
		this.isFullBreadcrumb = contentDescMs2BetSearch.isFullBreadcrumb;
		this.isFromAZSports = contentDescMs2BetSearch.isFromAZSports;
		// The live flag is copied through its accessor pair rather than a field.
		this.setHasLiveEvent(contentDescMs2BetSearch.hasLiveEvent());
	}


	public Long getSportId() {
		return sportId;
	}

	public void setSportId(Long sportId) {
		this.sportId = sportId;
	}

	public Long getTournamentId() {
		return tournamentId;
	}

	public void setTournamentId(Long tournamentId) {
		this.tournamentId = tournamentId;
	}

	public Long getRegionId() {
		return regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public Long getLeagueId() {
		return leagueId;
	}

	public void setLeagueId(Long leagueId) {
		this.leagueId = leagueId;
	}

	public void setLeagueGroupId(Long leagueGroupId) {
		this.leagueGroupId = leagueGroupId;
	}

	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}

	public BetSearchContentType getBetSearchContentType() {
		return betSearchContentType;
	}

	public String getTournamentKey() {
		return tournamentKey;
	}

	public void setTournamentKey(String tournamentKey) {
		this.tournamentKey = tournamentKey;
	}

	public void setBetSearchContentType(BetSearchContentType betSearchContentType) {
		this.betSearchContentType = betSearchContentType;
	}

	public boolean getSportoverview() {
		return sportoverview;
	}

	public void setSportoverview(boolean sportoverview) {
		this.sportoverview = sportoverview;
	}

	public BetSearchTypeClick getClickType() {
		return clickType;
	}

	public void setClickType(BetSearchTypeClick clickType) {
		this.clickType = clickType;
	}

	/**
	 * Sets only name and icon; ids and filters are left as they are.
	 */
	public void setAbstractContent(AbstractContent abstractContent) {
		setItemName(abstractContent.getName());
		setItemFontIcon(abstractContent.getFontIcon());
	}

	@Override
	public int getMarketFilterId() {
		return marketFilterId;
	}

	@Override
	public void setMarketFilterId(int marketFilterId) {
		this.marketFilterId = marketFilterId;
	}

	public boolean isUseSmartNavigation() {
		return useSmartNavigation;
	}

	public void setUseSmartNavigation(boolean useSmartNavigation) {
		this.useSmartNavigation = useSmartNavigation;
	}

	public void setTournamentContent(boolean isTournamentContent) {
		this.isTournamentContent = isTournamentContent;
	}

	public boolean isFromAZSports() {
		return isFromAZSports;
	}

	public void setIsFromAZSports(boolean isFromAZSports) {
		this.isFromAZSports = isFromAZSports;
	}

	/**
	 * Changes the stable id, because useSmartNavigation is part of it.
	 */
	@Override
	public void disableSmartNavigation() {
		useSmartNavigation = false;
	}

	/**
	 * Joins the filter fields with "_", and a null Long prints as "null". leagueGroupId,
	 * playableCount, leagueName, tournamentKey, isFullBreadcrumb and the live flag are not
	 * included, so descriptors that differ only in those share an id.
	 */
	@Override
	public String getContentDescriptionStableId() {
		return sportId + "_" + tournamentId + "_" + regionId + "_" + leagueId + "_"
				+ sportoverview + "_" + useSmartNavigation + "_" + isTournamentContent + "_"
				+ marketFilterId + "_/_" + clickType + "_"
				+ betSearchContentType + "_" + type + "_" + isFromAZSports;
	}

	public void setPlayableCount(int playableCount) {
		this.playableCount = playableCount;
	}
}
