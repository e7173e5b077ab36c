/*
 * Describes the detail view of one event, identified by event id plus partner id. Apart from the
 * constructor taking an Event, eventGlobalId is derived from those two through
 * StringHelper.getCacheID and serves as the stable id. Only eventId, partnerId and
 * initialMarketGroupId go through the parcel. After a round trip sportId is null, live is true and
 * the video flags and template id are at their defaults.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.BwinConstants;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.util.StringHelper;

public final class ContentDescEventDetail extends ContentDescription {
	public final long initialMarketGroupId;
	public final long eventId;
	public final String partnerId;
	public final String eventGlobalId;
	public final Long sportId;
	/**
	 * Starts as true, so descriptors built from ids or read from a parcel count as live until
	 * setLive changes it.
	 */
	private boolean live = true;
	private boolean startVideoInstantly;
	private boolean requireLoginForVideo;
	private int marketTemplateId;

	public ContentDescEventDetail(long eventId, String partnerId, long initialMarketGroupId) {
		super(ContentDescriptionType.event_detail);
		this.eventId = eventId;
		this.partnerId = partnerId;
		this.initialMarketGroupId = initialMarketGroupId;
		this.eventGlobalId = StringHelper.getCacheID(partnerId, Long.toString(eventId));
		sportId = null;
	}

	/**
	 * Used only by clone. It sets initialMarketGroupId to MG_UNDEFINED_ID and does not take
	 * requireLoginForVideo or marketTemplateId, which stay at false and 0.
	 */
	private ContentDescEventDetail(long eventId, String partnerId, Long sportId, boolean isLiveEvent, boolean startVideoInstantly) {
		super(ContentDescriptionType.event_detail);
		this.eventId = eventId;
		this.partnerId = partnerId;
		this.initialMarketGroupId = BwinConstants.MG_UNDEFINED_ID;
		this.eventGlobalId = StringHelper.getCacheID(partnerId, Long.toString(eventId));
		this.sportId = sportId;
		this.live = isLiveEvent;
		this.startVideoInstantly = startVideoInstantly;
	}

	/**
	 * Runs after the base fields are read and must match writeToAbstractParcel: event id as long,
	 * partner id as string, then market group id as long.
	 */
	ContentDescEventDetail(AbstractParcel source) {
		super(ContentDescriptionType.event_detail, source);
		eventId = source.readLong();
		partnerId = source.readString();
		initialMarketGroupId = source.readLong();
		eventGlobalId = StringHelper.getCacheID(partnerId, Long.toString(eventId));
		sportId = null;
	}

	@Override
	protected void writeToAbstractParcel(AbstractParcel dest) {
		super.writeToAbstractParcel(dest);
		dest.writeLong(eventId);
		dest.writeString(partnerId);
		dest.writeLong(initialMarketGroupId);
	}

	/**
	 * Takes the global id from the event's stable info id instead of deriving it, and also copies
	 * sport, live state and video autoplay.
	 */
	public ContentDescEventDetail(Event event, long initialMarketGroupId) {
		super(ContentDescriptionType.event_detail);
		eventId = event.getId();
		partnerId = event.getPartnerId();
		this.initialMarketGroupId = initialMarketGroupId;
		eventGlobalId = event.getInfoStableId();
		sportId = event.getSportId();
		live = event.isLive();
		startVideoInstantly = event.isVideoStartPlayAutomatically();
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	/**
	 * Equal for any two descriptors of the same event, whatever their market group, live or video
	 * settings.
	 */
	@Override
	public String getContentDescriptionStableId() {
		return eventGlobalId;
	}


	@Override
	public ContentDescEventDetail clone() {
		return new ContentDescEventDetail(eventId, partnerId, sportId, live, startVideoInstantly);
	}


	@Override
	public String getItemName() {
		return null;
	}

	@Override
	public String getItemFontIcon() {
		return null;
	}

	public boolean isStartVideoInstantly() {
		return startVideoInstantly;
	}

	public void setStartVideoInstantly(boolean startVideoInstantly) {
		this.startVideoInstantly = startVideoInstantly;
	}

	public boolean isRequireLoginForVideo() {
		return requireLoginForVideo;
	}

	public void setRequireLoginForVideo(boolean requireLoginForVideo) {
		this.requireLoginForVideo = requireLoginForVideo;
	}

	public int getMarketTemplateId() {
		return marketTemplateId;
	}

	public void setMarketTemplateId(int marketTemplateId) {
		this.marketTemplateId = marketTemplateId;
	}
}
