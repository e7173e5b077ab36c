/*
 * Carousel item for one sport, built from a Sport or restored from JSON with the sport id under
 * its own key. Its content description opens the sport overview search for that id. Equality rests
 * on the sport id, so CarouselStorage treats two entries for one sport as the same item.
 */
package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.util.FontIconSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class TopSportCarouselItem extends DefaultCarouselItem {

   private final static String JSON_SPORT_ID = "sport_id";

   private final long mSportId;

   public TopSportCarouselItem(Sport sport) {
      super(CarouselType.TOP_SPORT, sport.getName(), sport.getFontIcon());
      mSportId = sport.getId();
   }

   public TopSportCarouselItem(String json) throws JSONException {
      // An entry without the sport id throws JSONException, and generateItem then returns null for
      // it.
      super(json);
      JSONObject obj = new JSONObject(json);
      mSportId = obj.getLong(JSON_SPORT_ID);
   }

   public long getSportId() {
      return mSportId;
   }

   @Override
   public ContentDescMS2BetSearch getContentDescription() {
      ContentDescMS2BetSearch contentDescription = new ContentDescMS2BetSearch();
      contentDescription.setBetSearchContentType(BetSearchContentType.AZSports);
      contentDescription.setClickType(BetSearchTypeClick.Sport);
      contentDescription.setSportId(mSportId);
      contentDescription.setCarouselType(CarouselType.TOP_SPORT);
      contentDescription.setItemFontIcon(FontIconSelector.getSportCharAsString((int) mSportId));
      contentDescription.setItemName(getName());
      contentDescription.setSportoverview(true);
      contentDescription.setUseSmartNavigation(false);
      return contentDescription;
   }

   @Override
   protected void fillJsonObject(JSONObject obj) throws JSONException {
      super.fillJsonObject(obj);
      obj.put(JSON_SPORT_ID, mSportId);
   }

   @Override
   public boolean equals(Object obj) {
      return (obj instanceof TopSportCarouselItem) && (((TopSportCarouselItem) obj).getSportId() == mSportId);
   }
}
