/*
 * Describes an events list for one user favourite, which supplies the item name, while the icon is
 * fixed. The parcel holds the base fields, then the favourite's own data, then marketFilterId. The
 * stable id uses type, favourite name, location and live flag, but not the market filter, so
 * changing the filter keeps the same id.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.favourites.Favourite;

public class ContentDescUserFavourite extends ContentDescription implements FilterableByMarkets {
	public final Favourite favourite;
	private int marketFilterId = MarketFilter.TOP_RESULTS.getId();

	public ContentDescUserFavourite(Favourite favourite) {
		super(ContentDescriptionType.favorites_events_list);
		this.favourite = favourite;
	}

	/**
	 * Reads the favourite before the filter id, in the order writeToAbstractParcel writes them.
	 */
	ContentDescUserFavourite(AbstractParcel source) {
		super(ContentDescriptionType.favorites_events_list, source);
		this.favourite = new Favourite(source);
		marketFilterId = source.readInt();
	}

	@Override
	protected void writeToAbstractParcel(AbstractParcel dest) {
		super.writeToAbstractParcel(dest);
		favourite.writeToAbstractParcel(dest);
		dest.writeInt(marketFilterId);
	}

	@Override
	public String getItemFontIcon() {
		return "\ue96d";
	}

	@Override
	public String getItemName() {
		return favourite.getName();
	}

	@Override
	public int getMarketFilterId() {
		return marketFilterId;
	}

	@Override
	public void setMarketFilterId(int marketFilterId) {
		this.marketFilterId = marketFilterId;
	}

	@Override
	public String getContentDescriptionStableId() {
		return type + "_" + favourite.getName() + "_"
				+ favourite.getLocation() + "_" + favourite.isLive();
	}

	/**
	 * The favourite goes through the Favourite copy constructor, while selectedMarketTemplates is
	 * assigned by reference and shared with this instance.
	 */
	@Override
	public ContentDescUserFavourite clone() {
		ContentDescUserFavourite contentDescUserFavourite = new ContentDescUserFavourite(new Favourite(favourite));
		contentDescUserFavourite.setCarouselType(getCarouselType());
		contentDescUserFavourite.setMarketFilterId(getMarketFilterId());
		contentDescUserFavourite.selectedMarketTemplates = getSelectedMarketTemplates();
		return contentDescUserFavourite;
	}
}
